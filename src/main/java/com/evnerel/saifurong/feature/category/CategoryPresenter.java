/*
 * Fetches the category screen's data from DataManager and pushes the results to the view. Each
 * load subscribes a RemoteDataObserver bound to the view, casts the emitted object to the expected
 * entity, and calls one or two view methods. Root categories go to showRootCategories, which in
 * turn requests the first root's subcategories. Brand loads and subcategory loads both fill the
 * subcategory grid and set the root picture.
 */
package com.evnerel.saifurong.feature.category;

import android.text.TextUtils;

import com.evnerel.base.BaseFragmentPresenter;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.Brand;
import com.evnerel.saifurong.data.entity.BrandList;
import com.evnerel.saifurong.data.entity.GoodsCategory;
import com.evnerel.saifurong.data.entity.GoodsCategoryAll;
import com.evnerel.saifurong.data.entity.SearchKeyword;
import com.evnerel.saifurong.data.entity.SearchKeywordAll;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

import java.util.ArrayList;

public class CategoryPresenter extends BaseFragmentPresenter<CategoryContract.View> implements CategoryContract.Presenter {

    private DataManager dataManager = DataManager.getInstance();

    public CategoryPresenter(CategoryContract.View lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void loadRootCategories() {
        dataManager.getGoodsCategories().subscribe(new RemoteDataObserver(lifeCycle) {
            @Override
            public void onNext(Object o) {
                handleRootCategories((GoodsCategoryAll) o);
            }

            public void handleRootCategories(GoodsCategoryAll res) {
                lifeCycle.showRootCategories (res.getCategoryList ());
            }
        });
    }

    @Override
    public void loadBrandCategories(String url) {
        dataManager.getBrandPage(1, 1000).subscribe(new RemoteDataObserver(lifeCycle) {
            @Override
            public void onNext(Object o) {
                handleBrandList((BrandList) o);
            }

            public void handleBrandList(BrandList res) {
                // Each Brand becomes a GoodsCategory carrying the brand id, the name, and the
                // detail picture as its icon. This lets the subcategory adapter show brands
                // without a separate type, and clicks on them then pass brand ids.
                ArrayList<GoodsCategory> list = new ArrayList<>();
                for (Brand brand : res.getBrandList()) {
                    GoodsCategory goodsCategory = new GoodsCategory();
                    goodsCategory.setId(brand.getId());
                    goodsCategory.setIconUrl(brand.getDetailPicurl());
                    goodsCategory.setName(brand.getName());
                    list.add(goodsCategory);
                }
                lifeCycle.showSubCategories (list);
                // The picture shown is the url the caller passed, not one taken from the response.
                lifeCycle.showRootPicture (url);
            }
        });
    }

    @Override
    public void loadSubCategories(long categoryId) {
        dataManager.getGoodsCategoryById(categoryId).subscribe(new RemoteDataObserver(lifeCycle, true) {
            @Override
            public void onNext(Object o) {
                handleSubCategories((GoodsCategoryAll) o);
            }

            public void handleSubCategories(GoodsCategoryAll res) {
                lifeCycle.showSubCategories (res.getSubCategoryList ());
                // The root picture comes from the current category returned in the same response.
                lifeCycle.showRootPicture (res.getCurrentCategory().getPicUrl());
            }
        });
    }

    @Override
    public void loadDefaultKeyword() {
        DataManager.getInstance().getSearchKeywords().subscribe(new RemoteDataObserver(lifeCycle) {
            @Override
            public void onNext(Object o) {
                handleDefaultKeyword((SearchKeywordAll)o);
            }

            public void handleDefaultKeyword(SearchKeywordAll res) {
                SearchKeyword keyword = res.getDefaultKeyword();
                // A null or empty default keyword leaves the search bar text unchanged.
                if (keyword != null && !TextUtils.isEmpty(keyword.getKeyword())) {
                    lifeCycle.showSearchKeyword (keyword.getKeyword());
                }
            }
        });
    }
}
