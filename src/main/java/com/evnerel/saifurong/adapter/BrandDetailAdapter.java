/*
 * Feeds a brand's goods list to the base recycler adapter, which binds each item into a
 * CommonGoodHolder card; row creation, taps and list updates are all left to the base class.
 */
package com.evnerel.saifurong.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.saifurong.data.entity.Goods;

import java.util.List;

/**
 * Goods of one brand, one card per row (the brand screen lists them in a single column). A tap goes to the listener set on the adapter.
 */
public class BrandDetailAdapter extends ExampleRecyclerAdapter<Goods> {

    public BrandDetailAdapter(Activity activity, List<Goods> goods) {
        super(goods);
    }

    @Override
    protected BaseViewHolder createItemHolder(ViewGroup parent) {
        return new CommonGoodHolder(parent);
    }
}
