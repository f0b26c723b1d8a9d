/*
 * Shows a financial summary: total and withdrawable amounts, plus invite red-packet earnings and
 * sales for today, this month and overall. initViews only looks up the eight text views and
 * creates a loading page. Its Notify callback is the sole caller of loadSummary. On success,
 * loadSummary formats every value with PriceUtils.formatPrice and hides the loading page. On
 * error, the page switches to its empty/error state. onClick opens the amount-detail or
 * withdrawal-detail screen depending on the clicked id.
 */
package com.evnerel.saifurong.feature.mine.fincial;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.FinancialManageBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.LoadingPageUtils;
import com.evnerel.saifurong.utils.PriceUtils;

/**
 * 财务管理
 */
public class FinancialManagerActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView totalAmountView;
    private TextView remainderView;

    private TextView inviteTodayView;
    private TextView inviteMonthView;
    private TextView inviteTotalView;
    private TextView salesTodayView;
    private TextView salesMonthView;
    private TextView salesTotalView;

    /**
     * Created in initViews and used by loadSummary's callbacks, which hide it on success or switch
     * it to the error state.
     */
    private LoadingPageUtils.LoadingPage loadingPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fincial_manage;
    }

    @Override
    protected void initViews(View root) {
        ToolbarBuilder.with(this)
                .setTitle(R.string.mine_financial)
                .build();

        //1. header
        totalAmountView = findViewById(R.id.tv_totalAmount);
        remainderView = findViewById(R.id.tv_remainder);

        inviteTodayView = findViewById(R.id.tv_invite_today);
        inviteMonthView = findViewById(R.id.tv_invite_thismonth);
        inviteTotalView = findViewById(R.id.tv_invite_total);

        salesTodayView = findViewById(R.id.tv_sales_today);
        salesMonthView = findViewById(R.id.tv_sales_thismonth);
        salesTotalView = findViewById(R.id.tv_sales_total);

        // Whenever the loading page runs this callback, the whole summary is fetched again.
        loadingPage = LoadingPageUtils.createLoadingPageForActivityT(this, new Notify() {
            @Override
            public void run() {
                loadSummary();
            }
        });
    }

    private void loadSummary() {
        DataManager.getInstance()
                .getFinancialManage()
                .subscribe(new RemoteDataObserver<FinancialManageBean>(this) {
                    @Override
                    public void onNext(FinancialManageBean data) {
                        bindData(data);
                    }

                    void bindData(FinancialManageBean data) {
                        // Total account fills the total view and the withdraw value fills the
                        // remainder view, each formatted with this activity as context.
                        totalAmountView.setText(PriceUtils.formatPrice(FinancialManagerActivity.this, data.getTotalAccount()));
                        remainderView.setText(PriceUtils.formatPrice(FinancialManagerActivity.this, data.getWithdraw()));

                        // Invite red-packet figures fill the today, month and total views in that
                        // order.
                        inviteTodayView.setText(PriceUtils.formatPrice(FinancialManagerActivity.this, data.getRedToday()));
                        inviteMonthView.setText(PriceUtils.formatPrice(FinancialManagerActivity.this, data.getRedMonth()));
                        inviteTotalView.setText(PriceUtils.formatPrice(FinancialManagerActivity.this, data.getTotalRed()));

                        // Sales figures follow the same today, month, total order as the invite
                        // figures.
                        salesTodayView.setText(PriceUtils.formatPrice(FinancialManagerActivity.this, data.getTotaySales()));
                        salesMonthView.setText(PriceUtils.formatPrice(FinancialManagerActivity.this, data.getMonthSales()));
                        salesTotalView.setText(PriceUtils.formatPrice(FinancialManagerActivity.this, data.getTotalSales()));

                        // Hidden only after every field is set, so the summary is never shown
                        // partly bound.
                        loadingPage.hide();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first, then the loading page
                        // shows its empty/error view.
                        super.onError(e);
                        loadingPage.showEmptyError();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // tv_4 opens the amount details and tv_3 the withdrawal details; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_4:
                startActivity(new Intent(this, FinancialAmountActivity.class));
                break;
            case R.id.tv_3:
                startActivity(new Intent(this, FinancialWithdrawActivity.class));
                break;
        }
    }

}
