/*
 * Bottom sheet that tells the user whether their one-price cart meets its item count, and sends
 * them either to the cart or back to the one-price list. Callers are expected to call updateCart
 * before showing it, because updateCart sets both texts and the reachedTarget flag. Until
 * updateCart runs, the flag is false, so the submit button leads to the list. Both the cancel and
 * submit buttons dismiss the sheet.
 */
package com.evnerel.saifurong.feature.goods.oneprice;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.TextView;

import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.OnePriceCartBean;

public class GoodsOnepriceDialog extends BottomSheetDialog implements View.OnClickListener {

    private Context mContext;
    private final TextView submitButton;
    private final TextView contentText;
    /**
     * True only when the last updateCart saw a difference of 0. The submit handler uses it to pick
     * between the cart and the one-price list.
     */
    private boolean reachedTarget;

    public GoodsOnepriceDialog(@NonNull Context context) {
        super(context);
        reachedTarget = false;
        mContext = context;
        setContentView(R.layout.dialog_goods_one_price);
        submitButton = findViewById(R.id.tv_submit);
        contentText = findViewById(R.id.tv_content);
        submitButton.setOnClickListener(this);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
    }

    /**
     * Returns this so the caller can chain show(). A difference of 0 switches the sheet to
     * checkout mode. Any other value, for example 2, gives the "再买2件" prompt and keeps the submit
     * button on the list path.
     */
    public GoodsOnepriceDialog updateCart(OnePriceCartBean cartInfo) {
        int difference = cartInfo.getDifference();
        if (difference == 0) {
            reachedTarget = true;
            submitButton.setText("买单了");
            contentText.setText("小可爱，宝贝已满足要求");
        } else {
            reachedTarget = false;
            submitButton.setText("凑单了");
            contentText.setText("再买" + difference + "件，宝贝超值入");
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.tv_submit:
                if (reachedTarget) {
                    // mContext is cast to Activity here, so the dialog must be constructed with an
                    // Activity context for this branch to work.
                    Skip.openCart((Activity) mContext);
                } else {
                    // Chooses between the two Skip entry points depending on whether App reports
                    // an OnePriceListActivity instance as present.
                    if (App.getInstance().hasActivity(OnePriceListActivity.class)) {
                        Skip.startOnePriceListTop();
                    } else {
                        Skip.startOnePriceList();
                    }
                }
                // The sheet is dismissed after either navigation path.
                dismiss();
                break;
        }
    }
}
