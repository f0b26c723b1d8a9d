/*
 * Icon resource with an optional click listener for one side of the title bar; the fields are
 * package-private so ActivityToolbar reads them directly.
 */
package com.evnerel.base.models.toolbar;

import android.view.View;

/**
 * 标题栏两侧的图标
 */
public class ImgItem {

    int imgRes;
    View.OnClickListener listener;

    public ImgItem(int imgRes) {
        this.imgRes = imgRes;
    }

    public ImgItem(int imgRes, View.OnClickListener listener) {
        this.imgRes = imgRes;
        this.listener = listener;
    }
}
