/*
 * Adapter whose holders inflate one goods row each and, on bind, fill in the image, name, label,
 * both prices and the sales count. Each inner Holder reads the adapter's goodsType at bind time,
 * so setGoodsType only affects rows bound after the call.
 */
package com.evnerel.saifurong.adapter;

import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.ActivityGoods;
import com.evnerel.saifurong.utils.GlideOptions;
import com.evnerel.saifurong.utils.PriceUtils;

/**
 * Goods of one activity (new-user or auth goods), one row each. The goods type only changes the
 * label shown beside the activity price.
 */
public class ActivityGoodsAdapter extends ExampleRecyclerAdapter<ActivityGoods> {

    /**
     * 1 is the new-user activity (the default), 3 the auth activity.
     */
    private int goodsType = 1;

    public ActivityGoodsAdapter() {
    }

    /**
     * Does not refresh anything; rows already bound keep their label until they are bound again.
     */
    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    @Override
    protected BaseViewHolder createItemHolder(ViewGroup parent) {
        return new Holder(parent);
    }

    /**
     * An inner, not static, class, so onBind can read the adapter's current goodsType.
     */
    class Holder extends BaseViewHolder<ActivityGoods> {

        private ImageView picView;
        private TextView nameView;
        private TextView labelView;
        private TextView priceView;
        private TextView originPriceView;
        private TextView soldView;

        Holder(ViewGroup parent) {
            super(R.layout.item_activity_goods, parent);
            // Views are looked up once per holder and reused on every bind.
            picView = findImageView(R.id.iv_activity_goods_pic);
            nameView = findTextView(R.id.tv_activity_goods_name);
            labelView = findTextView(R.id.tv_activity_goods_label);
            priceView = findTextView(R.id.tv_activity_goods_price);
            originPriceView = findTextView(R.id.tv_activity_goods_origin_price);
            soldView = findTextView(R.id.tv_activity_goods_sold);
            // Set once here because the same view keeps the strike-through flag across rebinds.
            originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        @Override
        protected void onBind(ActivityGoods goods) {
            // Glide.with(view) ties the load to the view, and into() on a recycled view replaces
            // that view's earlier load.
            Glide.with(picView)
                    .load(goods.getPicUrl())
                    .apply(GlideOptions.goodsPicOptions)
                    .into(picView);
            nameView.setText(goods.getGoodsName());
            // Any type other than 3 shows the new-user label.
            labelView.setText(goodsType == 3 ? R.string.activity_auth : R.string.activity_new_user);
            priceView.setText(PriceUtils.formatPrice(goods.getActivityPrice()));
            originPriceView.setText(PriceUtils.formatPrice(goods.getCounterPrice()));
            // The sold count fills the placeholder in the sales string resource.
            soldView.setText(itemView.getContext().getString(R.string.goods_detail_sales_out, goods.getSold()));
        }
    }
}
