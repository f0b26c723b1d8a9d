/*
 * Robolectric tests that drive the promotion pages through an AppDriver. Each test opens a screen
 * with Screens.open or Screens.launch, runs steps such as clicks, text taps and typing, and lets
 * the main looper run with settle. It then checks the visible text or the class of the current
 * activity. The group-buy tests use groupDetail, which launches the group page for an order id and
 * returns its text.
 */
package com.evnerel.saifurong.feature.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.evnerel.saifurong.feature.account.login.LoginActivity;
import com.evnerel.saifurong.feature.activity.AuthGoodsActivity;
import com.evnerel.saifurong.feature.auth.AuthActivity;
import com.evnerel.saifurong.feature.activity.NewUserGoodsActivity;
import com.evnerel.saifurong.feature.activity.seckill.SecKillActivity;
import com.evnerel.saifurong.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.saifurong.feature.goods.groupbuy.GroupDetailActivity;
import com.evnerel.saifurong.feature.goods.groupbuy.GroupListActivity;
import com.evnerel.saifurong.feature.goods.oneprice.OnePriceListActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.host.AppDriver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The activity pages — seckill slots, group buy, one-price goods, new-user and after-credit goods. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityGoodsTest {
    @Test
    public void seckillShowsGoodsPerTimeSlotWithItsCountdown() {
        AppDriver app = Screens.open(SecKillActivity.class);
        assertTrue(app.describe(), app.visibleText().contains("玻尿酸补水面膜"));
        // Reads the countdown's seconds label, then settles 1200 ms. That is more than one second,
        // so a running countdown must show a different value afterwards.
        String second = ((TextView) app.find("tv_home_seckill_second")).getText().toString();
        app.settle(1200);
        assertNotEquals(second, ((TextView) app.find("tv_home_seckill_second")).getText().toString());
        ((ViewGroup) app.find("rv_seckill_time")).getChildAt(1).performClick(); // the next time slot
        app.settle(1500);
        assertFalse(app.visibleText().contains("玻尿酸补水面膜"));
    }

    @Test
    public void groupBuyLeadsFromTheListThroughTheGoodsToTheGroup() {
        AppDriver app = Screens.open(GroupListActivity.class);
        assertTrue(app.describe(), app.visibleText().contains("拼团价¥599.00"));
        app.step("text:降噪头戴耳机");
        assertEquals(app.describe(), GoodsDetailActivity.class, app.current().getClass());
        // Scrolls until the group started by 小王 is on screen, so the tv_submit button clicked next
        // belongs to that group.
        Screens.scrollTo(app, "小王");
        app.step("click:tv_submit"); // the group 小王 started
        assertTrue(app.describe(), app.visibleText().contains("剩余"));
        app.step("click:tv_submit"); // join: the spec sheet to buy at the group price
        assertTrue(app.describe(), app.visibleText().contains("限购1件"));

        // the group's own page, as Skip.startGroupDetail opens it: going, succeeded, finished
        String going = groupDetail(app, 9001);
        // Order 9001 is still going, so its page invites friends. Order 9003 has succeeded, so it
        // shows the delivery address and no invitation. Order 9004 has finished, so it shows
        // neither.
        assertTrue(going, going.contains("邀请好友参团"));
        String success = groupDetail(app, 9003);
        assertTrue(success, success.contains("北京市朝阳区建国路8号") && !success.contains("邀请好友参团"));
        String finished = groupDetail(app, 9004);
        assertFalse(finished, finished.contains("邀请好友参团") || finished.contains("建国路"));
    }

    /** A going group's page: 参团 in its invitation shows in red, and after a pull-to-refresh one group page shows, not two stacked. */
    @Test
    public void aGoingGroupsPageColoursItsInvitationAndShowsOnePageAfterARefresh() {
        AppDriver app = Screens.open(GroupListActivity.class);
        groupDetail(app, 9001);
        Spanned invitation = (Spanned) ((TextView) app.find("tv_content")).getText();
        // 0xFFFF0C15 is an opaque red in ARGB form. Only the first ForegroundColorSpan found
        // across the whole invitation text is checked.
        assertEquals(0xFFFF0C15, invitation.getSpans(0, invitation.length(), ForegroundColorSpan.class)[0].getForegroundColor());

        ((SmartRefreshLayout) app.find("refresh")).autoRefresh();
        app.settle(1500);
        int shown = 0;
        // Counts only the fragments placed in fl_container. A refresh that added a new page
        // without removing the old one would make the count 2.
        for (Fragment page : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (page.getId() == R.id.fl_container) shown++;
        }
        assertEquals(1, shown);
    }

    /**
     * Opens GroupDetailActivity straight from an Intent with the int "orderId" extra, checks that
     * it is the current screen, and returns its visible text for the caller to assert on.
     */
    private static String groupDetail(AppDriver app, int orderId) {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra("orderId", orderId));
        assertEquals(GroupDetailActivity.class, app.current().getClass());
        return app.visibleText();
    }

    @Test
    public void onePriceGoodsGoIntoTheCart() {
        // Uses a fresh driver set up as a new user for 13711000024, with null as the second
        // argument, and launches the one-price list with it.
        AppDriver app = Screens.launch(new AppDriver().newUser("13711000024", null), OnePriceListActivity.class);
        app.step("click:iv_add");
        app.step("click:tv_goods_spec_add_cart");
        // visibleText tags each text with the id of its view after "@". This check therefore pins
        // ¥59.00 to tv_cart_price, and the next one checks for the prompt to buy 2 more pieces.
        assertTrue(app.describe(), app.visibleText().contains("¥59.00 @tv_cart_price"));
        assertTrue(app.describe(), app.visibleText().contains("再买2件"));
    }

    @Test
    public void exclusiveGoodsListAndOpenTheirDetail() {
        AppDriver app = Screens.open(NewUserGoodsActivity.class);
        assertTrue(app.describe(), app.visibleText().contains("¥9.90"));
        app.step("text:氨基酸洁面乳");
        assertEquals(app.describe(), GoodsDetailActivity.class, app.current().getClass());

        // Replaces the driver with a new one for the after-credit goods page, so nothing from the
        // new-user page carries over.
        app = Screens.open(AuthGoodsActivity.class);
        assertTrue(app.describe(), app.visibleText().contains("星耀青春版手机"));
        app.step("text:星耀青春版手机");
        assertEquals(app.describe(), GoodsDetailActivity.class, app.current().getClass());
    }

    /** 去认证 on the after-credit goods asks for a login first, then goes on to the auth screen. */
    @Test
    public void theAuthButtonOfAfterCreditGoodsOpensAuthOnceLoggedIn() {
        // The plain new AppDriver() is not signed in, which is why 去认证 first leads to
        // LoginActivity.
        AppDriver app = Screens.launch(new AppDriver(), AuthGoodsActivity.class);
        app.step("click:iv_to_auth");
        assertEquals(app.describe(), LoginActivity.class, app.current().getClass());
        // Switches to account login and types the phone and password. After a successful login the
        // flow goes on to AuthActivity instead of back to the goods list.
        app.step("click:tv_login_account_login");
        app.step("type:et_account_login_phone=13900139000");
        app.step("type:et_account_login_pwd=b123456");
        app.step("click:btn_account_login_login");
        assertEquals(app.describe(), AuthActivity.class, app.current().getClass());
    }
}
