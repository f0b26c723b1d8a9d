/*
 * Binds one discounted-goods item on the home screen (image, name, coupon value, discount figure,
 * current price and struck-through original price) and opens the goods detail page when the row is
 * tapped.
 */
package com.evnerel.saifurong.feature.home.discount;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.DiscountList;
import com.evnerel.saifurong.utils.GlideOptions;
import com.evnerel.saifurong.utils.PriceUtils;

import java.math.BigDecimal;

public class HomeDiscountHolder extends MultiTypeHolder implements View.OnClickListener {
	private Context mContext;
	public HomeDiscountHolder(Context context , ViewGroup parent) {
		super(R.layout.item_home_discount , parent);
		this.itemView.setOnClickListener(this);
		this.mContext = context;

	}

	@Override
	protected void onBind(Object data) {
		bindItem((DiscountList.Item)data);
	}

	protected void bindItem(DiscountList.Item data){
		Glide
				.with(mContext)
				.load(data.getPicUrl())
				.apply(GlideOptions.goodsPicOptions)
				.into(findImageView(R.id.iv_logo));

		findTextView(R.id.tv_name).setText(data.getGoodsName());
		// The coupon amount is shown as a whole number, because intValue drops any fraction, so
		// 5.9 displays as 5.
		findTextView(R.id.tv_coupon_value).setText(mContext.getString(R.string.home_discount_coupon,data.getMoney().intValue()));


		// Discount out of ten is discounted price × 10 ÷ retail price, kept to one decimal and
		// rounded down; e.g. 68.5 and 99 give 685 ÷ 99 = 6.91…, shown as 6.9. The retail price
		// must be non-zero, since divide throws ArithmeticException on zero.
		findTextView(R.id.tv_discount).setText(mContext.getString(R.string.common_number_fraction ,(data.getDiscountedPrice().multiply(BigDecimal.TEN)).divide(data.getRetailPrice() , 1 , BigDecimal.ROUND_DOWN )) + "折");


		findTextView(R.id.tv_goods_price).setText(PriceUtils.formatPrice(data.getDiscountedPrice()));
		findTextView(R.id.tv_goods_origin_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		findTextView(R.id.tv_goods_origin_price).setText(PriceUtils.formatPrice(data.getRetailPrice()));
	}

	@Override
	public void onClick(View view) {
		DiscountList.Item data = (DiscountList.Item)this.data;
		// Starts the detail page from the app's top activity rather than from mContext, using the
		// goods id of the item bound to this holder.
		Skip.startGoodsDetail(App.getInstance().getTopActivity() , data.getGoodsId());
	}
}
