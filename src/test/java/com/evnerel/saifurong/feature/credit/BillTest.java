/*
 * Walks the credit bill screens from the Mine tab for a user with credit and for one without. Each
 * test signs in a given phone on its own driver, then drives the bill, history, instalment, record
 * and repay screens in order, going back between them. The repay path ends on the pay screen with
 * an unpaid result.
 */
package com.evnerel.saifurong.feature.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.feature.auth.AuthActivity;
import com.evnerel.saifurong.feature.blanknote.BillActivity;
import com.evnerel.saifurong.feature.blanknote.detail.RepaymentDetailActivity;
import com.evnerel.saifurong.feature.blanknote.installmentrecord.installmentdetails.InstallmentDetailsActivity;
import com.evnerel.saifurong.feature.blanknote.installmentrecord.installmentdetails.jr.JRActivity;
import com.evnerel.saifurong.feature.blanknote.unopen.BillUnopenActivity;
import com.evnerel.saifurong.feature.pay.PayActivity;
import com.evnerel.saifurong.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** Bills and repayment from Mine's credit bill entry, with the stand-in server's bills of the credit user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Signs in, switches to the Mine tab, scrolls the bill entry into view, taps it, and waits for
     * the bill screen to decide which page to show.
     */
    private void openBill(String phone) {
        app.signIn(phone);
        app.step("text:我的", "scroll:ll_mine_credit_bill", "click:ll_mine_credit_bill", "wait:1000");
    }

    private void assertShows(String text) {
        assertTrue(app.describe(), app.visibleText().contains(text));
    }

    @Test
    public void creditUserSeesBillQueryHistoryInstallmentsAndRepaysUnpaid() {
        // This user has credit, so the bill entry opens BillActivity and not the unopened page.
        openBill("13900139000");
        assertEquals(BillActivity.class, app.current().getClass());
        assertShows("¥2817"); // the open bills: 1999 of June and 818 still due of May's staged bill
        app.step("click:tv_query_bill");
        // The bill query shows only the amount still due on the current bill.
        assertShows("待还¥1999");
        app.step("click:tv_detail_billQuery");
        assertEquals(RepaymentDetailActivity.class, app.current().getClass());
        assertShows("还款日：2024-07-10");
        // Two backs return from the repayment detail through the query to the bill screen, where
        // history is opened.
        app.step("back", "back", "click:tv_history_bill");
        assertShows("2024年");
        assertShows("05月账单");
        assertShows("提前结清");

        // May's staged bill: its plans are calculated; the tapped plan opens its periods
        app.step("back", "click:tv_installment_bill");
        // The staged bill's six-period plan is shown with its computed amount per period.
        assertShows("6期，每期¥138.93");
        ((ViewGroup) app.find("recyclerView_installment")).getChildAt(1).findViewById(R.id.checkView_itemDivide).performClick();
        // The second plan's check view is tapped, and the wait lets its period list expand.
        app.settle(500);
        assertShows("第6期");
        // The record list opens the instalment whose row shows one of three periods repaid.
        app.step("back", "click:tv_installmentRecord_bill", "text:已还1/3期");
        assertEquals(InstallmentDetailsActivity.class, app.current().getClass());
        app.step("click:tv_plan_installmentDetails");
        assertEquals(JRActivity.class, app.current().getClass());

        // repaying opens the cash pay sheet and then the pay screen: the stand-in answers unpaid
        app.step("back", "back", "back", "click:btn_repay_bill", "click:btn_pay_repay");
        // Calendar.MONTH counts from 0, so July (6) gives "7月账单还款". The test follows the device
        // clock, which is read at this moment.
        assertShows((Calendar.getInstance().get(Calendar.MONTH) + 1) + "月账单还款"); // the server's current month
        // Paying now leads to the pay screen, which reports the payment as not completed.
        app.step("click:btn_mix_pay_right_now", "wait:1000");
        assertEquals(PayActivity.class, app.current().getClass());
        assertShows("支付未完成，请重新支付");
    }

    @Test
    public void userWithoutCreditIsSentToTheUnopenedPageAndFromThereToTheChecks() {
        // A user without credit is routed to BillUnopenActivity, and its open button leads into
        // the credit checks.
        openBill("13715000002");
        assertEquals(BillUnopenActivity.class, app.current().getClass());
        app.step("click:tv_bill_open", "wait:1000");
        assertEquals(AuthActivity.class, app.current().getClass());
    }
}
