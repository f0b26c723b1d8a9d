/*
 * Checks the home tab after its combined load. Every section's text must be present, the
 * horizontal strips size their cards to a third of the width, and each banner opens the screen its
 * link names. `clickBanner` pages the looping banner until the wanted real index is shown, then
 * clicks the page that fills the pager.
 */
package com.evnerel.saifurong.feature.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.evnerel.saifurong.feature.brand.detail.BrandDetailActivity;
import com.evnerel.saifurong.feature.brand.BrandListActivity;
import com.evnerel.saifurong.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.saifurong.feature.goods.oneprice.OnePriceListActivity;
import com.evnerel.saifurong.feature.webview.WebViewActivity;
import com.evnerel.saifurong.view.banner.BannerAdapter;
import com.evnerel.saifurong.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home tab's combined load fills the home list; its strips show three cards across; a banner opens what its link names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {
    @Test
    public void homeLoadFillsEverySection() {
        // Screens.main waits 2500 ms, long enough for the combined home request to fill every
        // section.
        AppDriver app = Screens.main();
        String all = Screens.allText(app);
        // Each of these texts comes from a different home section, so a section that failed to
        // bind would leave its text missing.
        for (String expected : new String[]{"补水保湿", "分享赚", "已开通", "新人专享", "认证专享", "组合一口价 ¥199", "时尚潮流",
                "为你推荐", "哑光口红，品质之选", "星耀X1智能手机"}) {
            assertTrue(expected + " missing in\n" + all, all.contains(expected));
        }
    }

    @Test
    public void stripCardsTakeAThirdOfTheWidthAndTheBrandHeaderOpensTheBrandList() {
        AppDriver app = Screens.main();
        // The strip is scrolled into view first, so that tapping its item 0 lands on a laid-out
        // row.
        app.step("scroll:rv_home_promotion", "tap:rv_home_promotion#0");
        assertEquals(app.describe(), OnePriceListActivity.class, app.current().getClass());
        // After going back, the wait lets the home screen resume before the next strip is
        // scrolled.
        app.back();
        app.settle(800);
        app.step("scroll:rv_home_recommend");
        ViewGroup recommend = (ViewGroup) app.find("rv_home_recommend");
        // Integer division: a 720 px list expects 240 px cards, and a 721 px list still expects
        // 240.
        assertEquals(recommend.getWidth() / 3, recommend.getChildAt(0).getWidth());
        // The wrap list is scrolled down until the brand header shows, then the header text is
        // tapped.
        app.step("scrolldown:rv_home_wrap", "text:品牌精选");
        assertEquals(app.describe(), BrandListActivity.class, app.current().getClass());
    }

    @Test
    public void bannerOpensGoodsBrandOrWebPageByItsLink() {
        AppDriver app = Screens.main();
        clickBanner(app, 0);
        assertEquals(app.describe(), GoodsDetailActivity.class, app.current().getClass());
        // getLongExtra returns 0 when the extra is missing, so a goods id of 13 confirms the
        // link's id was passed.
        assertEquals(13L, app.current().getIntent().getLongExtra("goodsId", 0));
        app.back();
        app.settle(800);
        clickBanner(app, 1);
        assertEquals(app.describe(), BrandDetailActivity.class, app.current().getClass());
        assertEquals("花漾", app.current().getIntent().getStringExtra("brandName"));
        app.back();
        app.settle(800);
        clickBanner(app, 2);
        assertEquals(app.describe(), WebViewActivity.class, app.current().getClass());
    }

    /** Turns the home banner page by page, as a user's swipes do, to banner {@code index} and clicks the page shown. */
    private static void clickBanner(AppDriver app, int index) {
        // The banner view's first child is taken to be its ViewPager.
        ViewPager pager = (ViewPager) ((ViewGroup) app.find("banner_home")).getChildAt(0);
        // The pager loops, so the current item modulo the real count gives the banner index. For
        // example, with 3 banners and item 300, 300 % 3 = 0, and index 2 is reached at item 302.
        // The index must be below the real count, or this loop never ends.
        while (pager.getCurrentItem() % ((BannerAdapter) pager.getAdapter()).getRealCount() != index) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        }
        // The wait lets the pager lay out the page it has jumped to before edges are compared.
        app.settle(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one filling the
            // view, so its click is what a user's tap would reach.
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
                app.settle(1500);
                return;
            }
        }
        // Thrown when no child lines up with the scroll offset, for example when the pager has not
        // laid out its pages.
        throw new AssertionError("no banner page shown");
    }
}
