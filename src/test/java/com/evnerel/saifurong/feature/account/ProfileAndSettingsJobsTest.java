/*
 * Most tests create a new user through AppDriver.newUser and open the screen under test with an
 * Intent. They then drive it by view id and check the foreground Activity, the toasts, visibleText
 * and the server's state, read through ShopServer.get().store() or DataManager calls awaited by
 * the driver. In visibleText each entry reads "text @viewId", so a check like "0M @tv_totalAmount"
 * ties a value to a particular view. Every test uses its own phone number, because ShopServer
 * keeps its state across tests.
 */
package com.evnerel.saifurong.feature.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;

import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.feature.MainActivity;
import com.evnerel.saifurong.feature.account.login.LoginActivity;
import com.evnerel.saifurong.feature.account.password.modify.ModifyLoginPasswordActivity;
import com.evnerel.saifurong.feature.account.password.modify.ModifyPayPasswordActivity;
import com.evnerel.saifurong.feature.account.password.reset.ResetPayPasswordActivity;
import com.evnerel.saifurong.feature.mine.about.AboutUsActivity;
import com.evnerel.saifurong.feature.mine.setting.SettingActivity;
import com.evnerel.saifurong.feature.mine.usercenter.userInfo.UserInfoActivity;
import com.evnerel.saifurong.feature.mine.usercenter.userInfo.bind.AccountBindActivity;
import com.evnerel.saifurong.feature.mine.usercenter.userInfo.boundnewphone.BoundNewPhoneActivity;
import com.evnerel.saifurong.feature.mine.usercenter.userInfo.authentication.AuthenticationActivity;
import com.evnerel.saifurong.feature.verifycode.VerifyCodeActivity;
import com.evnerel.saifurong.feature.webview.WebViewActivity;
import com.evnerel.saifurong.host.AppDriver;
import com.evnerel.saifurong.utils.EncryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.ShopServer;

