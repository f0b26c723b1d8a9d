package com.evnerel.saifurong.feature.credit;

import static org.junit.Assert.assertEquals;

import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.feature.MainActivity;
import com.evnerel.saifurong.feature.account.password.set.SetPasswordActivity;
import com.evnerel.saifurong.feature.guide.GuideActivity;
import com.evnerel.saifurong.host.AppDriver;

/** The credit jobs' way in from the launcher: guide (first run), SMS login (a new phone sets a password), Main. */
final class CreditSteps {
    private CreditSteps() {
    }

    static void fromLauncher(AppDriver app, String phone) {
        CoreData.logout(); // a session an earlier test of this JVM left behind is signed out, as the app's logout does
        app.start();
        app.settle(4000);
        if (app.current() instanceof GuideActivity) steps(app, "swipe:vp_guide", "swipe:vp_guide", "text:立即体验");
        steps(app, "type:et_login_phone=" + phone, "click:btn_login_next", "sms:view_verify_code_input=" + phone,
                "click:btn_verify_code_login", "wait:1000");
        if (app.current() instanceof SetPasswordActivity) steps(app, "type:et_set_pwd_pwd=c123456", "click:btn_set_pwd_confirm");
        assertEquals(MainActivity.class, app.current().getClass());
    }

    static void steps(AppDriver app, String... steps) {
        for (String s : steps) app.step(s);
    }
}
