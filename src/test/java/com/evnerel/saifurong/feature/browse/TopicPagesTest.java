/*
 * Opens each home topic page, checks a goods name or price it should list, and opens goods detail
 * from it. `openGoods` taps a name, checks that goods detail opened, then goes back and waits, so
 * the calls can be chained on one list.
 */
package com.evnerel.saifurong.feature.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evnerel.saifurong.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.saifurong.feature.home.discount.HomeDiscountActivity;
import com.evnerel.saifurong.feature.home.effect.HomeEffectCategoryActivity;
import com.evnerel.saifurong.feature.home.fashion.FashionActivity;
import com.evnerel.saifurong.feature.home.recommend.RecommendActivity;
import com.evnerel.saifurong.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home topic pages list the stand-in's goods and open goods detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopicPagesTest {
    @Test
    public void topicPagesListGoodsAndOpenGoodsDetail() {
        // The effect page is reached from the home list, so it opens the way a user's tap opens
        // it.
        AppDriver app = Screens.main();
        // The entry may lie below the fold, so it is scrolled into view before the text tap.
        Screens.scrollTo(app, "补水保湿");
        app.step("text:补水保湿");
        assertEquals(app.describe(), HomeEffectCategoryActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.visibleText().contains("玻尿酸补水面膜"));
        openGoods(app, "玻尿酸补水面膜");

        // The other topic pages are opened directly with a fresh logged-in driver.
        app = Screens.open(RecommendActivity.class);
        assertTrue(app.describe(), app.visibleText().contains("降噪头戴耳机"));
        openGoods(app, "降噪头戴耳机");

        app = Screens.open(HomeDiscountActivity.class);
        assertTrue(app.describe(), app.visibleText().contains("¥114.00"));
        openGoods(app, "保湿精华液");
    }

    @Test
    public void fashionFiltersByTheCategoryPickedInItsMenu() {
        AppDriver app = Screens.open(FashionActivity.class);
        assertTrue(app.describe(), app.visibleText().contains("防风夹克"));
        // The category menu is opened, and picking an entry reloads the list with only that
        // category.
        app.step("click:tv_hot_category");
        app.step("text:男装");
        String shown = app.visibleText();
        assertTrue(app.describe(), shown.contains("商务休闲衬衫"));
        // A women's dress must be gone once the men's category is picked.
        assertFalse(shown, shown.contains("碎花连衣裙"));
        openGoods(app, "商务休闲衬衫");
    }

    /**
     * Requires the name to be visible on the current screen. The wait after going back lets the
     * list page resume before the next step.
     */
    private static void openGoods(AppDriver app, String name) {
        app.step("text:" + name);
        assertEquals(app.describe(), GoodsDetailActivity.class, app.current().getClass());
        app.back();
        app.settle(500);
    }
}
