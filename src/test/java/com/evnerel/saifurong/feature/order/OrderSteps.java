/*
 * Shared check-out steps for the order and pay tests: checkOut opens goods 3, takes the 30ml spec
 * through buy-now, then hands over to submitToNewAddress, which adds an address and submits. Both
 * leave the pay sheet showing, so callers carry on from there.
 */
package com.evnerel.saifurong.feature.order;

import android.content.Intent;

import com.evnerel.saifurong.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.saifurong.host.AppDriver;

/** Steps the order tests share: check out one order to the pay sheet. */
final class OrderSteps {
    private OrderSteps() {
    }

    /** Buy-now of one 保湿精华液 30ml with a new address, submitted: the pay sheet shows. */
    static void checkOut(AppDriver app, String phone) {
        app.launch(new Intent(app.current(), GoodsDetailActivity.class).putExtra("goodsId", 3L));
        app.settle(1000);
        app.step("click:tv_goods_detail_buy_now", "text:30ml", "click:tv_goods_spec_buy_now");
        submitToNewAddress(app, phone);
    }

    /** On the check-out screen: a new address for that phone, then submit: the pay sheet shows. */
    static void submitToNewAddress(AppDriver app, String phone) {
        // The caller's phone goes into the address, and the last step submits the order.
        app.step("click:ll_generate_order_add_address", "click:btn_select_address_add_new", "type:name=张三", "type:phone=" + phone,
                "type:et_detail=幸福路1号", "click:lLayout_address_choose", "text:广东省", "text:广州市", "text:天河区", "text:石牌街道",
                "click:btn_save", "text:幸福路1号", "click:tv_generate_order_go_pay");
    }
}
