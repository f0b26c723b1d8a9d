/*
 * Builds a row of equal-width tabs from BottomItem entries gathered by the fluent addItem,
 * setSelectedColor and setOnTabSelectedListener calls. build must run after these calls, because
 * it creates the views and makes the first selection. The item, icon and title lists stay aligned
 * by index. Every selection, whether by a click or by setCurrentItem, recolours all tabs and swaps
 * their icons before notifying the listener. Until build has run, setCurrentItem does nothing,
 * because it checks the index against the icon list.
 */
package com.evnerel.saifurong.view.bottombar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.base.interfaces.NotifyTT;
import com.evnerel.saifurong.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar. Items are added, then build() lays them out evenly and selects the first. Each
 * change of the selected tab tells the listener the new and the previous index (-1 for none).
 */
public class BottomBarLayout extends LinearLayout {

    /**
     * Title colour for unselected tabs. Selected titles use selectedColor, which keeps its initial
     * value until setSelectedColor is called and applies from the next selection on.
     */
    private static final int NORMAL_COLOR = 0xFF666666;

    /**
     * Index i in all three lists describes the same tab. build refills the two view lists from
     * items.
     */
    private final List<BottomItem> items = new ArrayList<>();
    private final List<ImageView> iconViews = new ArrayList<>();
    private final List<TextView> titleViews = new ArrayList<>();
    private NotifyTT<Integer, Integer> onTabSelectedListener;
    private int selectedColor = 0xFFFF0000;
    /**
     * -1 means no tab is selected. This is the state before build and the previous index reported
     * for the first selection.
     */
    private int currentItem = -1;

    public BottomBarLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * An item takes effect only at the next build; one added after build shows nothing until build
     * runs again.
     */
    public BottomBarLayout addItem(BottomItem item) {
        items.add(item);
        return this;
    }

    public BottomBarLayout setOnTabSelectedListener(NotifyTT<Integer, Integer> listener) {
        onTabSelectedListener = listener;
        return this;
    }

    public BottomBarLayout setSelectedColor(int color) {
        selectedColor = color;
        return this;
    }

    public void build() {
        // Clearing first makes build repeatable, for example after adding an item, without
        // doubling the tabs.
        removeAllViews();
        iconViews.clear();
        titleViews.clear();
        Context context = getContext();
        for (int i = 0; i < items.size(); i++) {
            BottomItem item = items.get(i);
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            int padding = ScreenUtils.dpToPx(4);
            tab.setPadding(0, padding, 0, padding);

            ImageView icon = new ImageView(context);
            icon.setImageResource(item.iconRes);
            int size = ScreenUtils.dpToPx(24);
            tab.addView(icon, new LayoutParams(size, size));

            TextView title = new TextView(context);
            title.setText(item.titleRes);
            title.setTextSize(10);
            title.setTextColor(NORMAL_COLOR);
            tab.addView(title, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // Copied into a final local because the click listener captures it, so each tab
            // selects its own position.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 splits the bar evenly: with four tabs, each gets a quarter of
            // the width.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            iconViews.add(icon);
            titleViews.add(title);
        }
        // Reset so that setCurrentItem(0) is not skipped as a repeat when build runs again while
        // tab 0 is selected; the listener then receives (0, -1).
        currentItem = -1;
        // With no items, no tab is selected and the listener is not called.
        if (items.size() > 0) setCurrentItem(0);
    }

    /**
     * Selecting the tab already selected does nothing.
     */
    public void setCurrentItem(int index) {
        // Out-of-range indexes, including any call before build, are ignored silently, as is
        // choosing the current tab again. The listener therefore fires only on a real change.
        if (index == currentItem || index < 0 || index >= iconViews.size()) return;
        int oldItem = currentItem;
        currentItem = index;
        // Every tab is repainted, not just the old and the new one, so the views are right even on
        // the first selection, when oldItem is -1.
        for (int i = 0; i < iconViews.size(); i++) {
            boolean selected = i == index;
            BottomItem item = items.get(i);
            iconViews.get(i).setImageResource(selected ? item.selectedIconRes : item.iconRes);
            titleViews.get(i).setTextColor(selected ? selectedColor : NORMAL_COLOR);
        }
        // The listener receives (new, previous) after the views are updated. For example, tapping
        // tab 2 while tab 0 is selected calls notifyTT(2, 0).
        if (onTabSelectedListener != null) {
            onTabSelectedListener.notifyTT(index, oldItem);
        }
    }
}
