/*
 * Drives one signed-in user through the whole cart flow with AppDriver. Two goods are put in the
 * cart from their detail pages through the spec sheet. The cart screen's total price is then read
 * after each uncheck, select-all, amount change, delete and checkout. Every check goes through
 * total(), so each step must leave the cart screen current. Row taps go through GoodsSteps.row and
 * need a settle before the total is read again.
 */
package com.evnerel.saifurong.feature.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.feature.MainActivity;
import com.evnerel.saifurong.feature.cart.CartActivity;
import com.evnerel.saifurong.feature.order.generate.GenerateOrderActivity;
import com.evnerel.saifurong.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Two goods added from their detail pages, then counted, checked, deleted and checked out in the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CartJobTest {
    @Test
    public void cartFromDetailToCheckout() {
        AppDriver app = new AppDriver();
        app.signIn("13712000011");
        assertEquals(MainActivity.class, app.current().getClass());
        GoodsSteps.openDetail(app, 3);
        app.step("click:tv_goods_detail_add_cart");
        app.step("text:50ml");
        app.step("click:tv_goods_spec_add_cart");
        // Going back from the first detail page and settling lets that add finish before the
        // second goods is opened, so the cart holds both lines.
        app.back();
        app.settle(800);
        GoodsSteps.openDetail(app, 8);
        app.step("click:tv_goods_detail_add_cart");
        app.step("text:蓝色");
        app.step("text:M");
        app.step("click:tv_goods_spec_add_cart");
        app.step("click:fl_goods_detail_cart");
        assertEquals(CartActivity.class, app.current().getClass());
        assertEquals("¥338.00", total(app));

        GoodsSteps.row(app, 1, R.id.fl_cart_edit).performClick();   // uncheck the dress
        app.settle(800);
        assertEquals("¥139.00", total(app));
        app.step("click:cb_cart_select_all");
        assertEquals("¥338.00", total(app));

        GoodsSteps.row(app, 0, R.id.et_cart_amount).performClick(); // CartCountChangeDialog
        app.settle(500);
        app.step("type:et_cart_count_input=3");
        app.step("click:tv_cart_count_confirm");
        // Row 0 now counts 3, so the total is 3 × 139 + 199 = 616.
        assertEquals("¥616.00", total(app));

        app.step("click:tv_save");                                  // edit mode: pay deletes
        GoodsSteps.row(app, 0, R.id.fl_cart_edit).performClick();
        app.settle(800);
        // The total of 417 = 3 × 139 read below shows that the dress line is the one this pay and
        // the dialog's confirm removed.
        app.step("click:tv_cart_pay");
        app.step("click:tv_common_dialog_right");
        app.step("click:tv_save");
        // Back out of edit mode, row 0 is tapped again before its total is read.
        GoodsSteps.row(app, 0, R.id.fl_cart_edit).performClick();
        app.settle(800);
        assertEquals("¥417.00", total(app));

        app.step("click:tv_cart_pay");
        // Checkout opens a new screen, hence the longer settle before its class is checked.
        app.settle(1500);
        assertEquals(GenerateOrderActivity.class, app.current().getClass());
        // the checkout answer of the checked line (3 × 139): GenerateOrder's own layout is the order job's
        String paid = ((TextView) app.current().findViewById(R.id.tv_generate_order_total_price)).getText().toString();
        assertTrue(paid, paid.contains("417"));
    }

    /**
     * Reads the total by id name, so it works only while CartActivity is the current screen.
     */
    private static String total(AppDriver app) {
        return ((TextView) app.find("tv_cart_total_price")).getText().toString();
    }
}
