/*
 * Robolectric tests of the check-out screen, GenerateOrderActivity. It is reached either by
 * buy-now from the goods detail page through buyNow, or from the cart. Each test signs in its own
 * phone number, and some first prepare data through DataManager or the stub ShopServer store. The
 * tests then run steps and compare price labels read with text. Prices are compared as formatted
 * strings, so every check pins both the amount and its format.
 */
package com.evnerel.saifurong.feature.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.saifurong.feature.order.generate.GenerateOrderActivity;
import com.evnerel.saifurong.host.AppDriver;
import com.evnerel.saifurong.widget.MixPaySheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stubserver.ShopServer;

/** Check out: buy-now and cart lead to GenerateOrder; address, coupon, red packet and activity rules; submit opens the pay sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CheckoutTest {
    /** Buy-now on the goods page as Skip opens it: the spec, the amount, confirm. */
    private static void buyNow(AppDriver app, long goodsId, String spec, int number) {
        // Opens the goods page with "goodsId" as a long extra. The 1000 ms settle lets the goods
        // load before buy-now is clicked.
        app.launch(new Intent(app.current(), GoodsDetailActivity.class).putExtra("goodsId", goodsId));
        app.settle(1000);
        app.step("click:tv_goods_detail_buy_now");
        app.step("text:" + spec);
        // Clicks the add button number - 1 times, so the amount goes from its starting count up to
        // number. For example, a number of 2 gives one click, and 1 or less gives none.
        for (int i = 1; i < number; i++) app.step("click:tv_goods_spec_amount_add");
        app.step("click:tv_goods_spec_buy_now");
        assertEquals(GenerateOrderActivity.class, app.current().getClass());
    }

    private static String text(AppDriver app, String id) {
        return ((android.widget.TextView) app.find(id)).getText().toString();
    }

    @Test
    public void buyNowAsksForAnAddressThenSubmitsAndOpensThePaySheet() {
        AppDriver app = new AppDriver().signIn("13713000021");
        buyNow(app, 3, "30ml", 1);
        // One 30ml piece of goods 3 costs ¥129.00; the coupon test later buys two of them for 258.
        assertEquals("¥129.00", text(app, "tv_generate_order_total_price"));

        app.step("click:tv_generate_order_go_pay");
        // With no address chosen, submitting only shows a toast. The next check passes whether no
        // dialog was ever shown or the latest one is not the pay sheet.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof MixPaySheetDialog));

        // Adds a new address by typing the name, phone and street, then picking the region level
        // by level: province, city, district and sub-district. It saves the address and taps it to
        // select it, which returns to check-out.
        app.step("click:ll_generate_order_add_address", "click:btn_select_address_add_new", "type:name=张三",
                "type:phone=13713000021", "type:et_detail=幸福路1号", "click:lLayout_address_choose", "text:广东省", "text:广州市",
                "text:天河区", "text:石牌街道", "click:btn_save", "text:幸福路1号");
        assertEquals(GenerateOrderActivity.class, app.current().getClass());
        // The address label joins the region levels and the street detail with no separators
        // between them.
        assertEquals("广东省广州市天河区石牌街道幸福路1号", text(app, "tv_generate_order_address"));

        app.step("type:et_generate_order_remark=请尽快发货");
        app.step("click:tv_generate_order_go_pay");
        assertTrue(ShadowDialog.getLatestDialog() instanceof MixPaySheetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("¥129.00", text(app, "tv_mix_pay_order_price"));
        // The pay sheet's description holds an order number of exactly 18 digits.
        assertTrue(text(app, "tv_mix_pay_order_desc").matches("\\d{18}"));
    }

    @Test
    public void cartCheckoutTakesTheSceneRuleAndTheNoUseChoiceRestoresThePrice() {
        AppDriver app = new AppDriver().signIn("13713000022");
        app.launch(new Intent(app.current(), GoodsDetailActivity.class).putExtra("goodsId", 2L));
        app.settle(1000);
        // Adds 100g of goods 2 to the cart and opens the cart. It waits 500 ms for the cart to
        // load, then checks out from there.
        app.step("click:tv_goods_detail_add_cart", "text:100g", "click:tv_goods_spec_add_cart",
                "click:fl_goods_detail_cart", "wait:500", "click:tv_cart_pay");
        assertEquals(GenerateOrderActivity.class, app.current().getClass());
        // cart scene 4 takes the new-user rule (activity 999, user type 1): 9.90 a piece, plus 10 freight below 99
        assertEquals("新人专享", text(app, "tv_generate_order_cart_rule_name"));
        assertEquals("¥9.90", text(app, "tv_generate_order_cart_price"));
        // 9.90 for the piece plus 10 freight, because 9.90 is below 99, gives 19.90.
        assertEquals("¥19.90", text(app, "tv_generate_order_total_price"));

        app.step("click:cl_generate_order_cart_rule_select");
        app.step("text:不使用优惠");
        assertEquals("不使用优惠", text(app, "tv_generate_order_cart_rule_name"));
        // Without the rule the piece costs 45.00. That is still below 99, so the 10 freight stays
        // and the total is 55.00.
        assertEquals("¥45.00", text(app, "tv_generate_order_cart_price"));
        assertEquals("¥55.00", text(app, "tv_generate_order_total_price"));
    }

    @Test
    public void couponAndRedPacketComeOffTheTotal() {
        AppDriver app = new AppDriver().signIn("13713000023");
        // Calls useCoupon(1) for the signed-in user and ignores its result, only printing any
        // error. The 500 ms settle gives that call time to complete.
        DataManager.getInstance().useCoupon(1).subscribe(b -> { }, Throwable::printStackTrace); // 全场满199减20
        app.settle(500);
        // Sets this user's balance in the stub store to 50; the red-packet step later draws on
        // this balance.
        ShopServer.get().store().setBalance("13713000023", new BigDecimal(50));
        // Two pieces at 129 make 258, which is over the coupon's 199 threshold.
        buyNow(app, 3, "30ml", 2);
        // the first coupon is preselected: 258 - 20
        assertEquals("全场满199减20满199元减20元", text(app, "tv_coupon_reduction"));
        assertEquals("¥238.00", text(app, "tv_generate_order_total_price"));

        // Choosing no coupon restores 258, and choosing the coupon again gives 238, so the choice
        // can be undone and redone.
        app.step("click:ll_order_coupon", "text:不使用优惠券", "click:tv_submit");
        assertEquals("¥258.00", text(app, "tv_generate_order_total_price"));
        app.step("click:ll_order_coupon", "text:全场满199减20", "click:tv_submit");
        assertEquals("¥238.00", text(app, "tv_generate_order_total_price"));

        // the red packet: the whole balance of 50 (below the cap of 258 - 20 - 0.01), once "use" is ticked
        app.step("click:ll_order_red_package_select");
        // The sheet shows the 50 available, but the total stays at 238 until "use" is ticked and
        // confirmed.
        assertEquals("-¥50", text(app, "tv_red_package_amount"));
        assertEquals("¥238.00", text(app, "tv_generate_order_total_price"));
        app.step("click:cb_red_package_use");
        app.step("click:btn_pay_red_package_confirm");
        // The reduction label shows "-¥50.0", unlike the sheet's "-¥50". After it, 238 - 50 leaves
        // 188.
        assertEquals("-¥50.0", text(app, "tv_red_package_reduction"));
        assertEquals("¥188.00", text(app, "tv_generate_order_total_price"));
    }

    /** Check-out offers the coupons whose type takes in the goods: its brand's and its own, not another category's. */
    @Test
    public void aCouponIsOfferedForTheGoodsItsTypeNames() {
        AppDriver app = new AppDriver().signIn("13713000024");
        // Each await finishes before the goods page opens, so all three coupons are in place when
        // check-out reads them.
        for (int id : new int[]{2, 6, 7}) app.await(DataManager.getInstance().useCoupon(id)); // 美妆满99减15, 轻衣's, 真皮斜挎包's
        buyNow(app, 12, "棕色", 1);
        assertEquals("真皮斜挎包满299减40满299元减40元", text(app, "tv_coupon_reduction")); // the largest is preselected
        // 299 - 40 = 259, which means one brown piece of goods 12 costs 299.
        assertEquals("¥259.00", text(app, "tv_generate_order_total_price"));
        app.step("click:ll_order_coupon");
        // The coupon sheet lists 轻衣's coupon but not the beauty-category one, because the goods
        // are not in that category.
        assertTrue(app.describe(), app.visibleText().contains("轻衣满259减25") && !app.visibleText().contains("美妆满99减15"));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, // the sheet opens whole, not at its peek height
                BottomSheetBehavior.from(ShadowDialog.getLatestDialog().findViewById(R.id.design_bottom_sheet)).getState());
        app.step("text:轻衣满259减25", "click:tv_submit");
        // Switching to 轻衣's coupon takes off 25 instead of 40: 299 - 25 = 274.
        assertEquals("¥274.00", text(app, "tv_generate_order_total_price"));
    }
}
