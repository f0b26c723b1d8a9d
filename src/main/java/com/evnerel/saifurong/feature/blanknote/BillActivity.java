/*
 * Loads the bill once when the views are built and keeps it in bill; the shown amounts come from
 * it, and the repay, query and installment buttons read its number and date. Clicks that need the
 * bill do nothing until the load has succeeded, while history and installment records open at once
 * because they need no data.
 */
package com.evnerel.saifurong.feature.blanknote;

import android.view.View;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BillBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 免息还款（账单）首页：本期应还与利息，进入还款、账单查询、历史账单、分期与分期记录。
 */
public class BillActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView repayAmountText;
    private TextView interestText;
    /**
     * Null until the bill has loaded; repay and installment wait for it.
     */
    private BillBean bill;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this).setTitle(R.string.bill_title).build();
        repayAmountText = findViewById(R.id.tv_repayAmount_bill);
        interestText = findViewById(R.id.tv_totalInterest_bill);
        findViewById(R.id.btn_repay_bill).setOnClickListener(this);
        findViewById(R.id.tv_query_bill).setOnClickListener(this);
        findViewById(R.id.tv_history_bill).setOnClickListener(this);
        findViewById(R.id.tv_installment_bill).setOnClickListener(this);
        findViewById(R.id.tv_installmentRecord_bill).setOnClickListener(this);
        loadBill();
    }

    private void loadBill() {
        // getBill applies no schedulers, so they are chosen here.
        DataManager.getInstance().getBill()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RemoteDataObserver<BillBean>(this, true) {
                    @Override
                    public void onNext(BillBean billBean) {
                        showBill(billBean);
                    }
                });
    }

    private void showBill(BillBean billBean) {
        // Stored before the texts are set, so the click handlers see the bill as soon as it is
        // shown.
        bill = billBean;
        repayAmountText.setText(getString(R.string.common_money_rmb, billBean.getRepayAmount()));
        interestText.setText(getString(R.string.bill_interest, billBean.getTotalInterest()));
    }

    /**
     * The first bill of the list is the current month's bill; an empty list gives no bill number.
     */
    private String currentBillSn() {
        // A loaded bill whose list is empty gives null here, so installment stays closed while
        // repay still opens with a null bill number.
        if (bill == null || bill.getBillInfo() == null || bill.getBillInfo().isEmpty()) {
            return null;
        }
        return bill.getBillInfo().get(0).getBillSn();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_repay_bill:
                if (bill != null) {
                    // The "02" code is passed as it stands; repay opens even with a null bill
                    // number when the list was empty.
                    Skip.startRepay(this, "02", currentBillSn(), bill.getNowDate());
                }
                break;
            case R.id.tv_query_bill:
                if (bill != null) {
                    Skip.startBillQuery(this, bill.getNowDate());
                }
                break;
            case R.id.tv_history_bill:
                // Needs no loaded data, so it opens even if the bill failed to load.
                Skip.startHistoryBill(this);
                break;
            case R.id.tv_installment_bill:
                // Checks the bill number rather than bill, so an empty bill list blocks
                // installment; currentBillSn is non-null only when bill is set, which keeps
                // bill.getNowDate from failing here.
                if (currentBillSn() != null) {
                    Skip.startInstallment(this, currentBillSn(), bill.getNowDate());
                }
                break;
            case R.id.tv_installmentRecord_bill:
                Skip.startInstallmentRecord(this);
                break;
            default:
                break;
        }
    }
}
