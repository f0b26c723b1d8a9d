/*
 * Fills one shared goods-card layout from whichever of the three accepted item types is bound, and
 * opens goods detail when the row is tapped. onBind picks the id and computes the off flag for
 * each type, then passes the common fields to the static bindGoods, which writes image, name,
 * sales, saving, current price, struck original price, coupon label and off badge. goodsId is the
 * value onBind leaves behind for onClick to read. The constructor looks up the views once and sets
 * the strike-through a single time, because each holder is rebound many times.
 */
package com.evnerel.saifurong.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.CollectionBean;
import com.evnerel.saifurong.data.entity.CouponItemBean;
import com.evnerel.saifurong.data.entity.FootprintBean;
import com.evnerel.saifurong.data.entity.Goods;
import com.evnerel.saifurong.utils.GlideOptions;
import com.evnerel.saifurong.utils.PriceUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * Goods card holder that accepts three item shapes: Goods, CollectionBean.CollectListBean and
 * FootprintBean.FootprintListBean.DataBean. For any other type the views keep what the previous
 * bind put there, and only the tag is updated.
 */
public class CommonGoodHolder extends MultiTypeHolder<Object> implements View.OnClickListener {

    private TextView nameView;
    private TextView benefitView;
    private TextView priceView;
    private TextView couponView;
    private TextView offView;
    private TextView salesView;
    private TextView originPriceView;

    private ImageView logoView;

    public CommonGoodHolder(ViewGroup parent) {
        super(R.layout.item_common_goods, parent);
        logoView = findImageView(R.id.iv_logo);
        nameView = findTextView(R.id.tv_goods_name);
        benefitView = findTextView(R.id.tv_goods_benefit);
        priceView = findTextView(R.id.tv_goods_price);
        couponView = findTextView(R.id.tv_goods_coupon);
        offView = findTextView(R.id.tv_goods_off);
        salesView = findTextView(R.id.tv_goods_sales);
        originPriceView = findTextView(R.id.tv_goods_origin_price);
        // Set in the constructor rather than in bindGoods because the paint flag stays on the view
        // across every later bind, so setting it once covers all items this holder shows.
        originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // One listener serves the whole row for the holder's lifetime; it reads goodsId at click
        // time, so a tap opens whatever id the latest bind stored.
        itemView.setOnClickListener(this);
    }

    /**
     * Set only inside onBind. A click before the first bind opens id 0. A click after binding an
     * unknown type opens the previous item's id.
     */
    private long goodsId;

    @Override
    protected void onBind(Object data) {
        if (data instanceof Goods) {
            Goods goods = (Goods) data;
            goodsId = goods.getId();
            bindGoods(this, goods.getName(), goods.getPicUrl()
                    , goods.getSales(), goods.getMinActivityPrice()
                    , goods.getCounterPrice(), goods.getRetailPrice()
                    , goods.getCoupons(), false);
        } else if (data instanceof CollectionBean.CollectListBean) {
            CollectionBean.CollectListBean item = (CollectionBean.CollectListBean) data;
            goodsId = item.getValueId();
            // The item counts as off when either condition holds, e.g. isState false with isOnSale
            // false gives true, and isState false with isOnSale true gives false.
            boolean off = item.isState() || !item.isOnSale();
            bindGoods(this, item.getName(), item.getPicUrl()
                    , item.getSales(), item.getMinActivityPrice()
                    , item.getCounterPrice(), item.getRetailPrice()
                    , item.getCoupons(), off);
        } else if (data instanceof FootprintBean.FootprintListBean.DataBean) {
            FootprintBean.FootprintListBean.DataBean footPrint = (FootprintBean.FootprintListBean.DataBean) data;
            // The footprint wraps a nested Goods; id, prices and the on-sale flag come from that
            // nested object, while the state flag comes from the footprint itself.
            Goods goods = footPrint.getGoodsBrief();
            goodsId = goods.getId();
            boolean off = footPrint.isState() || !goods.isOnSale();
            bindGoods(this, goods.getName(), goods.getPicUrl()
                    , goods.getSales(), goods.getMinActivityPrice()
                    , goods.getCounterPrice(), goods.getRetailPrice()
                    , goods.getCoupons(), off);
        }
        // Runs for every input, including types that matched no branch, so the tag always holds
        // the adapter position at the moment of this bind.
        itemView.setTag(getAdapterPosition());
    }


    @Override
    public void onClick(View v) {
        // Uses the application's top activity instead of the row's own context to start the detail
        // screen, passing the id stored by the last bind.
        Skip.startGoodsDetail(App.getInstance().getTopActivity(), goodsId);
    }

    private static void bindGoods(CommonGoodHolder holder, String name, String logo
            , int sales, BigDecimal minActivityPrice
            , BigDecimal counterPrice, BigDecimal retailPrice
            , List<CouponItemBean> coupons, boolean off) {
        // When there is no activity price the retail price stands in for it, e.g. counter 100,
        // activity null, retail 80 gives a shown price of 80 and a saving of 20.
        if (minActivityPrice == null) minActivityPrice = retailPrice;
        // Glide is tied to the ImageView, and into() on the same view replaces any request a
        // previous bind left on it, so a recycled row does not show an old image.
        Glide.with(holder.logoView)
                .load(logo)
                .apply(GlideOptions.roundedSmallOptions)
                .into(holder.logoView);
        holder.nameView.setText(name);

        App app = App.getInstance();
        // The sales count is passed as a format argument to the string resource, not concatenated.
        holder.salesView.setText(app.getString(R.string.goods_detail_sales_out, sales));
        // Saving is counter price minus the activity price chosen above, e.g. 59.90 minus 39.90
        // gives 20.00, formatted with the context-taking overload before going into the save-money
        // string.
        holder.benefitView.setText(app.getString(R.string.activity_save_money, PriceUtils.formatPrice(App.getInstance(), counterPrice.subtract(minActivityPrice))));
        holder.priceView.setText(PriceUtils.formatPrice(minActivityPrice));
        holder.originPriceView.setText(PriceUtils.formatPrice(counterPrice));
        // A null label means no coupon to show; GONE also frees the space the view took.
        String couponName = PriceUtils.getCouponLabel(coupons);
        if (couponName != null) {
            holder.couponView.setText(couponName);
            holder.couponView.setVisibility(View.VISIBLE);
        } else {
            holder.couponView.setVisibility(View.GONE);
        }
        // Both branches set visibility, so a recycled row that last showed an off item does not
        // keep the badge.
        if (off) holder.offView.setVisibility(View.VISIBLE);
        else holder.offView.setVisibility(View.GONE);
    }
}
