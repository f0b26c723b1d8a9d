/*
 * Runs a horizontal goods strip inside the home main row. The constructor wires a header tap and a
 * horizontal RecyclerView with an inline adapter, and setActivityGoods replaces the strip's
 * contents. Each item shows a picture, name, activity price and struck-through counter price.
 * Tapping the header calls Skip.startAuthGoods, and tapping an item opens that goods' detail by
 * its goods id.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.ActivityGoods;

import java.util.List;

public class HomeAuthHolder implements View.OnClickListener, OnItemClickListener {

    /**
     * Created once in the constructor; setActivityGoods hands every new list to it.
     */
    private final BaseRecyclerAdapter adapter;

    @Override
    public void onItemClick(Object item, @Nullable String requestId) {
        // The inline adapter only binds ActivityGoods, so the cast matches what it holds.
        onGoodsClick((ActivityGoods) item, requestId);
    }

    HomeAuthHolder(BaseViewHolder parentHolder, Activity activity, RequestManager requestManager) {
        parentHolder.findView(R.id.layout_home_auth).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) parentHolder.findView(R.id.rv_home_auth);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ExampleRecyclerAdapter() {
            @Override
            protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
                return createAuthItemHolder(parent);
            }

            protected BaseViewHolder createAuthItemHolder(ViewGroup parent) {
                return new BaseViewHolder(R.layout.item_home_auth, parent) {
                    @Override
                    protected void onBind(Object data) {
                        bindGoods((ActivityGoods) data);
                    }

                    protected void bindGoods(ActivityGoods goods) {
                        requestManager.load(goods.getPicUrl())
                                .into(findImageView(R.id.iv_logo));
                        findTextView(R.id.tv_goods_name).setText(goods.getGoodsName());
                        // Both prices are formatted through the same currency string resource.
                        findTextView(R.id.tv_goods_price).setText(App.getInstance().getString(R.string.common_money_rmb, goods.getActivityPrice()));
                        findTextView(R.id.tv_goods_origin_price).setText(App.getInstance().getString(R.string.common_money_rmb, goods.getCounterPrice()));
                        // setFlags replaces all of the paint's flags with the strike-through flag
                        // rather than adding it to them.
                        findTextView(R.id.tv_goods_origin_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                };
            }
        };
        // One listener serves all items, and this holder receives the clicks.
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    protected void setActivityGoods(List<ActivityGoods> goodsList) {
        adapter.setData(goodsList);
    }

    @Override
    public void onClick(View v) {
        Skip.startAuthGoods(App.getInstance().getTopActivity());
    }

    public void onGoodsClick(ActivityGoods goods, @Nullable String requestId) {
        // The detail screen is chosen by getGoodsId, not by an item id.
        Skip.startGoodsDetail(App.getInstance().getTopActivity(), goods.getGoodsId());
    }
}
