/*
 * Loads pages of orders of one type through DataManager and turns row actions into server
 * requests, dialogs or navigation. Results return through the view held as lifeCycle. pageNo is
 * state shared by refresh and load-more calls. Successful delete, cancel and confirm-receipt
 * requests are reported as an OrderStateData, so the host can update every tab. Navigation methods
 * forward straight to the view.
 */
package com.evnerel.saifurong.feature.order.item;

import android.app.Activity;
import android.view.View;

import com.evnerel.base.BaseFragmentPresenter;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.PayParameter;
import com.evnerel.saifurong.data.entity.ShopOrderBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.data.remote.converter.ApiException;
import com.evnerel.saifurong.feature.order.OrderStateData;
import com.evnerel.saifurong.utils.SingleToast;
import com.evnerel.saifurong.widget.CommonDialog;
import com.evnerel.saifurong.widget.MixPaySheetDialog;
import com.evnerel.saifurong.widget.OnPayClickListener;

import java.math.BigDecimal;

public class OrderTypeFragmentPresenter extends BaseFragmentPresenter<OrderTypeFragmentContract.View> implements OrderTypeFragmentContract.Presenter {
    private int type;
    /**
     * Starts at 1. For example, a refresh followed by two load-mores requests pages 1, 2 and 3.
     */
    private int pageNo = 1;

    OrderTypeFragmentPresenter(OrderTypeFragmentContract.View view, int type) {
        super(view);
        this.type = type;
    }

    /**
     * pageNo changes before the request is sent: a refresh resets it to 1 and load-more adds one.
     * A failed load-more request moves it back by one.
     */
    public void loadOrders(final boolean loadMore) {
        if (loadMore) {
            pageNo++;
        } else {
            pageNo = 1;
        }
        // The observer is tied to lifeCycle, and the loadMore flag is captured so each response
        // goes back to the right mode.
        DataManager.getInstance().getShopOrders(type, pageNo).subscribe(new RemoteDataObserver<ShopOrderBean>(lifeCycle) {
            @Override
            public void onNext(ShopOrderBean bean) {
                handleOrders(bean);
            }

            public void handleOrders(ShopOrderBean bean) {
                lifeCycle.showOrders(bean, loadMore);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (loadMore) {
                    // For example, if page 3 fails, pageNo returns to 2, so the next load-more
                    // asks for page 3 again.
                    pageNo--;
                }
                // Stops the refresh or load-more spinner that started this request.
                lifeCycle.finishLoading(loadMore);
            }
        });
    }

    @Override
    public void delete(final int orderId) {
        // No request is sent until the user presses the confirm button of this dialog.
        new CommonDialog.Builder(lifeCycle.getContext())
                .setContent("确认删除订单？")
                .setRightButton(R.string.set_pwd_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataManager.getInstance().confirmOrder(orderId).subscribe(new RemoteDataObserver<BaseBean>(lifeCycle, true) {
                            @Override
                            public void onNext(BaseBean baseBean) {
                                handleResult(baseBean);
                            }

                            public void handleResult(BaseBean baseBean) {
                                super.onNext(baseBean);
                                // DELETE is reported only after the request succeeds. The host
                                // decides how the rows change.
                                lifeCycle.onOrderStateChanged(new OrderStateData(orderId, OrderStateData.OrderState.DELETE));
                            }
                        });
                    }
                })
                .setLeftButton(R.string.common_cancel, null)
                .setCancelable(true)
                .show();
    }

    @Override
    public void confirmReceipt(final int orderId, String payPassword) {
        // Sends the order id with the entered pay password. On success it shows a toast and
        // reports CONFIRM.
        DataManager.getInstance().payOrderWithPassword(orderId, payPassword).subscribe(new RemoteDataObserver<BaseBean>(lifeCycle, true) {
            @Override
            public void onNext(BaseBean baseBean) {
                handleResult(baseBean);
            }

            public void handleResult(BaseBean baseBean) {
                super.onNext(baseBean);
                SingleToast.showToast("确认收货成功");
                lifeCycle.onOrderStateChanged(new OrderStateData(orderId, OrderStateData.OrderState.CONFIRM));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Error code 4041 opens the modify-pay-password screen. The cast requires the
                // view's context to be an Activity.
                if (e instanceof ApiException && ((ApiException) e).getErrorCode() == 4041) {
                    Skip.startModifyPayPassword((Activity) lifeCycle.getContext());
                }
            }
        });
    }

    @Override
    public void openLogistics(int orderId) {
        lifeCycle.openLogistics(orderId);
    }

    @Override
    public void showMixPayDialog(String orderGoodsNames, int orderId, BigDecimal goodsAmount, boolean actRequired, int orderCount) {
        // Without a bound view there is no context for the dialog, so the call is ignored.
        if (lifeCycle != null) {
            MixPaySheetDialog dialog = new MixPaySheetDialog(lifeCycle.getContext());
            dialog.setOrderInfo("01", orderGoodsNames, orderId, goodsAmount, orderGoodsNames, orderCount);
            dialog.setOnPayClickListener(new OnPayClickListener() {
                @Override
                public void onPayClick(PayParameter parameter) {
                    // Starts payment with the parameter built by the dialog. Like the
                    // confirm-receipt error path, this needs an Activity context.
                    Skip.startPay((Activity) lifeCycle.getContext(), parameter);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void cancel(final int orderId) {
        DataManager.getInstance().payOrderById(orderId).subscribe(new RemoteDataObserver<BaseBean>(lifeCycle, true) {
            @Override
            public void onNext(BaseBean baseBean) {
                handleResult(baseBean);
            }

            public void handleResult(BaseBean baseBean) {
                super.onNext(baseBean);
                // CANCEL is reported only on success. Rows of this tab are changed by the host,
                // not here.
                lifeCycle.onOrderStateChanged(new OrderStateData(orderId, OrderStateData.OrderState.CANCEL));
            }
        });
    }

    @Override
    public void openComment(int orderId) {
        lifeCycle.openComment(orderId);
    }

    @Override
    public void notifyDelivery(int orderId) {
        SingleToast.showToast(R.string.order_notify_delivery_ok);
    }

    @Override
    public void openPaymentPage(int orderId, int orderNo) {
        lifeCycle.openPaymentPage(orderId, orderNo);
    }
}
