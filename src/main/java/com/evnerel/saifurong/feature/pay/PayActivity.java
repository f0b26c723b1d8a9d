/*
 * Shows the progress and outcome of one payment. A sticky PayParameter posted on EventBus is
 * picked up as soon as initViews registers the activity. Its channel selects an Alipay, WeChat or
 * credit call on a new PayPresenter, which reports back through the show methods here. WeChat
 * results arrive later as a WxPayResultEvent on the same bus. payType, payParameter and orderId
 * are set only by that sticky event, and the success and button handlers read them.
 */
package com.evnerel.saifurong.feature.pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.PayParameter;
import com.evnerel.saifurong.data.entity.WeChatPayResp;
import com.evnerel.saifurong.data.event.WxPayResultEvent;
import com.evnerel.saifurong.feature.order.OrderStateData;
import com.evnerel.saifurong.utils.SingleToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends AppBaseActivity implements View.OnClickListener, PayContract.View {

    private String payType;

    private PayParameter payParameter;

    private int orderId;
    /**
     * 支付状态显示图
     */
    private ImageView stateIcon;

    /**
     * 支付状态显示文字
     */
    private TextView stateTitle;

    /**
     * 支付状态显示内容
     */
    private TextView stateContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this).setTitle(R.string.pay_title).build();
        stateIcon = (ImageView) findViewById(R.id.iv_pay_state);
        stateTitle = (TextView) findViewById(R.id.tv_pay_state);
        stateContent = (TextView) findViewById(R.id.tv_pay_state_content);
        findViewById(R.id.btn_pay_see_order).setOnClickListener(this);
        // Registering also delivers any pending sticky PayParameter to onGetPayParam at once, and
        // the presenter then calls showPaying right away, so the state views must already be found
        // before this line.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        // Unregistering before the base teardown keeps later WeChat results or pay events from
        // reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        if (btnId == R.id.btn_pay_see_order) {
            // Pay type "01" leads to the order detail. Any other type leads to the repayment
            // detail, and only when a bill number is present. The screen closes in every case.
            if ("01".equals(payParameter.getPayType())) {
                Skip.startOrderDetail(this, orderId, payParameter.getOrderType());
            } else {
                if (!TextUtils.isEmpty(payParameter.getBillSn())) {
                    Skip.startRepaymentDetail(this, payParameter.getBillSn());
                }
            }
            finish();
        }
    }

    @Override
    public void showPaying() {
        stateIcon.setImageResource(R.drawable.ic_pay_now);
        stateTitle.setText(R.string.pay_now);
        stateContent.setText(R.string.pay_now_content);
    }

    @Override
    public void showPaySuccess() {
        stateIcon.setImageResource(R.drawable.ic_pay_success);

        // Types "02", "04" and "05" use the refund-success texts, and every other type uses the
        // plain success texts.
        if (payType.equals("02") || payType.equals("04") || payType.equals("05")) {
            stateTitle.setText(R.string.pay_refund_success);
            stateContent.setText(R.string.pay_refund_success_content);
        } else {
            stateTitle.setText(R.string.pay_success);
            stateContent.setText(R.string.pay_success_content);
        }
        OrderStateData orderStateData = new OrderStateData(orderId, OrderStateData.OrderState.PAY);
        // Announces on the event bus that this order is now in the PAY state, for any subscriber
        // that tracks order states.
        EventBus.getDefault().post(orderStateData);
        // For order type 1 the screen is replaced by the group detail instead of staying on the
        // success state.
        if (payParameter.getOrderType() == 1) {
            Skip.startGroupDetail(this, orderId);
            finish();
        }
    }

    @Override
    public void showPayFailed() {
        stateIcon.setImageResource(R.drawable.ic_pay_failed);
        stateTitle.setText(R.string.pay_failed);
        stateContent.setText(R.string.pay_failed_content);
    }

    @Override
    public void launchWeChatPay(WeChatPayResp resp) {
        // If WeChat is installed, the server's prepay fields are copied into a PayReq and handed
        // to WeChat, and the outcome comes back as a WxPayResultEvent. Otherwise a toast is shown
        // and the failed state is displayed directly.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (wxapi.isWXAppInstalled()) {
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = resp.getPartnerId();
            request.prepayId = resp.getPrepareId();
            request.packageValue = resp.getWxPackage();
            request.nonceStr = resp.getNonceStr();
            request.timeStamp = resp.getTimestamp();
            request.sign = resp.getSign();
            wxapi.sendReq(request);
        } else {
            SingleToast.showToast(R.string.pay_wechat_uninstalled);
            showPayFailed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatPayResp(WxPayResultEvent ev) {
        // Any code other than ERR_OK, including a user cancel, is shown as a failure.
        if (ev.getErrorCode() != BaseResp.ErrCode.ERR_OK) {
            showPayFailed();
        } else {
            showPaySuccess();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetPayParam(PayParameter payParam) {
        // Removing the sticky event stops it from being delivered again on a later registration,
        // which would otherwise start a second payment.
        EventBus.getDefault().removeStickyEvent(payParam);
        payParameter = payParam;
        String payChannel = payParam.getPayChannel();
        payType = payParam.getPayType();
        orderId = payParam.getOrderId();
        // A fresh presenter is made for each payment. A channel string that matches no case starts
        // nothing and leaves the screen in its initial layout.
        PayContract.Presenter presenter = new PayPresenter(this, this);
        switch (payChannel) {
            case "alipay":
                presenter.payByAlipay(this, payParam);
                break;
            case "wechatPay":
                presenter.payByWeChat(payParam);
                break;
            case "creditPay":
                presenter.payByCredit(payParam);
                break;
        }
    }
}
