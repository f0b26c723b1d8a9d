/*
 * Shows one discounted goods item. Binding loads its picture through Glide with the shared rounded
 * options and fills in the name, coupon value, discount, current price and struck-through retail
 * price. A click on the item opens the goods detail page for the item last bound.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.DiscountList;

import java.math.BigDecimal;

public class HomeDiscountHolder extends MultiTypeHolder implements View.OnClickListener {
    private Context mContext;

    @Override
    protected void onBind(Object data) {
        bindDiscount((DiscountList.Item) data);
    }

    public HomeDiscountHolder(Context context, ViewGroup viewGroup) {
        super(R.layout.item_home_discount, viewGroup);
        itemView.setOnClickListener(this);
        mContext = context;
    }

    protected void bindDiscount(DiscountList.Item item) {
        Glide.with(mContext)
                .load(item.getPicUrl())
                .apply(HomeAdapter.roundedRequestOptions)
                .into(findImageView(R.id.iv_logo));
        findTextView(R.id.tv_name).setText(item.getGoodsName());
        // intValue drops any fraction of the coupon money, so 5.9 shows as 5.
        findTextView(R.id.tv_coupon_value).setText(mContext.getString(R.string.home_discount_coupon, item.getMoney().intValue()));
        // Discount as a fraction of ten, truncated to one decimal place
        String discount = mContext.getString(R.string.common_number_fraction, item.getDiscountedPrice().multiply(BigDecimal.TEN).divide(item.getRetailPrice(), 1, BigDecimal.ROUND_DOWN)) + "折";
        findTextView(R.id.tv_discount).setText(discount);
        findTextView(R.id.tv_goods_price).setText(String.format(mContext.getString(R.string.common_money_rmb), item.getDiscountedPrice()));
        TextView tvGoodsOriginPrice = findTextView(R.id.tv_goods_origin_price);
        tvGoodsOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvGoodsOriginPrice.setText(String.format(mContext.getString(R.string.common_money_rmb), item.getRetailPrice()));
    }

    @Override
    public void onClick(View view) {
        // Reads the holder's current data, so the click targets whatever discount item was bound
        // last.
        Skip.startGoodsDetail(App.getInstance().getTopActivity(), ((DiscountList.Item) data).getGoodsId());
    }
}
