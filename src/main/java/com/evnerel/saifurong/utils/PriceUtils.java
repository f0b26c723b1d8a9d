package com.evnerel.saifurong.utils;

import android.content.Context;

import com.evnerel.saifurong.R;

import java.math.BigDecimal;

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
}
