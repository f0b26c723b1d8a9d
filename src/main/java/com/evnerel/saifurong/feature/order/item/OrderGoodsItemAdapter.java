/*
 * Binds a list of OrderGoods to rows built from item_order_goods, with one holder type per row.
 * Each bind loads the picture with Glide, sets the name, formats the price through a string
 * resource, joins the specifications through OrderHelper and shows the quantity. The list given to
 * the constructor is kept by reference, and replaceData empties and refills that same list in
 * place. The groupBuy flag is read on every bind, so it only changes rows bound after it is set.
 */
package com.evnerel.saifurong.feature.order.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.OrderGoods;
import com.evnerel.saifurong.feature.order.OrderHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsItemAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * May be null: getItemCount then reports 0 rows, and replaceData creates a fresh list instead
     * of clearing.
     */
    private List<OrderGoods> data;
    /**
     * Defaults to false. setGroupBuy does not notify the adapter, so rows already on screen keep
     * their old name text until they are bound again.
     */
    private boolean groupBuy;

    public OrderGoodsItemAdapter(Context context, List<OrderGoods> orders) {
        this.mContext = context;
        this.data = orders;
    }

    @NonNull
    @Override
    public OrderGoodsItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_goods, parent, false);
        return new OrderGoodsItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns OrderGoodsItemHolder and the
        // adapter uses a single view type.
        OrderGoodsItemHolder vh = (OrderGoodsItemHolder) holder;
        OrderGoods goods = data.get(position);
        Glide.with(mContext).load(goods.getPicUrl()).into(vh.goodsPic);
        if (groupBuy) {
            // colour the four-character "[拼团]" prefix
            SpannableString ss = new SpannableString("[拼团]" + goods.getGoodsName());
            // Indices 0 to 4 cover exactly the prefix, so only the prefix is coloured red and the
            // goods name keeps the view's default colour.
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_FF)), 0, 4,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            vh.nameView.setText(ss);
        } else {
            vh.nameView.setText(goods.getGoodsName());
        }
        // The price is the format argument of common_money_rmb, so the currency layout comes from
        // that resource, not from code.
        vh.priceView.setText(mContext.getString(R.string.common_money_rmb, goods.getGoodsPrice()));
        vh.descView.setText(OrderHelper.joinSpecifications(goods.getGoodsSpecifications()));
        // For example, a number of 3 shows as "x3".
        vh.numberView.setText("x" + goods.getNumber());
    }

    public void setGroupBuy(boolean groupBuy) {
        this.groupBuy = groupBuy;
    }

    @Override
    public int getItemCount() {
        return this.data == null ? 0 : data.size();
    }

    /**
     * A null list is treated as empty, so a null argument clears the rows. The elements are copied
     * into the held list rather than the reference being swapped, and notifyDataSetChanged then
     * rebinds every row.
     */
    public void replaceData(List<OrderGoods> list) {
        if (list == null) list = new ArrayList<>();
        if (this.data == null) {
            this.data = new ArrayList<>();
        } else {
            this.data.clear();
        }
        this.data.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Looks up the five child views once per inflated row, so that binds reuse them instead of
     * searching the layout each time.
     */
    static class OrderGoodsItemHolder extends RecyclerView.ViewHolder {
        private final ImageView goodsPic;
        private final TextView nameView;
        private final TextView descView;
        private final TextView priceView;
        private final TextView numberView;

        public OrderGoodsItemHolder(View itemView) {
            super(itemView);
            goodsPic = (ImageView) itemView.findViewById(R.id.iv_goods_spec_pic);
            nameView = (TextView) itemView.findViewById(R.id.tv_goods_name);
            descView = (TextView) itemView.findViewById(R.id.tv_goods_desc);
            priceView = (TextView) itemView.findViewById(R.id.tv_goods_price);
            numberView = (TextView) itemView.findViewById(R.id.tv_goods_number);
        }
    }
}
