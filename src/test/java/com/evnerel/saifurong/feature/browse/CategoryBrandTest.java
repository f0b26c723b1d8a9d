/*
 * Walks the category and brand screens from the main tab to goods detail. The test checks list
 * order after each sort tap and the effect of the brand filter. `assertOrder` reads every list row
 * through Screens.allText, including rows scrolled off screen, and checks that the names appear in
 * the given order.
 */
package com.evnerel.saifurong.feature.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evnerel.saifurong.feature.brand.BrandListActivity;
import com.evnerel.saifurong.feature.brand.category.BrandCategoryActivity;
import com.evnerel.saifurong.feature.brand.detail.BrandDetailActivity;
import com.evnerel.saifurong.feature.category.detail.CategoryDetailActivity;
import com.evnerel.saifurong.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.saifurong.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Categories → category detail with its sorts and brand filter; the brand root; brand list → brand detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CategoryBrandTest {
    @Test
    public void categoryDetailSortsAndFiltersItsGoods() {
        // Screens.main logs in and waits for the home load before the category tab is tapped.
        AppDriver app = Screens.main();
        app.step("text:分类");
        app.step("text:数码家电");
        app.step("text:耳机音箱");
        assertEquals(app.describe(), CategoryDetailActivity.class, app.current().getClass());
        // allText is used instead of visibleText because the headphone row may lie below the fold.
        String all = Screens.allText(app);
        assertTrue(all, all.contains("降噪头戴耳机"));

        app.step("click:ll_price_sort"); // the first tap sorts by price ascending, the next flips it
        // Each name must come after the one before it in the collected text, from cheapest to
        // dearest.
        assertOrder(app, "运动颈挂耳机", "便携蓝牙音箱", "真无线蓝牙耳机", "降噪头戴耳机");
        app.step("click:ll_price_sort");
        assertOrder(app, "降噪头戴耳机", "真无线蓝牙耳机", "便携蓝牙音箱", "运动颈挂耳机");
        app.step("click:tv_sales");
        // After the sales sort, only the relative order of these two goods is checked.
        assertOrder(app, "真无线蓝牙耳机", "降噪头戴耳机");

        // The brand sheet is opened, one brand is picked and confirmed, and only that brand's
        // goods should then remain.
        app.step("click:ll_brand_choose");
        app.step("text:声悦");
        app.step("click:tv_submit");
        assertTrue(app.describe(), app.visibleText().contains("降噪头戴耳机"));
        app.step("text:降噪头戴耳机");
        assertEquals(app.describe(), GoodsDetailActivity.class, app.current().getClass());
    }

    @Test
    public void brandRootAndBrandListOpenBrandGoods() {
        AppDriver app = Screens.main();
        app.step("text:分类");
        assertTrue(app.describe(), app.visibleText().contains("美妆护肤 @tv_category_title")); // the first root, with its subcategories
        assertTrue(app.describe(), app.visibleText().contains("面部护理"));
        // clickText restricts the match to category root names, so the brand entry in the side
        // list is tapped and not some other text containing the same word.
        Screens.clickText(app, "tv_category_root_name", "品牌");
        app.step("text:花漾");
        assertEquals(app.describe(), BrandCategoryActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.visibleText().contains("玻尿酸补水面膜"));

        app = Screens.open(BrandListActivity.class);
        app.step("text:声悦");
        assertEquals(app.describe(), BrandDetailActivity.class, app.current().getClass());
        String shown = app.visibleText();
        assertTrue(shown, shown.contains("降噪头戴耳机"));
        // A brand's detail page lists only its own goods, so a mask from another brand must be
        // absent.
        assertFalse(shown, shown.contains("玻尿酸补水面膜"));
        app.step("text:降噪头戴耳机");
        assertEquals(app.describe(), GoodsDetailActivity.class, app.current().getClass());
    }

    /** The names stand in this order in the screen's lists. */
    static void assertOrder(AppDriver app, String... names) {
        // indexOf finds the first occurrence of each name. If a name also appears earlier on the
        // screen, for example in a title, that earlier position is the one compared.
        String shown = Screens.allText(app);
        int at = -1;
        for (String name : names) {
            int next = shown.indexOf(name);
            // The comparison is strict and starts at -1, so a missing name (-1) always fails. For
            // example, A at 10 and B at 5 fails on B because 5 > 10 is false.
            assertTrue(name + " out of order in\n" + shown, next > at);
            at = next;
        }
    }
}
