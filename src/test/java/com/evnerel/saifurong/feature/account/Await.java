package com.evnerel.saifurong.feature.account;

import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.LoginResult;
import com.evnerel.saifurong.host.AppDriver;
import com.evnerel.saifurong.utils.EncryptUtils;

import io.reactivex.Observable;
import stubserver.ShopServer;

/** Test setup through the app's DataManager: waits for one answer of the stand-in server while the main looper runs. */
final class Await {
    private Await() {
    }

    /** The answer, or the error the server gave (as the value). */
    static Object answer(AppDriver app, Observable<?> call) {
        final Object[] out = {null};
        final boolean[] done = {false};
        call.subscribe(v -> {
            out[0] = v;
            done[0] = true;
        }, e -> {
            out[0] = e;
            done[0] = true;
        });
        for (int i = 0; i < 300 && !done[0]; i++) app.settle(20);
        if (!done[0]) throw new AssertionError("no answer");
        return out[0];
    }

    /** A new user of that phone, signed in by SMS code as the app does it (CoreData.onLogin), optionally with a login password. */
    static void newUser(AppDriver app, String phone, String password) {
        answer(app, DataManager.getInstance().sendCaptcha(phone, 2));
        Object r = answer(app, DataManager.getInstance().loginByCaptcha(phone, ShopServer.get().store().lastCode(phone)));
        CoreData.onLogin((LoginResult) r);
        if (password != null) answer(app, DataManager.getInstance().setLoginPassword(EncryptUtils.md5String(password)));
    }
}
