/*
 * Fills a second goods-card layout for Goods and EffectDetailBean.Item, and opens goods detail on
 * tap. It follows the same path as the other common holder: onBind picks the id and fields for
 * each type and hands them to a static bindGoods, and goodsId carries the id from onBind to
 * onClick. This layout has no sales count and no off badge, and the image is loaded without extra
 * request options. For any other type the views and goodsId keep what the last bind set, and only
 * the tag is refreshed.
 */
package com.evnerel.saifurong.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.CouponItemBean;
import com.evnerel.saifurong.data.entity.EffectDetailBean;
import com.evnerel.saifurong.data.entity.Goods;
import com.evnerel.saifurong.utils.PriceUtils;

import java.math.BigDecimal;
import java.util.List;

public class CommonGoodWHolder extends MultiTypeHolder<Object> implements View.OnClickListener {

    private TextView nameView;
    private TextView benefitView;
    private TextView priceView;
    private TextView couponView;
    private TextView originPriceView;

    private ImageView logoView;

    public CommonGoodWHolder(ViewGroup parent) {
        super(R.layout.item_common_goods_w, parent);
        logoView = findImageView(R.id.iv_logo);
        nameView = findTextView(R.id.tv_goods_name);
        benefitView = findTextView(R.id.tv_goods_benefit);
        priceView = findTextView(R.id.tv_goods_price);
        couponView = findTextView(R.id.tv_goods_coupon);
        originPriceView = findTextView(R.id.tv_goods_origin_price);
        // Set once here because the strike-through stays on the reused view across all later
        // binds.
        originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        itemView.setOnClickListener(this);
    }

    /**
     * Set only inside onBind. Before the first bind, or after an unknown type, a click opens 0
     * or the previous id.
     */
    private long goodsId;

    @Override
    protected void onBind(Object data) {
        if (data instanceof Goods) {
            Goods goods = (Goods) data;
            goodsId = goods.getId();
            bindGoods(this, goods.getName(), goods.getPicUrl()
                    , goods.getMinActivityPrice()
                    , goods.getCounterPrice(), goods.getRetailPrice()
                    , goods.getCoupons());
        } else if (data instanceof EffectDetailBean.Item) {
            EffectDetailBean.Item item = (EffectDetailBean.Item) data;
            // The effect item supplies its own id, name and image URL getters, which differ in
            // name from those of Goods but fill the same slots in bindGoods.
            goodsId = item.getGoodsId();
            bindGoods(this, item.getGoodsName(), item.getUrl()
                    , item.getMinActivityPrice()
                    , item.getCounterPrice(), item.getRetailPrice()
                    , item.getCoupons());
        }
        itemView.setTag(getAdapterPosition());
    }


    @Override
    public void onClick(View v) {
        Skip.startGoodsDetail(App.getInstance().getTopActivity(), goodsId);
    }

    private static void bindGoods(CommonGoodWHolder holder, String name, String logo
            , BigDecimal minActivityPrice
            , BigDecimal counterPrice, BigDecimal retailPrice
            , List<CouponItemBean> coupons) {
        // Falls back to the retail price when no activity price is given, e.g. counter 120,
        // activity null, retail 90 shows 90 and a saving of 30.
        if (minActivityPrice == null) minActivityPrice = retailPrice;
        // No apply() call here, so the image loads with the request's default options, unlike the
        // other holder's rounded options.
        Glide.with(holder.logoView)
                .load(logo)
                .into(holder.logoView);
        holder.nameView.setText(name);

        App app = App.getInstance();
        // Saving is counter price minus the chosen activity price, formatted with the context
        // overload and inserted into the save-money string.
        holder.benefitView.setText(app.getString(R.string.activity_save_money, PriceUtils.formatPrice(App.getInstance(), counterPrice.subtract(minActivityPrice))));
        holder.priceView.setText(PriceUtils.formatPrice(minActivityPrice));
        holder.originPriceView.setText(PriceUtils.formatPrice(counterPrice));
        // Null from getCouponLabel hides the coupon view; a non-null label is set and shown, so a
        // recycled row always ends up in the state that matches its current item.
        String couponName = PriceUtils.getCouponLabel(coupons);
        if (couponName != null) {
            holder.couponView.setText(couponName);
            holder.couponView.setVisibility(View.VISIBLE);
        } else {
            holder.couponView.setVisibility(View.GONE);
        }
    }
}
