/*
 * Shows the user's earnings under two tabs, a withdrawable ledger and a pending-settlement ledger.
 * Each tab is a paged list built by RefreshUtils.createRefresh from three parts: a page loader, a
 * converter that pulls the item list out of each response, and a row binder. Both converters also
 * store the header amounts in fields. showingSettlement decides which stored amount the shared
 * amountView shows. Tab clicks swap which list and indicator are visible and re-show the stored
 * amount. The submit button compares total income with 20 and then either explains the rule or
 * offers to contact customer service.
 */
package com.evnerel.saifurong.feature.mine.account;

import android.graphics.Typeface;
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
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.AccountAmountBean;
import com.evnerel.saifurong.data.entity.AccountStayBean;
import com.evnerel.saifurong.utils.RefreshUtils;
import com.evnerel.saifurong.utils.qiyu.QiyuUtil;
import com.evnerel.saifurong.widget.CustomDialog;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.List;

public class AccountAmountActivity extends AppBaseActivity implements View.OnClickListener {

    //可提现 或 待结算
    private TextView amountView, tipText;
    //总收益
    private TextView totalAmountView;
    /**
     * These amounts are refreshed from each response of their list and stay null until that list's
     * first response arrives. Withdraw and total come from the account-amount list, and settlement
     * comes from the settlement list.
     */
    private BigDecimal withdrawAmount, settlementAmount, totalAmount;

    private TextView withdrawTab, settlementTab;

