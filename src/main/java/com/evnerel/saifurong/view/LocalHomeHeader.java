/*
 * Reuses LocalRefreshHeader's layout and state texts unchanged, and only recolours the title after
 * the parent constructor has built it.
 */
package com.evnerel.saifurong.view;

import android.app.Activity;
import android.graphics.Color;

/**
 * Pull-down header of the home page, which sits on the page's coloured top: the same header with white text.
 */
public class LocalHomeHeader extends LocalRefreshHeader {

    public LocalHomeHeader(Activity activity) {
        super(activity);
        titleView.setTextColor(Color.WHITE);
    }
}
