/*
 * Shows a vertical, paged list of activity goods requested from DataManager with the value 1.
 * Tapping an item opens its detail with type 4. Pull-to-refresh resets page to 1, load-more
 * increments it, and loadNewUserGoods fetches the current page. showGoods replaces or appends by
 * page and stops paging when a page holds fewer than 10 items. An int extra equal to
 * Skip.TYPE_CART in setIntent triggers the cart icon, and onClick opens the cart.
 */
package com.evnerel.saifurong.feature.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.adapter.ActivityGoodsAdapter;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.ActivityGoods;
import com.evnerel.saifurong.data.entity.ActivityGoodsList;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.view.DelayRefreshListener;
import com.evnerel.saifurong.view.LocalRefreshFooter;
import com.evnerel.saifurong.view.LocalRefreshHeader;

import java.util.ArrayList;

public class NewUserGoodsActivity extends AppBaseActivity implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private ActivityGoodsAdapter goodsAdapter;
    /**
     * One-based page counter, shared by the listeners, the loader, onError and showGoods.
     */
    private int page = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_user_activity;
    }

    @Override
    protected void initViews(View bindView) {
        ToolbarBuilder.with(this)
                .setTitle(R.string.activity_new_user)
                .build();

        RecyclerView recyclerView = findViewById(R.id.rv_new_user_activity_goods);
        refreshLayout = findViewById(R.id.refresh_new_user_activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                page = 1;
                // This re-enables load-more after a short page had set the no-more-data state.
                refreshLayout.setNoMoreData(false);
                loadNewUserGoods();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Incremented before the request. onError decrements it again if this page fails.
                page++;
                loadNewUserGoods();
            }
        });

        goodsAdapter = new ActivityGoodsAdapter();
        goodsAdapter.setData(new ArrayList<>());
        goodsAdapter.setOnItemClickListener(new OnItemClickListener<ActivityGoods>() {
            @Override
            public void onItemClick(ActivityGoods data, @Nullable String click) {
                openGoodsDetail(data, click);
            }

            public void openGoodsDetail(ActivityGoods data, @Nullable String click) {
                // The detail is opened with type 4 and the tapped item's goods id.
                Skip.startGoodsDetailWithType(NewUserGoodsActivity.this, data.getGoodsId(), 4);
            }
        });
        recyclerView.setAdapter(goodsAdapter);

        // First load, for page 1.
        loadNewUserGoods();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        if (newIntent != null) {
            // An absent extra yields -100. Only TYPE_CART is acted on here.
            int intType = newIntent.getIntExtra(Skip.TYPE, -100);
            if (intType == Skip.TYPE_CART) {
                // Runs the icon's click listener as if the user had tapped it.
                findViewById(R.id.iv_to_cart).performClick();
            }
        }
    }

    private void loadNewUserGoods() {
        DataManager.getInstance()
                .getActivityGoods(1, page)
                .subscribe(new RemoteDataObserver<ActivityGoodsList>(this) {
                    @Override
                    public void onNext(ActivityGoodsList data) {
                        showGoods(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On page 1 only the refresh header is finished. On a later page the
                        // counter steps back, say from 4 to 3, so retrying load-more asks for page
                        // 4 again.
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            page--;
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    private void showGoods(ActivityGoodsList data) {
        // Page 1 replaces the adapter contents. Other pages are appended.
        if (page == 1) {
            goodsAdapter.setData(data.getActivityGoodsList());
            refreshLayout.finishRefresh();

        } else {
            goodsAdapter.addData(data.getActivityGoodsList());
            refreshLayout.finishLoadMore();
        }

        // A null list or fewer than 10 items marks the end of data.
        if (data.getActivityGoodsList() == null || data.getActivityGoodsList().size() < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onClick(View view) {
        // Every view routed to this listener opens the cart, whichever view it is.
        Skip.openCart(this);
    }
}
