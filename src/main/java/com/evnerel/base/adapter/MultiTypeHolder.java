/*
 * Adds a fixed type code to BaseViewHolder. The layout-inflating constructor sets type 0, while
 * the view constructor takes the code as given, as the multi adapter does with 9999 for its empty
 * row.
 */
package com.evnerel.base.adapter;

import android.view.View;
import android.view.ViewGroup;

public abstract class MultiTypeHolder<T> extends BaseViewHolder<T> {

    public MultiTypeHolder(int layoutId, ViewGroup parent) {
        super(layoutId, parent);
        type = 0;
    }

    public MultiTypeHolder(View itemView,int type) {
        super(itemView);
        this.type = type;
    }

    private final int type;

    public int getType() {
        return type;
    }
}
