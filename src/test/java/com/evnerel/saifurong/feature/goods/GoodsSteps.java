/*
 * Holds the steps the goods tests share, so each opens a detail page and finds cart rows the same
 * way.
 */
package com.evnerel.saifurong.feature.goods;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.saifurong.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.saifurong.host.AppDriver;

/** The steps the goods jobs share: a goods detail page as Skip opens it, a cart row. */
final class GoodsSteps {
    private GoodsSteps() {
    }

    static void openDetail(AppDriver app, long goodsId) {
        // Opens the detail by intent with goodsId as a long extra, then settles 1.5 s for the page
        // to load.
        app.launch(new Intent(app.current(), GoodsDetailActivity.class).putExtra("goodsId", goodsId));
        app.settle(1500);
    }

    /** A view of the cart list's row at that position. */
    static View row(AppDriver app, int position, int id) {
        RecyclerView list = (RecyclerView) app.find("rv_cart_list");
        // Only laid-out rows have a view holder; for any other position this throws a
        // NullPointerException, so the row must be on screen.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }
}
