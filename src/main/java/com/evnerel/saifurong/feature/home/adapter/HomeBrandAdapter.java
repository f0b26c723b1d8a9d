/*
 * Lists one brand's goods in a horizontal strip, followed by a footer that opens that brand's
 * page. Items show a 6dp-rounded picture, a name and the retail price, and a tap opens the goods
 * detail. HomeBrandHolder creates one adapter per brand and feeds later results to it through
 * setData.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.Goods;
import com.evnerel.saifurong.utils.ScreenUtils;

import java.util.List;

public class HomeBrandAdapter extends ExampleRecyclerAdapter implements View.OnClickListener {

    private RequestOptions roundedOptions;
    private RequestManager requestManager;
    /**
     * Fixed at construction, so the footer always leads to the brand the adapter was made for; a
     * different brand needs a new adapter.
     */
    private long brandId;

    HomeBrandAdapter(LayoutInflater inflater, RequestManager requestManager, ViewGroup parent, @NonNull List<Goods> items, long brandId) {
        super(items);
        // Built per adapter with a 6dp corner and a brand placeholder, unlike the shared 4dp
        // options in HomeAdapter.
        roundedOptions = new RequestOptions()
                .transform(new RoundedCorners(ScreenUtils.dpToPx(6)))
                .placeholder(R.drawable.holder_home_hot_brand);
        this.requestManager = requestManager;
        this.brandId = brandId;
        // Inflated against the strip so its layout parameters fit, but not attached; setFooterView
        // takes it over.
        View footerView = inflater.inflate(R.layout.item_home_brand_bottom, parent, false);
        footerView.setOnClickListener(this);
        setFooterView(footerView);

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, @Nullable String requestId) {
                onGoodsClick((Goods) item, requestId);
            }

            public void onGoodsClick(Goods goods, @Nullable String requestId) {
                // Goods here are identified by getId, while HomeAuthHolder's activity goods use
                // getGoodsId.
                Skip.startGoodsDetail(App.getInstance().getTopActivity(), goods.getId());
            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createItemHolder3(parent);
    }

    protected BaseViewHolder createItemHolder3(ViewGroup parent) {
        return new BaseViewHolder(R.layout.item_home_brand_item, parent) {

            @Override
            protected void onBind(Object data) {
                bindGoods((Goods) data);
            }

            protected void bindGoods(Goods goods) {
                requestManager.load(goods.getPicUrl()).apply(roundedOptions).into(findImageView(R.id.iv_logo));
                findTextView(R.id.tv_title).setText(goods.getName());
                findTextView(R.id.tv_content).setText(App.getInstance().getString(R.string.common_money_rmb, goods.getRetailPrice()));
            }
        };
    }

    @Override
    public void onClick(View v) {
        // No brand name is at hand here, so an empty string is passed.
        Skip.startBrandDetail(App.getInstance().getTopActivity(), brandId, "");
    }
}
