/*
 * Displays a bottom sheet describing a product's service guarantees. Its credit-pay rows are shown
 * or hidden at construction according to the static flag ChannelUtils.hideCreditEntries. The sheet
 * closes on the back key, on a touch outside it, or on the close icon, and it opens fully expanded
 * when shown.
 */
package com.evnerel.saifurong.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.utils.ChannelUtils;

import java.util.Objects;

/**
 * 商品的服务保障说明
 */
public class GoodsServiceSheetDialog extends BottomSheetDialog implements DialogInterface.OnShowListener, View.OnClickListener {

    public GoodsServiceSheetDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_goods_detail_service);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);

        // The close icon is optional in the layout and is null-checked, unlike the credit-pay
        // views below.
        ImageView close = (ImageView) findViewById(R.id.iv_goods_service_close);
        if (close != null) {
            close.setOnClickListener(this);
        }
        // The flag is read only here, so changing it later doesn't affect a sheet that is already
        // built. All four credit-pay views must exist, or requireNonNull throws. Both branches set
        // visibility explicitly instead of relying on the layout's default.
        if (ChannelUtils.hideCreditEntries) {
            Objects.<View>requireNonNull(findViewById(R.id.tv_goods_service_credit_pay)).setVisibility(View.GONE);
            Objects.<View>requireNonNull(findViewById(R.id.tv_goods_service_credit_pay_space)).setVisibility(View.GONE);
            Objects.<View>requireNonNull(findViewById(R.id.tv_goods_service_credit_pay_content)).setVisibility(View.GONE);
            Objects.<View>requireNonNull(findViewById(R.id.tv_goods_service_credit_pay_bottom_space)).setVisibility(View.GONE);
        } else {
            Objects.<View>requireNonNull(findViewById(R.id.tv_goods_service_credit_pay)).setVisibility(View.VISIBLE);
            Objects.<View>requireNonNull(findViewById(R.id.tv_goods_service_credit_pay_space)).setVisibility(View.VISIBLE);
            Objects.<View>requireNonNull(findViewById(R.id.tv_goods_service_credit_pay_content)).setVisibility(View.VISIBLE);
            Objects.<View>requireNonNull(findViewById(R.id.tv_goods_service_credit_pay_bottom_space)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        android.support.design.widget.BottomSheetDialog d = (android.support.design.widget.BottomSheetDialog) dialog;
        FrameLayout bottomSheet = (FrameLayout) d.findViewById(android.support.design.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // Expansion is deferred by posting it to the sheet view's queue; the sheet is found by
            // the design library's own container id.
            bottomSheet.post(new Runnable() {
                @Override
                public void run() {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon has this listener, so any click that reaches here means close.
        dismiss();
    }
}
