/*
 * Bottom sheet that swaps two panels inside one root. The main panel shows the amount, the
 * description and the chosen channel; the way panel picks Alipay or WeChat Pay. Only one panel is
 * attached at a time. Picking a channel updates payChannel, the ticks and the label, then swaps
 * back. setPayInfo and setBillSn should be called before the pay button is tapped, since the
 * PayParameter is built from the stored fields.
 */
package com.evnerel.saifurong.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.PayParameter;

import java.math.BigDecimal;

/**
 * Pay sheet for paying in cash (Alipay or WeChat Pay), as for a repayment: no credit pay and no
 * red package. It reuses the mixed pay sheet's layouts with those lines hidden. Paying hands the
 * parameters, with the bill number, to the listener and closes the sheet.
 */
public class CashPaySheetDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * Starts on Alipay, to match the label and tick set in the constructor; selectChannel only
     * ever writes "alipay" or "wechatPay".
     */
    private String payChannel = "alipay";
    private String payType;
    private String tradeNo;
    private String billSn;
    private int orderType;
    private String tradeDesc;
    private OnPayClickListener payClickListener;

    private final LinearLayout rootLayout;
    private final View mainLayout;
    private final View wayLayout;
    private final TextView payWayText;
    private final View alipayTick;
    private final View wechatTick;

    public CashPaySheetDialog(@NonNull Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_mix_pay);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        rootLayout = findViewById(R.id.ll_mix_pay_root);
        // Both panels are inflated once without being attached; only the main panel is added now,
        // and the way panel waits until the channel line is tapped.
        mainLayout = LayoutInflater.from(activity).inflate(R.layout.layout_mix_pay_main, rootLayout, false);
        wayLayout = LayoutInflater.from(activity).inflate(R.layout.layout_mix_pay_way_select, rootLayout, false);
        rootLayout.addView(mainLayout);

        payWayText = mainLayout.findViewById(R.id.tv_mix_pay_pay_way);
        payWayText.setText(R.string.pay_alipay);
        // The layouts are shared with the mixed pay sheet, so the red package line and the credit
        // pay option are hidden rather than absent.
        mainLayout.findViewById(R.id.ll_mix_pay_red_package_line).setVisibility(View.GONE);
        wayLayout.findViewById(R.id.ll_pay_select_credit_pay).setVisibility(View.GONE);
        alipayTick = wayLayout.findViewById(R.id.iv_pay_select_alipay_tick);
        wechatTick = wayLayout.findViewById(R.id.iv_pay_select_wechat_pay_tick);
        alipayTick.setVisibility(View.VISIBLE);
        wechatTick.setVisibility(View.GONE);

        findViewById(R.id.iv_mix_pay_close).setOnClickListener(this);
        mainLayout.findViewById(R.id.btn_mix_pay_right_now).setOnClickListener(this);
        mainLayout.findViewById(R.id.ll_mix_pay_way_select).setOnClickListener(this);
        wayLayout.findViewById(R.id.ll_pay_select_alipay).setOnClickListener(this);
        wayLayout.findViewById(R.id.ll_pay_select_wechat_pay).setOnClickListener(this);
        wayLayout.findViewById(R.id.iv_mix_pay_way_close).setOnClickListener(this);
    }

    public void setPayInfo(String payType, String tradeNo, int orderType, BigDecimal totalMoney, String tradeDesc) {
        this.payType = payType;
        this.tradeNo = tradeNo;
        this.orderType = orderType;
        this.tradeDesc = tradeDesc;
        // The formatted total fills both the large price and the order price; the currency
        // string's placeholder decides how totalMoney prints.
        String money = String.format(getContext().getString(R.string.common_money_rmb), totalMoney);
        ((TextView) mainLayout.findViewById(R.id.tv_mix_pay_price)).setText(money);
        ((TextView) mainLayout.findViewById(R.id.tv_mix_pay_order_price)).setText(money);
        ((TextView) mainLayout.findViewById(R.id.tv_mix_pay_order_desc)).setText(tradeDesc);
    }

    public void setBillSn(String billSn) {
        this.billSn = billSn;
    }

    public void setOnPayClickListener(@Nullable OnPayClickListener listener) {
        payClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mix_pay_right_now:
                // Dismisses before calling the listener, so the sheet is already closing whatever
                // the listener starts; with no listener the tap only closes the sheet.
                dismiss();
                if (payClickListener != null) {
                    // The pay password is always null and the red package is always off, whatever
                    // the sheet showed.
                    PayParameter parameter = new PayParameter.Builder()
                            .setPayChannel(payChannel)
                            .setPayType(payType)
                            .setTradeNo(tradeNo)
                            .setOrderType(orderType)
                            .setBillSn(billSn)
                            .setTradeDesc(tradeDesc)
                            .setPayPassword(null)
                            .setUseRedPackage(false)
                            .build();
                    payClickListener.onPayClick(parameter);
                }
                break;
            case R.id.iv_mix_pay_close:
                dismiss();
                break;
            case R.id.ll_mix_pay_way_select:
                // Swaps only while the main panel is attached, because adding the way panel a
                // second time would throw.
                if (mainLayout.getParent() != null) {
                    rootLayout.removeView(mainLayout);
                    rootLayout.addView(wayLayout);
                }
                break;
            case R.id.ll_pay_select_alipay:
                selectChannel("alipay", R.string.pay_alipay);
                break;
            case R.id.ll_pay_select_wechat_pay:
                selectChannel("wechatPay", R.string.pay_wechat);
                break;
            case R.id.iv_mix_pay_way_close:
                rootLayout.removeView(wayLayout);
                rootLayout.addView(mainLayout);
                break;
            default:
                break;
        }
    }

    private void selectChannel(String channel, int nameRes) {
        payChannel = channel;
        // Any channel other than "alipay" ticks WeChat Pay.
        boolean alipay = "alipay".equals(channel);
        alipayTick.setVisibility(alipay ? View.VISIBLE : View.GONE);
        wechatTick.setVisibility(alipay ? View.GONE : View.VISIBLE);
        payWayText.setText(nameRes);
        rootLayout.removeView(wayLayout);
        rootLayout.addView(mainLayout);
    }
}
