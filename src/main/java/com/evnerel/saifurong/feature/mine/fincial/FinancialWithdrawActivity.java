/*
 * Lists withdrawal records page by page. The fetch callback maps a page number to
 * getFinancialWithdraw, whose result is already a list, so the second callback returns it
 * unchanged. The row binder shows a fixed title, the time and the amount with a minus sign. It
 * reuses the generic refresh layout and the account-amount row layout.
 */
package com.evnerel.saifurong.feature.mine.fincial;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.NotifyTT;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.FinancialWithdrawBean;
import com.evnerel.saifurong.utils.RefreshUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * 提现明细
 */
public class FinancialWithdrawActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh_recyclerview;
    }

    @Override
    protected void initViews(View root) {
        ToolbarBuilder.with(this)
                .setTitle(R.string.mine_withdraw_detail)
                .build();

        SmartRefreshLayout refresh = findViewById(R.id.refresh);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        RefreshUtils.createRefresh(this, refresh, recyclerView
                , new IConvert<Integer, Observable<List<FinancialWithdrawBean>>>() {
                    @Override
                    public Observable<List<FinancialWithdrawBean>> convert(Integer input) {
                        return fetchWithdraws(input);
                    }

                    Observable<List<FinancialWithdrawBean>> fetchWithdraws(Integer page) {
                        return DataManager.getInstance().getFinancialWithdraw(page);
                    }
                }, new IConvert<List<FinancialWithdrawBean>, List<FinancialWithdrawBean>>() {
                    @Override
                    public List<FinancialWithdrawBean> convert(List<FinancialWithdrawBean> input) {
                        return passThrough(input);
                    }

                    // Identity step: createRefresh expects a converter from response to item list,
                    // and here the response already is the list.
                    List<FinancialWithdrawBean> passThrough(List<FinancialWithdrawBean> input) {
                        return input;
                    }
                }, new NotifyTT<BaseViewHolder, FinancialWithdrawBean>() {
                    @Override
                    public void notifyTT(BaseViewHolder holder, FinancialWithdrawBean data) {
                        bindItem(holder, data);
                    }

                    void bindItem(BaseViewHolder holder, FinancialWithdrawBean data) {
                        // A fixed literal, the same for every row.
                        holder.findTextView(R.id.tv_title).setText("提现金额");
                        holder.findTextView(R.id.tv_time).setText(data.getCreateTime());
                        TextView contentView = holder.findTextView(R.id.tv_content);
                        // Set on every bind because rows are reused, and the amount-detail screen
                        // sets this color on the same row layout for spending.
                        contentView.setTextColor(getResources().getColor(R.color.black_33));

                        // A null amount becomes an empty string, so the row shows just "-".
                        // Otherwise the value's toString is prefixed, e.g. a value printing as
                        // 50.00 is shown as -50.00.
                        String text = data.getWithdrawal() == null ? "" : data.getWithdrawal().toString();
                        contentView.setText("-" + text);
                    }
                }, R.layout.item_account_amount);
    }

}