    /**
     * Each converter writes amountView only while its own tab is active, so a response for the
     * hidden tab cannot overwrite the amount on screen.
     */
    private boolean showingSettlement = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_amount;
    }

    @Override
    protected void initViews(View savedInstanceState) {

        ToolbarBuilder.with(this).setTitle(R.string.mine_account_amount).build();

        totalAmountView = (TextView) findViewById(R.id.tv_totalAmount);
        amountView = (TextView) findViewById(R.id.tv_account_amount);
        withdrawTab = (TextView) findViewById(R.id.tv_withdraw);
        settlementTab = (TextView) findViewById(R.id.tv_settlement);
        tipText = (TextView) findViewById(R.id.tv_content);

        // Settlement list: pages come from getAccountStay, the converter records the response
        // amount and returns its items, and rows use item_account_amount.
        RefreshUtils.createRefresh(this, (SmartRefreshLayout) findViewById(R.id.refresh_settlement), (RecyclerView) findViewById(R.id.rv_settlement), (IConvert<Integer, Observable<AccountStayBean>>) page -> DataManager.getInstance().getAccountStay(page), (IConvert<AccountStayBean, List<AccountStayBean.Item>>) data -> {
            settlementAmount = data.getAmount();
            if (showingSettlement) {
                amountView.setText(getString(R.string.common_price_without_sign, settlementAmount));
            }
            return data.getData();
        }, (NotifyTT<BaseViewHolder, AccountStayBean.Item>) (holder, data) -> {
            holder.findTextView(R.id.tv_title).setText(R.string.mine_account_bonus);
            holder.findTextView(R.id.tv_time).setText(data.getAddTime());

            // The row shows the current user's share. If CoreData.getId() equals the item's
            // level-one uid, the level-one amount is used; otherwise the level-two amount is. For
            // example, with id 42 and levelOneUid 42 the row shows levelOneAmount.
            BigDecimal levelAmount = null;
            if (CoreData.getId() == data.getLevelOneUid()) {
                levelAmount = data.getLevelOneAmount();
            } else {
                levelAmount = data.getLevelTwoAmount();
            }

            // A null share is shown as 0 rather than passed to the format.
            holder.findTextView(R.id.tv_content).setText(getString(R.string.mine_account_add, levelAmount == null ? new BigDecimal(0) : levelAmount));
        }, R.layout.item_account_amount);


        // Withdrawable list: pages come from getAccountAmount. Its converter also sets total
        // income, which is shown whichever tab is active.
        RefreshUtils.createRefresh(this, (SmartRefreshLayout) findViewById(R.id.refresh_account_amount), (RecyclerView) findViewById(R.id.rv_account_amount), (IConvert<Integer, Observable<AccountAmountBean>>) page -> DataManager.getInstance().getAccountAmount(page), (IConvert<AccountAmountBean, List<AccountAmountBean.DataBean>>) data -> {
            totalAmount = data.getTotalAmount();
            withdrawAmount = data.getWithdraw();
            totalAmountView.setText(getString(R.string.common_price_without_sign, totalAmount));
            if (!showingSettlement) {
                amountView.setText(getString(R.string.common_price_without_sign, withdrawAmount));
            }
            return data.getData();
        }, (NotifyTT<BaseViewHolder, AccountAmountBean.DataBean>) (holder, data) -> {
            int tradeScene = data.getTradeScene();
            // A trade scene of -1 falls back to the generic bonus title, and any other value is
            // mapped through getTradeSceneDesc.
            if (tradeScene != -1) {
                holder.findTextView(R.id.tv_title).setText(AccountAmountBean.getTradeSceneDesc(tradeScene));
            } else {
                holder.findTextView(R.id.tv_title).setText(R.string.mine_account_bonus);
            }
            holder.findTextView(R.id.tv_time).setText(data.getCreateTime());
            TextView textView = holder.findTextView(R.id.tv_content);
            // Income type 0 is shown in red with the add format. Every other type is shown in
            // black with the plain price format.
            if (data.getIncomeType() == 0) {
                textView.setTextColor(getResources().getColor(R.color.red_FF));
                textView.setText(getString(R.string.mine_account_add, data.getMoney()));
            } else {
                textView.setTextColor(getResources().getColor(R.color.black_33));
                textView.setText(getString(R.string.common_price_without_sign, data.getMoney()));
            }
        }, R.layout.item_account_amount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switching to settlement bolds that tab, shows the stored settlementAmount, swaps the
            // v_3/v_4 indicators and hides the submit button. The withdraw list is made INVISIBLE
            // rather than GONE, so it keeps its layout space.
            case R.id.tv_settlement:
                withdrawTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                settlementTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tipText.setText("待结算金额");
                amountView.setText(getString(R.string.common_price_without_sign, settlementAmount));
                findViewById(R.id.v_3).setVisibility(View.GONE);
                findViewById(R.id.v_4).setVisibility(View.VISIBLE);

                findViewById(R.id.tv_submit).setVisibility(View.GONE);
                findViewById(R.id.refresh_settlement).setVisibility(View.VISIBLE);
                findViewById(R.id.refresh_account_amount).setVisibility(View.INVISIBLE);
                showingSettlement = true;
                break;
            // This branch mirrors the settlement branch and restores the withdraw amount, the
            // submit button and the withdraw list.
            case R.id.tv_withdraw:
                withdrawTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                settlementTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tipText.setText("可提现金额");
                amountView.setText(getString(R.string.common_price_without_sign, withdrawAmount));
                findViewById(R.id.v_3).setVisibility(View.VISIBLE);
                findViewById(R.id.v_4).setVisibility(View.GONE);

                findViewById(R.id.tv_submit).setVisibility(View.VISIBLE);
                findViewById(R.id.refresh_settlement).setVisibility(View.INVISIBLE);
                findViewById(R.id.refresh_account_amount).setVisibility(View.VISIBLE);
                showingSettlement = false;
                break;
            // The threshold is checked against totalAmount, not withdrawAmount. With a total of
            // 19.99, compareTo(20) returns -1 and the one-button notice appears. With 20.00 it
            // returns 0 and the confirm dialog appears, since compareTo ignores scale.
            case R.id.tv_submit:
                // 数据未加载时按未达到提现要求处理
                if (totalAmount == null || totalAmount.compareTo(new BigDecimal(20)) < 0) {
                    CustomDialog dialog = new CustomDialog(this, R.layout.dialog_custom_ios);
                    dialog.hideLeftButton();
                    dialog.setRightButton("我知道了", null);
                    dialog.setContent("您未达到提现要求，满20元即可提现");
                    dialog.show();
                } else {
                    CustomDialog dialog = new CustomDialog(this, R.layout.dialog_custom_ios);
                    // Confirming opens customer service through QiyuUtil, while cancel is given no
                    // action.
                    dialog.setRightButton("确定", () -> QiyuUtil.openCustomerService(AccountAmountActivity.this));
                    dialog.setLeftButton("取消", null);
                    dialog.setContent("联系客服立即提现，是否联系在线客服？");
                    dialog.show();
                }
                break;
        }
    }
}
