/*
 * Exercises search from the home bar through the result list, its price sort and category filter,
 * to goods detail, plus the no-match, history and empty-keyword cases. Each test uses a freshly
 * created user, so the search history starts empty. The `search` helper sends the keyboard's
 * search action to the input field and waits for the result screen.
 */
package com.evnerel.saifurong.feature.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evnerel.saifurong.feature.MainActivity;
import com.evnerel.saifurong.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.saifurong.feature.search.SearchActivity;
import com.evnerel.saifurong.feature.search.result.SearchResultActivity;
import com.evnerel.saifurong.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Search from the home bar → results for the keyword typed, sorted; no match; empty keyword; history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {
    @Test
    public void typedKeywordListsMatchingGoodsSortedByPrice() {
        // A new user opens the main screen directly, so no earlier search history can show.
        AppDriver app = Screens.launch(new AppDriver().newUser("13711000009", null), MainActivity.class);
        app.step("click:ll_home_nar_search");
        assertEquals(app.describe(), SearchActivity.class, app.current().getClass());
        // The search page shows its suggested keywords before anything is typed.
        assertTrue(app.describe(), app.visibleText().contains("蓝牙耳机"));
        app.step("type:et_search_input=耳机");
        // Typing shows a suggestion row in tv_search_hint that matches the keyword.
        assertTrue(app.describe(), app.visibleText().contains("降噪头戴耳机 @tv_search_hint"));
        search(app);
        assertEquals(app.describe(), SearchResultActivity.class, app.current().getClass());
        String shown = app.visibleText();
        assertTrue(shown, shown.contains("降噪头戴耳机"));
        // Results hold only goods matching the keyword, so the mask must be absent.
        assertFalse(shown, shown.contains("玻尿酸补水面膜"));
        app.step("click:rl_search_result_price"); // the first tap sorts by price ascending
        CategoryBrandTest.assertOrder(app, "运动颈挂耳机", "真无线蓝牙耳机", "降噪头戴耳机");
        // The category menu narrows the results to one subcategory, which drops the charger.
        app.step("click:tv_search_result_category");
        app.step("text:耳机音箱");
        assertFalse(app.visibleText().contains("手机快充充电器"));
        app.step("text:降噪头戴耳机");
        assertEquals(app.describe(), GoodsDetailActivity.class, app.current().getClass());
    }

    @Test
    public void noMatchShowsEmptyHistoryClearsAndEmptyKeywordTakesTheHint() {
        // This user starts on the search page itself, without going through the home bar.
        AppDriver app = Screens.launch(new AppDriver().newUser("13711000019", null), SearchActivity.class);
        app.step("type:et_search_input=不存在的货");
        search(app);
        // A keyword with no match shows the empty-list text.
        assertTrue(app.describe(), app.visibleText().contains("暂无数据"));

        app.step("click:ll_search_result_nav"); // back to the search page, which now shows the history
        // The keyword just searched now stands in the history list.
        assertTrue(app.describe(), app.visibleText().contains("不存在的货 @tv_search_keyword"));
        app.step("click:iv_search_keyword_clear");
        assertFalse(app.describe(), app.visibleText().contains("不存在的货"));

        search(app); // nothing typed: the default keyword the hint shows
        assertEquals(app.describe(), SearchResultActivity.class, app.current().getClass());
        // With nothing typed, the result bar shows the default keyword, and the goods listed match
        // it.
        assertTrue(app.describe(), app.visibleText().contains("面膜 @tv_search_result_nav_keyword"));
        assertTrue(app.describe(), app.visibleText().contains("玻尿酸补水面膜"));
    }

    /** Presses the keyboard's search key in the search field. */
    private static void search(AppDriver app) {
        ((EditText) app.find("et_search_input")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait covers the start of the result screen and its first load.
        app.settle(1500);
    }
}
