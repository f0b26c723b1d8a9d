/*
 * Drives the app with AppDriver step strings of the form action:target, where the target is a view
 * id or a visible text. After each screen change the test checks the foreground Activity's class,
 * and at the end it checks that the main screen shows data served by ShopServer.
 */
package com.evnerel.saifurong.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnerel.saifurong.feature.account.login.LoginActivity;
import com.evnerel.saifurong.feature.account.password.set.SetPasswordActivity;
import com.evnerel.saifurong.feature.guide.GuideActivity;
import com.evnerel.saifurong.feature.verifycode.VerifyCodeActivity;
import com.evnerel.saifurong.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start job as the launcher runs it: Splash → Guide (first run) → Login → VerifyCode → SetPassword (skipped) → Main with the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @Test
    public void firstStartLeadsThroughGuideAndSmsLoginToMain() {
        AppDriver app = new AppDriver();
        app.start();
        assertEquals(GuideActivity.class, app.current().getClass());

        // Two swipes on the guide pager, then a tap on the view with that text, leave the guide.
        app.step("swipe:vp_guide", "swipe:vp_guide", "text:立即体验");
        assertEquals(LoginActivity.class, app.current().getClass());

        // The test does not create this phone as a user, so the code login below treats it as a
        // new user and leads to SetPasswordActivity.
        app.step("type:et_login_phone=13700002222");
        app.step("click:btn_login_next");
        assertEquals(VerifyCodeActivity.class, app.current().getClass());
        // Unlike type:, the sms: step takes a phone number after = rather than the text to enter.
        app.step("sms:view_verify_code_input=13700002222");
        app.step("click:btn_verify_code_login");
        app.settle(1500);
        // A new user has no password yet: the app offers to set one, and it can be skipped.
        assertEquals(SetPasswordActivity.class, app.current().getClass());
        app.step("text:跳过");
        app.settle(2000);

        assertEquals(MainActivity.class, app.current().getClass());
        // visibleText is also the assertion message, so a failure prints what the screen showed.
        assertTrue(app.visibleText(), app.visibleText().contains("面膜"));
    }
}
