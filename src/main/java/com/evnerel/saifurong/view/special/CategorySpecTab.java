/*
 * Builds and drives a filter bar inserted under a category TabLayout, with All, Sales, Price (with
 * an ascending/descending toggle) and Brand entries. Filter state lives in the boolean flags and
 * selectedBrandIds. Switching tabs copies that state from the page's CategoryDetailFragment, and
 * each filter click updates the flags, repaints through refreshSelection and pushes the flags to
 * the current fragment with applyFilter. Brands load on the first Brand tap per tab into a list
 * shared with a lazily created popup grid. The popup's rows toggle ids in selectedBrandIds, and a
 * callback reports the result on submit or cancel. bind must run before any click.
 */
package com.evnerel.saifurong.view.special;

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

/**
 * 分类 的 详情的 筛选栏
 */
public class CategorySpecTab implements View.OnClickListener {
    private TextView salesTab;
    private TextView priceTab;
    private TextView brandTab;
    private ImageView priceSortIcon;
    private CategoryTabPopWindow popWindow;
    /**
     * Shared with the popup adapter, so filling or clearing it here changes what the grid shows
     * after the next notifyDataSetChanged. It is emptied on tab change and on destroy so the next
     * Brand tap reloads it.
     */
    private final List<Brand> brands = new ArrayList<>();

    /**
     * null means no brand filter. The list may be the fragment's own list (see onTabSelected), and
     * the popup rows add and remove ids in it directly.
     */
    private List<Long> selectedBrandIds = new ArrayList<>();

    /**
     * These flags mirror the current fragment's filter state and are passed to it in this order
     * through applyFilter.
     */
    private boolean priceAscending = false;

    private boolean priceSelected = false;

    private boolean salesSelected = false;

    private boolean allSelected = false;

    /**
     * onClick and the brand callback pass -1 and use the result without a null check, so the
     * provider has to return the current fragment for -1.
     */
    private IConvert<Integer, CategoryDetailFragment> categoryProvider;

    private TextView allTab;
    private View tabView;
    private ActivityT activity;
    /**
     * Pending brand load; while it is non-null, further Brand taps start no second request.
     */
    private Disposable brandRequest;

