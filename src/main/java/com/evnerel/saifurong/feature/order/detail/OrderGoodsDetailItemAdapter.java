/*
 * Binds an order's goods lines into recycler rows. The base adapter asks for holders and items,
 * and this class inflates item_order_goods and fills in the image, name, joined specs, price and
 * quantity. A group-buy flag set from outside adds a red tag before each name. The flag is read at
 * bind time, so changing it affects only rows bound afterwards.
 */
package com.evnerel.saifurong.feature.order.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.OrderDetailBean;
import com.evnerel.saifurong.feature.order.OrderHelper;

public class OrderGoodsDetailItemAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    /**
     * False by default, and it applies to every row alike.
     */
    private boolean groupBuy = false;

    public OrderGoodsDetailItemAdapter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createGoodsHolder(parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item) {
        // Every item must be an OrderGoodsBean, or the cast throws ClassCastException.
        bindGoodsItem((OrderGoodsItemHolder) holder,
                (OrderDetailBean.OrderGoodsBean) item);
    }

    protected OrderGoodsDetailItemAdapter.OrderGoodsItemHolder createGoodsHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_goods, parent, false);
        return new OrderGoodsDetailItemAdapter.OrderGoodsItemHolder(view);
    }

    protected void bindGoodsItem(OrderGoodsItemHolder holder,
                                 OrderDetailBean.OrderGoodsBean item) {
        // Loads with the context given to the constructor, not the row's own context.
        Glide.with(mContext).load(item.getPicUrl()).into(holder.goodsPic);
        if (groupBuy) {
            SpannableString nValue = new SpannableString("【拼团】" + item.getGoodsName());
            // Indices 0 to 4 cover exactly the four-character 【拼团】 prefix, so only the tag takes
            // the fixed ARGB colour.
            nValue.setSpan(new ForegroundColorSpan(0xFFFF0C15), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.goodsName.setText(nValue);
        } else {
            holder.goodsName.setText(item.getGoodsName());
        }
        // Reuses the shared helper, so a null or empty spec list shows an empty description.
        holder.goodsDesc.setText(OrderHelper.joinSpecifications(item.getSpecifications()));
        String price = mContext.getString(R.string.common_money_rmb, item.getPrice());
        SpannableString priceValue = new SpannableString(price);
        // The first character and the last three are set to 13sp. The formatted price needs at
        // least three characters, or the start index of the second span goes negative and setSpan
        // throws.
        priceValue.setSpan(new AbsoluteSizeSpan(13, true), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceValue.setSpan(new AbsoluteSizeSpan(13, true), priceValue.length() - 3,
                priceValue.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.goodsPrice.setText(priceValue);
        // Shows the quantity after an x, so a number of 2 displays as "x2".
        holder.goodsNumber.setText("x" + item.getNumber());
    }

    /**
     * Looks up the five child views once per inflated row, so binding needs no further lookups.
     */
    static class OrderGoodsItemHolder extends RecyclerView.ViewHolder {
        public OrderGoodsItemHolder(View itemView) {
            super(itemView);
            goodsPic = (ImageView) itemView.findViewById(R.id.iv_goods_spec_pic);
            goodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            goodsDesc = (TextView) itemView.findViewById(R.id.tv_goods_desc);
            goodsPrice = (TextView) itemView.findViewById(R.id.tv_goods_price);
            goodsNumber = (TextView) itemView.findViewById(R.id.tv_goods_number);
        }
        private final ImageView goodsPic;
        private final TextView goodsName;
        private final TextView goodsDesc;
        private final TextView goodsPrice;
        private final TextView goodsNumber;
    }

    /**
     * Does not notify the adapter, so rows already bound keep their names until they are bound
     * again.
     */
    public void setGroupBuy(boolean groupBuy) {
        this.groupBuy = groupBuy;
    }


}
