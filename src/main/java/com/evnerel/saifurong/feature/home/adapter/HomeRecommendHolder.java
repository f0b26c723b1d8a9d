/*
 * Fills the home screen's horizontal recommended-goods strip and handles its taps. The constructor
 * sets up the list and an adapter whose holders take a third of the parent's width. Each holder
 * shows the price, a struck-through original price, the name, and an image loaded through the
 * passed Glide RequestManager with HomeAdapter's shared rounded options. Tapping an item opens
 * that goods' detail page, and setData swaps the items. The holder is also the click listener for
 * the section header, which opens the recommend screen. Both navigations use App's top activity.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.RecommendItem;

import java.util.List;

class HomeRecommendHolder implements View.OnClickListener {

    private final BaseRecyclerAdapter recommendAdapter;

    HomeRecommendHolder(Context context, BaseViewHolder holder, RequestManager requestManager) {
        RecyclerView recommendList = (RecyclerView) holder.findView(R.id.rv_home_recommend);
        recommendList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is typed on RecommendItem, and both bindItem overloads end in the holder's
        // setData.
        recommendAdapter = new BaseRecyclerAdapter<RecyclerView.ViewHolder, RecommendItem>() {
            @Override
            protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
                return createRecommendHolder(parent);
            }

            @Override
            protected void bindItem(RecyclerView.ViewHolder holder, RecommendItem item) {
                // The cast holds because createItemHolder only returns holders made by
                // createRecommendHolder.
                bindItem((BaseViewHolder) holder, item);
            }

            protected BaseViewHolder createRecommendHolder(ViewGroup root) {
                BaseViewHolder item = new BaseViewHolder<RecommendItem>(R.layout.item_home_recommend, root) {
                    @Override
                    protected void onBind(RecommendItem object) {
                        bindRecommend(object);
                    }

                    protected void bindRecommend(RecommendItem data) {
                        // The current price and the original price both go through the same
                        // common_price_integer_rmb format.
                        findTextView(R.id.tv_goods_price).setText(App.getInstance().getString(R.string.common_price_integer_rmb, data.getPrice()));
                        // setFlags replaces the paint's whole flag set with just the
                        // strike-through flag.
                        findTextView(R.id.tv_goods_origin_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        findTextView(R.id.tv_goods_origin_price).setText(App.getInstance().getString(R.string.common_price_integer_rmb, data.getCounterPrice()));
                        findTextView(R.id.tv_name).setText(data.getName());
                        // Loading through the constructor's RequestManager ties each image request
                        // to that manager's lifecycle.
                        requestManager
                                .load(data.getPicUrl())
                                .apply(HomeAdapter.roundedRequestOptions)
                                .into(findImageView(R.id.iv_logo));
                    }
                };
                int adapterWidth = root.getWidth();
                // Same sizing as the other home strips: a third of the parent's current width, for
                // example 1080 px gives 360 px.
                item.itemView.getLayoutParams().width = adapterWidth / 3;
                return item;
            }

            protected void bindItem(BaseViewHolder holder, RecommendItem item) {
                holder.setData(item);
            }
        };
        recommendAdapter.setOnItemClickListener(new OnItemClickListener<RecommendItem>() {
            @Override
            public void onItemClick(RecommendItem item, @Nullable String whatever) {
                onRecommendClick(item, whatever);
            }

            public void onRecommendClick(RecommendItem data, @Nullable String whatever) {
                // Only the clicked item's goods id is used; the whatever argument is ignored.
                Skip.startGoodsDetail(App.getInstance().getTopActivity(), data.getGoodsId());
            }
        });
        recommendList.setAdapter(recommendAdapter);

        // A header tap reaches onClick below, which opens the recommend screen.
        holder.findView(R.id.layout_home_recommend).setOnClickListener(this);
    }

    public void setData(List<RecommendItem> data) {
        recommendAdapter.setData(data);
    }

    @Override
    public void onClick(View v) {
        Skip.startRecommend(App.getInstance().getTopActivity());
    }
}
