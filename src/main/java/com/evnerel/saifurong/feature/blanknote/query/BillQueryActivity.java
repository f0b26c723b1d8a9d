/*
 * Shows the next bill's total, current amount and repayment date from one request made in
 * initViews. The loaded bean is kept in nextBill. The detail text view doubles as the link to the
 * repayment details: its text becomes the bill number, and a tap opens that bill, but only once
 * the bean is there.
 */
package com.evnerel.saifurong.feature.blanknote.query;

import android.view.View;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BillQueryNextBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 账单查询：下期账单的金额、还款日与状态；点账单号看还款流水详情。
 */
public class BillQueryActivity extends AppBaseActivity {

    /**
     * Stays null until the response is shown. The detail link checks it before navigating.
     */
    private BillQueryNextBean nextBill;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_query;
    }

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this).setTitle(R.string.bill_query_title).build();
        // "content" is the current month, as BillActivity passes it.
        int month = getIntent().getIntExtra("content", 1);
        ((TextView) findViewById(R.id.tv_month_billQuery)).setText(getString(R.string.month_bill, String.valueOf(month)));
        // The listener is set before loading, so the guard below covers taps that come before the
        // response.
        findViewById(R.id.tv_detail_billQuery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the loaded bill there is no bill number to open, so an early tap is
                // ignored.
                if (nextBill != null) {
                    Skip.startRepaymentDetail(BillQueryActivity.this, nextBill.getBillSn());
                }
            }
        });
        // getBillNext applies no schedulers, so they are chosen here.
        DataManager.getInstance().getBillNext()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RemoteDataObserver<BillQueryNextBean>(this, true) {
                    @Override
                    public void onNext(BillQueryNextBean bean) {
                        showNextBill(bean);
                    }
                });
    }

    /**
     * Stores the bean first so the detail link works as soon as its text is shown.
     */
    private void showNextBill(BillQueryNextBean bean) {
        nextBill = bean;
        ((TextView) findViewById(R.id.tv_total_billQuery)).setText(getString(R.string.common_money_rmb, bean.getTotalAmount()));
        ((TextView) findViewById(R.id.tv_current_billQuery)).setText(getString(R.string.bill_current_amount, bean.getCurrentAmount()));
        ((TextView) findViewById(R.id.tv_repayment_billQuery)).setText(getString(R.string.bill_repayment_date, bean.getRepayment()));
        ((TextView) findViewById(R.id.tv_detail_billQuery)).setText(bean.getBillSn());
    }
}
