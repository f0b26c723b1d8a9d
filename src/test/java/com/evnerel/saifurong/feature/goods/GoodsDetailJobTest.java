/*
 * Checks the goods detail page when it is reached outside a session and when it shows group goods.
 * The first test logs out, starts the app, clears the guide pages if they show, and opens goods 3
 * through a push route. Collecting first sends the user to an SMS-code login, after which the
 * detail is current again with the collect already done. The spec sheet's amount field then keeps
 * to the stock. The second test compares an ordinary goods with group goods 17, starts a group by
 * paying to a newly added address, and finds that group listed when the detail is opened again.
 */
package com.evnerel.saifurong.feature.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.feature.account.login.LoginActivity;
import com.evnerel.saifurong.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.saifurong.feature.guide.GuideActivity;
import com.evnerel.saifurong.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The detail page opened by its ARouter route; collecting needs login and is replayed after it; the amount keeps to the stock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsDetailJobTest {
    @Test
    public void routedDetailCollectsAfterLoginAndClampsTheAmount() {
        AppDriver app = new AppDriver();
        // Logging out first makes collect need a login, which is the path under test.
        CoreData.logout();
        app.start();
        // The guide shows only on some starts, so it is swiped through only when it is current.
        if (app.current() instanceof GuideActivity) {
            app.step("swipe:vp_guide");
            app.step("swipe:vp_guide");
            app.step("text:立即体验");
        }
        app.step("push:/push/GoodDetail?goodsId=3", "wait:700");
        assertEquals(GoodsDetailActivity.class, app.current().getClass());
        assertTrue(text(app, R.id.tv_goods_detail_desc).contains("保湿精华液"));
        // The integer part of the price; the decimals sit in another view.
        assertEquals("129", text(app, R.id.tv_goods_detail_integer_price));

        app.step("click:ll_goods_detail_collect");
        assertEquals(LoginActivity.class, app.current().getClass());
        app.step("type:et_login_phone=13712000031");
        app.step("click:btn_login_next");
        app.step("sms:view_verify_code_input=13712000031");
        app.step("click:btn_verify_code_login");
        app.step("text:跳过");
        app.settle(1500);
        assertEquals(GoodsDetailActivity.class, app.current().getClass());
        // The collect asked for before login has been done once login returns to the detail; the
        // second tap below toggles it off.
        assertEquals(R.drawable.ic_goods_collection_true, collectIcon(app));
        app.step("click:ll_goods_detail_collect");
        assertEquals(R.drawable.ic_goods_collection_false, collectIcon(app));

        app.step("click:tv_goods_detail_add_cart");
        app.step("type:et_goods_spec_amount=999");
        // The 999 typed is cut back to 50, the most the spec sheet allows for this goods.
        assertEquals("50", ((TextView) app.find("et_goods_spec_amount")).getText().toString());
    }

    /** The detail page with group buy: the group buttons only on group goods; a group the user starts is listed after the open one, reachable. */
    @Test
    public void groupButtonsOnGroupGoodsOnlyAndEveryOpenGroupIsListed() {
        AppDriver app = new AppDriver().signIn("13712000032");
        GoodsSteps.openDetail(app, 1);
        // Goods 1 shows buy now but not the group buttons.
        assertTrue(app.find("tv_goods_detail_buy_now").isShown() && !app.current().findViewById(R.id.ll_group_double).isShown());

        GoodsSteps.openDetail(app, 17);
        // Starts a group: group buy, buy now in the spec sheet, a new address through the region
        // picker, picking that address, then pay.
        app.step("scroll:ll_group_double", "click:ll_group_double", "click:tv_goods_spec_buy_now",
                "click:ll_generate_order_add_address", "click:btn_select_address_add_new", "type:name=张三", "type:phone=13712000032",
                "type:et_detail=幸福路1号", "click:lLayout_address_choose", "text:广东省", "text:广州市", "text:天河区", "text:石牌街道",
                "click:btn_save", "text:幸福路1号", "click:tv_generate_order_go_pay");
        GoodsSteps.openDetail(app, 17);
        app.step("scroll:rv_goods_group", "text:确定#1"); // the second group's 确定
        assertTrue(app.describe(), app.visibleText().contains("2人在拼单"));
        android.app.Dialog join = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The latest dialog is the join sheet, and it names the user who opened the group in this
        // test.
        assertEquals("用户0032", ((TextView) join.findViewById(R.id.tv_nickName)).getText().toString());
    }

    private static String text(AppDriver app, int id) {
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }

    private static int collectIcon(AppDriver app) {
        // Reads which drawable resource the icon was created from, through its Robolectric shadow,
        // so the collected and uncollected icons can be told apart by id.
        return shadowOf(((ImageView) app.current().findViewById(R.id.iv_goods_detail_collect)).getDrawable()).getCreatedFromResId();
    }
}