/** The profile and bound phone, the login and pay passwords, the WeChat binding, the settings and logging out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileAndSettingsJobsTest {

    /** A new signed-in user on the Mine tab, as the app shows it after login. */
    private static AppDriver onMine(String phone) {
        // A null password gives a user who has not set a login password yet. MainActivity is
        // launched directly, and the Mine tab is opened by its label.
        AppDriver app = new AppDriver().newUser(phone, null);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        app.step("text:我的");
        return app;
    }

    @Test
    public void nickNameAvatarAndBoundPhoneAreChangedFromUserInfo() throws Exception {
        // Copies one PNG from the test resources into a fresh temporary folder and points
        // photopicker.dir at it, so choosing a photo below picks a.png. The uploadedFiles check
        // expects exactly that one file.
        File pics = Files.createTempDirectory("j10-pics").toFile();
        Files.copy(getClass().getResourceAsStream("/stubserver/placeholder.png"), new File(pics, "a.png").toPath());
        System.setProperty("photopicker.dir", pics.getPath());
        AppDriver app = onMine("13710102901");
        // The entry is scrolled into view before it is clicked.
        app.step("scroll:v_toUserInfo");
        app.step("click:v_toUserInfo");
        app.step("click:relayout_nickName");
        app.step("type:et_nickName_nickName=小十");
        app.step("click:tv_sure_nickName");
        assertEquals(UserInfoActivity.class, app.current().getClass());

        app.step("click:relayout_headPortrait");
        app.step("click:tv_pickPhoto");
        app.settle(1500);
        assertEquals(1, ShopServer.get().store().uploadedFiles("13710102901").size());

        app.step("click:relayout_phoneNumber_userInfo");
        // Changing the bound phone takes two codes: one sent to the current phone, then one sent
        // to the new phone.
        app.step("click:relayout_primaryPhoneReceiveSMS");
        app.step("sms:view_verify_code_input_smsCode=13710102901");
        app.step("click:btn_next_smsCode");
        app.step("type:et_inputNewPhone_boundNewPhone=13710102902");
        app.step("click:tv_getCode_boundNewPhone");
        app.step("sms:et_inputCode_boundNewPhone=13710102902");
        app.step("click:btn_sure_boundNewPhone");
        app.settle(1000);
        assertEquals(UserInfoActivity.class, app.current().getClass());
        // The new number 13710102902 is shown masked, keeping its first three and last four
        // digits.
        assertTrue(app.visibleText(), app.visibleText().contains("137****2902"));
        app.back();
        app.settle(1000);
        app.step("scroll:tv_userName_mine");
        // Back on the Mine tab, the new nickname must appear in tv_userName_mine.
        assertTrue(app.visibleText(), app.visibleText().contains("小十 @tv_userName_mine"));
    }

    @Test
    public void idCheckLetsOnlyTheAccountsOwnPersonBindANewPhone() {
        // An existing account, signed in with its password, unlike the newUser accounts of the
        // other tests.
        AppDriver app = new AppDriver().login("13900139000", "b123456");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class));
        app.step("type:et_realName_authentication=李建国");
        app.step("type:et_idNo_authentication=110105199003071239");
        app.step("click:btn_authentication");
        // The first ID number is refused and the screen stays open; the second, which the server
        // accepts for this account, opens BoundNewPhoneActivity.
        assertEquals(AuthenticationActivity.class, app.current().getClass());
        app.step("type:et_idNo_authentication=310104198805124562");
        app.step("click:btn_authentication");
        assertEquals(BoundNewPhoneActivity.class, app.current().getClass());
    }

    @Test
    public void loginPasswordIsSetWithMatchingRepeatThenChanged() {
        AppDriver app = new AppDriver().newUser("13710103001", null);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), ModifyLoginPasswordActivity.class));
        // With no password set yet, the screen takes only a new password and its repeat. The
        // mismatch, p123456 against q123456, is refused with a toast.
        app.step("type:et_password_loginUpdate=p123456");
        app.step("type:et_confirmPassword_loginUpdate=q123456");
        app.step("click:btn_sure_updateLoginPassword");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast().toString());
        app.step("type:et_confirmPassword_loginUpdate=p123456");
        app.step("click:btn_sure_updateLoginPassword");
        // Once the two match, the screen closes.
        assertFalse(app.current() instanceof ModifyLoginPasswordActivity);

        // Now that a password exists, the same screen asks for the old one as well as the new one
        // and its repeat.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), ModifyLoginPasswordActivity.class));
        app.step("type:et_oldPassword_loginUpdate=p123456");
        app.step("type:et_newPassword_loginUpdate=s123456");
        app.step("type:et_confirmNewPassword_loginUpdate=s123456");
        app.step("click:btn_sure_updateLoginPassword");
        CoreData.logout();
        // Logging in with s123456 after the logout is what shows that the change reached the
        // server.
        app.login("13710103001", "s123456");
    }

    @Test
    public void payPasswordIsSetChangedAndResetByCode() {
        AppDriver app = new AppDriver().newUser("13710103002", null);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), ModifyPayPasswordActivity.class));
        app.step("type:et_password_payUpdate=111111");
        app.step("type:et_confirmPassword_payUpdate=111111");
        app.step("click:btn_sure_updatePayPassword");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), ModifyPayPasswordActivity.class));
        app.step("type:et_oldPassword_payUpdate=111111");
        app.step("type:et_newPassword_payUpdate=222222");
        app.step("type:et_confirmNewPassword_payUpdate=222222");
        app.step("click:btn_sure_updatePayPassword");
        // The pay password must now be 222222, set first to 111111 and then changed.
        assertTrue(app.await(DataManager.getInstance().verifyPayPassword(EncryptUtils.md5String("222222"))) instanceof BaseBean);

        // verifyCodeType 3 starts the code check that leads to ResetPayPasswordActivity.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), VerifyCodeActivity.class)
                .putExtra("phoneNumber", "13710103002").putExtra("verifyCodeType", 3));
        app.step("sms:view_verify_code_input=13710103002");
        app.step("click:btn_verify_code_login");
        assertEquals(ResetPayPasswordActivity.class, app.current().getClass());
        app.step("type:et_reset_pwd_pwd=333333");
        app.step("click:btn_reset_pwd_confirm");
        assertTrue(app.await(DataManager.getInstance().verifyPayPassword(EncryptUtils.md5String("333333"))) instanceof BaseBean);
        // After the reset, only 333333 is accepted and the earlier 222222 is refused.
        assertTrue(app.await(DataManager.getInstance().verifyPayPassword(EncryptUtils.md5String("222222"))) instanceof Throwable);
    }

    @Test
    public void weChatIsBoundAndUnboundInAccountBind() {
        AppDriver app = new AppDriver().newUser("13710103101", null);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), AccountBindActivity.class));
        assertTrue(app.visibleText(), app.visibleText().contains("未绑定 @tv_account_bind_wechat"));
        app.step("click:ll_bind_wechat");
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast().toString());
        // Delivering the auth code by hand, as in LoginJobsTest, binds WeChat, and the label
        // changes to the bound state.
        app.step("wxauth:wx-code-j10-31");
        assertTrue(app.visibleText(), app.visibleText().contains("已绑定 @tv_account_bind_wechat"));
        // With WeChat bound, the same row asks in a dialog, and the right button confirms the
        // unbinding.
        app.step("click:ll_bind_wechat");
        app.step("click:tv_common_dialog_right");
        assertTrue(app.visibleText(), app.visibleText().contains("未绑定 @tv_account_bind_wechat"));
    }

    @Test
    public void settingsClearCacheOpenAboutAndTermsAndLogOut() {
        AppDriver app = onMine("13710103201");
        app.step("scroll:iv_setting_mine");
        app.step("click:iv_setting_mine");
        assertEquals(SettingActivity.class, app.current().getClass());
        app.step("click:fl_setting_clear");
        app.step("click:tv_common_dialog_right");
        // After the cache is cleared, the size shown is 0M.
        assertTrue(app.visibleText().contains("0M @tv_totalAmount"));
        app.step("click:fl_setting_aboutus");
        assertEquals(AboutUsActivity.class, app.current().getClass());
        app.step("back");
        app.step("click:fl_setting_service");
        assertEquals(WebViewActivity.class, app.current().getClass());
        // The terms row opens WebViewActivity with the agreement's address in the "url" extra.
        assertTrue(app.current().getIntent().getStringExtra("url").contains("user-service-agreement"));
        app.step("back");
        app.step("click:relayout_logout");
        // Logging out returns to LoginActivity and leaves no stored token.
        app.settle(1000);
        assertEquals(LoginActivity.class, app.current().getClass());
        assertTrue(TextUtils.isEmpty(CoreData.getToken()));
    }
}
