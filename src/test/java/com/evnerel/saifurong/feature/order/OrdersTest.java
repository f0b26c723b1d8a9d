/*
 * Walks the seeded orders through the orders tab, its state tabs, the detail and logistics screens
 * and a push link to a detail, reading results through visibleText. The cancel and delete test
 * makes its own order with OrderSteps, so the seed orders the other tests read stay unchanged. The
 * last test relies on the detail being stacked over Main, so both back and delete there return to
 * Main.
 */
package com.evnerel.saifurong.feature.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evnerel.saifurong.feature.MainActivity;
import com.evnerel.saifurong.feature.order.detail.OrderDetailActivity;
import com.evnerel.saifurong.feature.order.logistics.OrderLogisticsActivity;
import com.evnerel.saifurong.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Orders: the Orders tab and its state tabs, the detail (also by /push/OrderDetail), logistics; cancel and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrdersTest {
    @Test
    public void ordersTabFiltersByStateAndLeadsToDetailAndLogistics() {
        AppDriver app = new AppDriver().signIn("13800138000");
        app.step("text:订单");
        app.step("text:待收货");
        String shown = app.visibleText();
        // The tab shows only orders waiting for receipt, so goods of the other states must be
        // absent.
        assertTrue(shown, shown.contains("柔雾哑光口红") && !shown.contains("保湿精华液"));

        app.step("click:tv_order_logistics");
        assertEquals(OrderLogisticsActivity.class, app.current().getClass());
        assertTrue(app.visibleText().contains("SF1234567890"));
        app.step("back");

        // The push link's orderId picks the order; the wait lets the detail open and load.
        app.step("push:/push/OrderDetail?orderId=4", "wait:700");
        assertEquals(OrderDetailActivity.class, app.current().getClass());
        shown = app.visibleText();
        // That order is finished: its detail offers a comment and no receipt confirmation.
        assertTrue(shown, shown.contains("20240520090004") && shown.contains("评价") && !shown.contains("确认收货"));
        app.step("back");

        // Tapping a goods name in the list opens that order's detail.
        app.step("tap:tv_goods_name");
        assertEquals(OrderDetailActivity.class, app.current().getClass());
        assertTrue(app.visibleText().contains("20240603120003"));
    }

    @Test
    public void cancelThenDeleteChangeTheOrderInTheList() {
        AppDriver app = new AppDriver().signIn("13713000151");
        OrderSteps.checkOut(app, "13713000151");
        // Closes the pay sheet, leaving the new order unpaid.
        app.back();
        // typeFragment picks the tab the list opens on.
        app.launch(new Intent(app.current(), OrderListActivity.class).putExtra("typeFragment", 1));
        assertTrue(app.visibleText().contains("保湿精华液"));

        app.step("click:tv_order_cancel");
        app.step("click:tv_common_dialog_right");
        // The cancelled order leaves this tab but stays under all orders with the cancelled
        // status.
        assertFalse(app.visibleText().contains("保湿精华液"));
        app.step("text:全部");
        assertEquals("已取消", ((TextView) app.find("tv_order_status")).getText().toString());

        app.step("click:tv_order_delete");
        app.step("click:tv_common_dialog_right");
        // Deleting removes it from the list, and a freshly opened list on tab 0 does not show it
        // either.
        assertFalse(app.visibleText().contains("保湿精华液"));
        app.launch(new Intent(app.current(), OrderListActivity.class).putExtra("typeFragment", 0));
        assertFalse(app.visibleText().contains("保湿精华液"));
    }

    /**
     * The detail opens with CLEAR_TASK but no NEW_TASK, which Android ignores: the order deleted there leaves the screens below.
     * Back on the detail closes the detail, not the lottery dialog Main still shows under it.
     */
    @Test
    public void orderDeletedFromItsDetailLeavesTheScreensBelow() {
        AppDriver app = new AppDriver().signIn("13800138000");
        // Sign-in leaves this dialog over Main, and back on the detail must not close it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the pending prize's lottery dialog
        app.step("text:订单", "text:全部", "tap:tv_goods_name");
        assertTrue(app.visibleText().contains("20240510080005"));
        app.step("back");
        assertEquals(MainActivity.class, app.current().getClass());

        app.step("tap:tv_goods_name", "click:tv_order_delete", "click:tv_common_dialog_right");
        // Deleting from the detail closes it and returns to Main, whose list no longer shows the
        // deleted goods.
        assertEquals(MainActivity.class, app.current().getClass());
        assertFalse(app.visibleText().contains("保湿精华液"));
    }
}
