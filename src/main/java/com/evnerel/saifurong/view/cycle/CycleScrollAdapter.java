/*
 * Gives CycleScrollView the item count, an item by index, and a hook that fills a reused child
 * view with an item.
 */
package com.evnerel.saifurong.view.cycle;

import android.view.View;

import java.util.List;

public abstract class CycleScrollAdapter<T> {

    private List<T> list;

    public int getCount() {
        return list.size();
    }

    public T get(int index) {
        return list.get(index);
    }

    public abstract void bindView(View view, T model);

}
