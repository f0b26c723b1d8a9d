/*
 * Multi-type holder base whose constructor passes no item view and type 0 to its parent.
 */
package com.evnerel.base.adapter;

import android.view.View;

public abstract class MultiTypeDataHolder<T> extends MultiTypeHolder<T> {
    protected MultiTypeDataHolder() {
        super((View) null, 0);
    }
}
