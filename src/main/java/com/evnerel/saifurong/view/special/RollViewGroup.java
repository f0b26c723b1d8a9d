/*
 * LinearLayout subclass that keeps a BaseRecyclerAdapter field and lays out its children exactly
 * as LinearLayout does. Its only constructor is protected, so it is created from subclasses or
 * same-package code.
 */
package com.evnerel.saifurong.view.special;

import android.content.Context;
import android.widget.LinearLayout;

import com.evnerel.base.adapter.BaseRecyclerAdapter;

public class RollViewGroup extends LinearLayout {

    private BaseRecyclerAdapter adapter;


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        BaseRecyclerAdapter adapter = this.adapter;
    }

    protected RollViewGroup(Context context) {
        super(context);
    }
}
