package com.evnerel.saifurong.feature.order;

import android.content.Intent;

import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.saifurong.feature.guide.GuideActivity;
import com.evnerel.saifurong.feature.MainActivity;
import com.evnerel.saifurong.host.AppDriver;

/** Steps the order tests share: sign in from the launcher (as CheckoutTest does) and check out one order to the pay sheet. */
final class OrderSteps {
    private OrderSteps() {
    }

    /** Signs in by SMS from the launcher (a new phone becomes a new user; its password setting is skipped). */
    static AppDriver signIn(String phone) {
        CoreData.logout();
        AppDriver app = new AppDriver();
        app.start();
        app.settle(3000);
        if (app.current() instanceof GuideActivity) {
            for (String s : new String[]{"swipe:vp_guide", "swipe:vp_guide", "text:立即体验"}) app.step(s);
        }
        for (String s : new String[]{"type:et_login_phone=" + phone, "click:btn_login_next", "sms:view_verify_code_input=" + phone,
                "click:btn_verify_code_login"}) {
            app.step(s);
        }
        if (!(app.current() instanceof MainActivity)) app.step("click:tv_title_bar_right");
        return app;
    }

    /** Buy-now of one 保湿精华液 30ml with a new address, submitted: the pay sheet shows. */
    static void checkOut(AppDriver app, String phone) {
        app.launch(new Intent(app.current(), GoodsDetailActivity.class).putExtra("goodsId", 3L));
        app.settle(1000);
        for (String s : new String[]{"click:tv_goods_detail_buy_now", "text:30ml", "click:tv_goods_spec_buy_now",
                "click:ll_generate_order_add_address", "click:btn_select_address_add_new", "type:name=张三", "type:phone=" + phone,
                "type:et_detail=幸福路1号", "click:lLayout_address_choose", "text:广东省", "text:广州市", "text:天河区", "text:石牌街道",
                "click:btn_save", "text:幸福路1号", "click:tv_generate_order_go_pay"}) {
            app.step(s);
        }
    }

    /** Clicks the state tab by its text; the pager's scroll then ends as the next frames would end it (no frames are drawn here). */
    static void tab(AppDriver app, String text) {
        app.step("text:" + text);
        app.find("vp_shop_order").computeScroll();
        app.settle(300);
    }
}
