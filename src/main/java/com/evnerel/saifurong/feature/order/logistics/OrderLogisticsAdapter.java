/*
 * Shows one row per shipment group, where a group is a list of OrderLogisticsBean. The group's
 * first element supplies the tracking number, carrier, state label and icon. The picture URL of
 * every element goes to a horizontal nested OrderLogisticsItemAdapter. The copy button puts the
 * first element's shipment number on the clipboard and shows a toast.
 */
package com.evnerel.saifurong.feature.order.logistics;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.OrderLogisticsBean;
import com.evnerel.saifurong.utils.SingleToast;

import java.util.ArrayList;

/**
 * 物流列表的适配器
 */

public class OrderLogisticsAdapter extends BaseRecyclerAdapter<OrderLogisticsAdapter.OrderLogisticsHolder, ArrayList<OrderLogisticsBean>> {

    @Override
    protected OrderLogisticsAdapter.OrderLogisticsHolder createItemHolder(ViewGroup parent) {
        return new OrderLogisticsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_logistics, parent, false));
    }

    @Override
    protected void bindItem(OrderLogisticsHolder holder, ArrayList<OrderLogisticsBean> order) {
        holder.setData(order);
    }

    public class OrderLogisticsHolder extends BaseViewHolder<ArrayList<OrderLogisticsBean>> implements View.OnClickListener {

        private OrderLogisticsHolder(View itemView) {
            super(itemView);
            findView(R.id.tv_order_logistics_copy).setOnClickListener(this);

            RecyclerView itemRecycler = findView(R.id.rv_logistics_item);
            itemRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            itemRecycler.setAdapter(new OrderLogisticsItemAdapter());
            itemRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // The last image gets the default offsets; every other image gets a right gap
                    // of (width − 3 × height) / 2. For a 900px wide, 200px tall list that is
                    // 150px, so three images as wide as the list is tall plus two gaps fill the
                    // width. If the width is under three heights, the gap turns negative.
                    if (parent.getChildAdapterPosition(view) == (parent.getAdapter().getItemCount() - 1)) {
                        super.getItemOffsets(outRect, view, parent, state);
                    } else {
                        outRect.set(0, 0, (int) (((float) parent.getWidth() - ((float) parent.getHeight() * 3f)) / 2), 0);
                    }
                }

                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                }
            });
        }

        @Override
        protected void onBind(ArrayList<OrderLogisticsBean> logistics) {
            // Reads element 0 without a check, so every group must be non-empty.
            OrderLogisticsBean logisticsBean = logistics.get(0);
            ArrayList<String> imgs = new ArrayList<>();
            for (OrderLogisticsBean logisticsItem : logistics) {
                imgs.add(logisticsItem.getPicUrl());
            }
            RecyclerView itemRecycler = findView(R.id.rv_logistics_item);
            ((OrderLogisticsItemAdapter) itemRecycler.getAdapter()).setData(imgs);
            // With no shipment number the text keeps what a previous binding set.
            if (logisticsBean.getShipSn() != null) {
                findTextView(R.id.tv_order_shipsn).setText(logisticsBean.getShipChannel() + ":" + logisticsBean.getShipSn());
            }
            // State 0 means shipped: it selects the shipped label, the receive icon and a visible
            // copy button; any other state gets the unshipped label, the deliver icon and a hidden
            // copy button.
            findTextView(R.id.tv_status).setText(logisticsBean.getState() == 0 ? "已发货" : "未发货");
            findImageView(R.id.v_2).setImageResource(logisticsBean.getState() == 0 ? R.drawable.ic_order_logistics_receive : R.drawable.ic_order_logistics_deliver);
            findView(R.id.tv_order_logistics_copy).setVisibility(logisticsBean.getState() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View view) {
            ClipboardManager manager = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Only the copy button uses this listener, so every click copies the first element's
            // shipment number.
            manager.setText(data.get(0).getShipSn());
            SingleToast.showToast("复制成功");
        }

    }
}
