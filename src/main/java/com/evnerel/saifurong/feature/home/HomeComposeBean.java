/*
 * Holds every home-screen section fetched in one combined request, with Lombok generating the
 * getters and setters; HomePresenter fills it and HomeFragment hands it to the adapter.
 */
package com.evnerel.saifurong.feature.home;

import com.evnerel.saifurong.data.entity.ActivityGoodsList;
import com.evnerel.saifurong.data.entity.Banner;
import com.evnerel.saifurong.data.entity.HomeEffectsCategory;
import com.evnerel.saifurong.data.entity.HomeOnePriceBean;
import com.evnerel.saifurong.data.entity.HomeSeckillGoodsList;
import com.evnerel.saifurong.data.entity.RecommendItem;
import com.evnerel.saifurong.data.entity.ShareEarnBean;
import com.evnerel.saifurong.data.entity.UniqueBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class HomeComposeBean {

    private List<Banner> bannerList;
    private List<HomeEffectsCategory> effectsCategories;
    private HomeSeckillGoodsList seckillGoods;
    private List<RecommendItem> outfits;
    private List<RecommendItem> choiceness;
    /**
     * Filled from the ninth zipped source, getActivityGoods(3, 1), while activityGoodsSecond comes
     * from getActivityGoods(1, 1).
     */
    private ActivityGoodsList activityGoodsFirst;
    private List<UniqueBean> uniqueList;
    private ActivityGoodsList activityGoodsSecond;
    private List<HomeOnePriceBean> onePriceList;
    private ShareEarnBean shareEarn;

}
