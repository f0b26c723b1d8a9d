/*
 * Shows search result goods through the base recycler adapter as CommonGoodWHolder cards, the same
 * card as the category goods list; the constructor passes no list and registers the empty layout
 * with the base class.
 */
package com.evnerel.saifurong.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.Goods;

/**
 * Goods found by a search, two cards to a row. With no results the empty view takes the place of
 * the list.
 */
public class SearchResultAdapter extends ExampleRecyclerAdapter<Goods> {

    public SearchResultAdapter(Activity activity) {
        setEmptyLayout(R.layout.layout_empty);
    }

    @Override
    protected BaseViewHolder createItemHolder(ViewGroup parent) {
        return new CommonGoodWHolder(parent);
    }
}
