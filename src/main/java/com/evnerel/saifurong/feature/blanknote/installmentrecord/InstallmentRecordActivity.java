/*
 * Lists the installment bills, grouped as the adapter shows them, from one request made in
 * initViews. A tapped bill's number and the adapter-supplied label are passed on to the
 * installment-details screen. The label becomes the extra name that screen reads, so the two have
 * to match.
 */
package com.evnerel.saifurong.feature.blanknote.installmentrecord;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.adapter.InstallmentRecordAdapter;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.InstallmentRecordBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

/**
 * 分期记录：按年分组的分期账单，点一张账单看分期详情。
 */
public class InstallmentRecordActivity extends AppBaseActivity implements InstallmentRecordAdapter.OnItemClickListener {

    private InstallmentRecordAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_installment_record;
    }

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this).setTitle(R.string.installment_record_title).build();
        RecyclerView recyclerView = findViewById(R.id.recyclerView_installmentRecord);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new InstallmentRecordAdapter(this);
        // The listener is wired before the data arrives, so every row the response produces is
        // tappable.
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The installment record is fetched once per initViews. The response's bill info replaces
        // the adapter's data as a whole.
        DataManager.getInstance().getInstallmentRecord().subscribe(new RemoteDataObserver<InstallmentRecordBean>(this, true) {
            @Override
            public void onNext(InstallmentRecordBean recordBean) {
                adapter.setData(recordBean.getBillInfo());
            }
        });
    }

    /**
     * Only the bill number is taken from the tapped bill. No other field of the row is passed to
     * the next screen.
     */
    @Override
    public void onBillClick(InstallmentRecordBean.BillInfoBean.BillsBean billsBean, String label) {
        // The adapter's label ("installmentDetails") is the extra name the details page reads.
        Skip.startInstallmentDetails(this, billsBean.getBillSn(), label);
    }
}
