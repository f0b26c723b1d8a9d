/*
 * Feeds a category's goods to the base recycler adapter, binding each into a CommonGoodWHolder
 * card, the same card the search results use; layout, taps and updates come from the base class.
 */
package com.evnerel.saifurong.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.saifurong.data.entity.Goods;

import java.util.List;

/**
 * Goods of one category, shown as cards two to a row. A tap goes to the listener set on the adapter.
 */
public class CategoryDetailAdapter extends ExampleRecyclerAdapter<Goods> {

    public CategoryDetailAdapter(Activity activity, List<Goods> goods) {
        super(goods);
    }

    @Override
    protected BaseViewHolder createItemHolder(ViewGroup parent) {
        return new CommonGoodWHolder(parent);
    }
}
