/*
 * Binds each subcategory of the chosen root category into a grid cell with its picture loaded by
 * Glide and its name below; list updates and taps are handled by the base recycler adapter.
 */
package com.evnerel.saifurong.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.GoodsCategory;
import com.evnerel.saifurong.utils.GlideOptions;

import java.util.List;

/**
 * The grid of subcategories of the selected root category: icon above name.
 */
public class SubCategoryAdapter extends ExampleRecyclerAdapter<GoodsCategory> {

    public SubCategoryAdapter(Context context, List<GoodsCategory> categories) {
        super(categories);
    }

    @Override
    protected BaseViewHolder createItemHolder(ViewGroup parent) {
        return new Holder(parent);
    }

    static class Holder extends BaseViewHolder<GoodsCategory> {

        /**
         * Found once when the holder is built and reused on every bind.
         */
        private ImageView picView;

        Holder(ViewGroup parent) {
            super(R.layout.item_category_sub, parent);
            picView = findImageView(R.id.iv_category_sub_pic);
        }

        @Override
        protected void onBind(GoodsCategory category) {
            // Glide clears any load still pending on a recycled cell before starting this one, so
            // a cell never ends with another category's picture; the shared goods picture options
            // apply.
            Glide.with(picView)
                    .load(category.getPicUrl())
                    .apply(GlideOptions.goodsPicOptions)
                    .into(picView);
            findTextView(R.id.tv_category_sub_name).setText(category.getName());
        }
    }
}
