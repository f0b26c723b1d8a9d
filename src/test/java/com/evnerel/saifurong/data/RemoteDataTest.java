/*
 * Calls DataManager as the app does and waits for answers by polling the main looper in await.
 * Result records what reaches a RemoteDataObserver: value, error and a done flag. Errors still go
 * through super.onError, so the app's own error handling, its toast and its logout with a jump to
 * the login screen, runs and can be asserted. Each test starts logged out because reset calls
 * CoreData.logout.
 */
package com.evnerel.saifurong.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evnerel.saifurong.data.entity.GetUserInfoResp;
import com.evnerel.saifurong.data.entity.LoginResult;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.data.remote.converter.ApiException;
import com.evnerel.saifurong.feature.account.login.LoginActivity;
import com.evnerel.saifurong.utils.EncryptUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;



/**
 * The data layer as the app calls it (DataManager → Retrofit → ConverterFactory → RemoteDataObserver / RemoteError),
 * against the stand-in shop server that the test Application points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteDataTest {
    /**
     * An account the ShopServer knows with this password; failureCodeReachesTheObserversErrorPath
     * sends a different password to the same phone.
     */
    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "a123456";

    @Before
    public void reset() {
        // Clears the stored token and user so each test starts logged out, whatever the previous
        // test left.
        CoreData.logout();
    }

    @Test
    public void successBodyReachesTheCallerAsTheBean() {
        Result<LoginResult> result = login(PASSWORD);

        assertNull(result.error);
        assertNotNull(result.value);
        assertFalse(result.value.getToken().isEmpty());
        assertEquals(1, result.value.getUserInfo().getId());
    }

    @Test
    public void tokenHeaderIsTheOneStoredAtLogin() {
        Result<LoginResult> login = login(PASSWORD);
        // login's onNext called CoreData.onLogin, so the stored token is the one this login
        // returned.
        assertEquals(login.value.getToken(), CoreData.getToken());

        // The server answers the user's detail only for the token it gave at that login.
        Result<GetUserInfoResp> result = await(new Result<GetUserInfoResp>(), DataManager.getInstance().getUserInfo());

        assertNull(result.error);
        assertEquals(1, result.value.getUserInfo().getId());
    }

    @Test
    public void failureCodeReachesTheObserversErrorPath() {
        Result<LoginResult> result = login("wrong-password");

        assertNull(result.value);
        assertTrue(result.error instanceof ApiException);
        assertNotEquals(0, ((ApiException) result.error).getErrorCode());
        // The toast comes from RemoteDataObserver's own onError, reached through super.onError in
        // Result.
        assertEquals(((ApiException) result.error).getErrorMsg(), ShadowToast.getTextOfLatestToast());
        // onLogin runs only in onNext, so a failed login leaves the token as it was after reset:
        // an empty string, not null.
        assertEquals("", CoreData.getToken());
    }

    @Test
    public void code501LogsTheUserOutAndOpensLogin() {
        login(PASSWORD);
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // A login elsewhere ends this session on the server.
        await(new Result<LoginResult>(), DataManager.getInstance().loginWithPassword(PHONE, EncryptUtils.md5String(PASSWORD)));

        Result<GetUserInfoResp> result = await(new Result<GetUserInfoResp>(), DataManager.getInstance().getUserInfo());

        assertEquals(501, ((ApiException) result.error).getErrorCode());
        assertEquals("", CoreData.getToken());
        assertNull(CoreData.getUserInfo());
        // top is the only Activity built, so opening LoginActivity is recorded as its next started
        // activity.
        Intent next = shadowOf(top).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** As LoginPresenter does it: the password login, then CoreData.onLogin with the result. */
    private Result<LoginResult> login(String password) {
        Result<LoginResult> result = new Result<LoginResult>() {
            @Override
            public void onNext(LoginResult value) {
                // The token is stored before super.onNext sets done, so await never returns before
                // CoreData holds the token.
                CoreData.onLogin(value);
                super.onNext(value);
            }
        };
        return await(result, DataManager.getInstance().loginWithPassword(PHONE, EncryptUtils.md5String(password)));
    }

    private static <T> Result<T> await(Result<T> result, io.reactivex.Observable<T> call) {
        // Polls up to 500 times, idling the main looper each time and sleeping 10 ms while no
        // answer has arrived, which gives the call about 5 seconds.
        call.subscribe(result);
        for (int i = 0; i < 500 && !result.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!result.done) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertTrue("no answer reached the observer", result.done);
        return result;
    }

    /** An observer as the app's presenters write them, keeping what reached it. */
    private static class Result<T> extends RemoteDataObserver<T> {
        T value;
        Throwable error;
        boolean done;

        Result() {
            super(null);
        }

        @Override
        public void onNext(T value) {
            this.value = value;
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            // done is set only after super.onError, so the toast, the logout and the start of the
            // login screen have all happened by the time await returns.
            super.onError(e);
            done = true;
        }
    }
}
