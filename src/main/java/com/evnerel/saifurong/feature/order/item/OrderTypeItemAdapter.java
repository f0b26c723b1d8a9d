/*
 * Shows each order in a list as a row with its add time, status, total item quantity, price and a
 * nested list of its goods, and turns taps on the row into presenter calls. createItemHolder
 * inflates a row and bindItem hands the order to the holder. The holder's constructor sends every
 * action button and the row itself to one click handler. onBind fills the views, and the click
 * handler reads the holder's bound data. Group-buy orders (order type 1) get a restyled price, a
 * group status label and, when group-buy status is 1, sharing switched on in the order's own
 * handle option. Some actions call the presenter at once; others first open a confirmation,
 * password or share dialog.
 */
package com.evnerel.saifurong.feature.order.item;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.HandleOptionBean;
import com.evnerel.saifurong.data.entity.OrderGoods;
import com.evnerel.saifurong.data.entity.ShopOrderBean;
import com.evnerel.saifurong.feature.order.OrderHelper;
import com.evnerel.saifurong.widget.CommonDialog;
import com.evnerel.saifurong.widget.OnPasswordInputListener;
import com.evnerel.saifurong.widget.PayPasswordInputSheetDialog;
import com.evnerel.saifurong.widget.share.NewShareGroupDialog;

import java.math.BigDecimal;

/**
 * 订单列表的适配器
 */

public class OrderTypeItemAdapter extends BaseRecyclerAdapter<OrderTypeItemAdapter.ShopOrderItemHolder, ShopOrderBean.DataBean> {

    /**
     * Used to inflate rows, build layout managers, format strings and open dialogs.
     */
    private Context mContext;
    /**
     * Receives every row action; onClick does nothing while this is null.
     */
    private OrderTypeFragmentContract.Presenter presenter;

