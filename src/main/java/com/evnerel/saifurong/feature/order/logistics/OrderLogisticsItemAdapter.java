/*
 * Shows each picture URL in its own image cell. The holder casts its item view to ImageView, so
 * the item_order_logistics_img layout must have an ImageView as its root. Glide, bound to that
 * view, loads the URL into it on every bind.
 */
package com.evnerel.saifurong.feature.order.logistics;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.saifurong.R;

/**
 * 物流信息的item
 */

public class OrderLogisticsItemAdapter extends BaseRecyclerAdapter<BaseViewHolder<String>, String> {

    @Override
    protected BaseViewHolder<String> createItemHolder(ViewGroup parent) {
        return new BaseViewHolder<String>(R.layout.item_order_logistics_img, parent) {

            @Override
            protected void onBind(String imgUrl) {
                Glide.with(itemView)
                        .load(imgUrl)
                        .into(((ImageView) itemView));
            }

        };
    }

    @Override
    protected void bindItem(BaseViewHolder<String> holder, String model) {
        holder.setData(model);
    }

}
