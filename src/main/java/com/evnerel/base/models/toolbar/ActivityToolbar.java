/*
 * FrameLayout title bar whose bold centred title and optional start and end views are all created
 * in code rather than inflated. The constructor and setters are package-private, so only classes
 * in this package, such as ToolbarBuilder, can create or fill it. The builder sets the title
 * through setTitleItem and then places each side through setSideItem. Side views are added after
 * the title, so they are drawn above it where they overlap.
 */
package com.evnerel.base.models.toolbar;

import com.evnerel.base.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Activity 顶部的标题栏：居中的标题，左右各一个条目（文字或图标）。由 ToolbarBuilder 创建并放进页面。
 */
public class ActivityToolbar extends FrameLayout {

    private final TextView titleView;

    ActivityToolbar(Context context) {
        super(context);
        titleView = new TextView(context);
        // Title defaults are 17sp, dark grey, bold and single line; a TextItem's nonzero size or
        // color overrides them in setTitleItem.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(int titleRes) {
        // 0 leaves the title empty.
        titleView.setText(titleRes == 0 ? "" : getContext().getString(titleRes));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    void setTitleItem(TextItem item) {
        if (item == null) return;
        // A non-null text wins over textRes; with neither set, setTitle(0) leaves the title empty.
        if (item.text != null) setTitle(item.text);
        else setTitle(item.textRes);
        // A size or color of zero keeps the defaults set in the constructor.
        if (item.textSize != 0) titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
        if (item.textColor != 0) titleView.setTextColor(item.textColor);
        // Without a listener, the title is not made clickable.
        if (item.listener != null) titleView.setOnClickListener(item.listener);
    }

    /**
     * Puts a TextItem or ImgItem at the start or end; null puts nothing there.
     */
    void setSideItem(Object item, int gravity, View.OnClickListener defaultListener) {
        View view;
        View.OnClickListener listener;
        // The 12dp padding on each side makes the view, and so its tap area, wider than its text
        // or icon.
        int padding = dp(12);
        if (item instanceof TextItem) {
            TextItem textItem = (TextItem) item;
            TextView textView = new TextView(getContext());
            if (textItem.text != null) textView.setText(textItem.text);
            else if (textItem.textRes != 0) textView.setText(textItem.textRes);
            // Side text falls back to 15sp and dark grey when the item leaves size or color at 0.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textItem.textSize != 0 ? textItem.textSize : 15);
            textView.setTextColor(textItem.textColor != 0 ? textItem.textColor : Color.parseColor("#333333"));
            textView.setGravity(Gravity.CENTER);
            view = textView;
            listener = textItem.listener;
        } else if (item instanceof ImgItem) {
            ImgItem imgItem = (ImgItem) item;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            // An imgRes of 0 leaves the ImageView empty, but it still takes its padded width and
            // receives taps.
            if (imgItem.imgRes != 0) imageView.setImageResource(imgItem.imgRes);
            view = imageView;
            listener = imgItem.listener;
        } else {
            // A null item or any other type adds nothing, and the default listener is dropped with
            // it.
            return;
        }
        view.setPadding(padding, 0, padding, 0);
        // The ids the pages' click handlers and LoadingPageUtils look for.
        if (gravity == Gravity.START && item instanceof ImgItem) view.setId(R.id.iv_title_bar_back);
        if (gravity == Gravity.END && item instanceof TextItem) view.setId(R.id.tv_title_bar_right);
        // An item's own listener replaces the default; for the start icon, the default is the back
        // action that ToolbarBuilder passes in.
        view.setOnClickListener(listener != null ? listener : defaultListener);
        // The view fills the bar's height, centres vertically, and is pushed to the start or end
        // edge by gravity.
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                gravity | Gravity.CENTER_VERTICAL));
    }

    int dp(int value) {
        // Rounds half up: 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