    @Override
    protected OrderTypeItemAdapter.ShopOrderItemHolder createItemHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_order, parent, false);
        return new ShopOrderItemHolder(view);
    }

    @Override
    protected void bindItem(OrderTypeItemAdapter.ShopOrderItemHolder holder, ShopOrderBean.DataBean order) {
        holder.setData(order);
    }

    OrderTypeItemAdapter(Context mContext, OrderTypeFragmentContract.Presenter presenter) {
        this.mContext = mContext;
        this.presenter = presenter;
    }

    /**
     * Field initializers run right after super(itemView), so all views are looked up before the
     * constructor body attaches listeners to them.
     */
    class ShopOrderItemHolder extends BaseViewHolder<ShopOrderBean.DataBean>
            implements View.OnClickListener, View.OnTouchListener {
        final RecyclerView goodsRecycler = findView(R.id.rv_order_goods);
        final TextView addTimeText = findView(R.id.tv_order_add_time);
        final TextView statusText = findView(R.id.tv_order_status);
        final TextView deleteText = findView(R.id.tv_order_delete);
        final TextView shareText = findView(R.id.tv_order_share);
        final TextView cancelText = findView(R.id.tv_order_cancel);
        final TextView payText = findView(R.id.tv_order_pay);
        final TextView commentText = findView(R.id.tv_order_comment);
        final TextView confirmText = findView(R.id.tv_order_confirm);
        final TextView logisticsText = findView(R.id.tv_order_logistics);
        final TextView deliveryText = findView(R.id.tv_order_delivery);
        final TextView numberText = findView(R.id.tv_order_number);
        final TextView totalPriceText = findView(R.id.tv_order_total_price);
        final TextView typeText = findView(R.id.tv_order_type);

        ShopOrderItemHolder(View itemView) {
            super(itemView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            // Lets the nested goods list size its height to its content inside the row.
            layoutManager.setAutoMeasureEnabled(true);
            goodsRecycler.setLayoutManager(layoutManager);
            // Taps on the goods area go to onTouch, which opens the order's payment page just like
            // a tap on the row.
            goodsRecycler.setOnTouchListener(this);
            goodsRecycler.setFocusable(false);
            shareText.setOnClickListener(this);
            deleteText.setOnClickListener(this);
            cancelText.setOnClickListener(this);
            payText.setOnClickListener(this);
            commentText.setOnClickListener(this);
            confirmText.setOnClickListener(this);
            logisticsText.setOnClickListener(this);
            deliveryText.setOnClickListener(this);
            // The row itself has no case of its own in onClick, so it falls to the default branch.
            itemView.setOnClickListener(this);
        }

        @Override
        protected void onBind(ShopOrderBean.DataBean order) {
            addTimeText.setText(order.getAddTime());
            int orderStatus = order.getOrderStatus();
            OrderHelper.applyStatusColor(mContext, statusText, orderStatus);
            statusText.setText(order.getOrderStatusName());
            //fill goods
            int goodsCount = 0;
            for (OrderGoods ordergoods : order.getGoodsList()) {
                goodsCount += ordergoods.getNumber();
            }
            numberText.setText(mContext.getString(R.string.order_goods_size, goodsCount));
            String priceTmp = mContext.getString(R.string.common_money_rmb, order.getActualPrice());
            if (order.getOrderType() == 1) {
                SpannableString ss = new SpannableString(priceTmp);
                // The first character and the last three characters of the formatted price are
                // drawn at 13dp; a 7-character string gets spans on index 0 and indexes 4 to 6.
                ss.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(13, true), ss.length() - 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalPriceText.setText(ss);
                // Group-buy status 1 turns on sharing in the order bean itself, so the flag stays
                // in the list data, and hides the status text.
                if (order.getGroupBuyStatus() == 1) {
                    if (order.getHandleOption() != null) {
                        order.getHandleOption().setShare(true);
                    }
                    statusText.setVisibility(View.GONE);
                } else {
                    statusText.setVisibility(View.VISIBLE);
                }
                // Writes the group label into typeText; the non-group branch clears it because
                // holders are reused for other orders.
                OrderHelper.applyGroupStatus(mContext, order.getGroupBuyStatus(), orderStatus, typeText);
            } else {
                totalPriceText.setText(priceTmp);
                statusText.setVisibility(View.VISIBLE);
                typeText.setText("");
            }
            //填充商品数组
            if (goodsRecycler.getAdapter() == null) {
                OrderGoodsItemAdapter orderGoodsItemAdapter = new OrderGoodsItemAdapter(mContext, order.getGoodsList());
                orderGoodsItemAdapter.setGroupBuy(order.getOrderType() == 1);
                goodsRecycler.setAdapter(orderGoodsItemAdapter);
            } else {
                ((OrderGoodsItemAdapter) goodsRecycler.getAdapter()).replaceData(order.getGoodsList());
                ((OrderGoodsItemAdapter) goodsRecycler.getAdapter()).setGroupBuy(order.getOrderType() == 1);
            }
            //填充订单操作数据
            HandleOptionBean handleOption = order.getHandleOption();
            // When handleOption is null the buttons keep whatever visibility the holder's previous
            // binding left.
            if (handleOption != null) {
                deleteText.setVisibility(handleOption.isDelete() ? View.VISIBLE : View.GONE);
                cancelText.setVisibility(handleOption.isCancel() ? View.VISIBLE : View.GONE);
                payText.setVisibility(handleOption.isPay() ? View.VISIBLE : View.GONE);
                commentText.setVisibility(handleOption.isComment() ? View.VISIBLE : View.GONE);
                confirmText.setVisibility(handleOption.isConfirm() ? View.VISIBLE : View.GONE);
                logisticsText.setVisibility(handleOption.isExpress() ? View.VISIBLE : View.GONE);
                shareText.setVisibility(handleOption.isShare() ? View.VISIBLE : View.GONE);
                deliveryText.setVisibility(handleOption.isRemind() ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Every branch below reads the bound order, so clicks before binding or without a
            // presenter are ignored.
            if (presenter == null || null == data) return;
            switch (v.getId()) {
                case R.id.tv_order_delete:      //删除
                    presenter.delete(data.getOrderId());
                    break;
                case R.id.tv_order_cancel:      //取消
                    // Cancelling needs confirmation: only the right button sends the cancel; the
                    // left button has no listener.
                    new CommonDialog.Builder(mContext)
                            .setContentResId(R.string.order_cancel_confirm)
                            .setRightButton(R.string.confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    presenter.cancel(data.getOrderId());
                                }
                            })
                            .setLeftButton(R.string.common_cancel, null)
                            .setCancelable(true)
                            .show();
                    break;
                case R.id.tv_order_pay:     //立即支付
                    // Payment gets the order number, id, amount, red-envelope flag and order type
                    // in one call to the presenter.
                    presenter.showMixPayDialog(data.getOrderSn(), data.getOrderId(), data.getActualPrice(), data.isRedEenvelope(), data.getOrderType());
                    break;
                case R.id.tv_order_comment:     //立即评价
                    presenter.openComment(data.getOrderId());
                    break;
                case R.id.tv_order_share:   //分享
                    // Sharing uses only the first goods line and is skipped when the order has
                    // none. A missing group amount counts as zero. The last argument is goods
                    // price minus group amount, e.g. 99.00 and 20.00 give 79.00.
                    if (data.getGoodsList() != null && data.getGoodsList().size() > 0) {
                        OrderGoods orderGoods = data.getGoodsList().get(0);
                        BigDecimal groupMoney = data.getGroupBuyAmount();
                        groupMoney = null == groupMoney ? BigDecimal.ZERO : groupMoney;
                        new NewShareGroupDialog(mContext)
                                .setGroupInfo(orderGoods.getGoodsName(), data.getOrderId(), orderGoods.getPicUrl(), groupMoney, orderGoods.getGoodsPrice().subtract(groupMoney))
                                .show();
                    }
                    break;
                case R.id.tv_order_confirm:     //确认收货
                    // Pay type 3 asks for the payment password and passes it along; any other pay
                    // type asks a yes/no question and sends an empty password.
                    if (data.getPayType() == 3) {
                        final PayPasswordInputSheetDialog dialog = new PayPasswordInputSheetDialog(mContext);
                        dialog.setPasswordListener(new OnPasswordInputListener() {
                            @Override
                            public void onPasswordInput(String password) {
                                presenter.confirmReceipt(data.getOrderId(), password);
                            }
                        });
                        dialog.show();
                    } else {
                        CommonDialog confirmReceiptTip = new CommonDialog(mContext);
                        confirmReceiptTip.setContent("是否确认收货？");
                        confirmReceiptTip.setLeftButton("取消？", null);
                        confirmReceiptTip.setRightButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.confirmReceipt(data.getOrderId(), "");
                            }
                        });
                        confirmReceiptTip.show();
                    }
                    break;
                case R.id.tv_order_logistics:   //物流
                    presenter.openLogistics(data.getOrderId());
                    break;
                case R.id.tv_order_delivery:    //提醒发货
                    presenter.notifyDelivery(data.getOrderId());
                    break;
                default:
                    // Reached by the row itself and by any other view that uses this listener
                    // without its own case.
                    presenter.openPaymentPage(data.getOrderId(), data.getOrderType());
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Fires on every finger lift inside the goods list; returning false leaves the event
            // to the nested list.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                presenter.openPaymentPage(data.getOrderId(), data.getOrderType());
            }
            return false;
        }
    }

}
