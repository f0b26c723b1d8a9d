/*
 * Shows search suggestion strings through the base recycler adapter, binding each into a single
 * text view of its item layout; taps and list updates are left to the base class.
 */
package com.evnerel.saifurong.adapter;

import android.view.ViewGroup;

import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.saifurong.R;

import java.util.List;

/**
 * Suggestions for the text being typed, one per row. A tap hands the suggestion to the listener.
 */
public class SearchHintAdapter extends ExampleRecyclerAdapter<String> {

    public SearchHintAdapter(List<String> hints) {
        super(hints);
    }

    @Override
    protected BaseViewHolder createItemHolder(ViewGroup parent) {
        return new Holder(parent);
    }

    static class Holder extends BaseViewHolder<String> {

        Holder(ViewGroup parent) {
            super(R.layout.item_search_hint, parent);
        }

        @Override
        protected void onBind(String hint) {
            // Looked up on each bind, since the holder keeps no field for the text view.
            findTextView(R.id.tv_search_hint).setText(hint);
        }
    }
}
