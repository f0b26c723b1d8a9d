/*
 * Checks the cart screen's selection and total rules against carts filled through
 * DataManager.addToCart rather than through the UI. The cart helper signs in, adds each
 * (productId, goodsId) pair once, then opens CartActivity. One test toggles a row and select-all
 * and reads the select-all box, the total and the pay button's count. The other takes a goods off
 * sale in ShopServer's store, reopens the cart and checks where that line now shows. Each test
 * signs in with its own phone number.
 */
package com.evnerel.saifurong.feature.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.feature.cart.CartActivity;
import com.evnerel.saifurong.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** CartLogicModel's rules: the total is that of the checked rows, select-all follows the rows, invalid goods stand apart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CartRulesTest {
    @Test
    public void selectAllFollowsTheRowsAndTheTotalTheCheckedOnes() {
        // Lines for goods 3 and 10 both start checked, so 398 is both prices. The 139 left after
        // row 1 is unchecked makes row 1 worth 259.
        AppDriver app = cart("13712000021", 106, 3, 128, 10);
        CheckBox all = (CheckBox) app.find("cb_cart_select_all");
        assertTrue(all.isChecked());
        assertEquals("¥398.00", text(app, "tv_cart_total_price"));

        GoodsSteps.row(app, 1, R.id.fl_cart_edit).performClick();
        app.settle(800);
        assertFalse(all.isChecked());
        assertEquals("¥139.00", text(app, "tv_cart_total_price"));
        // The pay button counts the checked rows: one is left.
        assertEquals("结算(1)", text(app, "tv_cart_pay"));

        GoodsSteps.row(app, 1, R.id.fl_cart_edit).performClick();
        app.settle(800);
        // Re-checking the one unchecked row turns select-all back on without select-all itself
        // being touched.
        assertTrue(all.isChecked());
        assertEquals("¥398.00", text(app, "tv_cart_total_price"));

        app.step("click:cb_cart_select_all");
        assertFalse(((CheckBox) GoodsSteps.row(app, 0, R.id.cb_cart_edit)).isChecked());
        assertEquals("¥0.00", text(app, "tv_cart_total_price"));
        assertEquals("结算(0)", text(app, "tv_cart_pay"));
        // With nothing checked, pay does not leave the cart screen.
        app.step("click:tv_cart_pay");
        assertEquals(CartActivity.class, app.current().getClass());
    }

    @Test
    public void goodsTakenOffSaleShowInTheDeletedListOnly() {
        // The finally block puts goods 11 back on sale even when an assertion fails, so a failure
        // here does not leave it off sale for whatever reads the store next.
        try {
            AppDriver app = cart("13712000022", 106, 3, 132, 11);
            // Both lines are valid here: 139 + 179 = 318.
            assertEquals("¥318.00", text(app, "tv_cart_total_price"));
            ShopServer.get().store().setOnSale(11, false);
            app.back();                                     // the cart reloads on resume
            app.settle(800);
            // The cart is opened anew so it loads its lines after the on-sale change.
            app.launch(new Intent(app.current(), CartActivity.class));
            app.settle(800);
            String shown = app.visibleText();
            assertTrue(shown, shown.contains("失效商品") && shown.contains("双肩通勤背包"));
            assertEquals(1, ((android.support.v7.widget.RecyclerView) app.find("rv_cart_list")).getAdapter().getItemCount() - 1);
            // Only goods 3's 139 is counted; the off-sale line adds nothing to the total.
            assertEquals("¥139.00", text(app, "tv_cart_total_price"));

            // Clearing the invalid list asks for confirmation, and the dialog's right button gives
            // it.
            app.step("click:tv_cart_deleted_clear");
            app.step("click:tv_common_dialog_right");
            assertFalse(app.visibleText().contains("双肩通勤背包"));
        } finally {
            ShopServer.get().store().setOnSale(11, true);
        }
    }

    /** A new user whose cart holds these (productId, goodsId) lines, one piece each, at the cart screen. */
    private static AppDriver cart(String phone, long... lines) {
        AppDriver app = new AppDriver();
        app.signIn(phone);
        // lines is read in pairs. An odd-length argument throws ArrayIndexOutOfBoundsException on
        // the last pair.
        for (int i = 0; i < lines.length; i += 2) {
            // A Throwable answer from await fails the test here, at the add, instead of later at a
            // wrong total.
            assertFalse(app.await(DataManager.getInstance().addToCart(lines[i + 1], 1, lines[i], 0)) instanceof Throwable);
        }
        app.launch(new Intent(app.current(), CartActivity.class));
        app.settle(800);
        return app;
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }
}
