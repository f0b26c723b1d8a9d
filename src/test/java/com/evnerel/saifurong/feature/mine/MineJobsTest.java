/*
 * Runs the Mine tab's user journeys end to end with AppDriver: addresses, coupons, sharing and
 * fans, wallet and settlement, collections and footprints, help and customer service, messages and
 * the lottery. Each test gets a session through atMain, which logs in by password or signs up a
 * new user by SMS when no password is given, then launches MainActivity; atMine also switches to
 * the Mine tab. Views are reached with tap, which scrolls before it clicks, and read with text,
 * badge and toast. Tests that change data each use their own phone number, while tests that only
 * read share a password account.
 */
package com.evnerel.saifurong.feature.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.feature.MainActivity;
import com.evnerel.saifurong.feature.address.AddressActivity;
import com.evnerel.saifurong.feature.address.edit.EditAddressActivity;
import com.evnerel.saifurong.feature.address.select.SelectAddressActivity;
import com.evnerel.saifurong.feature.category.detail.CategoryDetailActivity;
import com.evnerel.saifurong.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.saifurong.feature.message.MessageActivity;
import com.evnerel.saifurong.feature.mine.account.AccountAmountActivity;
import com.evnerel.saifurong.feature.mine.collection.MyCollectionActivity;
import com.evnerel.saifurong.feature.mine.coupon.CouponActivity;
import com.evnerel.saifurong.feature.mine.coupon.CouponCenterActivity;
import com.evnerel.saifurong.feature.mine.coupon.CouponHistoryActivity;
import com.evnerel.saifurong.feature.mine.fans.MyFansActivity;
import com.evnerel.saifurong.feature.mine.fincial.FinancialAmountActivity;
import com.evnerel.saifurong.feature.mine.fincial.FinancialManagerActivity;
import com.evnerel.saifurong.feature.mine.fincial.FinancialWithdrawActivity;
import com.evnerel.saifurong.feature.mine.footprint.MyFootprintActivity;
import com.evnerel.saifurong.feature.mine.helpcenter.HelpCenterActivity;
import com.evnerel.saifurong.feature.mine.helpcenter.answer.AnswerActivity;
import com.evnerel.saifurong.feature.webview.WebViewActivity;
import com.evnerel.saifurong.host.AppDriver;
import com.qiyukf.unicorn.api.Unicorn;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** The Mine jobs: each from the main screen after a login, through the screens the app opens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineJobsTest {

    /** Mine → addresses → new address (its checks, the region picker) → saved, set default, edited, deleted. */
    @Test
    public void addressIsCheckedSavedMadeDefaultAndDeleted() {
        AppDriver app = atMine("13714000018");
        tap(app, "ll_mine_address");
        assertEquals(AddressActivity.class, app.current().getClass());
        app.step("click:btn_add_address");
        assertEquals(EditAddressActivity.class, app.current().getClass());
        app.step("click:btn_save");
        // Save checks the name first, then the phone, each with its own toast, before the region
        // or the detail are looked at.
        assertEquals("请输入收货人姓名", toast());
        app.step("type:name=张三");
        app.step("click:btn_save");
        assertEquals("请输入正确的手机号", toast());
        app.step("type:phone=13714000018");
        app.step("click:lLayout_address_choose");
        // The region picker is walked province, city, district, street, one tap each.
        for (String region : new String[]{"广东省", "广州市", "天河区", "石牌街道"}) app.step("text:" + region);
        app.step("type:et_detail=天河路1号");
        app.step("click:btn_save");
        assertEquals(AddressActivity.class, app.current().getClass());
        // The saved row shows the four regions and the detail joined with no separators.
        assertTrue(app.visibleText(), app.visibleText().contains("广东省广州市天河区石牌街道天河路1号"));

        // Setting the default, leaving and reopening the list checks that the default holds after
        // a reload and not only on the row tapped.
        app.step("click:lLayout_setDefault_item");
        app.step("back");
        tap(app, "ll_mine_address");
        assertTrue(app.find("checkbox").isSelected());
        app.step("click:lLayout_editAddress_item"); // editing hides the default row, its switch with it
        assertEquals(EditAddressActivity.class, app.current().getClass());
        assertFalse(app.current().findViewById(com.evnerel.saifurong.R.id.is_default).isShown());
        app.step("back");

        app.step("click:lLayout_deleteAddress_item");
        // Delete asks for confirmation, and the right button gives it.
        app.step("click:tv_common_dialog_right");
        assertFalse(app.visibleText(), app.visibleText().contains("天河路1号"));
    }

    /** My coupons → history tabs, coupon centre (receive) → the received coupon is used as its kind routes it. */
    @Test
    public void couponIsReceivedInTheCentreAndUsedFromMyCoupons() {
        AppDriver app = atMine("13714000021");
        tap(app, "fl_coupons_mine");
        assertEquals(CouponActivity.class, app.current().getClass());
        app.step("click:tv_coupon_history");
        assertEquals(CouponHistoryActivity.class, app.current().getClass());
        app.step("swipe:vp_coupon_history");
        app.step("back");

        app.step("click:tv_coupon_center");
        assertEquals(CouponCenterActivity.class, app.current().getClass());
        assertTrue(app.visibleText(), app.visibleText().contains("满199减20"));
        app.step("click:tv_submit");
        assertEquals("领取成功", toast());
        app.step("back");

        assertEquals(CouponActivity.class, app.current().getClass());
        ((SmartRefreshLayout) app.find("refresh_coupon")).autoRefresh(); // the user's pull to refresh
        app.settle(1500);
        assertTrue(app.visibleText(), app.visibleText().contains("满199减20"));
        app.step("click:tv_submit");
        assertEquals(MainActivity.class, app.current().getClass()); // a whole-shop coupon: the shop's home
    }

    /** A category coupon opens its category, a brand coupon stays (the app has no brand route here), a goods coupon its goods. */
    @Test
    public void eachKindOfCouponIsUsedWhereItsTypeSays() {
        AppDriver app = atMine("13714000022");
        // Coupons 2, 6 and 7 go to the user through DataManager before the list opens, so rows 0
        // to 2 are expected to be the category, brand and goods coupons in that order.
        for (int id : new int[]{2, 6, 7}) app.await(DataManager.getInstance().useCoupon(id)); // received in turn, listed so
        tap(app, "fl_coupons_mine");
        // Each entry holds the row's title, the screen its use button should open, the extra to
        // read there and that extra's expected value.
        Object[][] kinds = {{"分类优惠券", CategoryDetailActivity.class, "rootCategoryId", 2L}, {"品牌优惠券", CouponActivity.class, "", 0L},
                {"单品优惠券", GoodsDetailActivity.class, "goodsId", 12L}};
        for (int i = 0; i < kinds.length; i++) {
            // The list is looked up again on each pass because the use button may have opened
            // another screen and come back.
            RecyclerView list = (RecyclerView) app.find("rv_coupon");
            list.scrollToPosition(i);
            app.settle(300);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(kinds[i][0], ((TextView) row.findViewById(R.id.tv_coupon_title)).getText().toString());
            row.findViewById(R.id.tv_submit).performClick();
            app.settle(1500);
            assertEquals(kinds[i][1], app.current().getClass());
            // For the brand row the key is empty and getLongExtra falls back to 0, which matches
            // 0L while CouponActivity is still the screen.
            assertEquals(kinds[i][3], app.current().getIntent().getLongExtra((String) kinds[i][2], 0L));
            // Only a row that left the coupon list needs a back; the brand row stayed.
            if (!(app.current() instanceof CouponActivity)) app.step("back");
        }
    }

    /** The history lists a used and an expired coupon, each with its value, period and state. */
    @Test
    public void historyListsUsedAndExpiredCoupons() {
        AppDriver app = atMain("13800138000", "a123456");
        app.step("text:我的");
        tap(app, "fl_coupons_mine");
        app.step("click:tv_coupon_history");
        // The first history page shows a used coupon; the swipe moves to the expired one.
        assertTrue(app.visibleText(), app.visibleText().contains("满99减15 @tv_coupon_reduction") && app.visibleText().contains("已使用 @tv_submit"));
        app.step("swipe:vp_coupon_history");
        assertTrue(app.visibleText(), app.visibleText().contains("2023-12-31 23:59:59 @tv_coupon_period"));
    }

    /** Share to earn → share sheet → WeChat targets (WeChat absent: the app's message); my fans with their records. */
    @Test
    public void shareSheetTellsWeChatIsMissingAndFansAreListed() {
        AppDriver app = atMain("13800138000", "a123456");
        // Skip.startShareMoney opens the share-to-earn page directly rather than through the
        // menus.
        Skip.startShareMoney(app.current());
        app.settle(800);
        app.step("click:tv_submit");
        app.step("click:ll_share_wechat_timeline");
        assertEquals("请先安装微信", toast());
        // The two backs close the share sheet and the share page, returning to the main screen.
        app.step("back");
        app.step("back");

        app.step("text:我的");
        tap(app, "v_myFans");
        assertEquals(MyFansActivity.class, app.current().getClass());
        assertTrue(app.visibleText(), app.visibleText().contains("老李"));
        assertTrue(app.visibleText(), app.visibleText().contains("小王"));
    }

    /** Account balance, then my earnings → earnings and withdrawal lists. */
    @Test
    public void walletShowsBalanceEarningsAndWithdrawals() {
        AppDriver app = atMain("13900139000", "b123456");
        app.step("text:我的");
        tap(app, "ll_mine_amount");
        assertEquals(AccountAmountActivity.class, app.current().getClass());
        // The balance shows as 8.8, not padded to two decimals.
        assertEquals("8.8", text(app, "tv_totalAmount"));
        assertTrue(app.visibleText(), app.visibleText().contains("分享奖励"));
        app.step("back");

        tap(app, "ll_mine_financial");
        assertEquals(FinancialManagerActivity.class, app.current().getClass());
        app.step("text:收益明细");
        assertEquals(FinancialAmountActivity.class, app.current().getClass());
        // The same 8.8 appears as an earnings entry with a plus sign.
        assertTrue(app.visibleText(), app.visibleText().contains("+8.8"));
        app.step("back");
        app.step("text:提现明细");
        assertEquals(FinancialWithdrawActivity.class, app.current().getClass());
    }

    /** The pending settlement's amount is the sum of the user's shares its rows show (level one's or level two's). */
    @Test
    public void pendingSettlementIsTheSumOfItsRows() {
        AppDriver app = atMain("13800138000", "a123456");
        app.step("text:我的");
        tap(app, "ll_mine_amount");
        app.step("click:tv_settlement");
        String shown = app.visibleText();
        // Rows of +8 and +1 add up to the 9 shown as the pending amount.
        assertTrue(shown, shown.contains("+8 @tv_content") && shown.contains("+1 @tv_content"));
        assertEquals("9", text(app, "tv_account_amount"));
    }

    /** A goods detail view adds a footprint and a collection; Mine lists both, opens the goods and deletes them. */
    @Test
    public void collectionAndFootprintListWhatTheDetailAdded() {
        AppDriver app = atMain("13714000028", null);
        // The detail is opened straight through Skip; the collect tap below adds the collection.
        Skip.startGoodsDetail(app.current(), 2L);
        app.settle(1500);
        app.step("click:ll_goods_detail_collect");
        app.step("back");

        app.step("text:我的");
        tap(app, "ll_mine_collection");
        assertEquals(MyCollectionActivity.class, app.current().getClass());
        assertTrue(app.visibleText(), app.visibleText().contains("氨基酸洁面乳"));
        app.step("text:氨基酸洁面乳");
        assertEquals(GoodsDetailActivity.class, app.current().getClass());
        app.step("back");
        // Swiping row 0 left shows its delete button, which is then tapped by its text.
        app.step("swipeleft:recyclerView_myCollection#0", "text:删除");
        assertFalse(app.visibleText(), app.visibleText().contains("氨基酸洁面乳"));
        app.step("back");

        tap(app, "ll_mine_footprint");
        assertEquals(MyFootprintActivity.class, app.current().getClass());
        assertTrue(app.visibleText(), app.visibleText().contains("氨基酸洁面乳"));
        // A long press on row 0 removes the footprint, with no confirm step in this test.
        app.step("longpress:rv_footprint_goods#0");
        assertFalse(app.visibleText(), app.visibleText().contains("氨基酸洁面乳"));
    }

    /** Help centre → answer; customer service opens with the user's data from the signed request. */
    @Test
    public void helpAnswersAndCustomerServiceGetsTheSignedUserData() {
        AppDriver app = atMain("13714000033", null);
        app.step("text:我的");
        tap(app, "ll_mine_help");
        assertEquals(HelpCenterActivity.class, app.current().getClass());
        // Tapping a question opens its answer page, with the answer text passed as an intent
        // extra.
        app.step("text:如何修改收货地址");
        assertEquals(AnswerActivity.class, app.current().getClass());
        assertTrue(app.current().getIntent().getStringExtra("answer").contains("收货地址"));
        app.step("back");
        app.step("back");

        Skip.startGoodsDetail(app.current(), 2L);
        app.settle(1500);
        tap(app, "ll_goods_detail_user_service");
        // Customer service gets the user's id with a U prefix, so id 42 becomes U42. Its data
        // holds the phone number, and its last source is the detail screen's class name.
        assertEquals("U" + CoreData.getId(), Unicorn.getUserInfo().userId);
        assertTrue(Unicorn.getUserInfo().data, Unicorn.getUserInfo().data.contains("13714000033"));
        assertEquals(GoodsDetailActivity.class.getName(), Unicorn.getLastSource().uri);
    }

    /** The bell opens the messages; each tab read marks its kind read, and the unread count on Home and Mine follows. */
    @Test
    public void readingMessagesClearsTheUnreadCount() {
        AppDriver app = atMine("13714000034");
        // Mine's badge reads 3 unread messages, and Home shows the same count.
        assertEquals("3", badge(app));
        app.step("text:首页");
        assertEquals("3", badge(app));
        app.step("click:iv_home_message");
        assertEquals(MessageActivity.class, app.current().getClass());
        assertTrue(app.visibleText(), app.visibleText().contains("618 大促开始啦"));
        app.step("swipe:vp_message");
        // Two swipes reach the third tab, so all three kinds are read before leaving.
        app.step("swipe:vp_message");
        assertTrue(app.visibleText(), app.visibleText().contains("系统升级通知"));
        app.step("back");

        // null from badge means no visible badge: with everything read, both tabs hide it.
        assertEquals(null, badge(app));
        app.step("text:我的");
        assertEquals(null, badge(app));
    }

    /** A pending prize shows the lottery dialog → the lucky-draw page; its prize address goes through SelectAddress. */
    @Test
    public void lotteryOpensTheDrawPageAndThePrizeGetsAnAddress() {
        String phone = "13714000035";
        AppDriver app = new AppDriver().newUser(phone, null);
        // The prize is added in ShopServer's store before MainActivity is launched, so the main
        // screen finds it pending when it loads. Its id is what the page script hands back below.
        long prize = ShopServer.get().store().addPrize(phone, "补水面膜一盒");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        app.settle(1500);
        app.step("click:iv_submit");
        assertEquals(WebViewActivity.class, app.current().getClass());
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) ((ViewGroup) app.find("ll_webview_container")).getChildAt(0)).getView();
        // The draw page's URL carries the session token as a query parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("token=" + CoreData.getToken()));

        app.step("js:chooseAddress=" + prize); // the page's script asks for the prize address
        assertEquals(SelectAddressActivity.class, app.current().getClass());
        app.step("click:btn_select_address_add_new");
        app.step("type:name=王五");
        app.step("type:phone=" + phone);
        app.step("click:lLayout_address_choose");
        for (String region : new String[]{"广东省", "深圳市", "南山区", "粤海街道"}) app.step("text:" + region);
        app.step("type:et_detail=科技园2号");
        app.step("click:btn_save");
        assertEquals(SelectAddressActivity.class, app.current().getClass());
        app.step("text:科技园2号");
        // Picking the new address asks for confirmation, and confirming returns to the draw page.
        app.step("click:tv_common_dialog_right");
        assertEquals(WebViewActivity.class, app.current().getClass());

        app.newUser(phone, null);
        // Signing in again and restarting MainActivity with NEW_TASK and CLEAR_TASK drops the
        // earlier screens, so the main screen loads fresh.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        app.settle(1500);
        // No view with id iv_submit is listed, so the lottery dialog does not show again once the
        // prize has its address.
        assertFalse(app.visibleText(), app.visibleText().contains("@iv_submit"));
        app.step("text:我的");
        tap(app, "ll_mine_lottery_record");
        assertEquals(WebViewActivity.class, app.current().getClass());
    }

    // ---- helpers: a user's session and the Mine screen ----

    private static AppDriver atMine(String phone) {
        AppDriver app = atMain(phone, null);
        app.step("text:我的");
        return app;
    }

    /** Logs in (with a password, or by SMS code as a new user) and opens the main screen as the app does after login. */
    private static AppDriver atMain(String phone, String password) {
        AppDriver app = password != null ? new AppDriver().login(phone, password) : new AppDriver().newUser(phone, null);
        // MainActivity is launched from the application context and given 1 s to load its tabs.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        app.settle(1000);
        return app;
    }

    /** Scrolls the view into sight as the user would, then taps it. */
    private static void tap(AppDriver app, String idName) {
        // Both actions go through one step call, the scroll before the click.
        app.step("scroll:" + idName, "click:" + idName);
    }

    /** The unread-message badge of the showing tab (Home's or Mine's), or null when hidden. */
    private static String badge(AppDriver app) {
        View decor = app.current().getWindow().getDecorView();
        // The badge id is looked up by name in the app's package at run time, then searched for in
        // the whole window.
        return badge(decor, decor.getResources().getIdentifier("tv_msg_amount", "id", app.current().getPackageName()));
    }

    private static String badge(View v, int id) {
        // The search is depth-first, and the first shown view with the id wins, so a hidden badge
        // on another tab is passed over. A match must be a TextView or the cast throws.
        if (v.getId() == id && v.isShown()) return ((android.widget.TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = badge(((ViewGroup) v).getChildAt(i), id);
                if (t != null) return t;
            }
        }
        // When no shown view has the id, the result is null.
        return null;
    }

    private static String text(AppDriver app, String idName) {
        return ((android.widget.TextView) app.find(idName)).getText().toString();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text "null", so assertEquals reports a
        // mismatch instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
