/*
 * Hosts the goods lists of one root category, with one pager page per subcategory and tabs above
 * the pager. It reads a title, the root id and the chosen subcategory id from the intent, then
 * sets up the toolbar, the pager and the tab strip. CategorySpecTab gets a converter that maps a
 * tab position to its CategoryDetailFragment. Once the root's subcategories are fetched, they fill
 * the pager and the tab of the chosen subcategory is selected.
 */
package com.evnerel.saifurong.feature.category.detail;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.models.toolbar.TextItem;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.adapter.CategoryPagerAdapter;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.GoodsCategory;
import com.evnerel.saifurong.data.entity.GoodsCategoryAll;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.LoadingPageUtils;
import com.evnerel.saifurong.view.spec.CategorySpecTab;
import com.evnerel.saifurong.view.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CategoryDetailActivity extends AppBaseActivity {

    private String categoryName;
    private long categoryId;
    private long rootCategoryId;
    private int selectedTabIndex;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CategoryPagerAdapter pagerAdapter;
    private LoadingPageUtils.LoadingPage loadingPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_detail;
    }

    @Override
    protected void initViews(View stateView) {
        categoryName = getIntent().getStringExtra("categoryName");
        // Missing extras default to 0 for both ids.
        rootCategoryId = getIntent().getLongExtra("rootCategoryId", 0);
        categoryId = getIntent().getLongExtra("categoryId", 0);

        //头部
        ToolbarBuilder.with(this)
                .setItems(new TextItem(categoryName), ToolbarBuilder.backItem(), null)
                .build();

        tabLayout = findViewById(R.id.tab_category_detail);

        viewPager = findViewById(R.id.vp_category_detail);
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), new ArrayList<>());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so switching to a nearby
        // tab does not rebuild its fragment.
        viewPager.setOffscreenPageLimit(4);

        tabLayout.setupWithViewPager(viewPager);
        new CategorySpecTab().attach(this, tabLayout, new IConvert() {
            @Override
            public Object convert(Object o) {
                // CategorySpecTab passes a boxed int, where -1 stands for the page currently
                // shown.
                return getFragmentAt((int) o);
            }

            public CategoryDetailFragment getFragmentAt(int i) {
                return (CategoryDetailFragment) pagerAdapter.instantiateItem(viewPager, i == -1 ? viewPager.getCurrentItem() : i);
            }
        });

        // loadCategoryData is handed to the loading page as its callback; this activity has no
        // other call to it.
        loadingPage = LoadingPageUtils.createLoadingPage(this, new Notify() {
            @Override
            public void run() {
                loadCategoryData();
            }
        });
    }

    private void loadCategoryData () {
        // Subcategories are requested for the root id, not for categoryId, because the pager lists
        // every sibling under the root.
        DataManager.getInstance().getGoodsCategoryById (rootCategoryId).subscribe(new RemoteDataObserver(this, true) {
            @Override
            public void onNext(Object o) {
                handleCategoryData((GoodsCategoryAll) o);
            }

            public void handleCategoryData(GoodsCategoryAll res) {
                loadingPage.hide();
                List<GoodsCategory> subCategories = res.getSubCategoryList ();
                // A null list leaves the pager empty, with the loading page already hidden.
                if (subCategories == null)
                    return;
                // Finds the tab of the subcategory that was opened. For example, ids [5, 8, 12]
                // with categoryId 8 give index 1. With no match, the index keeps its earlier
                // value, which is 0 on the first load.
                for (int i = 0; i < subCategories.size (); i++) {
                    if (subCategories.get (i).getId() == categoryId) {
                        selectedTabIndex = i;
                        break;
                    }
                }
                pagerAdapter.setData(subCategories);
                // 等tab布局完成后再选中对应的tab
                tabLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        TabLayout.Tab tab = tabLayout.getTabAt(selectedTabIndex);
                        if (tab != null)
                            tab.select();
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure, the loading page switches to its empty or error state.
                loadingPage.showEmptyError();
            }
        });
    }
}
