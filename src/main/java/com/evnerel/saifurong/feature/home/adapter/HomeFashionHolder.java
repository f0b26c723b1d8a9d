/*
 * Drives the horizontal outfit strip in the home header. The constructor takes the RecyclerView
 * from the header holder and gives it a horizontal layout manager, a 1 dp right gap after each
 * item, and an adapter whose items show a price, a struck-through counter price, a name and a
 * rounded picture. Tapping an item opens that goods' detail page, tapping the section layout opens
 * the fashion page, and setItems replaces the adapter data each time the header is rebound.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.RecommendItem;
import com.evnerel.saifurong.utils.ScreenUtils;

import java.util.List;

public class HomeFashionHolder implements View.OnClickListener {
    private final BaseRecyclerAdapter adapter;

    HomeFashionHolder(Context context, BaseViewHolder baseViewHolder, RequestManager requestManager) {
        RecyclerView rv = (RecyclerView) baseViewHolder.findView(R.id.rv_home_fashion);
        rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Set on every item including the last, so the list also ends with a 1 dp gap.
                outRect.right = ScreenUtils.dpToPx(1);
            }
        });
        adapter = new ExampleRecyclerAdapter<RecommendItem>() {

            @Override
            protected BaseViewHolder createItemHolder(ViewGroup parent) {
                return buildItemHolder(parent);
            }

            protected BaseViewHolder buildItemHolder(ViewGroup parent) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(R.layout.item_home_recommend, parent) {
                    @Override
                    protected void onBind(Object data) {
                        bindRecommend((RecommendItem) data);
                    }

                    protected void bindRecommend(RecommendItem data) {
                        findTextView(R.id.tv_goods_price).setText(App.getInstance().getString(R.string.common_price_integer_rmb, data.getPrice()));
                        TextView tvOriginPrice = findTextView(R.id.tv_goods_origin_price);
                        tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        tvOriginPrice.setText(App.getInstance().getString(R.string.common_price_integer_rmb, data.getCounterPrice()));
                        findTextView(R.id.tv_name).setText(data.getName());
                        requestManager.load(data.getPicUrl())
                                .apply(HomeAdapter.roundedRequestOptions)
                                .into(findImageView(R.id.iv_logo));
                    }
                };
                // Width is read from the RecyclerView when each item holder is created, so three
                // items fill its visible width; e.g. 1080 px gives 360 px each.
                int width = parent.getWidth();
                baseViewHolder.itemView.getLayoutParams().width = width / 3;
                return baseViewHolder;
            }
        };
        // The listener gets the clicked item as Object, so the cast relies on every adapter item
        // being a RecommendItem, which holds while only setItems feeds the adapter.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, @Nullable String id) {
                openGoods((RecommendItem) o, id);
            }

            // The id argument is not used; only the item's goods id decides which page opens.
            public void openGoods(RecommendItem item, @Nullable String id) {
                Skip.startGoodsDetail(App.getInstance().getTopActivity(), item.getGoodsId());
            }
        });
        rv.setAdapter(adapter);
        // This click target is the section layout, separate from the per-item clicks handled by
        // the adapter listener.
        baseViewHolder.findView(R.id.layout_home_fashion).setOnClickListener(this);
    }

    /**
     * Replaces the adapter's data; HomeMainHolder calls this only when the outfits list is
     * non-null.
     */
    public void setItems(List<RecommendItem> data) {
        adapter.setData(data);
    }

    @Override
    public void onClick(View view) {
        Skip.startFashion(App.getInstance().getTopActivity());
    }
}
