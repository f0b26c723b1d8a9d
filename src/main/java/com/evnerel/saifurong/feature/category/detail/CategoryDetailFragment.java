/*
 * Shows the goods of one subcategory in a two-column grid, with pull-to-refresh, load-more and a
 * back-to-top button. The fragment keeps the page number and the filter state, and turns them into
 * the category, brand ids, sort field and order passed to CategoryDetailPresenter. Refresh resets
 * to page 1 and load-more advances the page. The presenter's callbacks replace or append the data,
 * and roll the page back when a page is empty or a request fails. filterGoods replaces the filter
 * state and reloads from page 1.
 */
package com.evnerel.saifurong.feature.category.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.BaseFragment;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.adapter.CategoryDetailAdapter;
import com.evnerel.saifurong.data.entity.Goods;
import com.evnerel.saifurong.view.DelayRefreshListener;
import com.evnerel.saifurong.view.LocalRefreshFooter;
import com.evnerel.saifurong.view.LocalRefreshHeader;
import com.evnerel.saifurong.view.decoration.TwoRowsGoodsItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CategoryDetailFragment extends BaseFragment implements OnItemClickListener, CategoryDetailContract.View {

    private long categoryId;

    private SmartRefreshLayout refreshLayout;
    private CategoryDetailAdapter adapter;
    private CategoryDetailContract.Presenter presenter;

    /**
     * Page of the latest request, starting at 1. It is increased before a load-more request and
     * rolled back when that page is empty or fails, so the next load-more asks for the same page
     * again.
     */
    private int pageIndex = 1;
    /**
     * Filter state read by loadGoods. While all is true, the brand ids and sort flags are ignored
     * and goods are sorted by add_time, descending.
     */
    public List<Long> filterBrandIds = null;
    public boolean sortAscending = false;
    public boolean sortByPrice = false;
    public boolean sortBySales = false;
    public boolean all = true;

    @Override
    public void onItemClick(Object item, @Nullable String action) {
        onGoodsClicked((Goods) item, action);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, categoryId stays 0.
            categoryId = args.getLong("categoryId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refresh_category_detail);
        ImageView toTopView = view.findViewById(R.id.iv_category_to_top);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(view.getContext()));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(view.getContext()));
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                pageIndex = 1;
                loadGoods();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request is sent; appendGoods or finishLoading
                // undo this if the page brings nothing.
                pageIndex += 1;
                loadGoods();
            }
        });
        RecyclerView goodsListRecyclerView = view.findViewById(R.id.rv_category_detail);
        goodsListRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        goodsListRecyclerView.addItemDecoration(new TwoRowsGoodsItemDecoration());
        adapter = new CategoryDetailAdapter(mActivity, new ArrayList<>());
        adapter.setOnItemClickListener(this);
        goodsListRecyclerView.setAdapter(adapter);
        goodsListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The back-to-top button appears once the list has scrolled at least 200 from the
                // top, and hides when it is scrolled back below that.
                if (recyclerView.computeVerticalScrollOffset() >= 200) {
                    toTopView.setVisibility(View.VISIBLE);
                } else {
                    toTopView.setVisibility(View.GONE);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        toTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsListRecyclerView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created only here, after onViewCreated. filterGoods dereferences it, so
        // filterGoods must not be called before this point.
        presenter = new CategoryDetailPresenter(this);
        loadGoods();
    }

    public void onGoodsClicked(Goods category, @Nullable String from) {
        Skip.startGoodsDetail(mActivity, category.getId());
    }

    @Override
    public void showGoodsFirstPage(@NonNull List<Goods> goodsList, int totalGoods) {
        refreshLayout.finishRefresh();
        // When the first page already holds every item, for example 8 goods out of a total of 8,
        // load-more is switched off. Otherwise load-more is enabled again, even after an earlier
        // no-more-data state.
        if (goodsList.size() == totalGoods)
            refreshLayout.finishLoadMoreWithNoMoreData();
        else
            refreshLayout.setNoMoreData(false);
        adapter.setData(goodsList);
    }

    @Override
    public void appendGoods(@NonNull List<Goods> goodsList, int totalGoods) {
        refreshLayout.finishLoadMore();
        // An empty page means the end was reached: the page increment is undone and load-more is
        // disabled. totalGoods is not used here.
        if(goodsList.size() == 0) {
            pageIndex--;
            refreshLayout.finishLoadMoreWithNoMoreData();
        }else {
            adapter.addData(goodsList);
        }
    }

    @Override
    public void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Undoes a load-more increment after a failure. Page 1 is never decremented.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    public void filterGoods(boolean isPriceAsc, boolean isAll, boolean isBySales, boolean isByPrice, List<Long> brandIds) {
        all = isAll;
        sortAscending = isPriceAsc;
        sortByPrice = isByPrice;
        sortBySales = isBySales;
        filterBrandIds = brandIds;
        pageIndex = 1;
        // With pageIndex already at 1, this call only stops any refresh or load-more animation
        // that is running.
        finishLoading();
        if (all) {
            presenter.loadGoods(categoryId, null, pageIndex, "add_time", "desc");
        } else {
            // A sales sort takes precedence over a price sort, and with neither flag set, add_time
            // is used. Ascending order applies only to a price sort. For example, price with
            // isPriceAsc gives retail_price asc, while a sales sort gives sales desc whatever
            // isPriceAsc is.
            String sortBy = isBySales ? "sales" : isByPrice ? "retail_price" : "add_time";
            String order = isByPrice && isPriceAsc ? "asc" : "desc" ;
            presenter.loadGoods(categoryId, brandIds, pageIndex, sortBy, order);
        }
    }

    public long getCategoryId() {
        return categoryId;
    }

    private void loadGoods() {
        if (all) {
            presenter.loadGoods(categoryId, null, pageIndex, "add_time", "desc");
            return;
        }
        // Uses the same mapping as filterGoods but with the stored flags, so refresh and load-more
        // keep the current filter.
        String sortBy = sortBySales ? "sales" : sortByPrice ? "retail_price" : "add_time";
        String order = sortByPrice && sortAscending ? "asc" : "desc" ;
        presenter.loadGoods(categoryId, filterBrandIds, pageIndex, sortBy, order);
    }

}
