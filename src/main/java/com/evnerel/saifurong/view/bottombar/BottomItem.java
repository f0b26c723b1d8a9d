/*
 * An immutable holder of three resource ids for one bottom-bar tab. The fields are
 * package-private, so BottomBarLayout reads them directly when it builds the tabs and switches
 * icons.
 */
package com.evnerel.saifurong.view.bottombar;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * One tab of the bottom bar: its title and the icons for the normal and the selected state.
 */
public class BottomItem {

    final int titleRes;
    final int iconRes;
    final int selectedIconRes;

    public BottomItem(@StringRes int titleRes, @DrawableRes int iconRes, @DrawableRes int selectedIconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
    }
}
