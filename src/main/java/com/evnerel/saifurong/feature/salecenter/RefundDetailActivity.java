/*
 * Shows one after-sale refund order. loadDetail fetches the detail for asOrderId, and bindDetail
 * rebuilds the screen for the order's state, sets the action buttons through updateButtons and,
 * for states with a deadline, starts a per-second countdown. Cancelling, a finished countdown, a
 * successful child screen and a new intent all end in loadDetail, so the screen is always redrawn
 * from the server's reply. asOrderId and countdownObserver are the state these paths share. After
 * a cancel or a successful child screen, the activity's result is set to 200.
 */
package com.evnerel.saifurong.feature.salecenter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evnerel.base.LifeCycleObserver;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.RefundCenterItem;
import com.evnerel.saifurong.data.entity.RefundDetailBean;
import com.evnerel.saifurong.data.entity.RefundEditBean;
import com.evnerel.saifurong.data.entity.RefundExpressBean;
import com.evnerel.saifurong.data.entity.RefundOrderInfo;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.ConvertUtils;
import com.evnerel.saifurong.utils.DateUtils;
import com.evnerel.saifurong.utils.LoadingDialogUtils;
import com.evnerel.saifurong.utils.LoadingPageUtils;
import com.evnerel.saifurong.utils.PriceUtils;
import com.evnerel.saifurong.utils.SingleToast;
import com.evnerel.saifurong.widget.CustomDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 退货 - 详情
 */
