/*
 * Shows a paged, vertical list of brands with pull-to-refresh, load-more and a back-to-top button.
 * The activity keeps the current page number: refresh resets it to 1, load-more increments it, and
 * each change asks the presenter for that page. The presenter answers with showBrands for page 1,
 * appendBrands for later pages, or showLoadError, which ends any spinner and rolls the page back
 * so the next load-more asks for the same page again. Tapping a row opens that brand's detail
 * screen.
 */
package com.evnerel.saifurong.feature.brand;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.adapter.BrandListAdapter;
import com.evnerel.saifurong.data.entity.Brand;
import com.evnerel.saifurong.view.DelayRefreshListener;
import com.evnerel.saifurong.view.LocalRefreshFooter;
import com.evnerel.saifurong.view.LocalRefreshHeader;

import java.util.ArrayList;
import java.util.List;

public class BrandListActivity extends AppBaseActivity implements
        OnItemClickListener,
        BrandListContract.View {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BrandListAdapter adapter;
    /**
     * Page number of the latest request, starting at 1; it moves before the load finishes, so
     * after a failure it names the failed page until showLoadError lowers it.
     */
    private int page = 1;
    private ImageView backToTopView;
    private BrandListContract.Presenter presenter;

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this)
                .setTitle(R.string.brand_list_title)
                .build();
        // Created before initListeners and the first load, since both call it.
        presenter = new BrandListPresenter(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_brand_list);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_brand_list);
        backToTopView = (ImageView) findViewById(R.id.iv_brand_list_to_top);
        LocalRefreshHeader header = new LocalRefreshHeader(this);
        refreshLayout.setRefreshHeader(header);
        LocalRefreshFooter footer = new LocalRefreshFooter(this);
        refreshLayout.setRefreshFooter(footer);
        /**
         * 设置RecyclerView
         */
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Starts empty; the first page fills it through showBrands.
        adapter = new BrandListAdapter(this, new ArrayList<>());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        initListeners();
        // The first load runs after the listeners are set, so its result goes to a fully wired
        // list.
        presenter.loadBrands(page);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_list;
    }

    /**
     * The platform argument is not used; only the brand's id and name go to the detail screen.
     */
    public void openBrand(Brand brand, @Nullable String platform) {
        Skip.startBrandDetail(this, brand.getId(), brand.getName());
    }

    @Override
    public void showBrands(@NonNull List<Brand> brands, boolean noMoreData) {
        // Page-1 results come from either the first load or a pull-to-refresh, so the refresh
        // header is ended here.
        refreshLayout.finishRefresh();
        if (noMoreData) {
            // Marks the footer as finished so load-more is no longer offered past the last page.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Replaces the rows, unlike appendBrands, which adds them.
        adapter.setData(brands);
    }

    @Override
    public void appendBrands(@NonNull List<Brand> brands, boolean noMoreData) {
        refreshLayout.finishLoadMore();
        if (noMoreData) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        adapter.addData(brands);
    }

    @Override
    public void onItemClick(Object o, @Nullable String platform) {
        openBrand((Brand) o, platform);
    }

    /**
     * 加载数据失败
     */
    @Override
    public void showLoadError() {
        // Both indicators are ended because the failed request may have been a refresh or a
        // load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Example: load-more raised page from 2 to 3 and failed, so page returns to 2 and the next
        // load-more asks for 3 again; page 1 is never lowered.
        if (page > 1) {
            page--;
        }
    }

    /**
     * 设置事件监听器
     */
    private void initListeners() {
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                // Going back to page 1 makes the presenter answer with showBrands, which replaces
                // the list.
                page = 1;
                presenter.loadBrands(page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; showLoadError undoes it if the request fails.
                page++;
                presenter.loadBrands(page);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The button shows once the scroll offset reaches 200: an offset of 150 hides it,
                // 250 shows it.
                int scroll = recyclerView.computeVerticalScrollOffset();
                if (scroll >= 200f) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        backToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animates back to the first row; onScrolled then hides the button once the offset
                // falls below 200.
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

}
