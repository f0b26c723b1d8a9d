/*
 * Binds a coupon bean to a nested coupon adapter: a null or empty coupon list hides the whole
 * item, otherwise the coupons are copied into a new list with one empty-string entry appended, and
 * that list becomes the adapter's data.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.view.View;

import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.saifurong.adapter.HomeCouponAdapter;
import com.evnerel.saifurong.data.entity.CouponBean;

import java.util.ArrayList;

class HomeCouponHolder extends MultiTypeHolder {
    private HomeCouponAdapter couponAdapter;
    @Override
    protected void onBind(Object data) {
        bindCoupons((CouponBean) data);
    }

    protected void bindCoupons(CouponBean couponBean) {
        if (couponBean.getCouponList() == null || couponBean.getCouponList().size() == 0) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        // Copying keeps the bean's own list free of the appended entry.
        ArrayList<Object> objects = new ArrayList<>(couponBean.getCouponList());
        // Trailing placeholder entry after the coupons
        objects.add("");
        couponAdapter.setData(objects);
    }

    protected HomeCouponHolder() {
        super((View) null, 0);
    }
}
