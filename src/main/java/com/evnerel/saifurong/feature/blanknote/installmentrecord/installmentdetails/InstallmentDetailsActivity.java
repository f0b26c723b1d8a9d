/*
 * Shows one installment bill: its number straight from the intent, then the period count and
 * summed total once the details request answers. The loaded bean is kept in details. That field
 * gates the plan button, which hands the whole bean to the repayment-plan screen, so that screen
 * needs no request of its own.
 */
package com.evnerel.saifurong.feature.blanknote.installmentrecord.installmentdetails;

import android.view.View;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.InstallmentDetailsBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

import java.math.BigDecimal;

/**
 * 分期详情：账单号来自 "installmentDetails"，显示期数与分期总额，可查看逐期还款计划。
 */
public class InstallmentDetailsActivity extends AppBaseActivity {

    /**
     * Stays null until the details response is shown. A non-null value is what enables the plan
     * button.
     */
    private InstallmentDetailsBean details;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_installment_details;
    }

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this).setTitle(R.string.installment_details_title).build();
        String billSn = getIntent().getStringExtra("installmentDetails");
        ((TextView) findViewById(R.id.tv_billSn_installmentDetails)).setText(billSn);
        findViewById(R.id.tv_plan_installmentDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the details arrive do nothing, since there is no bean to pass on
                // yet.
                if (details != null) {
                    // The whole bean is sent, and JRActivity reads it back as a serializable extra
                    // under "installmentJR".
                    Skip.startInstallmentJR(InstallmentDetailsActivity.this, details);
                }
            }
        });
        DataManager.getInstance().getInstallmentDetails(billSn).subscribe(new RemoteDataObserver<InstallmentDetailsBean>(this, true) {
            @Override
            public void onNext(InstallmentDetailsBean bean) {
                showDetails(bean);
            }
        });
    }

    /**
     * Stores the bean for the plan button, then derives the count and total from its per-period
     * list.
     */
    private void showDetails(InstallmentDetailsBean bean) {
        details = bean;
        // A missing period list counts as zero periods, which gives a total of 0.
        int count = bean.getInstalmentInfo() == null ? 0 : bean.getInstalmentInfo().size();
        BigDecimal total = BigDecimal.ZERO;
        // The total is summed with BigDecimal so that cents stay exact. For example, periods of
        // 100.00, 100.00 and 100.50 give a count of 3 and a total of 300.50.
        for (int i = 0; i < count; i++) {
            total = total.add(bean.getInstalmentInfo().get(i).getPerAmount());
        }
        ((TextView) findViewById(R.id.tv_count_installmentDetails)).setText(getString(R.string.installment_count, count));
        ((TextView) findViewById(R.id.tv_total_installmentDetails)).setText(getString(R.string.common_money_rmb, total));
    }
}
