/*
 * Adds a filter bar with all, sales, price and brand buttons below a TabLayout, and sends the
 * chosen sort and brand filter to the current CategoryDetailFragment through filterGoods. attach
 * must run first: it inflates the bar and inserts it right after the TabLayout. On each tab switch
 * it copies that tab's fragment filter state into the fields here. When its cached list is empty,
 * the brand button fetches the category's brands through DataManager. It shows them in a
 * two-column popup where taps toggle IDs in selectedBrandIds, and submit or cancel feeds the
 * result back through a callback.
 */
package com.evnerel.saifurong.view.spec;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnerel.base.ActivityT;
import com.evnerel.base.LifeCycleState;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.base.utils.BindViewUtils;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.Brand;
import com.evnerel.saifurong.data.entity.BrandList;
import com.evnerel.saifurong.feature.category.detail.CategoryDetailFragment;
import com.evnerel.saifurong.utils.ScreenUtils;
import com.evnerel.saifurong.view.tablayout.TabLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CategorySpecTab implements View.OnClickListener {
    /**
     * Brands of the current category, held by reference by the popup adapter; clear empties it so
     * the next brand click fetches again.
     */
    private final List<Brand> brands = new ArrayList<>();
    private View tabView;
    private TextView priceView, salesView, allView, brandView;
    private ImageView priceSortIcon;
    private CategoryTabPopWindow brandPopWindow;
    /**
     * May be null; on a tab switch it becomes the same list object as the fragment's
     * filterBrandIds, so popup toggles change that list directly.
     */
    private List<Long> selectedBrandIds = new ArrayList<>();
    private boolean priceAscending = false;//默认降序
    /**
     * Price and sales sorting exclude each other: each button turns the other flag off.
     */
    private boolean sortByPrice = false;
    private boolean sortBySales = false;
    private boolean all = false;
    /**
     * Non-null only while a brand request is pending; it keeps a second click from starting
     * another request.
     */
    private Disposable brandDisposable;
    private ActivityT activity;
    /**
     * Maps a tab position to its fragment; onClick and the popup callback pass -1 and treat the
     * result as the current fragment.
     */
    private IConvert<Integer, CategoryDetailFragment> fragmentConverter;

    public void attach(ActivityT activity, TabLayout tabLayout, IConvert<Integer, CategoryDetailFragment> fragmentConverter) {
        this.fragmentConverter = fragmentConverter;
        this.activity = activity;
        // On destroy, any pending brand request is disposed and the activity reference is dropped.
        activity.register(LifeCycleState.DESTROY, new Notify() {
            @Override
            public void run() {
                CategorySpecTab.this.clear();
                CategorySpecTab.this.activity = null;
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CategoryDetailFragment fragmentDetail = CategorySpecTab.this.fragmentConverter.convert(tab.getPosition());
                // A null fragment falls back to the defaults: all selected, no sort and no brand
                // filter.
                if (fragmentDetail != null) {
                    priceAscending = fragmentDetail.sortAscending;
                    sortByPrice = fragmentDetail.sortByPrice;
                    sortBySales = fragmentDetail.sortBySales;
                    all = fragmentDetail.all;
                    selectedBrandIds = fragmentDetail.filterBrandIds;
                } else {
                    priceAscending = false;
                    sortByPrice = false;
                    all = true;
                    sortBySales = false;
                    selectedBrandIds = null;
                }
                // The cached brands belong to the previous tab's category, so the cache and any
                // pending request are dropped.
                CategorySpecTab.this.clear();
                updateTabState(null);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabView = LayoutInflater.from(activity).inflate(R.layout.layout_category_tab, null);
        SparseArray<View> views = BindViewUtils.collectViewsById(this.tabView);
        allView = (TextView) views.get(R.id.tv_all);
        salesView = (TextView) views.get(R.id.tv_sales);
        priceView = (TextView) views.get(R.id.tv_goods_price);
        brandView = (TextView) views.get(R.id.tv_brand);
        priceSortIcon = (ImageView) views.get(R.id.iv_price_sort);

        allView.setOnClickListener(this);
        salesView.setOnClickListener(this);
        views.get(R.id.ll_brand_choose).setOnClickListener(this);
        views.get(R.id.ll_price_sort).setOnClickListener(this);

        ViewGroup parent = (ViewGroup) tabLayout.getParent();
        // Inserted at the index right after the TabLayout in the same parent.
        parent.addView(this.tabView, parent.indexOfChild(tabLayout) + 1);
    }


    @Override
    public void onClick(View v) {
        // Looked up on each click, so the filter goes to whichever fragment the converter returns
        // at that moment.
        final CategoryDetailFragment currentFragment = fragmentConverter.convert(-1);
        switch (v.getId()) {
            case R.id.tv_all:
                // Already showing all: there is nothing to reset or reload.
                if (allView.isSelected()) {
                    return;
                }
                sortByPrice = false;
                sortBySales = false;
                priceAscending = false;
                selectedBrandIds = null;
                all = true;
                updateTabState(null);
                currentFragment.filterGoods(priceAscending, all, sortBySales, sortByPrice, selectedBrandIds);
                break;
            case R.id.tv_sales:
                all = false;
                sortByPrice = false;
                // Each click toggles sales sorting; the price direction is kept, but sortByPrice
                // is turned off.
                if (salesView.isSelected()) {
                    sortBySales = false;
                } else {
                    sortBySales = true;
                }
                updateTabState(salesView);
                currentFragment.filterGoods(priceAscending, all, sortBySales, sortByPrice, selectedBrandIds);
                break;
            case R.id.ll_brand_choose:
                all = false;
                updateTabState(brandView);
                long categoryId = currentFragment.getCategoryId();
                // With an empty cache, a request starts unless one is pending, and the popup opens
                // when the list arrives; on error the guard is reset so a later click can retry.
                if (brands.size() == 0) {
                    if (brandDisposable == null) {
                        brandDisposable = DataManager.getInstance().getBrandGoods(categoryId).subscribe(new Consumer() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        handleBrands((BrandList) o);
                                    }

                                    public void handleBrands(BrandList brandList) throws Exception {
                                        brands.clear();
                                        brands.addAll(brandList.getBrandList());
                                        brandDisposable = null;
                                        showBrandPopup();
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        brandDisposable = null;
                                    }
                                });
                    }
                } else {
                    showBrandPopup();
                }
                break;
            case R.id.ll_price_sort:
                all = false;
                sortBySales = false;
                sortByPrice = true;
                // The first price click sorts ascending; further clicks while price is selected
                // flip the direction.
                if (priceView.isSelected()) {
                    if (!priceAscending) {
                        priceAscending = true;
                        priceSortIcon.setImageResource(R.drawable.ic_price_sort_asc);
                    } else {
                        priceAscending = false;
                        priceSortIcon.setImageResource(R.drawable.ic_price_sort_desc);
                    }
                } else {
                    priceAscending = true;
                    priceSortIcon.setImageResource(R.drawable.ic_price_sort_asc);
                }
                // updateTabState sets the same arrow icon again from sortByPrice and
                // priceAscending.
                updateTabState(priceView);
                currentFragment.filterGoods(priceAscending, all, sortBySales, sortByPrice, selectedBrandIds);
                break;
        }
    }

    private void showBrandPopup() {
        // The popup is built once and keeps the brands list; later opens only refresh its rows.
        if (brandPopWindow == null) {
            brandPopWindow = new CategoryTabPopWindow(activity, brands, new NotifyT() {
                @Override
                public void notifyT(Object obj) {
                    updateSelected((List) obj);
                }

                public void updateSelected(List<Long> ids) {
                    selectedBrandIds = ids;
                    // A null or empty selection goes through the all button, which resets every
                    // filter, but returns without reloading if all is already selected.
                    if (ids == null || ids.size() == 0) {
                        allView.performClick();
                    } else {
                        all = false;
                        updateTabState(brandView);
                        CategoryDetailFragment fragment = fragmentConverter.convert(-1);
                        fragment.filterGoods(priceAscending, all, sortBySales, sortByPrice, selectedBrandIds);
                    }
                }
            });
        } else {
            brandPopWindow.adapter.notifyDataSetChanged();
        }
        // Clicking the brand button while the popup is open closes it.
        if (brandPopWindow.isShowing()) {
            brandPopWindow.dismiss();
        } else {
            brandPopWindow.showAsDropDown(tabView);
        }

    }

    private void clear() {
        brands.clear();
        if (brandDisposable != null) {
            brandDisposable.dispose();
            brandDisposable = null;
        }
    }

    private void updateTabState(View selectedTab) {
        salesView.setSelected(sortBySales);

        allView.setSelected(all);

        // A non-null list counts as an active brand filter even when it is empty.
        boolean brandSelected = selectedBrandIds != null || selectedTab == brandView;
        brandView.setSelected(brandSelected);
        ((ViewGroup) brandView.getParent()).setSelected(brandSelected);

        priceView.setSelected(sortByPrice);
        ((ViewGroup) priceView.getParent()).setSelected(sortByPrice);
        // Three icon states: ascending or descending while sorting by price, otherwise unselected.
        priceSortIcon.setImageResource(
                sortByPrice ?
                        (priceAscending ?
                                R.drawable.ic_price_sort_asc
                                :
                                R.drawable.ic_price_sort_desc)
                        :
                        R.drawable.ic_price_sort_unselected);
    }

    /**
     * Dropdown listing brands in two columns with cancel and submit buttons; taps write straight
     * into the outer selectedBrandIds.
     */
    private class CategoryTabPopWindow extends PopupWindow implements View.OnClickListener {
        private final RecyclerView recyclerView;
        private final BaseRecyclerAdapter<BaseViewHolder<Brand>, Brand> adapter;
        private final int textColor;
        private final int selectedColor;
        private NotifyT<List<Long>> callback;

        CategoryTabPopWindow(Context context, List<Brand> brands, NotifyT<List<Long>> notifier) {
            super(context);
            this.callback = notifier;
            this.textColor = context.getResources().getColor(R.color.black_33);
            this.selectedColor = context.getResources().getColor(R.color.red_FF);

            View popView = LayoutInflater.from(context).inflate(R.layout.dialog_category_spec_tab, null);
            recyclerView = popView.findViewById(R.id.rv_category_tab);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2) {
                @Override
                public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                    // For up to 16 items, measures the view at position 0 once per slot and adds
                    // its height only on even indices, one per two-column row; 5 items add heights
                    // at i = 0, 2 and 4, three rows. The width is the size from the width spec.
                    int itemCount = state.getItemCount();
                    if (itemCount > 0) {
                        int count = itemCount > 16 ? 16 : itemCount;
                        int matchParentWidth = 0;
                        int wrapContentHeight = 0;
                        for (int i = 0; i < count; i++) {
                            View itemView = recycler.getViewForPosition(0);
                            if (itemView != null) {
                                measureChild(itemView, widthSpec, heightSpec);
                                int itemHeight = itemView.getMeasuredHeight();
                                int totalWidth = View.MeasureSpec.getSize(widthSpec);
                                matchParentWidth = matchParentWidth <= totalWidth ? totalWidth : matchParentWidth;
                                wrapContentHeight = (i % 2 == 0) ? wrapContentHeight + itemHeight : wrapContentHeight;
                            }
                            setMeasuredDimension(matchParentWidth, wrapContentHeight);
                        }
                    } else {
                        super.onMeasure(recycler, state, widthSpec, heightSpec);
                    }
                }
            });
            adapter = new BaseRecyclerAdapter(brands) {
                @Override
                protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
                    return createSpecHolder(parent);
                }

                @Override
                protected void bindItem(RecyclerView.ViewHolder viewHolder, Object itemData) {
                    bindBrandHolder((BaseViewHolder) viewHolder, (Brand) itemData);
                }

                protected BaseViewHolder<Brand> createSpecHolder(ViewGroup parent) {
                    return new SpecHolder(parent);
                }

                protected void bindBrandHolder(BaseViewHolder<Brand> specViewHolder, Brand item) {
                    specViewHolder.setData(item);
                }
            };
            recyclerView.setAdapter(adapter);
            popView.findViewById(R.id.tv_cancel).setOnClickListener(this);
            popView.findViewById(R.id.tv_submit).setOnClickListener(this);
            setOutsideTouchable(true);
            // Spans the full screen width.
            setWidth(context.getResources().getDisplayMetrics().widthPixels);
            setContentView(popView);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    // Cancel clears the brand filter through the callback, which also fires the
                    // all button. It then refreshes the rows to drop check marks and leaves the
                    // popup open.
                    this.callback.notifyT(null);
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.tv_submit:
                    // Submit hands over the current list, possibly empty, and closes the popup.
                    this.callback.notifyT(selectedBrandIds);
                    dismiss();
                    break;
            }
        }

        public class SpecHolder extends BaseViewHolder implements View.OnClickListener {

            @Override
            protected void onBind(Object obj) {
                bindBrand((Brand) obj);
            }

            SpecHolder(ViewGroup parent) {
                super(createItemView(parent.getContext()));
                this.itemView.setOnClickListener(this);
            }

            protected void bindBrand(Brand brand) {
                this.itemView.setOnClickListener(this);
                ((TextView) this.itemView).setText(brand.getName());
                long brandId = brand.getId();
                // A check mark at the right end marks a brand in the current selection.
                if (selectedBrandIds != null && selectedBrandIds.contains(brandId)) {
                    ((TextView) this.itemView).setCompoundDrawablesWithIntrinsicBounds(null, null, itemView.getResources().getDrawable(R.drawable.ic_check), null);
                } else {
                    ((TextView) this.itemView).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void onClick(View v) {
                Brand data = (Brand) this.data;
                long brandId = data.getId();
                // Created on the first tap when no brand filter exists yet.
                if (selectedBrandIds == null) {
                    selectedBrandIds = new ArrayList<>();
                }
                if (selectedBrandIds.contains(brandId)) {
                    // Removes the matching ID by value, not by position.
                    selectedBrandIds.remove(Long.valueOf(brandId));
                } else {
                    selectedBrandIds.add(brandId);
                }
                // Redraws only this row so its check mark follows the toggle.
                adapter.notifyItemChanged(getAdapterPosition());
            }
        }

        @Override
        public void showAsDropDown(View anchor) {
            int size = brands.size();
            if (size > 16) {
                size = 16;
            }
            // Rows = ceil(min(size, 16) / 2); e.g. 5 brands give 3 rows and a 120dp list, which
            // matches the 40dp item height set in createItemView.
            int line = size / 2;
            line += (size % 2);
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = ScreenUtils.dpToPx(40 * line);
            recyclerView.setLayoutParams(layoutParams);
            super.showAsDropDown(anchor);
        }

        private TextView createItemView(Context context) {
            TextView item = new TextView(context);
            item.setTextSize(13);
            item.setTextColor(textColor);
            // Rows are 40dp tall, the height showAsDropDown assumes for each row; a 20dp left
            // margin indents the text.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) (App.screenDensity * 40));
            params.leftMargin = (int) (App.screenDensity * 20);
            item.setLayoutParams(params);
            item.setGravity(Gravity.CENTER_VERTICAL);
            return item;
        }
    }

}
