/*
 * Shows one order's details and lets the user act on it. initViews builds the views, creates the
 * presenter with the order id from the intent, and starts a refresh that calls
 * presenter.loadDetail. Results come back through the contract's view callbacks: showDetail fills
 * every row, runs the 48-hour countdown for status 101, sets up the group-buy section, and
 * rebuilds the action buttons from the order's handle options. Button taps go through onClick to
 * presenter calls or other screens. showDetail sets orderDetail, passwordRequired and the
 * countdown handle, and onClick reads them later. A payment event for this order reloads the page,
 * and onDestroy stops the timer and unregisters from EventBus.
 */
package com.evnerel.saifurong.feature.order.detail;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ImgItem;
import com.evnerel.base.models.toolbar.TextItem;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.HandleOptionBean;
import com.evnerel.saifurong.data.entity.OrderDetailBean;
import com.evnerel.saifurong.feature.cart.CartActivity;
import com.evnerel.saifurong.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.saifurong.feature.order.OrderHelper;
import com.evnerel.saifurong.feature.order.OrderStateData;
import com.evnerel.saifurong.feature.pay.PayActivity;
import com.evnerel.saifurong.utils.CountDownUtils;
import com.evnerel.saifurong.utils.ProguardUtils;
import com.evnerel.saifurong.utils.ScreenUtils;
import com.evnerel.saifurong.utils.SingleToast;
import com.evnerel.saifurong.utils.TimeUtils;
import com.evnerel.saifurong.utils.qiyu.QiyuUtil;
import com.evnerel.saifurong.view.DelayRefreshListener;
import com.evnerel.saifurong.view.LocalRefreshHeader;
import com.evnerel.saifurong.view.transform.GlideCircleBorderTransform;
import com.evnerel.saifurong.widget.CommonDialog;
import com.evnerel.saifurong.widget.OnPasswordInputListener;
import com.evnerel.saifurong.widget.PayPasswordInputSheetDialog;
import com.evnerel.saifurong.widget.share.NewShareGroupDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/push/OrderDetail")
public class OrderDetailActivity extends AppBaseActivity
        implements View.OnClickListener, OrderDetailContract.View, OnPasswordInputListener {
    /**
     * Handle for the order countdown. startCountDown starts nothing new while this is non-null,
     * even after it has been disposed; only onDestroy clears it.
     */
    private Disposable countDownDisposable;
    private ImageView statusImageView;
    private TextView stateView;
    private TextView reasonView;
    private TextView userNameView;
    private TextView userMobileView;
    private TextView userAddressView;
    private TextView createView;
    private TextView orderStateView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView goodsRecyclerView;
    private TextView payCountView;
    private TextView orderNumberView;
    private TextView deliveryTimeView;
    private TextView completeTimeView;
    private TextView payTimeView;
    private TextView totalPriceView;
    private TextView deductionView;
    private TextView couponView;
    private TextView singleDiscountView;
    private TextView createTimeView;
    private TextView goodsNumberView;
    private TextView instalmentsView;
    private TextView repayDateView;
    private LinearLayout operationLayout;
    private TextView remarkView;
    private View groupView;
    private OrderGoodsDetailItemAdapter goodsAdapter;

    private OrderDetailContract.Presenter presenter;
    /**
     * Last loaded detail. It stays null until showDetail receives data, and the share action reads
     * it.
     */
    private OrderDetailBean orderDetail;
    private NewShareGroupDialog shareDialog;

    /**
     * The router injector fills this, then initViews overwrites it from the same extra. It filters
     * order-state events and is passed to the comment screen and the share dialog.
     */
    @Autowired
    public int orderId;

    /**
     * Recomputed from the pay type on every load; when true, confirming receipt asks for a pay
     * password first.
     */
    private boolean passwordRequired = false;

    @Override
    protected int getLayoutId() {
        // Runs the generated injector, which copies the "orderId" extra into orderId.
        ARouter.getInstance().inject(this);
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initViews(View contentView) {
        //标题
        ToolbarBuilder.with(this)
                .setItems(new TextItem(R.string.mine_order_detail),
                        ToolbarBuilder.spacer(),
                        new ImgItem(R.drawable.ic_chat, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                QiyuUtil.openCustomerService(OrderDetailActivity.this);
                            }
                        }))
                .build();

        // Reads the extra again with -1 as the default, so a missing extra gives the presenter -1
        // whatever the injector set.
        orderId = getIntent().getIntExtra("orderId", -1);
        // The presenter receives this activity as its view plus a fixed order id; every later
        // load, cancel and delete acts on that id.
        presenter = new OrderDetailPresenter(this, orderId);

        refreshLayout = findViewById(R.id.refresh_order);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        // Pull-to-refresh reloads the whole detail; load-more is off because the page shows a
        // single record.
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                presenter.loadDetail();
            }
        });

        groupView = findViewById(R.id.cl_order_detail_group);

        // Starts a refresh straight away; this drives the first presenter.loadDetail and so the
        // first showDetail.
        refreshLayout.autoRefresh();

        statusImageView = findViewById(R.id.iv_order_detail);
        stateView = findViewById(R.id.tv_order_detail_state);
        reasonView = findViewById(R.id.tv_order_detail_reason);

        userNameView = findViewById(R.id.tv_order_user_name);
        userMobileView = findViewById(R.id.tv_order_user_mobile);
        userAddressView = findViewById(R.id.tv_order_user_address);

        createView = findViewById(R.id.tv_order_create);
        orderStateView = findViewById(R.id.tv_order_state);

        goodsRecyclerView = findViewById(R.id.rv_order_goods);

        instalmentsView = findViewById(R.id.tv_order_instalments);
        payCountView = findViewById(R.id.tv_order_pay_count);

        orderNumberView = findViewById(R.id.tv_order_number);
        deductionView = findViewById(R.id.tv_order_deduction);
        couponView = findViewById(R.id.tv_order_coupon);
        singleDiscountView = findViewById(R.id.tv_order_single_discount);

        createTimeView = findViewById(R.id.tv_order_create_time);
        payTimeView = findViewById(R.id.tv_order_pay_time);
        deliveryTimeView = findViewById(R.id.tv_order_delivery_time);
        completeTimeView = findViewById(R.id.tv_order_complete_time);

        totalPriceView = findViewById(R.id.tv_order_total_price);
        goodsNumberView = findViewById(R.id.tv_order_goods_number);
        repayDateView = findViewById(R.id.tv_order_repay_date);

        operationLayout = findViewById(R.id.ll_order_operation);

        remarkView = findViewById(R.id.tv_order_detail_remark);

        goodsAdapter = new OrderGoodsDetailItemAdapter(this);
        // Tapping a goods row opens that product's detail page by goods id; the extra text from
        // the adapter is not used.
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object goods, @Nullable String textInfo) {
                openGoodsDetail((OrderDetailBean.OrderGoodsBean) goods, textInfo);
            }

            private void openGoodsDetail(OrderDetailBean.OrderGoodsBean goods, @Nullable String textInfo) {
                Skip.startGoodsDetail(OrderDetailActivity.this, goods.getGoodsId());
            }

        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Auto-measure plus disabled nested scrolling let the list take its full content height
        // and leave scrolling to the enclosing container.
        layoutManager.setAutoMeasureEnabled(true);
        goodsRecyclerView.setLayoutManager(layoutManager);
        goodsRecyclerView.setAdapter(goodsAdapter);
        goodsRecyclerView.setHasFixedSize(true);
        goodsRecyclerView.setNestedScrollingEnabled(false);

        // Paired with the unregister in onDestroy, so events arrive only between initViews and
        // destroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrderStatus(OrderStateData stateData) {
        // Events for other orders are ignored; for this order only the PAY state triggers a
        // reload, on the main thread.
        if (stateData.getOrderId() == orderId) {
            if (stateData.getState() == OrderStateData.OrderState.PAY) {
                presenter.loadDetail();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the ticking countdown so its callbacks can't update views or call presenter.cancel
        // after the activity is gone.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request/result pair removes a button; any other result goes only to the base
        // class.
        if (requestCode == 180
                && resultCode == 200) {
            // The comment button is found by its label, the same order_commit string that
            // updateOperationButtons gives it, so the two must stay the same text.
            int childCount = operationLayout.getChildCount();
            String text = getString(R.string.order_commit);
            // remove comment operation
            for (int i = 0; i < childCount; i++) {
                TextView textView = (TextView) operationLayout.getChildAt(i);
                if (text.equals(textView.getText())) {
                    // The break is required: removing a child shifts later ones down while
                    // childCount keeps the old size, so continuing could skip a child or read past
                    // the end.
                    operationLayout.removeViewAt(i);
                    break;
                }
            }
        }
    }

    @Override
    public void showDetail(OrderDetailBean data) {
        // The refresh spinner stops even when data is null; in that case nothing else on the page
        // changes.
        refreshLayout.finishRefresh();

        if (data != null) {
            orderDetail = data;
            // Assumes getOrderInfo is non-null whenever data is.
            OrderDetailBean.OrderInfoBean info = data.getOrderInfo();
            passwordRequired = info.getPayType() == 3;
            int info_status = info.getOrderStatus();
            String time = info.getAddTime();
            stateView.setText(info.getOrderStatusName());
            statusImageView.setImageResource(OrderHelper.getStatusIcon(info_status));
            // Status 101 is the only status that runs the countdown. Every other status stops any
            // running countdown and shows the helper's fixed text in reasonView instead.
            if (info_status == 101) {
                startCountDown(time);
            } else {
                if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
                    countDownDisposable.dispose();
                }
                reasonView.setText(OrderHelper.getStatusText(info_status));
            }

            userAddressView.setText(info.getAddress());
            userNameView.setText(info.getConsignee());
            String mobileMask = ProguardUtils.maskPhone(info.getMobile());
            userMobileView.setText(mobileMask);
            createView.setText(time);
            orderStateView.setText(info.getOrderStatusName());
            // Statuses 102, 103 and 203 show the state in gray; every other status shows it in
            // red.
            if (info_status == 102
                    || info_status == 103
                    || info_status == 203) {
                orderStateView.setTextColor(getResources().getColor(R.color.black_66));
            } else {
                orderStateView.setTextColor(getResources().getColor(R.color.red_FF));
            }
            orderNumberView.setText(info.getOrderSn());

            String moneyText = getString(R.string.common_money_rmb, info.getActualPrice());
            SpannableString ss = new SpannableString(moneyText);
            // The first character and the last three characters shrink to 13sp while the middle
            // keeps the view's size. The formatted text needs at least three characters, or the
            // second span's start goes negative.
            ss.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(13, true), ss.length() - 3, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            totalPriceView.setText(ss);

            // 分期金额
            if (info.getOrderPrice() != null && info.getOrderPrice().floatValue() != 0) {
                // Reached only when orderPrice is non-null and non-zero, so a negative value still
                // shows. The whole parent row is shown or hidden, not just the value.
                ViewGroup instalmentsLayout = (ViewGroup) instalmentsView.getParent();
                instalmentsLayout.setVisibility(View.VISIBLE);
                instalmentsView.setText(getString(R.string.common_money_rmb, info.getOrderPrice()));
            } else {
                ViewGroup instalmentsLayout = (ViewGroup) instalmentsView.getParent();
                instalmentsLayout.setVisibility(View.GONE);
            }

            // 应付金额
            if (info.getActualPrice() != null && info.getActualPrice().floatValue() > 0) {
                // The pay row needs an actualPrice above zero; zero or null hides its parent row.
                ViewGroup payCountLayout = (ViewGroup) payCountView.getParent();
                payCountLayout.setVisibility(View.VISIBLE);
                payCountView.setText(getString(R.string.common_money_rmb, info.getActualPrice()));
            } else {
                ViewGroup payCountLayout = (ViewGroup) payCountView.getParent();
                payCountLayout.setVisibility(View.GONE);
            }

            // The deduction, coupon and single-discount rows each show only for amounts above
            // zero, formatted with the negative-money string.
            setMoneyText(deductionView, info.getBalanceBreak());
            setMoneyText(couponView, info.getCouponPrice());
            setMoneyText(singleDiscountView, info.getSingleDiscout());
            // Each time row is hidden when its string is null or empty.
            setOptionalText(createTimeView, info.getAddTime());
            setOptionalText(deliveryTimeView, info.getShipTime());
            setOptionalText(completeTimeView, info.getEndTime());
            setOptionalText(payTimeView, info.getPayTime());

            int number = 0;
            // Adds up quantities across all goods lines, e.g. lines with 2 and 3 items show 5;
            // assumes the goods list is non-null.
            for (OrderDetailBean.OrderGoodsBean goodsBean : data.getOrderGoods()) {
                number += goodsBean.getNumber();
            }
            goodsNumberView.setText(getString(R.string.order_goods_size, number));
            // The group-buy flag and the goods rows are reset on every load, so the adapter always
            // reflects the latest data.
            goodsAdapter.setGroupBuy(info.getOrderType() == 1);
            goodsAdapter.setData(data.getOrderGoods());

            // 待发货订单
            boolean waitingDelivery = info.getOrderStatus() == 201
                    || info.getOrderStatus() == 202;

            // Hides the remark block when it is empty; nothing in this method shows it again on a
            // later load.
            if (!TextUtils.isEmpty(info.getRemarks())) {
                remarkView.setText(info.getRemarks());
            } else {
                findViewById(R.id.cl_order_detail_remark).setVisibility(View.GONE);
            }

            // 拼团订单
            if (info.getOrderType() == 1) {
                // The group section applies only to orderType 1 with a non-null group record. A
                // missing record, group status 0 or any status other than 1, 2 or 3 hides it.
                OrderDetailBean.OrderDetailGroup groupDTO = data.getGroupDetailDTO();
                if (groupDTO != null) {
                    int status = groupDTO.getStatus();
                    if (status == 0) {
                        groupView.setVisibility(View.GONE);
                    } else {
                        groupView.setVisibility(View.VISIBLE);
                        ImageView headImage = findViewById(R.id.iv_head);
                        ImageView memberImage = findViewById(R.id.iv_head_member);
                        // One options object serves both avatars: a placeholder while loading, a
                        // circle crop, then a 2dp border in the given ARGB color.
                        RequestOptions placeholderOption = new RequestOptions()
                                .placeholder(R.drawable.ic_group_portrait)
                                .circleCrop()
                                .transform(new GlideCircleBorderTransform(ScreenUtils.dpToPx(2), 0xFFFF0C15));
                        Glide.with(this)
                                .load(groupDTO.getHeadAvatar())
                                .apply(placeholderOption)
                                .into(headImage);
                        Glide.with(this)
                                .load(groupDTO.getPlayerAvatar())
                                .apply(placeholderOption)
                                .into(memberImage);
                        TextView timeView = findViewById(R.id.tv_time);
                        TextView inviteView = findViewById(R.id.tv_invite);
                        TextView memberView = findViewById(R.id.tv_4);
                        View contentView = findViewById(R.id.ll_content);
                        // Statuses 2 and 3 hide the invite, timer and content parts and show the
                        // member view. The header text and icon change only when the order status
                        // is also 201 or 202.
                        if (status == 2 || status == 3) {
                            contentView.setVisibility(View.GONE);
                            timeView.setVisibility(View.GONE);
                            inviteView.setVisibility(View.GONE);
                            memberView.setVisibility(View.VISIBLE);
                            if(waitingDelivery){
                                stateView.setText("拼团成功，待发货");
                                statusImageView.setImageResource(R.drawable.ic_order_group_success);
                            }
                        } else if (status == 1) {
                            // Forces the share flag on before updateOperationButtons runs at the
                            // end of this method, so a share button appears for status 1 whatever
                            // the server's options said.
                            info.getHandleOption().setShare(true);
                            stateView.setText("拼团中");
                            statusImageView.setImageResource(R.drawable.ic_order_group_success);
                            reasonView.setText("还差1人，快去邀请好友吧～");
                            contentView.setVisibility(View.VISIBLE);
                            timeView.setVisibility(View.VISIBLE);
                            inviteView.setVisibility(View.VISIBLE);
                            memberView.setVisibility(View.GONE);
                            // The invite link goes through onClick to the same share handling as
                            // the share button.
                            inviteView.setOnClickListener(this);
                            // 倒计时
                            CountDownUtils.startCountDown(this, new NotifyT<Long>() {
                                @Override
                                public void notifyT(Long aLong) {
                                    updateGroupCountDown(aLong);
                                }

                                // The countdown runs from the group's pay time over the 86400
                                // seconds passed in. Only positive values update the label, so at
                                // zero or below it keeps its last text.
                                private void updateGroupCountDown(Long time) {
                                    if (time > 0)
                                        timeView.setText("剩余" + TimeUtils.formatDuration(time));
                                }
                            }, groupDTO.getPayTime(), 86400L);  // 拼团有效期一天
                        } else {
                            groupView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    groupView.setVisibility(View.GONE);
                }
            } else {
                groupView.setVisibility(View.GONE);
            }

            // Runs last, so changes made above, such as the forced share flag, show up in the
            // buttons.
            updateOperationButtons(info.getHandleOption());
        }
    }

    @Override
    public void onDeleteSuccess() {
        // If neither the goods detail nor the cart page is open, only this page closes. Otherwise
        // the top pages close together: three when a pay page is also open, two when it is not.
        App app = App.getInstance();
        if (!app.hasActivity(GoodsDetailActivity.class) && !app.hasActivity(CartActivity.class)) {
            finish();
        } else {
            if (app.hasActivity(PayActivity.class)) {
                //结束购物车、商品详情、支付页面
                app.finishTopActivities(3);
            } else {
                //结束购物车、商品详情页面
                app.finishTopActivities(2);
            }
        }
    }

    @Override
    public void navigateToOrder(int orderId) {
        // Presenter callback that opens the logistics screen for the given order id.
        Skip.startOrderLogistics(this, orderId);
    }

    // 输入密码后确认收货
    @Override
    public void onPasswordInput(String password) {
        // Called back by the password sheet that onClick opens; the entered password goes straight
        // to the presenter's confirm call.
        presenter.confirmReceipt(password);
    }

    @Override
    public void onClick(View v) {
        // The ids here match those set by addOperationButton, plus tv_invite from the group
        // section; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_order_cancel:
                new CommonDialog.Builder(this)
                        .setContentResId(R.string.order_cancel_confirm)
                        .setRightButton(R.string.confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stops the countdown before cancelling, so its expiry check or
                                // completion action can't send a second cancel later.
                                if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
                                    countDownDisposable.dispose();
                                }
                                presenter.cancel();
                            }
                        })
                        .setLeftButton(R.string.common_cancel, null)
                        .setCancelable(true)
                        .show();
                break;
            case R.id.tv_order_confirm:
                // Orders with pay type 3 go through the password sheet, which reports back through
                // onPasswordInput; other orders get a plain confirmation dialog.
                if (passwordRequired) {
                    // 输入密码
                    PayPasswordInputSheetDialog dialog = new PayPasswordInputSheetDialog(this);
                    dialog.setPasswordListener(this);
                    dialog.show();
                } else {
                    CommonDialog dialog = new CommonDialog(this);
                    dialog.setContent("是否确认收货？");
                    dialog.setLeftButton("取消？", null);
                    dialog.setRightButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.confirmReceipt("");  // 无需密码时传空字符串
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.tv_order_logistics:
                presenter.onOrderInfoClick();
                break;
            case R.id.tv_order_delete:
                presenter.delete();
                break;
            case R.id.tv_order_pay:
                presenter.showPaySheet();
                break;
            case R.id.tv_order_delivery:
                presenter.notifyDeliveryOk();
                break;
            case R.id.tv_order_comment:
                Skip.startOrderComment(this, orderId);
                break;
            case R.id.tv_invite:
            case R.id.tv_order_share:
                // The dialog and its group info are built once, on the first tap, and later taps
                // reuse them even after a reload. This branch needs orderDetail to be loaded
                // already.
                if (shareDialog == null) {
                    shareDialog = new NewShareGroupDialog(this);
                    if (orderDetail.getOrderGoods().size() > 0) {
                        OrderDetailBean.OrderGoodsBean goodsBean = orderDetail.getOrderGoods().get(0);
                        // A quantity of 0 is treated as 1, since BigDecimal division by zero
                        // throws ArithmeticException.
                        BigDecimal n = new BigDecimal(goodsBean.getNumber() == 0 ? 1 : goodsBean.getNumber());
                        // Per-item values rounded half-up to 2 places, e.g. 99.90 / 3 = 33.30 and
                        // 10 / 3 = 3.33. A null orderPrice or singleDiscout counts as zero.
                        BigDecimal orderPrice = orderDetail.getOrderInfo().getOrderPrice();
                        BigDecimal singleDiscout = orderDetail.getOrderInfo().getSingleDiscout();
                        BigDecimal singleBreakPrice = (orderPrice == null ? BigDecimal.ZERO : orderPrice).divide(n, 2, RoundingMode.HALF_UP);
                        BigDecimal singleBreakDown = (singleDiscout == null ? BigDecimal.ZERO : singleDiscout).divide(n, 2, RoundingMode.HALF_UP);
                        shareDialog.setGroupInfo(goodsBean.getGoodsName(), orderId, goodsBean.getPicUrl(), singleBreakPrice, singleBreakDown);
                    } else {
                        // With no goods, the toast shows and the dialog still opens without group
                        // info.
                        SingleToast.showToast("没有商品信息！");
                    }
                }
                shareDialog.show();
                break;
        }
    }

    /**
     * Hides the whole parent row for null, zero or negative amounts, e.g. 0.00 hides and 5.00
     * shows as a negative amount.
     */
    private void setMoneyText(TextView moneyView, BigDecimal value) {
        ViewGroup layout = (ViewGroup) moneyView.getParent();
        if (value != null && value.floatValue() > 0) {
            layout.setVisibility(View.VISIBLE);
            moneyView.setText(getString(R.string.common_money_rmb_negative, value));
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    private void setOptionalText(TextView view, String text) {
        ViewGroup layout = (ViewGroup) view.getParent();
        if (TextUtils.isEmpty(text)) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /**
     * Each call rebuilds the button row from scratch: it detaches the listeners and removes the
     * children before adding the new set.
     */
    private void updateOperationButtons(HandleOptionBean handleOption) {
        // clear listeners
        final int childCount = operationLayout.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childAt = operationLayout.getChildAt(i);
                childAt.setOnClickListener(null);
            }
            operationLayout.removeAllViews();
        }

        // Buttons are added in the order of these calls; the first three get the gray style and
        // the rest the red style.
        addOperationButton(handleOption.isExpress(), R.string.order_logistics, false, R.id.tv_order_logistics);
        addOperationButton(handleOption.isDelete(), R.string.order_delete, false, R.id.tv_order_delete);
        addOperationButton(handleOption.isCancel(), R.string.order_cancel, false, R.id.tv_order_cancel);
        addOperationButton(handleOption.isPay(), R.string.order_pay, true, R.id.tv_order_pay);

        addOperationButton(handleOption.isComment(), R.string.order_commit, true, R.id.tv_order_comment);
        addOperationButton(handleOption.isConfirm(), R.string.order_check_receipt, true, R.id.tv_order_confirm);
        addOperationButton(handleOption.isShare(), R.string.order_share, true, R.id.tv_order_share);
        addOperationButton(handleOption.isRemind(), R.string.order_notify_delivery, true, R.id.tv_order_delivery);
    }

    private void addOperationButton(boolean isVisible, int text, boolean isRedButton, int id) {
        if (!isVisible) return;

        // Inflated with operationLayout as parent so it gets the right layout params, but not
        // attached; it is added explicitly at the end.
        TextView button = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.item_order_operation, operationLayout, false);
        button.setText(text);
        // onClick switches on this id, so each button must keep the id that matches its action.
        button.setId(id);
        button.setOnClickListener(this);
        if (isRedButton) {
            button.setTextColor(getResources().getColor(R.color.red_FF));
        }
        button.setBackgroundResource(isRedButton ?
                R.drawable.btn_shop_order_red :
                R.drawable.btn_shop_order_gray);
        operationLayout.addView(button);
    }

    /**
     * Only the first call can create a timer; later calls return at once while the handle is set.
     */
    private void startCountDown(String time) {
        if (countDownDisposable != null) {
            return;
        }
        // Parses the order time in this fixed pattern, in the device's default time zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            final long startSec = df.parse(time).getTime() / 1000;
            long nowSec = System.currentTimeMillis() / 1000;

            // A future order time gives a value of zero or less and, like an order older than the
            // window, takes the else branch, which cancels at once.
            final long seconds = nowSec - startSec;
            // 下单后 48 小时内可倒计时
            boolean canCountDown = seconds > 0 && seconds < 172800L;

            if (canCountDown) {
                // Example: an order placed 3600 s ago gives 169200 remaining, so take(169201)
                // emits 169200 down to 0 and then completes.
                final int remaining = (int) (172800L - seconds);
                countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Long, Integer>() {
                            @Override
                            public Integer apply(Long aLong) throws Exception {
                                // Tick n maps to remaining minus n, so the first value is the full
                                // remaining time.
                                return remaining - aLong.intValue();
                            }
                        })
                        .take(remaining + 1)
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                // Each tick rechecks the real clock, so the order still cancels
                                // once 48 hours have truly passed even if ticks lag. Disposing
                                // first keeps the completion action from cancelling a second time.
                                long nowSec = System.currentTimeMillis() / 1000;
                                boolean isActualCountDown = nowSec - startSec < 172800L;
                                if (!isActualCountDown) {
                                    countDownDisposable.dispose();
                                    presenter.cancel();
                                    return;
                                }
                                // Splits the seconds into hours, minutes and seconds, e.g. 3725
                                // gives 1, 2 and 5.
                                int hour = integer / 3600;
                                int minute = integer / 60 % 60;
                                int second = integer % 60;
                                reasonView.setText(getString(R.string.order_time_countdown,
                                        hour, minute, second));
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                // Runs once the count reaches 0 and the stream completes,
                                // cancelling the order.
                                presenter.cancel();
                            }
                        });
            } else {
                presenter.cancel();
            }

        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable time shows a zeroed countdown; it starts no timer and cancels nothing.
            reasonView.setText(getString(R.string.order_time_countdown, 0,0,0));
        }
    }

}
