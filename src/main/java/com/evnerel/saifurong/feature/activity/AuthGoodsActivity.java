/*
 * Shows a vertical, paged list of activity goods that it requests from DataManager with the value
 * 3, and opens the goods detail when an item is tapped. The page field is shared state. The
 * refresh and load-more listeners set it before calling loadAuthGoods, the observer's onError
 * rolls it back, and showGoods reads it to choose between replacing and appending. A page with
 * fewer than 10 items ends paging until the next pull-to-refresh. setIntent can trigger the cart
 * or auth icons from an int extra, and onClick routes those two icons.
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

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class AuthGoodsActivity extends AppBaseActivity implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private ActivityGoodsAdapter goodsAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * One-based page number of the next or current request. It is read by loadAuthGoods and
     * showGoods, so it must be changed before a load starts.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    /**
     * Replaced in onSubscribe on every loadAuthGoods call, so it refers to the request started
     * most recently.
     */
    private Disposable requestDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_goods_activity;
    }

    @Override
    protected void onDestroy() {
        // The field is null if no request has subscribed yet, and disposing lets no later result
        // touch views of a destroyed activity.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews(View bindView) {
        ToolbarBuilder.with(this)
                .setTitle(R.string.activity_auth)
                .build();

        recyclerView = findViewById(R.id.rv_auth_activity_goods);
        refreshLayout = findViewById(R.id.refresh_auth_activity);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));
        // Clearing the no-more-data flag re-enables load-more, which showGoods may have turned off
        // after a short last page.
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                page = 1;
                refreshLayout.setNoMoreData(false);
                loadAuthGoods();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page advances before the request. If the request fails, onError steps back,
                // so 2 becomes 3 and returns to 2.
                page++;
                loadAuthGoods();
            }
        });

        goodsAdapter = new ActivityGoodsAdapter();
        // The same value 3 is passed to getActivityGoods and to startGoodsDetailWithType below.
        goodsAdapter.setGoodsType(3);
        // Starting with an empty list gives the adapter data before the first response arrives.
        goodsAdapter.setData(new ArrayList<>());
        goodsAdapter.setOnItemClickListener(new OnItemClickListener<ActivityGoods>() {
            @Override
            public void onItemClick(ActivityGoods data, @Nullable String click) {
                openGoodsDetail(data, click);
            }

            public void openGoodsDetail(ActivityGoods data, @Nullable String click) {
                Skip.startGoodsDetailWithType(AuthGoodsActivity.this, data.getGoodsId(), 3);
            }
        });
        recyclerView.setAdapter(goodsAdapter);

        // Initial load, with page still at 1.
        loadAuthGoods();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        if (newIntent != null) {
            // If the extra is missing, -100 is compared instead. performClick runs whatever
            // listener the icon has, just as a tap would.
            int intType = newIntent.getIntExtra(Skip.TYPE, -100);
            if (intType == Skip.TYPE_CART) {
                findViewById(R.id.iv_to_cart).performClick();
            } else if (intType == Skip.TYPE_AUTH) {
                findViewById(R.id.iv_to_auth).performClick();
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_to_cart:
                Skip.openCart(this);
                break;
            case R.id.iv_to_auth:
                // Auth opens only when the list sits at its very top: row 0 must be the first
                // visible row, and its top must be at least 60% of v_2's height. For example, if
                // v_2 is 200 px tall, the top must be 120 px or more.
                if (layoutManager.findFirstVisibleItemPosition() == 0
                        && layoutManager.findViewByPosition(0).getTop() >= findViewById(R.id.v_2).getHeight() * 0.6) {
                    Skip.openAuth(this);
                }
                break;
            default:
                break;
        }
    }

    private void loadAuthGoods() {
        DataManager.getInstance()
                .getActivityGoods(3, page)
                .subscribe(new RemoteDataObserver<ActivityGoodsList>(this) {
                    @Override
                    public void onNext(ActivityGoodsList data) {
                        showGoods(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed later page is undone so the next load-more asks for the same
                        // page again. Both indicators are finished because either one may be the
                        // one running.
                        if (page > 1) {
                            page--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        requestDisposable = disposable;
                    }
                });
    }

    private void showGoods(ActivityGoodsList data) {
        // Page 1 replaces the list, as after a refresh or the first load. Later pages append to
        // it.
        if (page == 1) {
            goodsAdapter.setData(data.getActivityGoodsList());
            refreshLayout.finishRefresh();

        } else {
            goodsAdapter.addData(data.getActivityGoodsList());
            refreshLayout.finishLoadMore();
        }

        // A null list or fewer than 10 items is treated as the last page. For example, 7 items on
        // page 3 stop load-more until a refresh clears the flag.
        if (data.getActivityGoodsList() == null || data.getActivityGoodsList().size() < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

}
