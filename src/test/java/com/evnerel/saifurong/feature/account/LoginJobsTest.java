/*
 * Each test reaches LoginActivity through toLogin, or signs a user in through AppDriver, then
 * enters values and taps views by id. It checks the foreground Activity, the latest toast and
 * CoreData's token. Most tests use their own phone number, from 13710100001 to 13710100005, since
 * ShopServer is started only once per process and keeps its state across tests. Where a password
 * changes, the test checks it with a fresh login or with DataManager calls through app.await.
 */
package com.evnerel.saifurong.feature.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.LoginResult;
import com.evnerel.saifurong.feature.MainActivity;
import com.evnerel.saifurong.feature.account.login.AccountLoginActivity;
import com.evnerel.saifurong.feature.account.login.LoginActivity;
import com.evnerel.saifurong.feature.guide.GuideActivity;
import com.evnerel.saifurong.feature.account.password.reset.ResetPasswordActivity;
import com.evnerel.saifurong.feature.account.password.set.SetPasswordActivity;
import com.evnerel.saifurong.feature.mine.usercenter.userInfo.boundnewphone.BoundNewPhoneActivity;
import com.evnerel.saifurong.feature.verifycode.VerifyCodeActivity;
import com.evnerel.saifurong.host.AppDriver;
import com.evnerel.saifurong.utils.EncryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Logging in by SMS code, by password and by WeChat, and resetting a forgotten login password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginJobsTest {

    /**
     * Starts the app and, if the guide shows, swipes past it, so every test starts on
     * LoginActivity whatever earlier tests left behind.
     */
    private AppDriver toLogin() {
        AppDriver app = new AppDriver();
        app.start();
        if (app.current() instanceof GuideActivity) { // the guide shows on the app's first run only
            app.step("swipe:vp_guide", "swipe:vp_guide", "text:立即体验");
        }
        assertEquals(LoginActivity.class, app.current().getClass());
        return app;
    }

    @Test
    public void smsLoginOfNewPhoneAsksForPasswordThenReachesMain() {
        AppDriver app = toLogin();
        app.step("type:et_login_phone=13710100001");
        app.step("click:btn_login_next");
        app.step("sms:view_verify_code_input=13710100001");
        app.step("click:btn_verify_code_login");
        app.settle(1500);
        assertEquals(SetPasswordActivity.class, app.current().getClass());
        app.step("type:et_set_pwd_pwd=c123456");
        app.step("click:btn_set_pwd_confirm");
        app.settle(1500);
        assertEquals(MainActivity.class, app.current().getClass());
        // Logging out and then logging in with c123456 proves that the password set on
        // SetPasswordActivity reached the server.
        CoreData.logout();
        app.login("13710100001", "c123456");
        assertNotNull(CoreData.getToken());
    }

    @Test
    public void wrongCodeIsRefusedAndBadPhoneKeepsNextDisabled() {
        AppDriver app = toLogin();
        // A number beginning with 2 must leave Next disabled; the valid number typed next enables
        // it.
        app.step("type:et_login_phone=23800138000");
        assertFalse(app.find("btn_login_next").isEnabled());
        app.step("type:et_login_phone=13710100002");
        app.step("click:btn_login_next");
        // Picks a code that is sure to differ from the last one sent to this phone: 111111 if that
        // code happens to be 000000, otherwise 000000.
        String wrong = "000000".equals(stubserver.ShopServer.get().store().lastCode("13710100002")) ? "111111" : "000000";
        app.step("type:view_verify_code_input=" + wrong);
        app.step("click:btn_verify_code_login");
        app.settle(1000);
        // The wrong code keeps the user on the code screen, with the server's error shown as a
        // toast.
        assertEquals(VerifyCodeActivity.class, app.current().getClass());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordLoginRefusesWrongPasswordAndAcceptsRightOne() {
        AppDriver app = toLogin();
        // Switches from the SMS login to the account and password screen.
        app.step("click:tv_login_account_login");
        app.step("type:et_account_login_phone=13800138000");
        // Not this account's password; the right one, a123456, is typed after the refusal.
        app.step("type:et_account_login_pwd=x999999");
        app.step("click:btn_account_login_login");
        app.settle(1000);
        assertEquals(AccountLoginActivity.class, app.current().getClass());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        app.step("type:et_account_login_pwd=a123456");
        app.step("click:btn_account_login_login");
        app.settle(1500);
        assertEquals(MainActivity.class, app.current().getClass());
    }

    @Test
    public void weChatLoginWithoutWeChatTellsSoAndItsAuthCodeLogsIn() {
        AppDriver app = toLogin();
        app.step("click:ll_login_wechat");
        // Under Robolectric WeChat is not installed, so the click only shows the toast. The
        // wxauth: step then delivers an auth code as WeChat's reply would.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // The server links this code to an account that already has a phone, so the login goes
        // straight to MainActivity.
        app.step("wxauth:wx-code-laoli");
        app.settle(1500);
        assertEquals(MainActivity.class, app.current().getClass());
        assertNotNull(CoreData.getToken());
    }

    @Test
    public void weChatWithoutBoundPhoneOpensBoundNewPhoneWhichBindsAndLogsIn() {
        AppDriver app = toLogin();
        app.step("click:ll_login_wechat");
        // The server links this code to no phone, so the app asks for one and opens
        // BoundNewPhoneActivity before logging in.
        app.step("wxauth:wx-code-j10-new");
        assertEquals(BoundNewPhoneActivity.class, app.current().getClass());
        app.step("type:et_inputNewPhone_boundNewPhone=13710100004");
        app.step("click:tv_getCode_boundNewPhone");
        app.step("sms:et_inputCode_boundNewPhone=13710100004");
        app.step("click:btn_sure_boundNewPhone");
        app.settle(1500);
        assertEquals(MainActivity.class, app.current().getClass());
        // The phone verified on that screen becomes the signed-in user's mobile.
        assertEquals("13710100004", CoreData.getUserInfo().getMobile());
    }

    @Test
    public void forgottenPasswordIsResetByCodeAndOnlyTheNewOneLogsIn() {
        // newUser creates the account with o123456, and the logout that follows lets
        // AccountLoginActivity be used as by a signed-out user.
        AppDriver app = new AppDriver().newUser("13710100005", "o123456");
        CoreData.logout();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), AccountLoginActivity.class));
        app.step("type:et_account_login_phone=13710100005");
        // The phone is typed first so the forgotten-password flow has a number to send the code
        // to.
        app.step("click:tv_account_login_forget_pwd");
        assertEquals(VerifyCodeActivity.class, app.current().getClass());
        app.step("sms:view_verify_code_input=13710100005");
        app.step("click:btn_verify_code_login");
        assertEquals(ResetPasswordActivity.class, app.current().getClass());
        app.step("type:et_reset_pwd_pwd=r123456");
        app.step("click:btn_reset_pwd_confirm");
        app.settle(1500);
        assertEquals(MainActivity.class, app.current().getClass());
        // app.await returns either the answer or the Throwable, so instanceof tells a refused
        // login from an accepted one.
        assertTrue(app.await(DataManager.getInstance().loginWithPassword("13710100005", EncryptUtils.md5String("o123456"))) instanceof Throwable);
        assertTrue(app.await(DataManager.getInstance().loginWithPassword("13710100005", EncryptUtils.md5String("r123456"))) instanceof LoginResult);
    }
}
