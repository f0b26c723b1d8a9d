/*
 * Shows the current repayment bill and lets the user pay it. On view setup it reads a pay type and
 * a month count from the launching intent, asks a presenter to load the bill, and registers on the
 * default EventBus. The presenter later calls showRepay, which fills the text views and stores the
 * amount the pay button needs; pressing pay before then does nothing. The pay sheet hands the
 * chosen payment parameters to the pay flow, and a later PAY order-state event closes the screen
 * with result code 200.
 */
package com.evnerel.saifurong.feature.blanknote.repay;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.entity.PayParameter;
import com.evnerel.saifurong.data.entity.RepayBean;
import com.evnerel.saifurong.feature.order.OrderStateData;
import com.evnerel.saifurong.widget.CashPaySheetDialog;
import com.evnerel.saifurong.widget.OnPayClickListener;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RepayActivity extends AppBaseActivity implements RepayContract.View {

    /**
     * Amount due from the last loaded bill; it stays null until showRepay runs, which is what the
     * pay button checks.
     */
    private BigDecimal repayAmount;
    /**
     * Month count from the "content" extra, defaulting to 1, used only to fill the pay sheet's
     * body text.
     */
    private int month;

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown so order-state events stop reaching a
        // finishing activity; this pairs with the register call at the end of initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it calls setResult and finish; events with any state other
     * than PAY are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(OrderStateData receive) {
        OrderStateData stateData = receive;
        if (stateData.getState() == OrderStateData.OrderState.PAY) {
            setResult(200);
            finish();
        }
    }

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this).setTitle(R.string.repayment).build();
        Intent intent = getIntent();
        // This extra goes unchanged into the pay sheet as the first argument of setPayInfo.
        String payType = intent.getStringExtra("payType");
        month = intent.getIntExtra("content", 1);

        // The presenter is only a local; its result comes back through this activity's showRepay.
        RepayPresenter presenter = new RepayPresenter(this);
        presenter.loadRepay();
        findViewById(R.id.btn_pay_repay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the amount is only known once the repay data has loaded
                if (repayAmount == null) {
                    return;
                }
                // The same id-plus-"N" string becomes both the sheet's user id and its bill serial
                // number; for a month of 3 the body is the month format resource filled with 3.
                showCashPayDialog(CoreData.getId() + "N", payType, repayAmount.floatValue(), String.format(getString(R.string.repay_bill_bymonth), month));
            }
        });
        // Registration comes last in view setup and is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * The float money argument is not read here; the sheet receives repayAmount itself as a
     * BigDecimal.
     */
    private void showCashPayDialog(String userId, String originAmount, float money, String body) {
        int orderType = -1;
        CashPaySheetDialog payDialog = new CashPaySheetDialog(this);
        payDialog.setPayInfo(originAmount, userId, orderType
                , repayAmount, body);
        payDialog.setBillSn(userId);
        payDialog.setOnPayClickListener(new OnPayClickListener() {
            @Override
            public void onPayClick(PayParameter data) {
                // Starts the pay flow from this activity; its outcome returns later as an
                // OrderStateData event handled by paySuccess.
                Skip.startPay(RepayActivity.this, data);
            }
        });
        payDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repay;
    }

    @Override
    public void showRepay(RepayBean repayBean) {
        // Stored before the views are filled so the pay button can act from now on; the labelled
        // fields show capital, interest, total, installment and credit amounts in that order.
        repayAmount = repayBean.getRepayAmount();
        ((TextView) findViewById(R.id.tv_totalAmount_repay))
                .setText(String.format(getString(R.string.common_price_with_sign2), repayBean.getCurrentCaptial()));
        ((TextView) findViewById(R.id.tv_totlaInstallment_repay))
                .setText(String.format(getString(R.string.common_price_with_sign2), repayBean.getCurrentInterest()));
        ((TextView) findViewById(R.id.tv_total_repay))
                .setText(String.format(getString(R.string.common_money_rmb), repayBean.getRepayAmount()));
        ((TextView) findViewById(R.id.tv_payInstallment_repay))
                .setText(String.format(getString(R.string.common_price_with_sign2), repayBean.getCurrentInstallment()));
        ((TextView) findViewById(R.id.tv_remission_repay))
                .setText(getString(R.string.common_price_with_sign3, repayBean.getCreditAmount()));

    }


}
