/*
 * Builds the large header at the top of the home list. The constructor inflates the header layout,
 * links the banner to the top background image, and creates eight section helpers (credit,
 * categories, new-user goods, auth goods, recommendations, fashion, promotion, activity), each of
 * which finds its own views inside this holder. bindData hands each usable part of a
 * HomeComposeBean to the matching helper, and refreshCredit lets the owner update only the credit
 * section.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.Config;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.feature.home.HomeComposeBean;
import com.evnerel.saifurong.view.banner.BannerView;

public class HomeMainHolder extends MultiTypeHolder implements View.OnClickListener {
    private final BannerView banner;
    private final ImageView topBg;
    private final HomeCreditHolder creditHolder;
    private final HomeCategoryHolder categoryHolder;
    private final HomeNewuserHolder newuserHolder;
    private final HomeAuthHolder authHolder;
    private final HomeRecommendHolder recommendHolder;
    private final HomeFashionHolder fashionHolder;
    protected final HomePromotionHolder promotionHolder;
    protected final HomeActivityHolder activityHolder;
    private HomeComposeBean composeBean;
    private HomeAdapter adapter;

    @Override
    protected void onBind(Object data) {
        bindData((HomeComposeBean) data);
    }

    HomeMainHolder(HomeAdapter homeAdapter, ViewGroup viewGroup) {
        // Inflates without attaching to the parent, as RecyclerView requires, and passes the view
        // to the base holder so the helpers below can search it.
        super(homeAdapter.inflater.inflate(R.layout.layout_home_main, viewGroup, false), 0);
        adapter = homeAdapter;
        banner = (BannerView) findView(R.id.banner_home);
        topBg = (ImageView) findView(R.id.iv_home_top_bg);
        banner.setBackgroundImage(topBg);
        View topContentLayout = findView(R.id.ll_content);
        topContentLayout.setOnClickListener(this);
        findView(R.id.iv_home_choujiang).setOnClickListener(this);
        // The helpers all share this holder's views, the adapter's activity and its Glide request
        // manager.
        creditHolder = new HomeCreditHolder(this);
        categoryHolder = new HomeCategoryHolder(adapter.mActivity, adapter.requestManager, this);
        newuserHolder = new HomeNewuserHolder(adapter.mActivity, this, adapter.requestManager);
        authHolder = new HomeAuthHolder(this, adapter.mActivity, adapter.requestManager);
        recommendHolder = new HomeRecommendHolder(adapter.mActivity, this, adapter.requestManager);
        fashionHolder = new HomeFashionHolder(adapter.mActivity, this, adapter.requestManager);
        promotionHolder = new HomePromotionHolder(this, adapter.mActivity);
        activityHolder = new HomeActivityHolder(this, adapter.requestManager);
    }


    protected void bindData(HomeComposeBean homeComposeBean) {
        // Skip rebinding when the same data object is bound again
        if (composeBean == homeComposeBean) {
            return;
        }
        composeBean = homeComposeBean;
        // An empty banner list is skipped, leaving the banner with whatever it showed before.
        if (homeComposeBean.getBannerList() != null && homeComposeBean.getBannerList().size() > 0) {
            banner.setData(homeComposeBean.getBannerList());
        }
        // Empty categories are skipped here, so the strip keeps its previous state rather than
        // being hidden by bindCategories.
        if (homeComposeBean.getEffectsCategories() != null && homeComposeBean.getEffectsCategories().size() > 0) {
            categoryHolder.bindCategories(homeComposeBean.getEffectsCategories());
        }
        // Only the seckill goods are null-checked; the share-earn and unique lists are passed as
        // they are.
        if (homeComposeBean.getSeckillGoods() != null) {
            activityHolder.bindData(homeComposeBean.getShareEarn(), homeComposeBean.getUniqueList(), homeComposeBean.getSeckillGoods());
        }
        if (homeComposeBean.getChoiceness() != null) {
            recommendHolder.setData(homeComposeBean.getChoiceness());
        }
        if (homeComposeBean.getOutfits() != null) {
            fashionHolder.setItems(homeComposeBean.getOutfits());
        }
        if (homeComposeBean.getOnePriceList() != null) {
            promotionHolder.setData3(homeComposeBean.getOnePriceList());
        }
        // The second activity-goods group feeds the new-user strip, and the first group feeds the
        // auth section.
        if (homeComposeBean.getActivityGoodsSecond() != null) {
            newuserHolder.setItems(homeComposeBean.getActivityGoodsSecond().getActivityGoodsList());
        }
        if (homeComposeBean.getActivityGoodsFirst() != null) {
            authHolder.setActivityGoods(homeComposeBean.getActivityGoodsFirst().getActivityGoodsList());
        }
    }

    @Override
    public void onClick(View click) {
        switch (click.getId()) {
            case R.id.iv_home_choujiang:
                // An id of 0 opens Config.luckyDrawUrl without a session; any other id opens the
                // page through openWebWithSession.
                if (CoreData.getId() == 0) {
                    Skip.openWebPage(adapter.mActivity, 0, Config.luckyDrawUrl);
                } else {
                    Skip.openWebWithSession(adapter.mActivity);
                }
                break;
            case R.id.ll_content:
                Skip.openWebPage(App.getInstance().getTopActivity(), 0, "http://mall.example/specialActivities/qualityGoods.html");
                break;
        }
    }

    /**
     * Forwards to the credit helper so the credit texts can follow a change in user info without
     * rebinding the whole header.
     */
    protected void refreshCredit() {
        creditHolder.refreshCredit();
    }
}
