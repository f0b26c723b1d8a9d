/*
 * Shows a two-column grid of goods found for a keyword taken from the launching intent, with
 * general, price and category sort tabs, pull-to-refresh and load-more. Taps and refresh gestures
 * set the shared page, sortType, sortOrder and selectedCategory fields, then loadGoods picks the
 * presenter call from sortType. The presenter answers through the SearchResultContract.View
 * callbacks. These replace or append adapter data and stop the refresh layout's spinners, and they
 * roll page back when a later page is empty or fails. Categories arrive with search responses and
 * are held until the category pop-up is opened.
 */
package com.evnerel.saifurong.feature.search.result;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.adapter.SearchResultAdapter;
import com.evnerel.saifurong.data.entity.Goods;
import com.evnerel.saifurong.data.entity.GoodsCategory;
import com.evnerel.saifurong.view.DelayRefreshListener;
import com.evnerel.saifurong.view.LocalRefreshFooter;
import com.evnerel.saifurong.view.LocalRefreshHeader;
import com.evnerel.saifurong.view.decoration.TwoRowsGoodsItemDecoration;
import com.evnerel.saifurong.widget.CategoryPopMenu;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends AppBaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, OnItemClickListener, SearchResultContract.View {

    private SmartRefreshLayout refreshLayout;
    private TextView generalTab;
    private TextView priceTab;
    private TextView categoryTab;
    private RelativeLayout priceLayout;
    private ImageView priceSortIcon;
    private RecyclerView recyclerView;
    private SearchResultAdapter adapter;
    private SearchResultContract.Presenter presenter;
    private String keyword;
    private GoodsCategory selectedCategory;
    private CategoryPopMenu categoryPopMenu;
    private ImageView toTopButton;

    /**
     * One-based page of the current request. Refresh, a price tap, a general tap that changes the
     * sort, and a category pick reset it to 1. Load-more raises it first, and the callbacks lower
     * it again on an empty or failed page.
     */
    private int page = 1;
    /**
     * Order string passed to the sorted query; only "desc" and "asc" are used. Each price tap
     * flips it, so the first tap asks for "asc".
     */
    private String sortOrder = "desc";
    /**
     * Tracks whether the category pop-up is taken to be open; the category tab toggles it and
     * onDismiss clears it.
     */
    private boolean categoryMenuShowing = false;
    /**
     * 1 is general, 2 is price and 3 is category, as set by the tab handlers; loadGoods and
     * updateSortTabs branch on it.
     */
    private int sortType = 1;
    /**
     * Category choices from the latest search response, with an "all" entry first; null until a
     * response arrives.
     */
    private List<GoodsCategory> categories;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initViews(View v) {
        // A null or empty keyword is allowed; initView then shows a hint instead of text, and the
        // presenter receives the same value.
        keyword = getIntent().getStringExtra("searchKeyword");
        // Views, the adapter and the refresh layout must exist before the first load, because the
        // presenter's callbacks use them.
        initView();
        presenter = new SearchResultPresenter(this);
        // The keyword is stored in the presenter once and reused by every later request.
        presenter.setKeyword(keyword);
        loadGoods();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the search bar opens the search screen and finishes this one, so result
            // screens do not pile up.
            case R.id.ll_search_result_nav:
                Skip.startSearch(this);
                finish();
                break;
            case R.id.tv_search_result_cancel:
                onBackPressed();
                break;
            case R.id.tv_search_result_general:
                // Reloads only when switching from another tab; tapping the general tab while it
                // is already active only repaints the tabs.
                if (sortType != 1) {
                    sortType = 1;
                    page = 1;
                    loadGoods();
                }
                updateSortTabs();
                break;
            case R.id.rl_search_result_price:
                sortType = 2;
                page = 1;
                // The order flips on every tap, even when coming from another tab: from the
                // initial "desc", the first tap loads page 1 in "asc".
                sortOrder = sortOrder.equals("desc") ? "asc" : "desc";
                updateSortTabs();
                loadGoods();
                break;
            case R.id.tv_search_result_category:
                sortType = 3;
                updateSortTabs();
                // Page is not reset and nothing loads here; loading waits for a pick in the menu,
                // whose handler resets page. The flag flips even when the menu was already open,
                // and onDismiss sets it false when the pop-up closes.
                if (!categoryMenuShowing) {
                    showCategoryMenu();
                }
                categoryMenuShowing = !categoryMenuShowing;
                break;
            case R.id.iv_search_result_to_top:
                recyclerView.smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * Repaints text colour, bottom indicator and price arrow from sortType and sortOrder. Only the
     * general branch also clears the price and category tabs' styling.
     */
    private void updateSortTabs() {
        int normalTextColor = ContextCompat.getColor(this, R.color.black_33);
        int selectedTextColor = ContextCompat.getColor(this, R.color.red_FF);
        //普通排序
        generalTab.setTextColor(sortType == 1 ? selectedTextColor : normalTextColor);
        generalTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, sortType == 1 ? getDrawable(R.drawable.indicator_common_pager) : null);
        if (sortType == 1) {
            //重置按价格排序的tab
            priceTab.setTextColor(normalTextColor);
            priceTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            priceSortIcon.setImageResource(R.drawable.ic_price_sort_unselected);

            //重置按商品分类排序的tab
            categoryTab.setTextColor(normalTextColor);
            categoryTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (sortType == 2) {
            //按价格排序
            priceTab.setTextColor(selectedTextColor);
            priceTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getDrawable(R.drawable.indicator_common_pager));
            // The arrow follows sortOrder, which onClick has already flipped before this runs.
            if (sortOrder.equals("desc")) {
                priceSortIcon.setImageResource(R.drawable.ic_price_sort_desc);
            } else {
                priceSortIcon.setImageResource(R.drawable.ic_price_sort_asc);
            }
        } else {
            //按商品分类排序
            categoryTab.setTextColor(selectedTextColor);
            categoryTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getDrawable(R.drawable.indicator_common_pager));
        }
    }

    public void openGoodsDetail(Goods goods, @Nullable String requestId) {
        Skip.startGoodsDetail(this, goods.getId());
    }

    @Override
    public void onItemClick(Object itemData, @Nullable String requestId) {
        // The cast means the adapter must report only Goods items through this listener.
        openGoodsDetail((Goods) itemData, requestId);
    }

    @Override
    public void onDismiss() {
        // Keeps the toggle in step when the pop-up closes by any route, including the dismiss
        // after a category pick.
        categoryMenuShowing = false;
    }

    @Override
    public void showGoods(@NonNull List<Goods> goodsList, int total) {
        // Only page 1 results come here, so this closes the pull-to-refresh spinner and resets
        // load-more for the new list.
        refreshLayout.finishRefresh();
        // Load-more is switched off when the first page already holds the whole result, e.g. 8
        // goods with total 8, or 0 of 0. Otherwise it is re-enabled, which undoes a no-more-data
        // state left by an earlier list.
        if (goodsList.size() == total) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.setNoMoreData(false);
        }
        adapter.setData(goodsList);
        // The sort bar and its divider are hidden while the result is empty and shown again once a
        // reload returns goods.
        if (goodsList.size() > 0) {
            findViewById(R.id.ll_search_result_action_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.v_search_result_menu_divider).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_search_result_action_bar).setVisibility(View.GONE);
            findViewById(R.id.v_search_result_menu_divider).setVisibility(View.GONE);
        }
    }

    @Override
    public void appendGoods(@NonNull List<Goods> goodsList, int total) {
        refreshLayout.finishLoadMore();
        // An empty later page means the list has ended. Page steps back, e.g. from 4 to 3, so it
        // names the last page with data, and load-more is switched off.
        if (goodsList.size() == 0) {
            page--;
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            adapter.addData(goodsList);
        }
    }

    @Override
    public void showCategories(@NonNull List<GoodsCategory> goodsCategories) {
        // Prepends an "all" entry with id -1, the value the presenter treats as no category filter
        // and routes to the keyword-only queries. The list passed in is itself modified.
        GoodsCategory category = new GoodsCategory();
        category.setName(getString(R.string.search_result_goods_all));
        category.setId(-1L);
        goodsCategories.add(0, category);
        categories = goodsCategories;
    }

    @Override
    public void showLoadError() {
        // Runs for a failed first page and a failed later page alike, so both layout calls are
        // made; a failed later page is asked for again by the next load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Page 1 is kept as it is, so page never drops below 1.
        if (page > 1) {
            page--;
        }
    }

    private void initView() {
        TextView searchTextView = findViewById(R.id.tv_search_result_nav_keyword);
        refreshLayout = findViewById(R.id.refresh_search_result);
        generalTab = findViewById(R.id.tv_search_result_general);
        priceTab = findViewById(R.id.tv_search_result_price);
        categoryTab = findViewById(R.id.tv_search_result_category);
        priceLayout = findViewById(R.id.rl_search_result_price);
        priceSortIcon = findViewById(R.id.iv_search_result_price_switch);
        toTopButton = findViewById(R.id.iv_search_result_to_top);

        // sortType starts at 1, so the general tab gets its indicator here without a call to
        // updateSortTabs.
        generalTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getDrawable(R.drawable.indicator_common_pager));

        LocalRefreshHeader header = new LocalRefreshHeader(this);
        refreshLayout.setRefreshHeader(header);

        LocalRefreshFooter refreshFooter = new LocalRefreshFooter(this);
        refreshLayout.setRefreshFooter(refreshFooter);

        recyclerView = findViewById(R.id.rv_search_result);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        recyclerView.setLayoutManager(gridLayoutManager);
        TwoRowsGoodsItemDecoration decoration = new TwoRowsGoodsItemDecoration();
        recyclerView.addItemDecoration(decoration);
        adapter = new SearchResultAdapter(this);
        adapter.setOnItemClickListener(this);
        // While the adapter reports empty, every position spans both columns, so any row shown
        // then takes the full width. Otherwise each goods item takes one of the two columns.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isEmpty()) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The back-to-top button shows once the vertical scroll offset reaches 200 and
                // hides again when the offset falls below that.
                if (recyclerView.computeVerticalScrollOffset() >= 200) {
                    toTopButton.setVisibility(View.VISIBLE);
                } else {
                    toTopButton.setVisibility(View.GONE);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        if (TextUtils.isEmpty(keyword)) {
            searchTextView.setHint(R.string.search_input_hint);
        } else {
            searchTextView.setText(keyword);
        }
        bindListeners();
    }

    private void bindListeners() {
        findViewById(R.id.tv_search_result_cancel).setOnClickListener(this);
        findViewById(R.id.ll_search_result_nav).setOnClickListener(this);
        generalTab.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        categoryTab.setOnClickListener(this);
        toTopButton.setOnClickListener(this);
        // Pull-to-refresh restarts at page 1 with the current sort and category.
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                page = 1;
                loadGoods();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Page is raised before the request; appendGoods or showLoadError lower it again
                // if that page is empty or fails.
                page++;
                loadGoods();
            }
        });
    }

    /**
     * Chooses the presenter query from sortType. General ignores selectedCategory and searches by
     * keyword only. Price passes the current category, possibly null, together with the order.
     * Category needs a picked category.
     */
    private void loadGoods() {
        switch (sortType) {
            case 1:
                presenter.loadGoods(null, page);
                break;
            case 2:
                presenter.loadSortedGoods(selectedCategory, sortOrder, page);
                break;
            case 3:
                // No category has been picked yet, so no request is made. The spinners are stopped
                // here because no callback will arrive to stop them.
                if (selectedCategory == null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                presenter.loadSortedGoods(selectedCategory, sortOrder, page);
                break;
        }
    }

    private void showCategoryMenu() {
        // The pop-up is built once and reused. Its item handler closes it, restarts at page 1 and
        // loads with the chosen category under the current sort.
        if (categoryPopMenu == null) {
            ViewGroup parent = findViewById(R.id.ll_search_result_root);
            categoryPopMenu = new CategoryPopMenu(this, parent);
            categoryPopMenu.setOnDismissListener(this);
            categoryPopMenu.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(Object itemData, @Nullable String requestId) {
                    GoodsCategory category = (GoodsCategory) itemData;
                    dismissCategoryMenu();
                    page = 1;
                    selectedCategory = category;
                    loadGoods();
                }
            });
        }
        // Data is set again on every opening, so it reflects the latest categories; before any
        // response it shows an empty list.
        categoryPopMenu.setData(categories == null ? new ArrayList<>() : categories);
        if (!categoryPopMenu.isShowing()) {
            categoryPopMenu.showAsDropDown(findViewById(R.id.v_search_result_menu_divider), 0, 0, Gravity.BOTTOM);
        }
    }

    private void dismissCategoryMenu() {
        if (categoryPopMenu != null && categoryPopMenu.isShowing()) {
            categoryPopMenu.dismiss();
        }
    }
}
