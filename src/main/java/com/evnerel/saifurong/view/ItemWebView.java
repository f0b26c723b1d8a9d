/*
 * A WebView for inline html content that measures itself at its full content height, so the
 * surrounding scroll container does the scrolling instead of the WebView.
 */
package com.evnerel.saifurong.view;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView for the html part of a goods detail page inside a pager: it fits images to its width
 * and measures to its whole content height, so the page scrolls with the rest of the screen.
 */
public class ItemWebView extends WebView {

    public ItemWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        // A wide viewport with overview mode zooms the page out until its layout width fits the
        // view, which shrinks wide images to the view's width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge size lets the WebView take its whole content height. The
        // value is shifted right by 2 because the top two bits of a measure spec hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
