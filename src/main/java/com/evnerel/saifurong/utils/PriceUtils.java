package com.evnerel.saifurong.utils;

import android.content.Context;

import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.CouponItemBean;

import java.math.BigDecimal;
import java.util.List;

public class PriceUtils {

    /**
     * A null price gives "0". Every ".00" is removed, so "12.00" becomes "12" while "12.50" is
     * unchanged.
     */
    public static String formatPrice(Context context, BigDecimal price) {
        if (price != null)
            return context.getString(R.string.common_price_without_sign, price).replaceAll("\\.00", "");
        else
            return "0";
    }

    /**
     * The price with the currency sign, trimmed as formatPrice(Context, BigDecimal) trims it, e.g.
     * "¥12" or "¥12.50".
     */
    public static String formatPrice(BigDecimal price) {
        App app = App.getInstance();
        return app.getString(R.string.common_money_rmb, formatPrice(app, price));
    }

    /**
     * The name of the first coupon, or null when there is none.
     */
    public static String getCouponLabel(List<CouponItemBean> coupons) {
        if (coupons == null || coupons.isEmpty()) return null;
        return coupons.get(0).getName();
    }
}
