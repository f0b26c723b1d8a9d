/*
 * Renders goods share content in two forms from the same stored data. createShareImage builds a
 * full poster with current and original price, description, coupon, global-purchase badge and
 * picture; createShareCard builds a smaller card whose layout and text depend on the goods type.
 * setShareData must run before either builder, since both read the goods info and prices it
 * stores. setAltLayout matters only for the card of goods type 1, and convert produces the poster.
 */
package com.evnerel.saifurong.feature.goods;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.utils.BindViewUtils;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.CouponItemBean;
import com.evnerel.saifurong.data.entity.GoodsInfo;
import com.evnerel.saifurong.utils.PriceUtils;

import java.math.BigDecimal;

public class GoodsShareConvert implements IConvert {

    private GoodsInfo goodsInfo;
    private int goodsType;
    private BigDecimal price;
    private BigDecimal originPrice;
    /**
     * Stays null until setShareData receives a coupon; a later call without a coupon leaves the
     * earlier text in place.
     */
    private String couponText;
    private String desc;
    /**
     * Picks between the two group card layouts in getLayoutId; other goods types ignore it.
     */
    private boolean altLayout;

    @Override
    public Object convert(Object o) {
        return createShareImage((ViewGroup) o);
    }

    public void setShareData(GoodsInfo goodsInfo, int goodsType, BigDecimal price, BigDecimal originPrice, CouponItemBean couponBean, String desc) {
        this.originPrice = originPrice;
        this.goodsType = goodsType;
        this.goodsInfo = goodsInfo;
        this.price = price;
        this.desc = desc;
        if (couponBean != null) {
            couponText = PriceUtils.formatPrice(App.getInstance(), couponBean.getMoney()) + "元券";
        }
    }

    public void setAltLayout(boolean altLayout) {
        this.altLayout = altLayout;
    }

