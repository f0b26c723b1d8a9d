package com.evnerel.saifurong.feature.goods;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.saifurong.feature.guide.GuideActivity;
import com.evnerel.saifurong.host.AppDriver;

/** The steps the goods jobs share: a new user by SMS login from the launcher, a goods detail page as Skip opens it. */
final class GoodsSteps {
    private GoodsSteps() {
    }

    static void newUser(AppDriver app, String phone) {
        CoreData.logout(); // a user an earlier test left logged in (the app's preferences outlive a test in this JVM)
        app.start();
        app.settle(4000);
        if (app.current() instanceof GuideActivity) {
            app.step("swipe:vp_guide");
            app.step("swipe:vp_guide");
            app.step("text:立即体验");
        }
        app.step("type:et_login_phone=" + phone);
        app.step("click:btn_login_next");
        app.step("sms:view_verify_code_input=" + phone);
        app.step("click:btn_verify_code_login");
        app.step("text:跳过");
        app.settle(1500);
    }

    static void openDetail(AppDriver app, long goodsId) {
        app.launch(new Intent(app.current(), GoodsDetailActivity.class).putExtra("goodsId", goodsId));
        app.settle(1500);
    }

    /** A view of the cart list's row at that position. */
    static View row(AppDriver app, int position, int id) {
        RecyclerView list = (RecyclerView) app.find("rv_cart_list");
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Runs an app's request to its answer, letting the main looper turn meanwhile. */
    static void await(AppDriver app, io.reactivex.Observable<?> request) {
        final boolean[] done = {false};
        request.subscribe(x -> done[0] = true, e -> {
            throw new AssertionError(e);
        });
        for (int i = 0; i < 250 && !done[0]; i++) app.settle(20);
        if (!done[0]) throw new AssertionError("no answer");
    }
}
