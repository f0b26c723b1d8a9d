/*
 * Shows the installment plans worked out for one bill and lets the user pick exactly one of them.
 * The bill number from the intent drives a single calculate request. The returned plan list is
 * stored in plans and handed to the adapter. Row taps then rewrite the checked flag on every
 * stored plan and redraw the whole list, so the selection lives in the plan objects rather than in
 * this activity.
 */
package com.evnerel.saifurong.feature.blanknote.installment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.adapter.InstallmentAdapter;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.InstallmentCalculateBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

import java.util.List;

/**
 * 申请分期：按账单号（"installment"）算出的各分期方案，勾选一个方案展开它的逐期金额。
 */
public class InstallmentActivity extends AppBaseActivity implements InstallmentAdapter.OnItemClickListener {

    private InstallmentAdapter adapter;
    /**
     * Stays null until the calculate response arrives. It is the list whose checked flags
     * onItemClick rewrites.
     */
    private List<InstallmentCalculateBean.InstalmentInfoBean> plans;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_installment;
    }

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this).setTitle(R.string.installment_title).build();
        String billSn = getIntent().getStringExtra("installment");
        // The month defaults to 1 when the extra is absent. It only labels the header and is not
        // sent with the calculate request.
        int month = getIntent().getIntExtra("content", 1);
        ((TextView) findViewById(R.id.tv_month_installment)).setText(getString(R.string.month_bill, String.valueOf(month)));
        RecyclerView recyclerView = findViewById(R.id.recyclerView_installment);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new InstallmentAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        DataManager.getInstance().getInstallmentCalculate(billSn).subscribe(new RemoteDataObserver<InstallmentCalculateBean>(this, true) {
            @Override
            public void onNext(InstallmentCalculateBean bean) {
                // The list is kept so that later taps can change the checked flags and then
                // refresh the adapter.
                plans = bean.getInstalmentInfo();
                adapter.setData(plans);
            }
        });
    }

    /**
     * One plan is checked at a time: the tapped one.
     */
    @Override
    public void onItemClick(int position) {
        // Taps that come before the response, while plans is still null, are ignored, and so are
        // positions outside the list.
        if (plans == null || position < 0 || position >= plans.size()) {
            return;
        }
        // Every plan is rewritten rather than only the old and new ones. For example, with three
        // plans and a tap on position 1, the flags become false, true, false. Tapping the plan
        // that is already checked leaves it checked, so nothing can be unchecked.
        for (int i = 0; i < plans.size(); i++) {
            plans.get(i).setChecked(i == position);
        }
        // A full refresh is used because any row's check mark may have changed.
        adapter.notifyDataSetChanged();
    }
}
