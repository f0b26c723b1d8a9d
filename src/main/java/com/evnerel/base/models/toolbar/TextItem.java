/*
 * Title-bar text given as either a string or a resource id, with an optional listener, size and
 * color that ActivityToolbar reads directly; a non-null string takes precedence over the resource.
 * The setters return this, so size and color can be chained after construction.
 */
package com.evnerel.base.models.toolbar;

import android.view.View;

/**
 * 标题栏上的文字：标题，或左右两侧可点击的文字
 */
public class TextItem {

    int textRes;
    String text;
    View.OnClickListener listener;
    /**
     * 字号（sp），0 表示用标题栏的默认字号
     */
    int textSize;
    /**
     * 文字颜色，0 表示用标题栏的默认颜色
     */
    int textColor;

    public TextItem(int textRes) {
        this.textRes = textRes;
    }

    public TextItem(String text) {
        this.text = text;
    }

    public TextItem(int textRes, View.OnClickListener listener) {
        this.textRes = textRes;
        this.listener = listener;
    }

    public TextItem setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public TextItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }
}
