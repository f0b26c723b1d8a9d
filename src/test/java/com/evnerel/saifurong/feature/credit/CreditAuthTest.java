/*
 * Drives credit authentication from the Mine tab through the identity, bank card and operator
 * steps, and checks the progress count after each one. Tests steer outcomes with the system
 * properties stub.verify.result and photopicker.dir, which are JVM-wide, so the @After method
 * clears both. Each test signs in its own phone number on a fresh driver.
 */
package com.evnerel.saifurong.feature.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnerel.saifurong.feature.MainActivity;
import com.evnerel.saifurong.feature.auth.AuthActivity;
import com.evnerel.saifurong.feature.auth.card.AuthBankCardActivity;
import com.evnerel.saifurong.feature.auth.fail.AuthFailActivity;
import com.evnerel.saifurong.feature.auth.identity.AuthIdentityActivity;
import com.evnerel.saifurong.feature.auth.operator.AuthOperatorActivity;
import com.evnerel.saifurong.host.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Credit authentication from Mine, with the stand-in server's answers and the verification stand-ins' results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CreditAuthTest {
    /**
     * JUnit makes a new instance for each test, so the driver is never shared between tests.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void clearSettings() {
        // Both properties outlive a test in the same JVM, and a leftover value would change the
        // next test's results.
        System.clearProperty("stub.verify.result");
        System.clearProperty("photopicker.dir");
    }

    /** A new user from the launcher to Mine's entry to the checks. */
    private void openAuth(String phone) {
        // Signs in, opens Mine, scrolls to the authentication entry, taps it, and waits for the
        // auth page.
        app.signIn(phone);
        app.step("text:我的", "scroll:v_toAuth", "click:v_toAuth", "wait:1000");
        assertEquals(AuthActivity.class, app.current().getClass());
    }

    private void assertShows(String text) {
        assertTrue(app.describe(), app.visibleText().contains(text));
    }

    @Test
    public void newUserPassesIdentityCardAndOperatorAndGetsCredit() throws Exception {
        // Copies one test image into a fresh temp folder and names that folder in photopicker.dir
        // before the ID photo taps further down.
        File photos = Files.createTempDirectory("idphotos").toFile();
        Files.copy(getClass().getResourceAsStream("/stubserver/placeholder.png"), new File(photos, "id.png").toPath());
        System.setProperty("photopicker.dir", photos.getPath());
        openAuth("13715000001");
        // The terms must be ticked before submit is accepted. The page then counts 0 of 3 steps
        // done.
        app.step("click:iv_auth_clause_check", "click:tv_submit");
        assertShows("0/3");

        // the liveness SDK passes, but the server has no identity on file: the step fails, the ID photos follow
        app.step("text:身份认证", "wait:1000");
        assertShows("很抱歉您的实名认证审核未通过");
        // Tapping the failed identity step opens the failure page, and its submit leads on to
        // manual ID entry.
        app.step("text:身份认证");
        assertEquals(AuthFailActivity.class, app.current().getClass());
        app.step("click:tv_submit");
        assertEquals(AuthIdentityActivity.class, app.current().getClass());
        // Fills the name and ID number, taps the front, back and hand-held photo slots, then
        // submits and waits for the return to the auth page.
        app.step("type:et_name=王小明", "type:et_idNo_authentication=110101199003071233", "click:iv_auth_foreground",
                "click:iv_auth_background", "click:iv_auth_hand", "click:tv_submit", "wait:1500");
        assertEquals(AuthActivity.class, app.current().getClass());
        assertShows("1/3");

        app.step("text:银行卡认证");
        assertEquals(AuthBankCardActivity.class, app.current().getClass());
        // The card page shows the name entered in the identity step.
        assertShows("王小明");
        // The sms step fills the verification code sent for that phone before the card is
        // submitted.
        app.step("type:et_card_number=6222020000000007", "type:et_phone_number=13715000001", "click:tv_send_verify_code",
                "sms:et_verify_code=13715000001", "click:tv_submit", "wait:1000");
        assertShows("2/3");

        app.step("text:运营商认证");
        assertEquals(AuthOperatorActivity.class, app.current().getClass());
        // Two contacts are entered before submitting, and the last step then grants the credit
        // line.
        app.step("type:et_name1_authOperator=李四", "type:et_phone1_authOperator=13600000001",
                "type:et_name2_authOperator=张三", "type:et_phone2_authOperator=13600000002", "click:btn_submit_authOperator",
                "wait:1500");
        assertEquals(AuthActivity.class, app.current().getClass());
        assertShows("认证已通过");
        assertShows("恭喜您认证成功5000元白条额度已到账");
    }

    @Test
    public void declinedTermsCloseAndStepsOutOfOrderOrCancelledChangeNothing() {
        // Declining the terms closes the auth page and returns to the main screen.
        openAuth("13715000003");
        app.step("click:tv_cancel");
        assertEquals(MainActivity.class, app.current().getClass());

        // Re-enters, accepts the terms, and taps the card step before liveness has passed, which
        // is refused with a toast.
        app.step("click:v_toAuth", "wait:1000", "click:iv_auth_clause_check", "click:tv_submit", "text:银行卡认证");
        assertEquals("请先完成活体认证", ShadowToast.getTextOfLatestToast());
        // With stub.verify.result set to "not", the identity step ends in a cancel toast, and
        // progress stays at 0/3.
        System.setProperty("stub.verify.result", "not");
        app.step("text:身份认证", "wait:1000");
        assertEquals("认证取消", ShadowToast.getTextOfLatestToast());
        assertShows("0/3");
    }

    @Test
    public void rejectedBankCardLeavesTheCardStepOpen() throws Exception {
        File photos = Files.createTempDirectory("idphotos").toFile();
        Files.copy(getClass().getResourceAsStream("/stubserver/placeholder.png"), new File(photos, "id.png").toPath());
        System.setProperty("photopicker.dir", photos.getPath());
        // This chain repeats the identity path from the first test, up to the 1/3 state, for a
        // different phone.
        openAuth("13715000004");
        app.step("click:iv_auth_clause_check", "click:tv_submit", "text:身份认证", "wait:1000", "text:身份认证",
                "click:tv_submit", "type:et_name=王小明", "type:et_idNo_authentication=110101199003071233",
                "click:iv_auth_foreground", "click:iv_auth_background", "click:iv_auth_hand", "click:tv_submit", "wait:1500");
        assertShows("1/3");
        // a card number failing its check digit: the server rejects it (-1), the screen closes with 202
        app.step("text:银行卡认证", "type:et_card_number=6222020000000008", "type:et_phone_number=13715000004",
                "click:tv_send_verify_code", "sms:et_verify_code=13715000004", "click:tv_submit", "wait:1000");
        // After the rejection the auth page is back, still at 1/3, with the card step offering to
        // authenticate again.
        assertEquals(AuthActivity.class, app.current().getClass());
        assertShows("1/3");
        assertShows("去认证");
    }
}
