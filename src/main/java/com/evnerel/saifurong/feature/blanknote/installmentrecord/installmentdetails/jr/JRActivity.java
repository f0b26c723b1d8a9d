/*
 * Lists the repayment periods of one installment, using only the details bean passed in the
 * intent. No request is made here.
 */
package com.evnerel.saifurong.feature.blanknote.installmentrecord.installmentdetails.jr;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.adapter.InstalmentJRAdapter;
import com.evnerel.saifurong.data.entity.InstallmentDetailsBean;

/**
 * 还款计划：InstallmentDetailsActivity 传来的分期详情（"installmentJR"）逐期列成时间线。
 */
public class JRActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jr;
    }

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this).setTitle(R.string.installment_plan_title).build();
        RecyclerView recyclerView = findViewById(R.id.recyclerView_jr);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        InstalmentJRAdapter adapter = new InstalmentJRAdapter(this);
        recyclerView.setAdapter(adapter);
        // The bean arrives whole from InstallmentDetailsActivity, which sends it under the same
        // "installmentJR" key.
        InstallmentDetailsBean details = (InstallmentDetailsBean) getIntent().getSerializableExtra("installmentJR");
        // Without the extra, the adapter is never given data and the list stays empty.
        if (details != null) {
            adapter.setData(details.getInstalmentInfo());
        }
    }
}
