/*
 * Shows a carousel of banners built from an operation item's config entries. The constructor links
 * the carousel to the top background image. Each bind copies each entry's picture, jump URL and
 * background colour into a Banner and hands the whole list to the carousel.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.Banner;
import com.evnerel.saifurong.data.entity.OperationHomeItem;
import com.evnerel.saifurong.data.entity.OperationItem;
import com.evnerel.saifurong.view.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerHolder extends MultiTypeHolder {
    /**
     * Field initializers run after the super constructor has inflated the layout, so findView can
     * already resolve these ids.
     */
    private final BannerView bannerView = (BannerView) findView(R.id.banner_home);
    private final ImageView topBgImage = (ImageView) findView(R.id.iv_home_top_bg);

    HomeBannerHolder(ViewGroup parent) {
        super(R.layout.layout_home_banner, parent);
        bannerView.setBackgroundImage(topBgImage);
    }

    protected void bindOperation(OperationItem item) {
        List<OperationHomeItem> list = item.getOpConfigList();
        // A null or empty config list changes nothing, so the carousel keeps whatever banners it
        // showed before.
        if (list != null && list.size() > 0) {
            List<Banner> banners = new ArrayList<>();
            for (OperationHomeItem homeItem : list) {
                banners.add(new Banner(homeItem.getPicUrl(), homeItem.getAppJumpUrl(), homeItem.getBackgroundColor()));
            }
            bannerView.setData(banners);
        }
    }

    @Override
    protected void onBind(Object item) {
        OperationItem operationItem = (OperationItem) item;
        this.bindOperation(operationItem);
    }
}
