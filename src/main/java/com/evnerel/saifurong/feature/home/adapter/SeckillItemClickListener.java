/*
 * Sends every flash-sale item click to the holder's onClick, which opens the flash-sale list
 * rather than that item's page. The item and whatever arguments are ignored, and holder must be
 * set before any click arrives.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.support.annotation.Nullable;

import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.data.entity.ActivityGoods;

class SeckillItemClickListener implements OnItemClickListener<ActivityGoods> {

    HomeSeckillHolder holder;

    @Override
    public void onItemClick(ActivityGoods item, @Nullable String whatever) {
        onGoodsClick(item, whatever);
    }

    public void onGoodsClick(ActivityGoods data, @Nullable String whatever) {
        holder.onClick(null);
    }
}
