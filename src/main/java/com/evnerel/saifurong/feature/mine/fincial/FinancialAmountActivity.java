/*
 * Lists the account's money movements page by page. Each row shows a trade-scene title, a time and
 * an amount whose color and format depend on its direction. The three callbacks given to
 * RefreshUtils.createRefresh do the work. The first fetches a page through getAccountAmount, the
 * second takes the data list from the response, and the third binds one row.
 */
package com.evnerel.saifurong.feature.mine.fincial;

import android.support.v7.widget.LinearLayoutManager;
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
import com.evnerel.saifurong.data.entity.AccountAmountBean;
import com.evnerel.saifurong.utils.RefreshUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * 资金明细
 */
public class FinancialAmountActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        // A generic layout holding only the refresh view and the recycler view; the toolbar title
        // is what sets this screen apart.
        return R.layout.layout_refresh_recyclerview;
    }

    @Override
    protected void initViews(View root) {
        ToolbarBuilder.with(this)
                .setTitle(R.string.mine_financial_detail)
                .build();

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The layout manager is attached here, before the recycler view is handed to
        // createRefresh.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        SmartRefreshLayout refresh = findViewById(R.id.refresh);
        // The returned helper is not stored, since nothing on this screen starts a refresh by
        // hand.
        RefreshUtils.createRefresh(this, refresh, recyclerView
                , new IConvert<Integer, Observable<AccountAmountBean>>() {

                    @Override
                    public Observable<AccountAmountBean> convert(Integer input) {
                        return fetchAmounts(input);
                    }

                    Observable<AccountAmountBean> fetchAmounts(Integer input) {
                        // The page number supplied by the refresh helper is forwarded unchanged.
                        return DataManager.getInstance().getAccountAmount(input);
                    }
                }, new IConvert<AccountAmountBean, List<AccountAmountBean.DataBean>>() {
                    @Override
                    public List<AccountAmountBean.DataBean> convert(AccountAmountBean input) {
                        return toDataList(input);
                    }

                    List<AccountAmountBean.DataBean> toDataList(AccountAmountBean input) {
                        // The response's data list is used as is, one row per element.
                        return input.getData();
                    }
                }, new NotifyTT<BaseViewHolder, AccountAmountBean.DataBean>() {
                    @Override
                    public void notifyTT(BaseViewHolder holder, AccountAmountBean.DataBean data) {
                        bindItem(holder, data);
                    }

                    void bindItem(BaseViewHolder holder, AccountAmountBean.DataBean data) {
                        TextView titleView = holder.findTextView(R.id.tv_title);
                        // The title comes from the numeric trade scene through AccountAmountBean's
                        // static lookup, not from text carried by the item.
                        titleView.setText(AccountAmountBean.getTradeSceneDesc(data.getTradeScene()));
                        TextView timeView = holder.findTextView(R.id.tv_time);
                        timeView.setText(data.getCreateTime());

                        TextView contentView = holder.findTextView(R.id.tv_content);
                        // Any value other than 0 falls into the spending branch. Both branches set
                        // the color, because reused rows would otherwise keep the previous item's
                        // color.
                        if (data.getIncomeType() == 0) {
                            //  0：收入
                            contentView.setTextColor(getResources().getColor(R.color.red_FF));
                            contentView.setText(getString(R.string.mine_account_add, data.getMoney()));
                        } else {
                            // 支出
                            contentView.setTextColor(getResources().getColor(R.color.black_33));
                            contentView.setText(getString(R.string.common_price_without_sign, data.getMoney()));
                        }
                    }

                }, R.layout.item_account_amount);
    }

}
