/*
 * Shows the history bills screen: a vertical list whose rows come from one history-bill request
 * made in initViews. The listener is attached before the request, and the response replaces
 * whatever the adapter holds. Tapping a bill forwards only its bill number to the repayment-detail
 * screen, so that screen fetches its own data.
 */
package com.evnerel.saifurong.feature.blanknote.historybill;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.adapter.HistoryBillAdapter;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.HistoryBillBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

/**
 * 历史账单：按年分组的账单列表，点一张账单看它的还款流水详情。
 */
public class HistoryBillActivity extends AppBaseActivity implements HistoryBillAdapter.OnItemClickListener {

    private HistoryBillAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_bill;
    }

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this).setTitle(R.string.history_bill_title).build();
        RecyclerView recyclerView = findViewById(R.id.recyclerView_historyBill);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new HistoryBillAdapter(this);
        // The click listener is attached before any data arrives, so rows can be tapped as soon as
        // the response fills them.
        adapter.setOnBillClickListener(this);
        recyclerView.setAdapter(adapter);
        // The request is made once each time initViews runs, and there is no manual refresh. A
        // later response would replace the whole list through setData rather than append to it.
        DataManager.getInstance().getHistoryBill().subscribe(new RemoteDataObserver<HistoryBillBean>(this, true) {
            @Override
            public void onNext(HistoryBillBean historyBillBean) {
                adapter.setData(historyBillBean.getBillInfo());
            }
        });
    }

    @Override
    public void onBillItemClick(HistoryBillBean.BillInfoBean.BillsBean item, String clickFrom) {
        Skip.startRepaymentDetail(this, item.getBillSn());
    }
}
