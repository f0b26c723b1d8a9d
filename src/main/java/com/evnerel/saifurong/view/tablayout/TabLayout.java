/*
 * Subclasses the support library TabLayout and adds no behaviour. Each constructor passes its
 * arguments to the matching super constructor, so inflating from XML, with or without a style
 * attribute, works as it does for the parent.
 */
package com.evnerel.saifurong.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab strip: the support library's TabLayout, whose Tab and OnTabSelectedListener the
 * screens use through this class.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
