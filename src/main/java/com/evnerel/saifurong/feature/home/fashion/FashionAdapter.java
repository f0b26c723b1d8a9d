/*
 * Binds Goods items into item_fashion cells. Each cell shows an image (fit-center, 4 dp rounded
 * corners, placeholder while loading), the name, the brief, the price and a sales line.
 * createItemHolder hands every new cell to createGoodsHolder. The anonymous holder there casts
 * each bound object to Goods and fills the views, so the adapter must hold Goods only.
 */
package com.evnerel.saifurong.feature.home.fashion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.Goods;
import com.evnerel.saifurong.utils.ScreenUtils;

public class FashionAdapter extends ExampleRecyclerAdapter {

    private Context mContext;
    private RequestOptions requestOptions;

    FashionAdapter(Context mContext) {
        this.mContext = mContext;
        // The request options are built once per adapter and shared by every cell. The transforms
        // run in order: the image is fitted first, then its corners are rounded.
        requestOptions = new RequestOptions()
                .transforms(
                        new FitCenter(),
                        new RoundedCorners(ScreenUtils.dpToPx(4))
                )
                .placeholder(R.drawable.holder_goods_pic);
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createGoodsHolder(parent);
    }

    protected BaseViewHolder createGoodsHolder(ViewGroup parent) {
        // A new holder subclass is made per cell. It captures mContext and requestOptions from the
        // adapter.
        return new BaseViewHolder(R.layout.item_fashion, parent) {

            @Override
            protected void onBind(Object bean) {
                bindGoods((Goods) bean);
            }

            protected void bindGoods(Goods goods) {
                Glide.with(mContext)
                        .load(goods.getPicUrl())
                        .apply(requestOptions)
                        .into(findImageView(R.id.iv_logo));
                findTextView(R.id.tv_name).setText(goods.getName());
                findTextView(R.id.tv_content).setText(goods.getBrief());
                findTextView(R.id.tv_goods_price).setText(
                        String.format(mContext.getString(R.string.common_money_rmb), goods.getRetailPrice())
                );
                // The string resource gets the sales figure first and the unit second, so the
                // format's placeholders must take them in that order.
                findTextView(R.id.tv_sales).setText(
                        String.format(mContext.getString(R.string.common_goods_sales), goods.getSales(), goods.getUnit())
                );
            }
        };
    }

}
