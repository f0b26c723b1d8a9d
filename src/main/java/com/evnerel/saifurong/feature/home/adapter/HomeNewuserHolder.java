/*
 * Drives the horizontal new-user goods strip in the home header. The constructor takes the
 * RecyclerView from the header holder and sets a horizontal layout, spacing that pads the list
 * start, and an adapter whose items show an activity price, a name and a rounded picture. Tapping
 * an item opens its goods detail page, and tapping the section layout opens the new-user goods
 * page. setItems replaces the list each time the header binds activity goods.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.content.Context;
import android.graphics.Rect;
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
import com.evnerel.saifurong.data.entity.ActivityGoods;
import com.evnerel.saifurong.utils.ScreenUtils;

import java.util.List;

class HomeNewuserHolder implements View.OnClickListener {
    private final BaseRecyclerAdapter adapter;

    HomeNewuserHolder(Context context, BaseViewHolder baseViewHolder, RequestManager requestManager) {
        RecyclerView rv = (RecyclerView) baseViewHolder.findView(R.id.rv_home_newuser);
        rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first item gets 10 dp on its left and every item gets 5 dp on its right, so
                // the strip starts 10 dp in and items sit 5 dp apart.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = ScreenUtils.dpToPx(10);
                } else {
                    outRect.left = 0;
                }
                outRect.right = ScreenUtils.dpToPx(5);
            }
        });
        // Unlike the category and fashion strips, this uses BaseRecyclerAdapter directly, so it
        // both creates holders and binds items itself.
        adapter = new BaseRecyclerAdapter() {
            @Override
            protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
                return buildItemHolder(parent);
            }

            @Override
            protected void bindItem(RecyclerView.ViewHolder viewHolder, Object item) {
                // The casts select the typed bindItem overload below rather than calling this
                // method again.
                bindItem((BaseViewHolder) viewHolder, (ActivityGoods) item);
            }

            // Item width is left to the layout, unlike the category and fashion strips, which
            // divide the parent width.
            protected BaseViewHolder buildItemHolder(ViewGroup parent) {
                return new BaseViewHolder(R.layout.item_home_newuser, parent) {
                    @Override
                    protected void onBind(Object data) {
                        bindActivityGoods((ActivityGoods) data);
                    }

                    protected void bindActivityGoods(ActivityGoods data) {
                        findTextView(R.id.tv_goods_price)
                                .setText(App.getInstance().getString(R.string.common_money_rmb, data.getActivityPrice()));
                        findTextView(R.id.tv_name).setText(data.getGoodsName());
                        requestManager.load(data.getPicUrl()).apply(HomeAdapter.roundedRequestOptions).into(findImageView(R.id.iv_logo));
                    }
                };
            }

            protected void bindItem(BaseViewHolder baseViewHolder, ActivityGoods activityGoods) {
                baseViewHolder.setData(activityGoods);
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, @Nullable String id) {
                openGoods((ActivityGoods) o, id);
            }

            // The id argument is ignored; the page is chosen by the item's goods id.
            public void openGoods(ActivityGoods item, @Nullable String id) {
                Skip.startGoodsDetail(App.getInstance().getTopActivity(), item.getGoodsId());
            }
        });
        rv.setAdapter(adapter);
        baseViewHolder.findView(R.id.layout_home_newuser).setOnClickListener(this);
    }

    /**
     * Replaces the adapter data; HomeMainHolder passes the goods list of the second activity group
     * here.
     */
    public void setItems(List<ActivityGoods> activityGoodsList) {
        adapter.setData(activityGoodsList);
    }

    @Override
    public void onClick(View view) {
        Skip.startNewUserGoods(App.getInstance().getTopActivity());
    }
}
