/*
 * Keeps LocalRefreshHeader's spinner and state texts and only turns the title white once the
 * parent constructor has created it.
 */
package com.evnerel.saifurong.view;

import android.app.Activity;
import android.graphics.Color;

/**
 * Pull-down header of the mine page, which sits on the page's coloured user panel: the same header with white text.
 */
public class MineRefreshHeader extends LocalRefreshHeader {

    public MineRefreshHeader(Activity activity) {
        super(activity);
        titleView.setTextColor(Color.WHITE);
    }
}
