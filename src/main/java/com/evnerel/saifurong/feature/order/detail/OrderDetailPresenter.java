/*
 * Drives the order detail screen. It loads and caches the order, runs delete, confirm, cancel and
 * pay actions through DataManager, and reports back through the view held as lifeCycle. Each
 * successful state change posts an OrderStateData event so the list screens update, then either
 * reloads the detail or calls onDeleteSuccess. loadDetail must succeed before onOrderInfoClick or
 * showPaySheet, because both read the cached orderDetail.
 */
package com.evnerel.saifurong.feature.order.detail;

import android.app.Activity;
import android.view.View;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.OrderDetailBean;
import com.evnerel.saifurong.data.entity.PayParameter;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.data.remote.converter.ApiException;
import com.evnerel.saifurong.feature.order.OrderStateData;
import com.evnerel.saifurong.utils.SingleToast;
import com.evnerel.saifurong.widget.CommonDialog;
import com.evnerel.saifurong.widget.MixPaySheetDialog;
import com.evnerel.saifurong.widget.OnPayClickListener;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailPresenter extends BasePresenter<OrderDetailContract.View>
        implements OrderDetailContract.Presenter {

    /**
     * Set once by the constructor and used by every request.
     */
    private int orderId;
    /**
     * Copied from each loaded detail and passed to the pay sheet.
     */
    private int orderType;
    /**
     * Null until the first successful load, and it keeps the last good value when a later reload
     * fails.
     */
    private OrderDetailBean orderDetail;

    OrderDetailPresenter(LifeCycle lifeCycle, int orderId) {
        super(lifeCycle);
        this.orderId = orderId;
    }

    @Override
    public void loadDetail() {
        DataManager.getInstance().getOrderDetail(orderId)
                .subscribe(new RemoteDataObserver<OrderDetailBean>(lifeCycle) {
                    @Override
                    public void onNext(OrderDetailBean detail) {
                        // The result is cached before the view is told, so any action the user
                        // starts from the shown detail reads this same data.
                        orderDetail = detail;
                        orderType = orderDetail.getOrderInfo().getOrderType();
                        lifeCycle.showDetail(detail);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the view receives null, so showDetail must cope with it. The
                        // cached orderDetail is not cleared.
                        lifeCycle.showDetail(null);
                    }
                });
    }

    @Override
    public void delete() {
        // Nothing is sent until the confirm button is tapped. The cancel button, or cancelling the
        // dialog, just closes it.
        new CommonDialog.Builder(lifeCycle.getContext())
                .setContent("确认删除订单？")
                .setRightButton(R.string.set_pwd_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataManager.getInstance().confirmOrder(orderId)
                                .subscribe(new RemoteDataObserver<BaseBean>(lifeCycle, true) {
                                    @Override
                                    public void onNext(BaseBean data) {
                                        super.onNext(data);
                                        OrderStateData stateData = new OrderStateData(orderId, OrderStateData.OrderState.DELETE);
                                        // The event is posted before onDeleteSuccess, so the lists
                                        // learn of the deletion whatever the view does next.
                                        EventBus.getDefault().post(stateData);
                                        lifeCycle.onDeleteSuccess();
                                        SingleToast.showToast("删除成功!");
                                    }
                                });
                    }
                })
                .setLeftButton(R.string.common_cancel, null)
                .setCancelable(true)
                .show();
    }

    /**
     * Sends the order id with the entered password. On success it posts CONFIRM and reloads so the
     * screen shows the new status.
     */
    @Override
    public void confirmReceipt(String password) {
        //确认收货已付款状态
        DataManager.getInstance().payOrderWithPassword(orderId, password)
                .subscribe(new RemoteDataObserver<BaseBean>(lifeCycle, true) {
                    @Override
                    public void onNext(BaseBean data) {
                        super.onNext(data);
                        //更新状态
                        OrderStateData stateData = new OrderStateData(orderId, OrderStateData.OrderState.CONFIRM);
                        EventBus.getDefault().post(stateData);
                        loadDetail();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            // After the base error handling, error code 4041 opens the
                            // pay-password modification screen. Any other error gets only the base
                            // handling.
                            if (apiException.getErrorCode() == 4041) {
                                // The view's context must be an Activity, or this cast throws
                                // ClassCastException.
                                Activity activity = (Activity) lifeCycle.getContext();
                                Skip.startModifyPayPassword(activity);
                            }
                        }
                    }
                });
    }

    @Override
    public void onOrderInfoClick() {
        // Throws NullPointerException if no detail has loaded yet, since orderDetail is still
        // null.
        OrderDetailBean.OrderInfoBean orderInfoBean = orderDetail.getOrderInfo();
        lifeCycle.navigateToOrder(orderInfoBean.getId());
    }

    @Override
    public void showPaySheet() {
        // Only lifeCycle is checked here. orderDetail must already be loaded, or the getOrderInfo
        // calls throw.
        if (lifeCycle != null) {
            MixPaySheetDialog paySheetDialog = new MixPaySheetDialog(lifeCycle.getContext());
            paySheetDialog.setOrderInfo(
                    "01",
                    orderDetail.getOrderInfo().getOrderSn(),
                    orderDetail.getOrderInfo().getId(),
                    orderDetail.getOrderInfo().getActualPrice(),
                    orderDetail.getOrderInfo().getOrderSn(),
                    orderType
            );
            // The chosen payment parameters go straight to the pay screen, and no event is posted
            // and no reload happens here.
            paySheetDialog.setOnPayClickListener(new OnPayClickListener() {
                @Override
                public void onPayClick(PayParameter payParameter) {
                    Activity activity = (Activity) lifeCycle.getContext();
                    Skip.startPay(activity, payParameter);
                }
            });
            paySheetDialog.show();
        }
    }

    /**
     * Cancels by order id. On success it posts CANCEL, which the All tab turns into markCancelled,
     * then reloads the detail and shows a toast. Failures get only the observer's default
     * handling.
     */
    @Override
    public void cancel() {
        //取消 未付款状态
        DataManager.getInstance().payOrderById(orderId)
                .subscribe(new RemoteDataObserver<BaseBean>(lifeCycle, true) {

                    @Override
                    public void onNext(BaseBean data) {
                        super.onNext(data);
                        //更新状态
                        OrderStateData stateData = new OrderStateData(orderId, OrderStateData.OrderState.CANCEL);
                        EventBus.getDefault().post(stateData);
                        loadDetail();
                        SingleToast.showToast("取消成功!");
                    }
                });
    }

    @Override
    public void notifyDeliveryOk() {
        // Only shows a toast, with no request and no change to the order.
        SingleToast.showToast(R.string.order_notify_delivery_ok);
    }
}
