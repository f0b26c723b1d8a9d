/*
 * Loads the home screen data for HomeContract.View. loadHome zips nine DataManager requests into
 * one HomeComposeBean, fetching on the io scheduler and delivering on the main thread, and reports
 * success or failure through showPageState. Alongside it, the default search keyword and the brand
 * list are fetched as independent requests that update the view on their own. loadHotGoods fetches
 * one page of hot goods and passes the page number back with the result.
 */
package com.evnerel.saifurong.feature.home;

import android.text.TextUtils;

import com.evnerel.base.BaseFragmentPresenter;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.ActivityGoodsList;
import com.evnerel.saifurong.data.entity.BannerList;
import com.evnerel.saifurong.data.entity.BrandList;
import com.evnerel.saifurong.data.entity.HomeEffectsCategory;
import com.evnerel.saifurong.data.entity.HomeHotGoodsList;
import com.evnerel.saifurong.data.entity.HomeOnePriceBean;
import com.evnerel.saifurong.data.entity.HomeRecommendBean;
import com.evnerel.saifurong.data.entity.HomeSeckillGoodsList;
import com.evnerel.saifurong.data.entity.SearchKeyword;
import com.evnerel.saifurong.data.entity.SearchKeywordAll;
import com.evnerel.saifurong.data.entity.ShareEarnBean;
import com.evnerel.saifurong.data.entity.UniqueBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function9;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomePresenter extends BaseFragmentPresenter<HomeContract.View> implements HomeContract.Presenter {

    /**
     * Shared singleton; every request in this presenter goes through it.
     */
    private DataManager dataManager = DataManager.getInstance();

    HomePresenter(HomeContract.View lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void loadHome() {

        // zip emits only when all nine sources have produced a value, so one failing request sends
        // the whole home load to onError and nothing from the other eight is shown.
        Observable.zip(dataManager.getBannerList(), dataManager.getHomeEffectsCategories(),
                dataManager.getHomeSeckillGoods(), dataManager.getActivityGoods(1, 1),
                dataManager.getRecommendHome(), dataManager.getShareEarn(1, true),
                dataManager.getUniqueList(), dataManager.getHomeOnePrice(),
                dataManager.getActivityGoods(3, 1),

                new Function9<BannerList, List<HomeEffectsCategory>, HomeSeckillGoodsList,
                        ActivityGoodsList, HomeRecommendBean, ShareEarnBean, List<UniqueBean>,
                        List<HomeOnePriceBean>, ActivityGoodsList, HomeComposeBean>() {

                    @Override
                    public HomeComposeBean apply(BannerList bannerList, List<HomeEffectsCategory> homeEffectsCategories,
                                                 HomeSeckillGoodsList homeSeckillGoodsList, ActivityGoodsList activityGoodsFirst,
                                                 HomeRecommendBean homeRecommendBean, ShareEarnBean shareEarnBean,
                                                 List<UniqueBean> uniqueBeans, List<HomeOnePriceBean> homeOnePriceBeans,
                                                 ActivityGoodsList activityGoodsSecond) throws Exception {

                        // The outfits and choiceness lists both come from the single recommend
                        // response.
                        HomeComposeBean compose = new HomeComposeBean();
                        compose.setShareEarn(shareEarnBean);
                        compose.setOnePriceList(homeOnePriceBeans);
                        // Only the list inside BannerList is kept.
                        compose.setBannerList(bannerList.getBannerList());
                        // The setters cross here: the ninth source, getActivityGoods(3, 1),
                        // becomes activityGoodsFirst, and the fourth, getActivityGoods(1, 1),
                        // becomes activityGoodsSecond.
                        compose.setActivityGoodsFirst(activityGoodsSecond);
                        compose.setSeckillGoods(homeSeckillGoodsList);
                        compose.setEffectsCategories(homeEffectsCategories);
                        compose.setUniqueList(uniqueBeans);
                        compose.setActivityGoodsSecond(activityGoodsFirst);
                        compose.setOutfits(homeRecommendBean.getOutfits());
                        compose.setChoiceness(homeRecommendBean.getChoiceness());

                        return compose;
                    }

                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RemoteDataObserver(lifeCycle) {

                    @Override
                    public void onNext(Object object) {
                        HomeComposeBean composeBean = (HomeComposeBean) object;
                        //数据挂钩
                        lifeCycle.showHome(composeBean);
                        // The page state is reported after showHome, so the loading page is hidden
                        // once the sections are in the adapter.
                        lifeCycle.showPageState(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's handling runs first; then the view stops the refresh
                        // spinner and shows its error page.
                        super.onError(e);
                        lifeCycle.showPageState(true);
                    }
                });

        /*--------------------------------搜索关键词--------------------------------*/
        dataManager.getSearchKeywords().subscribe(new RemoteDataObserver(lifeCycle) {
            @Override
            public void onNext(Object object) {
                // The keyword is shown only when a default exists and is non-empty; otherwise the
                // search bar keeps its current text.
                SearchKeywordAll searchKeywordAll = (SearchKeywordAll) object;
                SearchKeyword defaultKeyword = searchKeywordAll.getDefaultKeyword();
                if (defaultKeyword != null && !TextUtils.isEmpty(defaultKeyword.getKeyword())) {
                    lifeCycle.showSearchKeyword(defaultKeyword.getKeyword());
                }
            }
        });

        /*--------------------------------首页品牌列表--------------------------------*/
        dataManager.getBrandList().subscribe(new RemoteDataObserver(lifeCycle) {
            @Override
            public void onNext(Object object) {
                // Brands arrive separately from the zipped load, so they can reach the adapter
                // before or after showHome.
                lifeCycle.showBrandList((BrandList) object);
            }
        });
    }

    @Override
    public void loadHotGoods(int page) {
        dataManager.getHotGoods(page).subscribe(new RemoteDataObserver(lifeCycle) {
            @Override
            public void onNext(Object object) {
                // page is the method argument captured by the observer, so each response is tagged
                // with the page that was requested, even when several requests are in flight.
                lifeCycle.showHotGoods(((HomeHotGoodsList) object).getHotGoods(), page);
            }
        });
    }

}
