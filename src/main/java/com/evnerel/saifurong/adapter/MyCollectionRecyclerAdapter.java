/*
 * Shows collected goods through the base recycler adapter as CommonGoodHolder cards, one per row;
 * the constructor passes no list to the base class.
 */
package com.evnerel.saifurong.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.saifurong.data.entity.CollectionBean;

/**
 * The user's collected goods, one card per row; the card shows the off badge for goods no longer
 * on sale.
 */
public class MyCollectionRecyclerAdapter extends ExampleRecyclerAdapter<CollectionBean.CollectListBean> {

    public MyCollectionRecyclerAdapter(Activity activity) {
    }

    @Override
    protected BaseViewHolder createItemHolder(ViewGroup parent) {
        return new CommonGoodHolder(parent);
    }
}
