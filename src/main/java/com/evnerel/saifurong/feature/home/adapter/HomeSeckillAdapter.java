/*
 * Adapter for the home flash-sale strip. createItemHolder inflates item_home_seckill at a third of
 * the parent's width, and bindItem passes each ActivityGoods to its Holder. The Holder shows the
 * goods name, the activity price and the picture. Its submit button opens the detail page of the
 * goods bound to it.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.ActivityGoods;

public class HomeSeckillAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder, ActivityGoods> {

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, ActivityGoods item) {
        // The cast holds because createHolder is the only source of holders.
        bindHolder((Holder) holder, item);
    }

    protected Holder createHolder(ViewGroup parent) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_seckill, parent, false));
        int adapterWidth = parent.getWidth();
        // Integer division: a 1000 px parent gives 333 px items, so three fit with a pixel to
        // spare. A parent not yet laid out has width 0.
        holder.itemView.getLayoutParams().width = adapterWidth / 3;
        return holder;
    }

    protected void bindHolder(Holder holder, ActivityGoods item) {
        holder.setData(item);
    }

    class Holder extends BaseViewHolder<ActivityGoods> implements View.OnClickListener {

        private TextView goodsNameView;
        private TextView goodsPriceView;
        private TextView submitView;
        private ImageView picView;

        Holder(View itemView) {
            super(itemView);
            goodsNameView = itemView.findViewById(R.id.tv_home_seckill_goods_name);
            goodsPriceView = itemView.findViewById(R.id.tv_home_seckill_goods_price);
            submitView = itemView.findViewById(R.id.tv_submit);
            picView = itemView.findViewById(R.id.iv_home_seckill_goods_pic);
            // Only the submit button is wired to onClick.
            itemView.findViewById(R.id.tv_submit).setOnClickListener(this);
        }

        @Override
        protected void onBind(ActivityGoods data) {
            bindGoods(data);
        }

        protected void bindGoods(ActivityGoods data) {
            Context context = itemView.getContext();
            goodsNameView.setText(data.getGoodsName());
            // The activity price is filled into the common_money_rmb format string.
            goodsPriceView.setText(String.format(context.getString(R.string.common_money_rmb), data.getActivityPrice()));
            Glide.with(context).load(data.getPicUrl()).into(picView);
        }

        @Override
        public void onClick(View v) {
            // data is read at click time, so the button opens the goods bound most recently.
            Skip.startGoodsDetail(itemView.getContext(), data.getGoodsId());
        }
    }

}
