/*
 * Shows goods in a two-column grid with three filters: general (newest first), price (tap to
 * toggle order) and a category drop-down menu. All loading goes through a FashionContract
 * presenter. The activity holds the shared query state (page, categoryId, sortField, sortOrder),
 * and loadGoods passes all of it to presenter.fetchGoods. Results come back through showGoods,
 * which replaces the list, or appendGoods, which adds to it. finishRefreshing ends both
 * indicators. Category names arrive in showCategories, which opens the menu. Pull-to-refresh
 * resets page to 1, and load-more advances it first. The advance is undone when a page comes back
 * empty or finishRefreshing steps back.
 */
package com.evnerel.saifurong.feature.home.fashion;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.FashionCategoryBean;
import com.evnerel.saifurong.data.entity.Goods;
import com.evnerel.saifurong.data.entity.GoodsCategory;
import com.evnerel.saifurong.view.DelayRefreshListener;
import com.evnerel.saifurong.view.LocalRefreshFooter;
import com.evnerel.saifurong.view.LocalRefreshHeader;
import com.evnerel.saifurong.widget.CategoryPopMenu;

import java.util.ArrayList;
import java.util.List;

public class FashionActivity extends AppBaseActivity
        implements View.OnClickListener, OnItemClickListener, FashionContract.View {

    private SmartRefreshLayout refreshLayout;
    private TextView generalText;
    private TextView priceText;
    private TextView categoryText;
    private RelativeLayout priceLayout;
    private ImageView priceSwitchIcon;
    private ImageView toTopButton;

    private RecyclerView recyclerView;
    private FashionAdapter adapter;

    private FashionContract.Presenter presenter;

    /**
     * Pages start at 1. Every filter change and every refresh sets the page back to 1 before
     * loading.
     */
    private int page = 1;
    /**
     * The value -1 means no category filter. It matches the id given to the "all" entry that
     * showCategories puts first in the menu.
     */
    private long categoryId = -1;
    private String sortOrder = "desc";
    private String sortField = "add_time";

    private CategoryPopMenu categoryMenu;
    private List<GoodsCategory> categories;
    private boolean loadingFlag = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fashion;
    }

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this)
                .setTitle("夏日穿搭")
                .build();

        refreshLayout = findViewById(R.id.refresh_hot);
        generalText = findViewById(R.id.tv_hot_general);
        priceText = findViewById(R.id.tv_hot_price);
        categoryText = findViewById(R.id.tv_hot_category);
        priceLayout = findViewById(R.id.rl_hot_price);
        priceSwitchIcon = findViewById(R.id.iv_hot_price_switch);
        toTopButton = findViewById(R.id.iv_hot_to_top);

        // The general filter starts out highlighted by its underline drawable, which matches the
        // default add_time/desc sort below.
        generalText.setCompoundDrawablesWithIntrinsicBounds(
                null, null, null, getDrawable(R.drawable.indicator_common_pager)
        );
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));
        recyclerView = findViewById(R.id.rv_fashion);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // When the adapter is empty, position 0 is the empty layout and takes both spans. Every
        // goods cell takes one span.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The empty view spans the whole row
                return position == 0 && adapter.isEmpty() ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new FashionAdapter(this);
        adapter.setOnItemClickListener(this);
        adapter.setEmptyLayout(R.layout.layout_empty);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The back-to-top button appears once the list has scrolled 200 px or more, and
                // hides again above that.
                if (recyclerView.computeVerticalScrollOffset() >= 200) {
                    toTopButton.setVisibility(View.VISIBLE);
                } else {
                    toTopButton.setVisibility(View.GONE);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        bindListeners();

        presenter = new FashionPresenter(this);
        loadGoods();
    }

    @Override
    public void onClick(View v) {
        // The back-to-top tap is handled before the reset below, so it leaves the filter highlight
        // unchanged.
        if (v.getId() == R.id.iv_hot_to_top) {
            recyclerView.smoothScrollToPosition(0);
            return;
        }
        // All three filters are reset to normal colour with no underline, and the price icon to
        // unselected. The switch then highlights only the tapped filter.
        int nColor = ContextCompat.getColor(FashionActivity.this, R.color.black_33);
        int sColor = ContextCompat.getColor(FashionActivity.this, R.color.red_FF);
        generalText.setTextColor(nColor);
        priceText.setTextColor(nColor);
        categoryText.setTextColor(nColor);
        generalText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        categoryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        priceSwitchIcon.setImageResource(R.drawable.ic_price_sort_unselected);
        switch (v.getId()) {
            case R.id.tv_hot_general:
                generalText.setTextColor(sColor);
                generalText.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, null, getDrawable(R.drawable.indicator_common_pager)
                );
                page = 1;
                sortField = "add_time";
                sortOrder = "desc";
                // General clears the category filter as well as the sort, so all goods are loaded
                // again from page 1.
                categoryId = -1;
                loadGoods();
                break;
            case R.id.rl_hot_price:
                priceText.setTextColor(sColor);
                priceText.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, null, getDrawable(R.drawable.indicator_common_pager)
                );
                page = 1;
                categoryId = -1;
                // Tapping price again flips the order. Example: desc becomes asc. Coming from
                // another sort, the first tap always starts with desc.
                if (sortField.equals("retail_price")) {
                    sortOrder = sortOrder.equals("desc") ? "asc" : "desc";
                } else {
                    sortField = "retail_price";
                    sortOrder = "desc";
                }
                if (sortOrder.equals("desc")) {
                    priceSwitchIcon.setImageResource(R.drawable.ic_price_sort_desc);
                } else {
                    priceSwitchIcon.setImageResource(R.drawable.ic_price_sort_asc);
                }
                loadGoods();
                break;
            case R.id.tv_hot_category:
                // The category filter resets the sort to add_time/desc but loads nothing here. The
                // load happens when an entry is picked in the menu.
                sortField = "add_time";
                sortOrder = "desc";
                categoryText.setTextColor(sColor);
                categoryText.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, null, getDrawable(R.drawable.indicator_common_pager)
                );
                // Tapping the category filter while its menu is open closes the menu. Otherwise
                // the categories are requested again, and the menu opens in showCategories.
                if (categoryMenu != null && categoryMenu.isShowing()) {
                    dismissCategoryMenu();
                } else {
                    presenter.requestCategories();
                }
                break;
        }
    }

    @Override
    public void onItemClick(Object item, @Nullable String ext) {
        openGoods((Goods) item, ext);
    }

    public void openGoods(Goods item, @Nullable String ext) {
        Skip.startGoodsDetail(this, item.getId());
    }

    @Override
    public void showGoods(@NonNull List<Goods> goods, int count) {
        refreshLayout.finishRefresh();
        // When the list size equals count, everything has been loaded, so load-more is closed.
        // Otherwise the no-more flag is cleared, so that an end reached under an earlier filter
        // does not block paging now.
        if (goods.size() == count) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.setNoMoreData(false);
        }
        adapter.setData(goods);
    }

    @Override
    public void appendGoods(@NonNull List<Goods> goods, int count) {
        refreshLayout.finishLoadMore();
        if (goods.size() == 0) {
            // An empty page means the end was passed. The page number steps back so it again
            // points at the last page that had items.
            page--;
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            adapter.addData(goods);
        }
    }

    @Override
    public void showCategories(@NonNull List<FashionCategoryBean.Item> contents) {
        // The list is rebuilt on every response with an "all" entry (id -1) first and the received
        // categories after it.
        categories = new ArrayList<>();
        GoodsCategory category = new GoodsCategory();
        category.setName(getString(R.string.hot_goods_all));
        category.setId(-1L);
        categories.add(0, category);
        for (FashionCategoryBean.Item bean : contents) {
            GoodsCategory categoryEach = new GoodsCategory();
            categoryEach.setName(bean.getName());
            categoryEach.setId(bean.getId());
            categories.add(categoryEach);
        }
        showCategoryMenu();
    }

    @Override
    public void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // The page steps back only above 1, so a failed first page never leaves it at 0. Example:
        // a failed load of page 3 leaves page at 2.
        if (page > 1) {
            page--;
        }
    }

    private void bindListeners() {
        generalText.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        categoryText.setOnClickListener(this);
        toTopButton.setOnClickListener(this);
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
                // The page is increased before the request. appendGoods or finishRefreshing undo
                // this if nothing usable comes back.
                page++;
                loadGoods();
            }
        });
    }

    private void loadGoods() {
        presenter.fetchGoods(categoryId, page, sortOrder, sortField);
    }

    private void showCategoryMenu() {
        // The menu and its listener are created once, on first use. Later calls only refresh its
        // data and show it.
        if (categoryMenu == null) {
            categoryMenu = new CategoryPopMenu(this, (ViewGroup) findViewById(R.id.ll_hot_root));
            categoryMenu.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(Object item, @Nullable String ext) {
                    selectCategory((GoodsCategory) item, ext);
                }

                public void selectCategory(GoodsCategory item, @Nullable String ext) {
                    dismissCategoryMenu();
                    page = 1;
                    // The sort stays as it is, which is add_time/desc after the category filter
                    // was tapped. Only the category and page change.
                    categoryId = item.getId();
                    loadGoods();
                }
            });
        }
        // An empty list is passed when no categories have arrived, so the menu never receives
        // null.
        categoryMenu.setData(categories == null ? new ArrayList<GoodsCategory>() : categories);
        if (!categoryMenu.isShowing()) {
            categoryMenu.showAsDropDown(findViewById(R.id.ll_container), 0, 0, Gravity.BOTTOM);
        }
    }

    /**
     * The menu is dismissed only when it exists and is showing, so calling this before the menu is
     * created is harmless.
     */
    private void dismissCategoryMenu() {
        if (categoryMenu != null && categoryMenu.isShowing()) {
            categoryMenu.dismiss();
        }
    }
}
