/*
 * Shows the user's browsing footprints as a paged list with pull-to-refresh and load-more, opening
 * goods detail when an item is tapped and deleting entries through the presenter. initViews builds
 * the presenter, wires the views and the adapter, then requests page 1. Refresh resets pageIndex
 * to 1, and load-more increments it, before each request for 10 items. The presenter answers
 * through showFootprints for page 1, which replaces the list, or showMoreFootprints for later
 * pages, which appends to it. onDataError rolls the page back so the next load-more asks for the
 * same page again.
 */
package com.evnerel.saifurong.feature.mine.footprint;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.adapter.MyFootprintOuterAdapter;
import com.evnerel.saifurong.data.entity.FootprintBean;
import com.evnerel.saifurong.utils.SingleToast;
import com.evnerel.saifurong.view.DelayRefreshListener;
import com.evnerel.saifurong.view.LocalRefreshFooter;
import com.evnerel.saifurong.view.LocalRefreshHeader;

import java.util.List;

/**
 * 我的足迹
 */
public class MyFootprintActivity extends AppBaseActivity implements MyFootprintOuterAdapter.OnItemClickListener, MyFootprintContract.View {

    private MyFootprintContract.Presenter presenter;
    private MyFootprintOuterAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page number of the latest request, starting at 1. Both refresh listeners and onDataError
     * share it.
     */
    private int pageIndex = 1;

    @Override
    protected void initViews(View view) {
        // The presenter is created first because loadFootprints at the end of this method calls
        // it; initView must run before setupAdapter because setupAdapter uses recyclerView.
        presenter = new MyFootprintPresenter(this);
        ToolbarBuilder.with(this).setTitle(R.string.my_footprint).build();
        initView();
        setupAdapter();
        loadFootprints();
    }

    private void setupAdapter() {
        adapter = new MyFootprintOuterAdapter(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(FootprintBean.FootprintListBean.DataBean data, @Nullable String action) {
        Skip.startGoodsDetail((Context) this, (long) data.getGoodsId());
    }

    @Override
    public void onItemDelete(FootprintBean.FootprintListBean.DataBean data, String action) {
        // Deletion sends the footprint's own id, not the goods id. The list changes only after the
        // presenter reports back through onDeleteResult.
        presenter.deleteFootprint(data.getId());
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView_myFootprint);
        refreshLayout = findViewById(R.id.refreshLayout_footprint);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));
        initRefreshListeners();
    }

    private void initRefreshListeners() {
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                // Refresh always restarts at page 1, so the presenter routes the answer to
                // showFootprints and the list is replaced rather than extended.
                pageIndex = 1;
                loadFootprints();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request is sent; if the request fails, onDataError
                // undoes it, so 2 becomes 3 and then goes back to 2.
                pageIndex++;
                loadFootprints();
            }
        });
    }

    private void loadFootprints() {
        // Page size is fixed at 10 for the first load and for every later page.
        presenter.loadFootprints(pageIndex, 10);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_footprint;
    }


    @Override
    public void showFootprints(List<FootprintBean.FootprintListBean> footprints, boolean no_more) {
        refreshLayout.finishRefresh();// 下拉刷新
        if(no_more){
            // Puts the footer in its no-more-data state once the loaded page is the last one.
            refreshLayout.finishLoadMoreWithNoMoreData();//没有更多了
        }
        adapter.setList(footprints);
    }

    @Override
    public void showMoreFootprints(List<FootprintBean.FootprintListBean> footprints, boolean no_more) {
        refreshLayout.finishLoadMore();//上拉加载
        if(no_more){
            refreshLayout.finishLoadMoreWithNoMoreData();//没有更多了
        }
        adapter.addList(footprints);
    }

    @Override
    public void onDataError() {
        // Both indicators are stopped because the failed request may have come from either a
        // refresh or a load-more.
        refreshLayout.finishRefresh();// 下拉刷新
        refreshLayout.finishLoadMore();//上拉加载
        // Page 1 is never decremented, so pageIndex stays at least 1 even when a refresh fails.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void onDeleteResult(String msg) {
        SingleToast.showToast(msg);
        // The adapter is told about the deletion only here, after the server replies, not at the
        // moment delete is tapped.
        adapter.onItemDeleted();
    }
}