@Route(path = "/push/refundDetail")
public class RefundDetailActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Written directly by the generated injector from the same package, so it can't be private.
     * initViews and onNewIntent overwrite it from an "id" extra, and every server request here
     * sends it.
     */
    @Autowired
    public int asOrderId;

    /**
     * Overlay built in initViews over cl_container. Each successful load hides it, each failed
     * load shows its error view, and its callback reruns loadDetail.
     */
    private LoadingPageUtils.LoadingPage loadingPage;

    /**
     * Holds the state-specific section. bindDetail empties it before inflating, so reloads don't
     * stack sections.
     */
    private LinearLayout containerLayout;
    private TextView stateText;

    private TextView reasonDetailText;
    private TextView refundReasonText;
    private TextView refundAmountText;
    private TextView redPackageText;
    private TextView refundTimeText;
    private TextView refundNumberText;

    private ImageView statusIcon;

    // 商品
    private RefundCenterItem goodsItem;

    /**
     * Handle of the running countdown. startCountdown only starts one while this is null, so
     * bindDetail completes and clears it before every rebind.
     */
    private LifeCycleObserver countdownObserver;

    @Override
    protected int getLayoutId() {
        // Fills asOrderId from the "asOrderId" extra; initViews then lets an "id" extra take
        // precedence.
        ARouter.getInstance().inject(this);
        return R.layout.activity_refund_detail;
    }

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this).setTitle(R.string.refund_detail).build();

        // An "id" extra wins over the injected value. With neither extra, asOrderId keeps its
        // default 0.
        if (getIntent().hasExtra("id")) {
            asOrderId = getIntent().getIntExtra("id", 0);
        }

        containerLayout = findViewById(R.id.container);
        stateText = findViewById(R.id.tv_order_detail_state);

        reasonDetailText = findViewById(R.id.tv_refund_detail_reason);
        refundReasonText = findViewById(R.id.tv_refund_reason);
        refundAmountText = findViewById(R.id.tv_refund_amount);
        redPackageText = findViewById(R.id.tv_refund_redpackage);
        refundTimeText = findViewById(R.id.tv_refund_time);
        refundNumberText = findViewById(R.id.tv_refund_number);

        statusIcon = findViewById(R.id.iv_order_detail);

        findViewById(R.id.layout_order_goods).setOnClickListener(this);

        // The callback given to the loading page reloads the detail.
        loadingPage = LoadingPageUtils.createLoadingPageInGroup(this, new Notify() {
            @Override
            public void run() {
                loadDetail();
            }
        }, (ViewGroup) findViewById(R.id.cl_container));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes with result 200 take the same path: show the loading dialog, pass 200
        // on to this screen's caller and refetch. Any other pair leaves the screen unchanged.
        if (requestCode == 703 && resultCode == 200) {
            LoadingDialogUtils.show(this);
            setResult(200);
            loadDetail();
        } else if (requestCode == 702 && resultCode == 200) {
            LoadingDialogUtils.show(this);
            setResult(200);
            loadDetail();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Same rule as initViews: without an "id" extra the current id is kept. Either way the
        // detail is reloaded.
        if (intent.hasExtra("id")) {
            asOrderId = intent.getIntExtra("id", 0);
        }
        loadDetail();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // The cancel request runs only from the dialog's confirm button.
                CustomDialog dialog = new CustomDialog(this, R.layout.dialog_custom_ios);
                dialog.setRightButton(getString(R.string.confirm), new Runnable() {
                    @Override
                    public void run() {
                        cancel();
                    }
                });
                dialog.setContent("撤销申请后，如问题未解决可再次发起。确认继续吗？");
                dialog.show();
                break;
            case R.id.tv_submit:
                // Uses the goods and id from the last bind.
                Skip.toRefundExpress(this, goodsItem, asOrderId);
                break;
            case R.id.layout_order_goods:
                // Ignored until a load succeeds, because goodsItem is still null before then.
                if (goodsItem != null) {
                    Skip.startGoodsDetail(this, goodsItem.getGoodsId());
                }
                break;
            case R.id.tv_toRepay:
                Skip.openBill(this);
                break;
            case R.id.tv_repay:
                requestRepay();
                break;
            default:
                break;
        }
    }

    //撤销申请
    private void cancel() {
        // On success, marks the result 200 and reloads, so the screen is redrawn from the state
        // the server now returns.
        DataManager.getInstance().cancelRefund(asOrderId).subscribe(new RemoteDataObserver<BaseBean>(this) {
            @Override
            public void onNext(BaseBean result) {
                LoadingDialogUtils.show(RefundDetailActivity.this);
                setResult(200);
                loadDetail();
            }
        });
    }

    private void requestRepay() {
        // Fetches the editable refund data first, then opens the edit screen with it. This screen
        // itself is not changed.
        DataManager.getInstance().getRefundEditInfo(asOrderId).subscribe(new RemoteDataObserver<RefundEditBean>(this, true) {
            @Override
            public void onNext(RefundEditBean result) {
                Skip.toRefundEdit(RefundDetailActivity.this, result);
            }
        });
    }

    // 倒计时结束后通知服务端，再刷新详情
    private void onCountdownFinished() {
        // Reached when a deadline passes, either found already expired in startCountdown or after
        // the last tick. The reload then draws whatever state the server moved to.
        DataManager.getInstance().finishRefundCountdown(asOrderId).subscribe(new RemoteDataObserver<BaseBean>(this) {
            @Override
            public void onNext(BaseBean result) {
                loadDetail();
            }
        });
    }

    //获取售后订单详情
    private void loadDetail() {
        DataManager.getInstance().getRefundDetail(asOrderId).subscribe(new RemoteDataObserver<RefundDetailBean>(this) {
            @Override
            public void onNext(RefundDetailBean result) {
                // Hidden before the null check, so a reply without order info still removes the
                // overlay. The toast path leaves the previously bound views as they were.
                loadingPage.hide();
                if (result.getAsOrderInfo() == null) {
                    SingleToast.showToast("该退款单异常！");
                    return;
                }

                bindDetail(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The error view's callback retries through loadDetail.
                loadingPage.showEmptyError();
            }
        });
    }

    private void bindDetail(RefundDetailBean result) {
        containerLayout.removeAllViews();

        // Stops the old ticker so it can't keep writing a stale countdown into reasonDetailText
        // after the state changes.
        if (countdownObserver != null) {
            countdownObserver.onComplete();
            countdownObserver = null;
        }

        RefundOrderInfo orderItem = result.getAsOrderInfo();
        RefundDetailBean.RefundDetailInfo orderRefundItem = result.getAsRefundInfo();
        goodsItem = result.getAsGoodsInfo();
        RefundExpressBean logisticItem = result.getAsExpressInfo();

        // The real amounts feed only the finished and preview sections. The header uses
        // getRefundAmount and a red-plus-balance sum, set at the end.
        BigDecimal refundPrice = orderRefundItem.getRealRefundAmount();
        BigDecimal redPrice = orderRefundItem.getRealRefundBalanceAmount();
        if (orderItem != null) {
            int orderState = orderItem.getAsOrderState();
            // States 0 and 1 get a fixed 72-hour window counted from the order's add time.
            if (orderState == 0 || orderState == 1) {
                statusIcon.setImageResource(R.drawable.ic_order_wait);

                stateText.setText("等待商家处理");
                startCountdown(orderItem.getAddTime(), 72);

                LayoutInflater.from(this).inflate(R.layout.layout_refund_start, containerLayout);
            } else if (orderState == 2 || orderState == 3
                    || orderState == 4 || orderState == 5
                    || orderState == 13 || orderState == 14) {
                // States 2, 3, 4, 5, 13 and 14 share the closed view; only the reason text
                // differs.
                statusIcon.setImageResource(R.drawable.ic_order_detail);
                stateText.setText(R.string.refund_returns_close);

                // Without a reject reason, the text depends on the state alone, and 5 and 13 both
                // fall to the last branch. With a reason, a prefix chosen by state (default, 13 or
                // 14) is joined to the reason, e.g. state 2 with reason R shows the default
                // prefix, then R.
                if (TextUtils.isEmpty(orderItem.getRejectReason())) {
                    if (orderState == 2) {
                        reasonDetailText.setText("审核未通过");
                    } else if (orderState == 3) {
                        reasonDetailText.setText("审核超时");
                    } else if (orderState == 4) {
                        reasonDetailText.setText("用户撤销申请");
                    } else if (orderState == 14) {
                        reasonDetailText.setText("平台关闭订单，款项已退回;");
                    } else {
                        reasonDetailText.setText("用户发货超时");
                    }
                } else {
                    String reason = "审核拒绝";
                    if (orderState == 13) {
                        reason = "运营关闭";
                    } else if (orderState == 14) {
                        reason = "平台关闭";
                    }
                    reasonDetailText.setText(reason + "，原因：" + orderItem.getRejectReason());
                }
            } else if (orderState == 6) {
                statusIcon.setImageResource(R.drawable.ic_order_wait);

                // inflate with a parent returns the parent itself, so itemView is containerLayout
                // and the lookups below search both inflated layouts. The window length in hours
                // comes from the express info's delivery countdown, starting at its add time.
                LayoutInflater.from(this).inflate(R.layout.layout_refund_start2, containerLayout);

                View itemView = LayoutInflater.from(this).inflate(R.layout.layout_refund_going, containerLayout);
                TextView addressText = itemView.findViewById(R.id.tv_shopping_address);
                addressText.setText(getString(R.string.refund_returns_back_address, ConvertUtils.toText(logisticItem.getReceiverAddress())));
                TextView nameText = itemView.findViewById(R.id.tv_name);
                nameText.setText(getString(R.string.refund_returns_back_name, logisticItem.getReceiverName()));
                TextView phoneText = itemView.findViewById(R.id.tv_mobile);
                phoneText.setText(getString(R.string.refund_returns_back_mobile, logisticItem.getReceiverPhone()));
                TextView noticeText = itemView.findViewById(R.id.tv_3);
                noticeText.setText(Html.fromHtml(logisticItem.getNotice()));

                //倒计时
                stateText.setText(R.string.refund_returns_wait_back);
                startCountdown(logisticItem.getAddTime(), logisticItem.getDeliveryCountdown());

            } else if (orderState == 7) {
                // The window is 30 * 12 = 360 hours, which is 15 days, counted from the ship time.
                statusIcon.setImageResource(R.drawable.ic_order_wait);
                LayoutInflater.from(this).inflate(R.layout.layout_refund_start3, containerLayout);
                stateText.setText(R.string.refund_returns_wait_receive);
                //倒计时
                startCountdown(logisticItem.getShipTime(), 30 * 12);

            } else if (orderState == 8) {
                //订单完成
                statusIcon.setImageResource(R.drawable.ic_order_complete);
                // States 8 and 11 fill the same amount rows. This local redPackageText shadows the
                // header field of the same name.
                View itemView = LayoutInflater.from(this).inflate(R.layout.layout_refund_finish, containerLayout);
                TextView couponDescText = itemView.findViewById(R.id.tv_coupon_desc);
                TextView totalText = itemView.findViewById(R.id.tv_totalAmount);
                TextView accountText = itemView.findViewById(R.id.tv_account_amount);
                TextView redPackageText = itemView.findViewById(R.id.tv_refund_redpackage);
                RefundOrderInfo.CouponObject couponItem = orderItem.getCouponInfo();

                // The coupon line and its red dot show only when a coupon with a name exists.
                if (couponItem != null && couponItem.getCouponName() != null) {
                    itemView.findViewById(R.id.tv_1).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.v_red_point).setVisibility(View.VISIBLE);

                    couponDescText.setText(getString(R.string.refund_detail_coupon, couponItem.getCouponName(), couponItem.getFullReduction(), couponItem.getMoney()));
                } else {
                    itemView.findViewById(R.id.tv_1).setVisibility(View.GONE);
                    itemView.findViewById(R.id.v_red_point).setVisibility(View.GONE);
                }
                // The total is the real refund plus the real red/balance amount. For example,
                // 90.00 and 10.00 show a total of 100.00, a red package of 10.00 and an account
                // amount of 90.00.
                totalText.setText(PriceUtils.formatPrice(refundPrice.add(redPrice)));
                redPackageText.setText(PriceUtils.formatPrice(redPrice));
                accountText.setText(PriceUtils.formatPrice(refundPrice));

                stateText.setText(R.string.refund_returns_success);
                // In the finished state, the reason line shows the update time.
                reasonDetailText.setText(orderItem.getUpdateTime());
            } else if (orderState == 11) {
                statusIcon.setImageResource(R.drawable.ic_order_wait);
                View itemView = LayoutInflater.from(this).inflate(R.layout.layout_refund_preview, containerLayout);
                TextView couponDescText = itemView.findViewById(R.id.tv_coupon_desc);
                TextView totalText = itemView.findViewById(R.id.tv_totalAmount);
                TextView accountText = itemView.findViewById(R.id.tv_account_amount);
                TextView redPackageText = itemView.findViewById(R.id.tv_refund_redpackage);
                RefundOrderInfo.CouponObject couponItem = orderItem.getCouponInfo();

                if (couponItem != null && couponItem.getCouponName() != null) {
                    itemView.findViewById(R.id.tv_1).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.v_red_point).setVisibility(View.VISIBLE);

                    couponDescText.setText(getString(R.string.refund_detail_coupon, couponItem.getCouponName(), couponItem.getFullReduction(), couponItem.getMoney()));
                } else {
                    itemView.findViewById(R.id.tv_1).setVisibility(View.GONE);
                    itemView.findViewById(R.id.v_red_point).setVisibility(View.GONE);
                }
                totalText.setText(PriceUtils.formatPrice(refundPrice.add(redPrice)));
                redPackageText.setText(PriceUtils.formatPrice(redPrice));
                accountText.setText(PriceUtils.formatPrice(refundPrice));

                stateText.setText(R.string.refund_returns_back);
                reasonDetailText.setText(R.string.refund_returns_wait_repay);
            } else if (orderState == 14) {
                stateText.setText(R.string.refund_returns_back);
                reasonDetailText.setText(R.string.refund_returns_wait_repay);
            }

            // Buttons, add time, reason ("无" when empty) and refund number are set for every
            // state, including states with no branch above.
            updateButtons(orderState);

            refundTimeText.setText(orderItem.getAddTime());
            refundReasonText.setText(TextUtils.isEmpty(orderItem.getRefundReason()) ? "无" : orderItem.getRefundReason());
            refundNumberText.setText(String.valueOf(orderItem.getId()));
        }
        // Runs even when orderItem is null. The header red package is the refund red amount plus
        // the balance amount, e.g. 5.00 + 3.00 shows 8.00.
        refundAmountText.setText(PriceUtils.formatPrice(orderRefundItem.getRefundAmount()));
        redPackageText.setText(PriceUtils.formatPrice(orderRefundItem.getRefundRedAmount().add(orderRefundItem.getRefundBalanceAmount())));

        if (goodsItem != null) {
            RefundHelper.bindGoodsInfo(this, goodsItem.getGoodsName(), goodsItem.getGoodsPicUrl(),
                    goodsItem.getGoodsSpecifications(), goodsItem.getAsGoodsNumber(), goodsItem.getProductPrice());
        }
    }

    private void updateButtons(int orderState) {
        // Only states 0, 1, 6 and 11 show the button bar. In states 0 and 1 it shows cancel and
        // repay, in 6 cancel and submit, and in 11 only toRepay.
        if (orderState == 0 || orderState == 1
                || orderState == 6 || orderState == 11) {
            findViewById(R.id.ll_container).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_cancel).setVisibility(orderState == 11 ? View.GONE : View.VISIBLE);
            findViewById(R.id.tv_submit).setVisibility(orderState == 6 ? View.VISIBLE : View.GONE);
            findViewById(R.id.tv_repay).setVisibility((orderState == 0 || orderState == 1) ? View.VISIBLE : View.GONE);
            findViewById(R.id.tv_toRepay).setVisibility(orderState == 11 ? View.VISIBLE : View.GONE);
        } else {
            findViewById(R.id.ll_container).setVisibility(View.GONE);
        }
    }

    private void startCountdown(String addTime, final int countdownHour) {
        // A second call while a countdown is running does nothing, so bindDetail must clear the
        // old one first.
        if (countdownObserver == null) {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            try {
                final long startTime = format.parse(addTime).getTime() / 1000L;
                long now = System.currentTimeMillis() / 1000L;
                // If the window has already passed, the server is notified and the detail reloads;
                // a start in the future counts the whole window from the start time.
                if ((now - startTime) >= countdownHour * 3600) {
                    onCountdownFinished();
                    return;
                }
                // A start time in the future is clamped, so remaining never exceeds the full
                // window.
                if (now - startTime <= 0) {
                    now = startTime;
                }
                final int countdownSecond = countdownHour * 3600;
                // For example, a 72-hour window opened 10 hours ago gives 259200 - 36000 = 223200
                // seconds remaining.
                final int remaining = (int) ((startTime + countdownSecond) - now);
                // Emits remaining, remaining-1, ... down to 0, one per second starting
                // immediately. take(remaining + 1) stops after the 0 value, and the completion
                // handler then notifies the server.
                countdownObserver = LifeCycleObserver.create(this, Observable.interval(0, 1, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Long, Integer>() {
                            @Override
                            public Integer apply(Long aLong) throws Exception {
                                return remaining - aLong.intValue();
                            }
                        })
                        .take(remaining + 1)
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) {
                                // Each tick rechecks the wall clock, so once the real deadline has
                                // passed the ticker is completed and the detail reloaded, even if
                                // ticks fell behind.
                                if (System.currentTimeMillis() / 1000L - startTime >= countdownSecond) {
                                    if (countdownObserver != null) {
                                        countdownObserver.onComplete();
                                    }
                                    loadDetail();
                                    return;
                                }
                                // 223200 seconds gives day 2, hour 50400 / 3600 = 14, minute 0 and
                                // second 0.
                                int hour = integer % (60 * 60 * 24) / (60 * 60) % 24;
                                int minute = integer % (60 * 60) / 60;
                                int day = integer / (60 * 60 * 24);
                                int second = integer % 60;

                                reasonDetailText.setText(getString(R.string.refund_detail_countdown, day, hour, minute, second));
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                            }
                        }, new Action() {
                            @Override
                            public void run() {
                                // Runs once the last value has been emitted.
                                onCountdownFinished();
                            }
                        }));
            } catch (ParseException e) {
                // An unparsable time shows a zero countdown and starts no ticker.
                e.printStackTrace();
                reasonDetailText.setText(getString(R.string.refund_detail_countdown, 0, 0, 0, 0));
            }
        }
    }

}
