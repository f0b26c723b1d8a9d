/*
 * Collects the title, side items, background, immersion and status-bar style, then build creates
 * an ActivityToolbar and inserts it into the activity's content frame. An opaque, non-immersive
 * bar is stacked above the page in a new vertical column. A transparent or immersive bar is laid
 * over the page instead. Nothing takes effect until build, so the setters can be called in any
 * order, and a later call overwrites an earlier one.
 */
package com.evnerel.base.models.toolbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evnerel.base.R;
import com.jaeger.library.StatusBarUtil;

/**
 * 给 Activity 加上标题栏，使用方法：ToolbarBuilder.with(this).setTitle(...).build()。
 * 默认左侧是返回键，右侧为空，白色背景。
 */
public class ToolbarBuilder {

    private final Activity activity;
    private TextItem title;
    /**
     * The start item defaults to the back icon; setTitle(res, false) or setItems can replace it
     * with null.
     */
    private Object left = backItem();
    private Object right;
    private int backgroundColor = Color.WHITE;
    private boolean immersive;
    /**
     * -1 leaves the status bar as the activity set it; 0 light mode, other values dark mode.
     */
    private int style = -1;

    private ToolbarBuilder(Activity activity) {
        this.activity = activity;
    }

    public static ToolbarBuilder with(Activity activity) {
        return new ToolbarBuilder(activity);
    }

    /**
     * 返回键：没有设置点击事件的图标在左侧时点击即返回
     */
    public static ImgItem backItem() {
        return new ImgItem(R.drawable.ic_back);
    }

    /**
     * 占位的空条目
     */
    public static TextItem spacer() {
        // Its empty string, not a resource id, makes setSideItem add an empty text view whose 12dp
        // padding on each side still takes width.
        return new TextItem("");
    }

    public ToolbarBuilder setTitle(int titleRes) {
        this.title = new TextItem(titleRes);
        return this;
    }

    public ToolbarBuilder setTitle(String title) {
        this.title = new TextItem(title);
        return this;
    }

    public ToolbarBuilder setTitle(int titleRes, boolean showBack) {
        this.title = new TextItem(titleRes);
        // false removes the start item entirely instead of keeping the default back icon.
        this.left = showBack ? backItem() : null;
        return this;
    }

    /**
     * 标题、左侧条目、右侧条目；左右可以是 TextItem 或 ImgItem，null 表示不显示
     */
    public ToolbarBuilder setItems(TextItem title, Object left, Object right) {
        // Replaces all three at once; a null title leaves the title empty because setTitleItem
        // ignores null.
        this.title = title;
        this.left = left;
        this.right = right;
        return this;
    }

    public ToolbarBuilder showBack() {
        this.left = backItem();
        return this;
    }

    public ToolbarBuilder setActionText(int textRes) {
        // The end text gets no listener here; setSideItem gives it the id tv_title_bar_right, so a
        // listener can be attached through that id.
        this.right = new TextItem(textRes);
        return this;
    }

    /**
     * 0 为透明：标题栏盖在页面内容上
     */
    public ToolbarBuilder setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /**
     * 沉浸式：页面内容延伸到状态栏下，标题栏让出状态栏的高度
     */
    public ToolbarBuilder setImmersive(boolean immersive) {
        this.immersive = immersive;
        return this;
    }

    /**
     * 0 为浅色状态栏（深色图标），其它为深色状态栏
     */
    public ToolbarBuilder setStyle(int style) {
        this.style = style;
        return this;
    }

    public ActivityToolbar build() {
        final ActivityToolbar toolbar = new ActivityToolbar(activity);
        toolbar.setBackgroundColor(backgroundColor);
        toolbar.setTitleItem(title);
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity, so its own onBackPressed handling still applies.
                activity.onBackPressed();
            }
        };
        // Only an ImgItem on the start side receives the back listener; a start TextItem without
        // its own listener is set with a null listener and does nothing when tapped.
        toolbar.setSideItem(left, Gravity.START, left instanceof ImgItem ? back : null);
        // The end item never gets a default listener.
        toolbar.setSideItem(right, Gravity.END, null);

        // The framework frame that holds the page set by setContentView.
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The bar is 48dp tall, for example 144px at density 3.
        int height = toolbar.dp(48);
        // Color.TRANSPARENT is 0, so setBackgroundColor(0) takes this overlay branch.
        if (backgroundColor == Color.TRANSPARENT || immersive) {
            // Over the page: the content keeps its place and the toolbar sits on top of it.
            content.addView(toolbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        } else {
            // Above the page: the content is moved below the toolbar.
            View page = content.getChildCount() > 0 ? content.getChildAt(0) : null;
            LinearLayout column = new LinearLayout(activity);
            column.setOrientation(LinearLayout.VERTICAL);
            column.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // Only the content's first child is moved; with no child, the column holds just the
            // toolbar.
            if (page != null) {
                content.removeView(page);
                // A height of 0 with weight 1 gives the page all the height left below the
                // toolbar.
                column.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            content.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (immersive) {
            // Makes the status bar fully transparent (alpha 0) and passes the toolbar as the view
            // the library offsets below it.
            StatusBarUtil.setTranslucentForImageView(activity, 0, toolbar);
        }
        // Any negative style, not only the default -1, leaves the status bar as it was.
        if (style == 0) {
            StatusBarUtil.setLightMode(activity);
        } else if (style > 0) {
            StatusBarUtil.setDarkMode(activity);
        }
        return toolbar;
    }
}
