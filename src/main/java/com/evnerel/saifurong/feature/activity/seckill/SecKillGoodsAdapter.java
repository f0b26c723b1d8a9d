/*
 * Binds each ActivityGoods into a flash-sale row: a Glide image, the name, the activity price, a
 * struck-through original price and a stock line. The stock line's wording and number depend on
 * the mode the activity sets, and one mode applies to all rows, so it must be set before rows are
 * bound.
 */
package com.evnerel.saifurong.feature.activity.seckill;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.ActivityGoods;

public class SecKillGoodsAdapter extends BaseRecyclerAdapter {

    /**
     * Defaults to 0; any mode other than 3 takes the remaining-stock branch.
     */
    private int mode;//1已结束  2进行中  3即将开抢

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item) {
        bindGoods((Holder) holder, (ActivityGoods) item);
    }

    protected Holder createHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seckill_goods, parent, false);
        return new Holder(v);
    }

    protected void bindGoods(Holder holder, ActivityGoods goods) {
        Context context = holder.itemView.getContext();
        Glide.with(context)
                .load(goods.getPicUrl())
                .into(holder.goodsPic);
        holder.goodsName.setText(goods.getGoodsName());
        holder.priceText.setText(String.format(context.getString(R.string.common_money_rmb), goods.getActivityPrice()));
        // Falls back to the plain price when the counter price is null.
        holder.originPriceText.setText(String.format(context.getString(R.string.common_money_rmb),
                goods.getCounterPrice() == null ? goods.getPrice() : goods.getCounterPrice()));
        // Mode 3 shows the total quantity with the limit wording. Every other mode shows what
        // remains, for example total 100 and sold 37 give 63.
        holder.progressText.setText(String.format(context.getString(mode == 3 ? R.string.seckill_progress_limit : R.string.seckill_progress_only),
                mode == 3 ? goods.getTotalNum() : goods.getTotalNum() - goods.getSold()));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    class Holder extends RecyclerView.ViewHolder {
        private ImageView goodsPic;
        private TextView goodsName;
        private TextView progressText;
        private TextView priceText;
        private TextView originPriceText;

        Holder(View itemView) {
            super(itemView);
            goodsPic = itemView.findViewById(R.id.iv_seckill_goods_pic);
            goodsName = itemView.findViewById(R.id.tv_seckill_goods_name);
            progressText = itemView.findViewById(R.id.tv_seckill_goods_progress_content);
            priceText = itemView.findViewById(R.id.tv_seckill_goods_price);
            originPriceText = itemView.findViewById(R.id.tv_goods_origin_price);
            // The strike-through is set once per holder, and stays as the holder is reused for
            // other rows.
            originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