    public ViewGroup createShareImage(ViewGroup parent) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_share_money_qrcode, parent, false);
        // Most views come from one id-to-view map collected from the inflated tree; the two price
        // views are looked up directly.
        SparseArray<View> viewSparseArray = BindViewUtils.collectViewsById(root);
        ImageView imageBg = (ImageView) viewSparseArray.get(R.id.v_bg);
        ImageView imageGlobal = (ImageView) viewSparseArray.get(R.id.iv_lab);
        TextView descText = (TextView) viewSparseArray.get(R.id.tv_goods_desc);
        TextView nameText = (TextView) viewSparseArray.get(R.id.tv_title);
        TextView priceText = root.findViewById(R.id.tv_goods_price);
        TextView originPriceText = root.findViewById(R.id.tv_goods_origin_price);
        TextView couponText = (TextView) viewSparseArray.get(R.id.tv_coupon_value);
        descText.setVisibility(View.VISIBLE);
        // Each goods type sets the background and how the original price reads: types 2 and 6
        // share one prefix label and type 1 uses another, all unstruck, while type 5 and any
        // unlisted type show the bare price struck through.
        if (goodsType == 2) {//秒杀
            originPriceText.getPaint().setFlags(0);
            originPriceText.setText("日常价： " + PriceUtils.formatPrice(originPrice));
            imageBg.setImageResource(R.drawable.bg_share_good_seckill);
        } else if (goodsType == 1) {//团购
            originPriceText.getPaint().setFlags(0);
            originPriceText.setText("单买价： " + PriceUtils.formatPrice(originPrice));
            imageBg.setImageResource(R.drawable.bg_share_good_group);
        } else if (goodsType == 5) {//一口
            originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originPriceText.setText(PriceUtils.formatPrice(originPrice));
            imageBg.setImageResource(R.drawable.bg_share_good_oneprice);
        } else if (goodsType == 6) {//独享
            originPriceText.getPaint().setFlags(0);
            originPriceText.setText("日常价： " + PriceUtils.formatPrice(originPrice));
            imageBg.setImageResource(R.drawable.bg_share_good_unique);
        } else {
            originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originPriceText.setText(PriceUtils.formatPrice(originPrice));
            descText.setVisibility(View.GONE);
            imageBg.setImageResource(R.drawable.bg_share_good);
        }

        // This check has the last word on the description: a non-empty desc shows for every type,
        // even after the default branch above hid it.
        if (TextUtils.isEmpty(desc)) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(desc);
        }

        // The coupon line shows only when setShareData built a coupon text.
        if (!TextUtils.isEmpty(this.couponText)) {
            couponText.setVisibility(View.VISIBLE);
            couponText.setText(this.couponText);
        } else {
            couponText.setVisibility(View.GONE);
        }

        priceText.setText(PriceUtils.formatPrice(App.getInstance(), price));
        // Global-purchase goods show the badge and pad the name with three full-width spaces,
        // leaving room at the start of the title.
        if (goodsInfo.isGlobalPurchasing()) {//海淘
            imageGlobal.setVisibility(View.VISIBLE);
            nameText.setText("　　　" + goodsInfo.getName());
        } else {
            imageGlobal.setVisibility(View.GONE);
            nameText.setText(goodsInfo.getName());
        }
        // Without a picture URL the goods image keeps whatever the layout defines.
        if (goodsInfo.getPicUrl() != null) {
            ImageView goodsPicImage = root.findViewById(R.id.iv_goods_pic);
            Glide.with(goodsPicImage)
                    .load(goodsInfo.getPicUrl())
                    .into(goodsPicImage);
        }
        return root;
    }

    public ViewGroup createShareCard(ViewGroup parent) {
        int layoutId = getLayoutId();
        Context context = parent.getContext();
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Group cards show the current price and a saving computed as original minus current
        // price.
        if (layoutId == R.layout.layout_share_good_group2 || layoutId == R.layout.layout_share_good_group1) {
            TextView textPrice = root.findViewById(R.id.tv_goods_price);
            TextView textDesc = root.findViewById(R.id.tv_goods_desc);
            textPrice.setText(PriceUtils.formatPrice(App.getInstance(), price));
            // For example, an original price of 59.9 and a price of 39.9 pass the formatted
            // difference 20.0 into share_group_desc.
            textDesc.setText(context.getString(R.string.share_group_desc, PriceUtils.formatPrice(App.getInstance(), originPrice.subtract(price))));
            ImageView logoImage = root.findViewById(R.id.iv_logo);
            Glide.with(context).load(goodsInfo.getPicUrl()).into(logoImage);
        } else {
            ImageView logoImage = root.findViewById(R.id.iv_logo);
            Glide.with(context).load(goodsInfo.getPicUrl()).into(logoImage);
            TextView textTop = root.findViewById(R.id.tv_1);
            TextView textBottom = root.findViewById(R.id.tv_2);

            // Types 5 and 6 use the stored desc, type 2 builds a label followed by the price, and
            // other types get no description.
            String desc = null;
            {
                if (goodsType == 6 || goodsType == 5) {
                    desc = this.desc;
                } else if (goodsType == 2) {
                    desc = "秒杀价" + PriceUtils.formatPrice(App.getInstance(), price);
                }
            }

            // The description takes the top line with the coupon below it; without a description
            // the coupon moves to the top line; with neither, both lines keep their layout state.
            if (!TextUtils.isEmpty(desc)) {
                textTop.setVisibility(View.VISIBLE);
                textTop.setText(desc);
                if (!TextUtils.isEmpty(couponText)) {
                    textBottom.setVisibility(View.VISIBLE);
                    textBottom.setText(couponText);
                }
            } else if (!TextUtils.isEmpty(couponText)) {
                textTop.setVisibility(View.VISIBLE);
                textTop.setText(couponText);
            }

        }
        return root;
    }

    /**
     * Only goods type 1 uses a group layout, chosen by altLayout; every other type gets the
     * default layout.
     */
    private int getLayoutId() {
        int layoutId;
        if (goodsType != 1) {
            layoutId = R.layout.layout_share_good_default;
        } else {
            layoutId = altLayout ? R.layout.layout_share_good_group2 : R.layout.layout_share_good_group1;
        }
        return layoutId;
    }
}
