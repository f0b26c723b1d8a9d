/*
 * Reads the bill number from the intent, shows it at once, then fetches the whole bill history and
 * scans every year's bills for that number. The first bill whose number matches fills the amount,
 * date and state fields, with stateText turning the state code into words.
 */
package com.evnerel.saifurong.feature.blanknote.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.HistoryBillBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

/**
 * 还款流水详情：按账单号（"bill_order"）在账单记录里找到该账单，显示总额、已还、待还、还款日与状态。
 */
public class RepaymentDetailActivity extends AppBaseActivity {

    /**
     * Set once in initViews and read by findBill when the history arrives.
     */
    private String billSn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repayment_detail;
    }

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this).setTitle(R.string.repayment_detail_title).build();
        // Null if the extra is missing; TextUtils.equals then matches only a bill whose number is
        // also null.
        billSn = getIntent().getStringExtra("bill_order");
        ((TextView) findViewById(R.id.tv_billSn_repaymentDetail)).setText(billSn);
        // The whole history is fetched even for one bill, because findBill does the lookup on the
        // client.
        DataManager.getInstance().getHistoryBill().subscribe(new RemoteDataObserver<HistoryBillBean>(this, true) {
            @Override
            public void onNext(HistoryBillBean historyBillBean) {
                showBill(findBill(historyBillBean));
            }
        });
    }

    private HistoryBillBean.BillInfoBean.BillsBean findBill(HistoryBillBean historyBillBean) {
        // A null list at either level is skipped rather than failing, so a sparse history just
        // means no match.
        if (historyBillBean.getBillInfo() == null) {
            return null;
        }
        for (HistoryBillBean.BillInfoBean year : historyBillBean.getBillInfo()) {
            if (year.getBills() == null) {
                continue;
            }
            for (HistoryBillBean.BillInfoBean.BillsBean bill : year.getBills()) {
                // The first match wins, and a duplicate number later on is never reached: with A1
                // in one year and A1 again in the next, the first year's A1 is shown.
                if (TextUtils.equals(bill.getBillSn(), billSn)) {
                    return bill;
                }
            }
        }
        return null;
    }

    private void showBill(HistoryBillBean.BillInfoBean.BillsBean bill) {
        // A bill number that is not among the records leaves the page with the number alone.
        if (bill == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_total_repaymentDetail)).setText(getString(R.string.common_money_rmb, bill.getTotalAmount()));
        ((TextView) findViewById(R.id.tv_paid_repaymentDetail)).setText(getString(R.string.bill_paid_amount, bill.getPaidAmount()));
        ((TextView) findViewById(R.id.tv_current_repaymentDetail)).setText(getString(R.string.bill_current_amount, bill.getCurrentAmount()));
        ((TextView) findViewById(R.id.tv_repayment_repaymentDetail)).setText(getString(R.string.bill_repayment_date, bill.getRepayment()));
        ((TextView) findViewById(R.id.tv_state_repaymentDetail)).setText(stateText(bill.getBillState()));
    }

    /**
     * Same wording per state as the bill lists: 0/6 unpaid, 1 settled early, 2/7 overdue, 3 overdue
     * settled, 4 staged, 5 staged and settled.
     */
    private String stateText(int state) {
        // Any other code, such as 8 or -1, gives an empty state text rather than an error.
        switch (state) {
            case 0:
            case 6:
                return getString(R.string.have_not_returned_yet);
            case 1:
                return getString(R.string.early_settlement);
            case 2:
            case 7:
                return getString(R.string.overdue);
            case 3:
                return getString(R.string.settle_the_overdue);
            case 4:
                return getString(R.string.has_been_staging);
            case 5:
                return getString(R.string.in_installment_settle);
            default:
                return "";
        }
    }
}
