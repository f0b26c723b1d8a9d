/*
 * Drives the pay sheet and the pay screen for new users' orders made through OrderSteps, and for
 * seeded users. payByWeChat is the shared start: check-out, WeChat picked on the sheet, pay
 * pressed, and the pay screen showing. WeChat answers are fed in with the wxpay step and an SDK
 * error code, and server state is changed directly on ShopServer's store, as when an order is
 * marked paid. Each test signs in a different phone, so the orders one makes never show in
 * another.
 */
package com.evnerel.saifurong.feature.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.saifurong.feature.goods.groupbuy.GroupDetailActivity;
import com.evnerel.saifurong.feature.order.detail.OrderDetailActivity;
import com.evnerel.saifurong.feature.pay.PayActivity;
import com.evnerel.saifurong.feature.account.password.modify.ModifyPayPasswordActivity;
import com.evnerel.saifurong.host.AppDriver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** Pay: the pay sheet's channels, the pay screen's unpaid and paid paths, the WeChat result, the pay password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayTest {
    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** A new user's order checked out to the pay sheet, WeChat chosen and paid: the pay screen as it then stands. */
    private static AppDriver payByWeChat(String phone) {
        AppDriver app = new AppDriver().signIn(phone);
        OrderSteps.checkOut(app, phone);
        // Opens the channel chooser, picks WeChat and pays; the pay screen must be on top
        // afterwards.
        app.step("click:ll_mix_pay_way_select", "click:ll_pay_select_wechat_pay", "click:btn_mix_pay_right_now");
        assertEquals(PayActivity.class, app.current().getClass());
        return app;
    }

    /** The job: no WeChat app on the device, so the order stays unpaid; once it is paid, the order's detail reads so. */
    @Test
    public void weChatWithoutTheAppLeavesTheOrderUnpaidUntilItIsPaid() {
        AppDriver app = payByWeChat("13713000201");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // The pay screen shows failure at once, since the WeChat app is missing.
        assertEquals("支付失败", text(app, "tv_pay_state"));

        app.step("click:btn_pay_see_order");
        assertEquals(OrderDetailActivity.class, app.current().getClass());
        app.settle(1000);
        // After its load the detail reads awaiting payment.
        assertEquals("待付款", text(app, "tv_order_detail_state"));

        // orderId comes from the detail's own intent; a missing extra would give 0.
        ShopServer.get().store().markPaid(app.current().getIntent().getIntExtra("orderId", 0));
        // the user pulls the detail down: it asks the server again
        ((SmartRefreshLayout) app.current().findViewById(R.id.refresh_order)).autoRefresh();
        app.settle(1500);
        // After the refresh the detail reads awaiting shipment, which only the store change could
        // cause.
        assertEquals("待发货", text(app, "tv_order_detail_state"));
    }

    @Test
    public void weChatsPayResultReachesThePayScreen() {
        AppDriver app = payByWeChat("13713000202");
        // Sends an OK code as the WeChat response.
        app.step("wxpay:" + BaseResp.ErrCode.ERR_OK);
        assertEquals(PayActivity.class, app.current().getClass()); // the entry screen posted the event and closed
        assertEquals("支付成功", text(app, "tv_pay_state"));

        app.step("wxpay:" + BaseResp.ErrCode.ERR_USER_CANCEL);
        // A cancel code afterwards turns the same screen to failure, so the screen follows the
        // latest result.
        assertEquals("支付失败", text(app, "tv_pay_state"));
    }

    /** A second user joins the open group 小王 started on the goods' page and pays by WeChat: GroupDetail shows the full group with them in it. */
    @Test
    public void aSecondUserJoinsAnOpenGroupAndItsPageShowsThem() {
        AppDriver app = new AppDriver().signIn("13713000204");
        app.launch(new Intent(app.current(), GoodsDetailActivity.class).putExtra("goodsId", 17L));
        app.settle(1000);
        // Scrolls to the goods' open groups and goes through the two submit buttons to the spec
        // dialog's buy-now.
        app.step("scroll:rv_goods_group", "click:tv_submit", "click:tv_submit", "click:tv_goods_spec_buy_now");
        OrderSteps.submitToNewAddress(app, "13713000204");
        app.step("click:ll_mix_pay_way_select", "click:ll_pay_select_wechat_pay", "click:btn_mix_pay_right_now", "wxpay:" + BaseResp.ErrCode.ERR_OK);
        // A paid group join ends on the group's detail rather than on the pay screen.
        assertEquals(GroupDetailActivity.class, app.current().getClass());
        String shown = app.visibleText();
        // The goods, the new address and no invite prompt show that the group is full.
        assertTrue(shown, shown.contains("降噪头戴耳机") && shown.contains("幸福路1号") && !shown.contains("邀请好友参团"));
    }

    /** The Alipay SDK, with no Alipay app beside it, answers a status other than 9000 (here 4000): the pay screen shows failure. */
    @Test
    public void alipayWithoutTheAppAnswersUnpaid() {
        AppDriver app = new AppDriver().signIn("13713000203");
        OrderSteps.checkOut(app, "13713000203");
        // Alipay is what the sheet shows before any channel is chosen.
        assertEquals("支付宝支付", text(app, "tv_mix_pay_pay_way"));
        app.step("click:btn_mix_pay_right_now");
        app.settle(2000); // the SDK's answer comes from its own thread
        assertEquals(PayActivity.class, app.current().getClass());
        assertEquals("支付失败", text(app, "tv_pay_state"));
    }

    /** The server refuses a wrong pay password (4041): its message shows, the pay screen fails and the pay password screen opens. */
    @Test
    public void creditPayRefusesAWrongPayPassword() {
        AppDriver app = new AppDriver().signIn("13900139000"); // credit open, pay password 654321, a default address
        app.launch(new Intent(app.current(), GoodsDetailActivity.class).putExtra("goodsId", 3L));
        // No address step is needed: the user's default address fills the order, so submit opens
        // the sheet at once.
        app.step("click:tv_goods_detail_buy_now", "text:30ml", "click:tv_goods_spec_buy_now",
                "click:tv_generate_order_go_pay", "click:ll_mix_pay_way_select", "click:ll_pay_select_credit_pay");
        assertEquals("信用支付", text(app, "tv_mix_pay_pay_way"));
        app.step("click:btn_mix_pay_right_now");
        app.step("type:view_pay_password_input=111111");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password shows the server's message and opens the pay password screen; back
        // returns to the pay screen, which shows failure.
        assertEquals(ModifyPayPasswordActivity.class, app.current().getClass());
        app.step("back");
        assertEquals(PayActivity.class, app.current().getClass());
        assertEquals("支付失败", text(app, "tv_pay_state"));
    }
}
