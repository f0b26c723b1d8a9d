/*
 * Feeds a promotion RecyclerView with a wrap-around goods list. The item count is effectively
 * unbounded whenever goods exist, and each position is mapped back into the list by modulo, so
 * scrolling cycles through the same goods. Holders show the goods name and a rounded picture, and
 * setData swaps the list and redraws everything.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.Goods;

import java.util.List;

public class HomePromotionAdapter extends RecyclerView.Adapter {
    private List<Goods> goods;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindGoodsHolder((BaseViewHolder) viewHolder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createGoodsHolder(viewGroup, i);
    }

    HomePromotionAdapter(List<Goods> goods) {
        // Stores the list reference as given; a null list yields zero items.
        this.goods = goods;
    }

    @NonNull
    public BaseViewHolder createGoodsHolder(@NonNull ViewGroup viewGroup, int i) {
        return new BaseViewHolder(R.layout.item_home_promotion_goods, viewGroup) {
            @Override
            protected void onBind(Object data) {
                bindGoods((Goods) data);
            }

            protected void bindGoods(Goods data) {
                findTextView(R.id.tv_name).setText(data.getName());
                Glide.with(findImageView(R.id.iv_logo))
                        .load(data.getPicUrl())
                        .apply(HomeAdapter.roundedRequestOptions)
                        .into(findImageView(R.id.iv_logo));
            }
        };
    }

    public void bindGoodsHolder(@NonNull BaseViewHolder baseViewHolder, int i) {
        // Runs only while getItemCount is nonzero, so goods.size() is at least 1 here; e.g. with 3
        // goods, position 7 binds goods.get(1).
        baseViewHolder.setData(goods.get(i % goods.size()));
    }

    @Override
    public int getItemCount() {
        // Practically endless list; positions wrap around the goods
        if (goods == null || goods.size() == 0) {
            return 0;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    public void setData(List<Goods> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }
}