    /**
     * Registers the destroy hook and the tab listener, then inflates the bar and inserts it into
     * tabLayout's parent, which therefore must be a ViewGroup.
     */
    public void bind(ActivityT activity, TabLayout tabLayout, IConvert<Integer, CategoryDetailFragment> convert) {
        categoryProvider = convert;
        this.activity = activity;
        // On destroy, the pending brand request is disposed, and the activity reference is dropped
        // so the popup is not built for a dead activity.
        activity.registerLifeCycle(LifeCycleState.DESTROY, new Notify() {
            @Override
            public void run() {
                clear();
                CategorySpecTab.this.activity = null;
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Restores the filter state of the newly selected page. With no fragment for that
                // position, the state falls back to All with no brand filter.
                CategoryDetailFragment category = categoryProvider.convert(tab.getPosition());
                if (category != null) {
                    priceAscending = category.priceAscending;
                    priceSelected = category.priceSelected;
                    salesSelected = category.salesSelected;
                    allSelected = category.all;
                    // This assigns the fragment's list itself, not a copy, so later popup toggles
                    // edit that fragment's selection in place.
                    selectedBrandIds = category.selectedBrandIds;
                } else {
                    priceAscending = false;
                    priceSelected = false;
                    allSelected = true;
                    salesSelected = false;
                    selectedBrandIds = null;
                }

                // Dropping the brands forces a reload for the new category on the next Brand tap.
                // The popup itself is kept and reused.
                clear();
                // Passing null means the Brand entry is highlighted only if selectedBrandIds is
                // non-null.
                refreshSelection(null);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabView = LayoutInflater.from(activity).inflate(R.layout.layout_category_tab, null);
        SparseArray<View> viewSparseArray = BindViewUtils.collectViewsById(tabView);
        allTab = (TextView) viewSparseArray.get(R.id.tv_all);
        salesTab = (TextView) viewSparseArray.get(R.id.tv_sales);
        priceTab = (TextView) viewSparseArray.get(R.id.tv_goods_price);
        brandTab = (TextView) viewSparseArray.get(R.id.tv_brand);
        priceSortIcon = (ImageView) viewSparseArray.get(R.id.iv_price_sort);

        allTab.setOnClickListener(this);
        salesTab.setOnClickListener(this);
        viewSparseArray.get(R.id.ll_brand_choose).setOnClickListener(this);
        viewSparseArray.get(R.id.ll_price_sort).setOnClickListener(this);
        ViewGroup parent = (ViewGroup) tabLayout.getParent();
        // Placed directly after the tab layout so the bar sits beneath it.
        parent.addView(tabView, parent.indexOfChild(tabLayout) + 1);

    }

    @Override
    public void onClick(View v) {
        CategoryDetailFragment categoryDetailFragment = categoryProvider.convert(-1);
        switch (v.getId()) {
            case R.id.tv_all:
                // Tapping All again while it is selected does nothing, so the fragment is not
                // refiltered.
                if (allTab.isSelected()) {
                    return;
                }
                priceSelected = false;
                salesSelected = false;
                priceAscending = false;
                selectedBrandIds = null;
                allSelected = true;
                refreshSelection(null);
                categoryDetailFragment.applyFilter(priceAscending, allSelected, salesSelected, priceSelected, selectedBrandIds);
                break;
            case R.id.tv_sales:
                allSelected = false;
                priceSelected = false;
                // Sales toggles on and off and clears the Price and All selections; the brand
                // selection is kept.
                if (salesTab.isSelected()) {
                    salesSelected = false;
                } else {
                    salesSelected = true;
                }
                refreshSelection(salesTab);
                categoryDetailFragment.applyFilter(priceAscending, allSelected, salesSelected, priceSelected, selectedBrandIds);
                break;
            case R.id.ll_price_sort:
                allSelected = false;
                salesSelected = false;
                priceSelected = true;
                // The first tap on Price selects ascending, and each later tap flips the order.
                // refreshSelection then sets the same icon again from priceAscending.
                if (priceTab.isSelected()) {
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
                refreshSelection(priceTab);
                categoryDetailFragment.applyFilter(priceAscending, allSelected, salesSelected, priceSelected, selectedBrandIds);
                break;
            case R.id.ll_brand_choose:
                allSelected = false;
                // Highlights Brand as soon as it is tapped, even before any brand id is chosen.
                refreshSelection(brandTab);
                long categoryId = categoryDetailFragment.getCategoryId();
                // With no brands cached, one request loads them and opens the popup on success. An
                // error only clears brandRequest so the next tap retries. An empty result opens a
                // popup with no rows and leaves brands empty, so the next tap reloads.
                if (brands.size() == 0) {
                    if (brandRequest == null) {
                        brandRequest = DataManager.getInstance().getBrands(categoryId).subscribe(new Consumer<BrandList>() {
                            @Override
                            public void accept(BrandList brandList) {
                                handleBrands(brandList);
                            }

                            public void handleBrands(BrandList brandList) {
                                brands.clear();
                                brands.addAll(brandList.getBrandList());
                                brandRequest = null;
                                showPopWindow();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                brandRequest = null;
                            }
                        });
                    }
                } else {
                    showPopWindow();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates the popup once with the shared brands list and afterwards only refreshes its
     * adapter. Each call toggles the popup between shown and dismissed.
     */
    private void showPopWindow() {
        if (popWindow == null) {
            popWindow = new CategoryTabPopWindow(activity, brands, new NotifyT() {
                @Override
                public void notifyT(Object data) {
                    applyBrandSelection((List<Long>) data);
                }

                public void applyBrandSelection(List<Long> longs) {
                    selectedBrandIds = longs;
                    // An empty or null selection is treated as clearing the brand filter and goes
                    // through the All click. If All is already selected, that click returns early
                    // and applyFilter is not called.
                    if (longs == null || longs.size() == 0) {
                        allTab.performClick();
                    } else {
                        allSelected = false;
                        refreshSelection(brandTab);
                        CategoryDetailFragment categoryDetailFragment = categoryProvider.convert(-1);
                        categoryDetailFragment.applyFilter(priceAscending, allSelected, salesSelected, priceSelected, selectedBrandIds);
                    }
                }
            });
        } else {
            popWindow.adapter.notifyDataSetChanged();
        }

        if (popWindow.isShowing()) {
            popWindow.dismiss();
        } else {
            popWindow.showAsDropDown(tabView);
        }
    }

    /**
     * Resets the brand cache and cancels any pending request, so a late result cannot refill
     * brands for the wrong category.
     */
    private void clear() {
        brands.clear();
        if (brandRequest != null) {
            brandRequest.dispose();
            brandRequest = null;
        }
    }

    /**
     * Repaints the bar from the flags. Brand counts as selected when the id list exists, even if
     * it is empty, or when Brand was the tapped entry. The parent containers are selected too,
     * presumably so their backgrounds follow. The price icon has three states: unselected,
     * ascending and descending.
     */
    private void refreshSelection(View tabSelected) {
        salesTab.setSelected(salesSelected);
        allTab.setSelected(allSelected);
        boolean bs = selectedBrandIds != null || tabSelected == brandTab;
        brandTab.setSelected(bs);
        ((ViewGroup) brandTab.getParent()).setSelected(bs);
        priceTab.setSelected(priceSelected);
        ((ViewGroup) priceTab.getParent()).setSelected(priceSelected);
        priceSortIcon.setImageResource(priceSelected ? priceAscending ? R.drawable.ic_price_sort_asc : R.drawable.ic_price_sort_desc : R.drawable.ic_price_sort_unselected);
    }

    /**
     * Full-width dropdown listing brands in a two-column grid, with Cancel and Submit buttons that
     * report through callback.
     */
    private class CategoryTabPopWindow extends PopupWindow implements View.OnClickListener {
        private NotifyT<List<Long>> callback;
        private final int blackColor;
        private final int redColor;
        private final RecyclerView recyclerView;
        private final BaseRecyclerAdapter<BaseViewHolder<Brand>, Brand> adapter;

        CategoryTabPopWindow(Context context, List<Brand> list, NotifyT<List<Long>> callback) {
            super(context);
            this.callback = callback;
            blackColor = context.getResources().getColor(R.color.black_33);
            redColor = context.getResources().getColor(R.color.red_FF);
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_category_spec_tab, null);
            recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_category_tab);
            // Wraps the grid height to its rows. It measures up to 16 items and adds the item
            // height once per row (at i = 0, 2, 4 for five items, giving three rows), and the
            // width comes from the width spec's size.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2) {
                @Override
                public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                    final int itemCount = state.getItemCount();
                    int me = 0, mw = 0;
                    if (itemCount > 0) {
                        final int mit = itemCount > 16 ? 16 : itemCount;
                        for (int i = 0; i < mit; i++) {
                            final View view = recycler.getViewForPosition(0);
                            if (view != null) {
                                measureChild(view, widthSpec, heightSpec);
                                final int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                                final int measuredHeight = view.getMeasuredHeight();
                                mw = mw > measuredWidth ? mw : measuredWidth;
                                if (i % 2 == 0) {
                                    me += measuredHeight;
                                }
                            }
                            setMeasuredDimension(mw, me);
                        }
                    } else {
                        // With no items, the default grid measurement is used.
                        super.onMeasure(recycler, state, widthSpec, heightSpec);
                    }

                }
            });
            adapter = new BaseRecyclerAdapter(list) {
                @Override
                protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent) {
                    return createHolder(parent);
                }

                @Override
                protected void onBindHolder(RecyclerView.ViewHolder holder, Object data) {
                    bindHolder((BaseViewHolder<Brand>) holder, (Brand) data);
                }

                protected BaseViewHolder<Brand> createHolder(ViewGroup parent) {
                    return new SpecHolder(parent);
                }

                protected void bindHolder(BaseViewHolder<Brand> holder, Brand data) {
                    holder.bind(data);
                }
            };
            recyclerView.setAdapter(adapter);
            inflate.findViewById(R.id.tv_cancel).setOnClickListener(this);
            inflate.findViewById(R.id.tv_submit).setOnClickListener(this);
            setOutsideTouchable(true);
            // The popup spans the full display width.
            setWidth(context.getResources().getDisplayMetrics().widthPixels);
            setContentView(inflate);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    // Cancel reports null, which clears selectedBrandIds and goes through the All
                    // click. The popup stays open and its rows are repainted without checks.
                    callback.notifyT(null);
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.tv_submit:
                    // Submit reports the list the rows have been editing in place, then closes the
                    // popup.
                    callback.notifyT(selectedBrandIds);
                    dismiss();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void showAsDropDown(View anchor) {
            int size = brands.size();
            // at most 16 brands, two per row
            size = size > 16 ? 16 : size;
            // Row count is size/2 rounded up, at 40dp per row. For example, 7 brands give 4 rows
            // or 160dp, and 20 brands are capped at 16, giving 8 rows or 320dp.
            final int newSize = size / 2 + (size % 2);
            {
                final ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                layoutParams.height = ScreenUtils.dpToPx(newSize * 40);
                recyclerView.setLayoutParams(layoutParams);
            }
            super.showAsDropDown(anchor);
        }

        /**
         * Each row is a full-width (-1 is match parent) text label 40dp high with a 20dp left
         * margin. The 40dp height matches the per-row height used in showAsDropDown.
         */
        private TextView createItemView(Context context) {
            TextView tv = new TextView(context);
            tv.setTextSize(13);
            tv.setTextColor(blackColor);

            RecyclerView.LayoutParams layoutParams =
                    new RecyclerView.LayoutParams(-1, (int) (App.density * 40));
            layoutParams.leftMargin = (int) (App.density * 20);
            tv.setLayoutParams(layoutParams);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            return tv;
        }

        public class SpecHolder extends BaseViewHolder<Brand> implements View.OnClickListener {
            @Override
            protected void onBind(Brand data) {
                bindBrand(data);
            }

            SpecHolder(ViewGroup parent) {
                super(createItemView(parent.getContext()));
                itemView.setOnClickListener(this);
            }

            protected void bindBrand(Brand data) {
                itemView.setOnClickListener(this);
                ((TextView) itemView).setText(data.getName());
                long id = data.getId();
                // Brands whose id is in the current selection show red text and a check icon on
                // the right; all others are reset to black with no icon.
                if (selectedBrandIds != null && selectedBrandIds.contains(id)) {
                    ((TextView) itemView).setTextColor(redColor);
                    ((TextView) itemView).setCompoundDrawablesWithIntrinsicBounds(null, null, itemView.getResources().getDrawable(R.drawable.ic_check), null);
                } else {
                    ((TextView) itemView).setTextColor(blackColor);
                    ((TextView) itemView).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void onClick(View v) {
                // Toggles this brand's id in the selection and creates the list on first use. The
                // fragment only sees the change on Submit. remove(id) with a long boxes it to
                // Long, so it removes by value, not by index.
                long id = data.getId();
                if (selectedBrandIds == null) {
                    selectedBrandIds = new ArrayList<>();
                }
                if (selectedBrandIds.contains(id)) {
                    selectedBrandIds.remove(id);
                } else {
                    selectedBrandIds.add(id);
                }
                // Only this row is rebound to show its new check state.
                adapter.notifyItemChanged(getAdapterPosition());
            }
        }
    }
}
