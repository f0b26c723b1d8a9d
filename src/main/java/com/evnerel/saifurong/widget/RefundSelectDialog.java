/*
 * A bottom sheet that lets the user choose how to start a refund for one order item, then opens
 * the refund application with the chosen type. setRefundInfo must be called before any option is
 * tapped. It stores the goods and the receipt flag that the clicks pass on, and it decides whether
 * the second option is visible.
 */
package com.evnerel.saifurong.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.OrderGoodsItem;

public class RefundSelectDialog extends BottomSheetDialog implements DialogInterface.OnShowListener, View.OnClickListener {

    private boolean goodsReceived;
    private OrderGoodsItem selectedGoods;

    public RefundSelectDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_refund_select);
        findViewById(R.id.v_1).setOnClickListener(this);
        findViewById(R.id.v_2).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }


    public void setRefundInfo(boolean goodsReceived, OrderGoodsItem selectedGoods) {
        this.goodsReceived = goodsReceived;
        this.selectedGoods = selectedGoods;
        // When the goods were received both options show; otherwise the second option is hidden
        // and only the first remains.
        if (goodsReceived) {
            findViewById(R.id.v_2).setVisibility(View.VISIBLE);
            TextView tv2 = (TextView) findViewById(R.id.tv_2);
            tv2.setText("没收到货，或与卖家协商同意不用退货只退款");
        } else {

            findViewById(R.id.v_2).setVisibility(View.GONE);
            TextView tv2 = (TextView) findViewById(R.id.tv_2);
            tv2.setText("拍错或不想要了");
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Posting the work waits until the sheet has been laid out before its behaviour is looked
        // up and forced fully expanded.
        final FrameLayout bottomSheet = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.post(() -> {
                BottomSheetBehavior from = BottomSheetBehavior.from(bottomSheet);
                from.setState(BottomSheetBehavior.STATE_EXPANDED);
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                this.dismiss();
                break;
            case R.id.v_1:
                // The dialog holds only a Context, so navigation goes through the app's top
                // activity; type 0 passes the received flag on.
                Skip.toRefundApply(App.getInstance().getTopActivity(), 0, selectedGoods, goodsReceived);
                this.dismiss();
                break;
            case R.id.v_2:
                // Type 1 always passes false for the received flag.
                Skip.toRefundApply(App.getInstance().getTopActivity(), 1, selectedGoods, false);
                this.dismiss();
                break;

        }
    }
}
