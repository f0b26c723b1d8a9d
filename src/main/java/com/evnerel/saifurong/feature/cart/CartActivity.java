/*
 * Hosts the cart screen. It inflates activity_cart and passes view binding to CartLogicModel,
 * resolving view ids through this activity's findViewById. It then puts the status bar in light
 * mode on white and zeroes the root view's padding.
 */
package com.evnerel.saifurong.feature.cart;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;

public class CartActivity extends AppBaseActivity {
    @Override
    protected void initViews(View view) {
        new CartLogicModel(this, this, new IConvert<Integer, View>() {
            @Override
            public View convert(Integer viewId) {
                return findViewById(viewId);
            }
        }).bindViews(view);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
        view.setPadding(0, 0, 0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cart;
    }
}
