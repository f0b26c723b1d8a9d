/*
 * Binds each brand into a row built from the brand list item layout, with the brand picture loaded
 * by Glide and the name shown beneath it; the base recycler adapter holds the list and handles
 * updates and taps.
 */
package com.evnerel.saifurong.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.Brand;
import com.evnerel.saifurong.utils.GlideOptions;

import java.util.List;

/**
 * One row per brand: its picture and name. A tap goes to the listener set on the adapter.
 */
public class BrandListAdapter extends ExampleRecyclerAdapter<Brand> {

    public BrandListAdapter(Activity activity, List<Brand> brands) {
        super(brands);
    }

    @Override
    protected BaseViewHolder createItemHolder(ViewGroup parent) {
        return new Holder(parent);
    }

    static class Holder extends BaseViewHolder<Brand> {

        private ImageView logoView;

        Holder(ViewGroup parent) {
            super(R.layout.item_brand_list, parent);
            // Looked up once when the holder is built, so a recycled row reuses the view instead
            // of searching for it on every bind.
            logoView = findImageView(R.id.iv_brand_logo);
        }

        @Override
        protected void onBind(Brand brand) {
            // Glide drops any load still pending on a recycled row before starting this one, so a
            // row never ends up with another brand's picture; the shared goods picture options
            // apply.
            Glide.with(logoView)
                    .load(brand.getPicUrl())
                    .apply(GlideOptions.goodsPicOptions)
                    .into(logoView);
            findTextView(R.id.tv_brand_name).setText(brand.getName());
        }
    }
}
