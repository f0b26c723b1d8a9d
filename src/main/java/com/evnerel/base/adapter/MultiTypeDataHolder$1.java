/*
 * Consumer that passes each value it receives to the held holder's setData.
 */
package com.evnerel.base.adapter;

import io.reactivex.functions.Consumer;

class MultiTypeDataHolder$1 implements Consumer {
    MultiTypeDataHolder holder;

    @Override
    public void accept(Object t) throws Exception {
        this.holder.setData(t);
    }
}
