/*
 * Tests how Auth hands out results, using a MockWebServer whose address each test puts in the
 * auth.base.url property before it builds a fresh Auth. Results come two ways. An HTTP answer
 * arrives off the test thread, so awaitResult polls for it while running the main looper. A result
 * passed to GxbCrawlerSdk.INSTANCE.logout reaches the callback with no waiting. Each Recorder
 * keeps every status it receives, so asserting a one-element list also proves the callback ran
 * exactly once.
 */
package com.evnerel.auth.data;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.evnerel.auth.base.Config;
import com.evnerel.auth.base.interfaces.NotifyT;
import com.evnerel.auth.data.entity.AuthStatus;
import com.telvivo.crawler.sdk.network.entity.GxbCrawlerSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Auth keeps one pending callback per AuthType and hands each result to its own; a failure from the auth
 * server reaches the callback as AUTH_FAIL. The server is a MockWebServer reached through auth.base.url.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class AuthTest {

    private MockWebServer server;
    private Activity activity;
    private Auth auth;

    /** Records what a callback receives. */
    static class Recorder implements NotifyT<AuthStatus> {
        /**
         * Synchronized because awaitResult reads it on the test thread while a result may be added
         * from another thread.
         */
        final List<AuthStatus> got = Collections.synchronizedList(new ArrayList<AuthStatus>());

        @Override
        public void notifyT(AuthStatus status) {
            got.add(status);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // The property is set before Auth is built and started, so its requests go to this server;
        // tearDown clears it so a later test never sees a port that is already shut down.
        System.setProperty("auth.base.url", server.url("/").toString());
        Config.configure(true, "test-app-key");
        // setup() takes the Activity through create, start and resume, so the start methods get a
        // live Activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        auth = new Auth();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("auth.base.url");
        server.shutdown();
    }

    /** Runs the main looper until the recorder holds a result (OkHttp answers on its own thread). */
    private static void awaitResult(Recorder recorder) throws InterruptedException {
        // The deadline is 10 seconds. If nothing arrives by then, the loop simply ends and the
        // test's next assertion fails. Otherwise the loop idles the main looper every 20 ms, so
        // results posted there get delivered.
        long end = System.currentTimeMillis() + 10000;
        while (recorder.got.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the loop runs anything posted after the first result, so a duplicate
        // delivery would show up in the size checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HashMap<String, String> params() {
        HashMap<String, String> map = new HashMap<>();
        map.put("bizNo", "42");
        return map;
    }

    @Test
    public void eachTypeKeepsItsOwnCallbackAndTheNewestOneWins() throws Exception {
        Recorder firstZhima = new Recorder();
        Recorder secondZhima = new Recorder();
        Recorder operator = new Recorder();
        // Only one answer is queued, a body with code 500 and HTTP 200. The operator start turns
        // it into AUTH_FAIL, as the assertion below checks.
        server.enqueue(new MockResponse().setBody("{\"code\":500,\"message\":\"busy\"}"));

        auth.startAuthEc(activity, firstZhima, "task-token", params());
        auth.startAuthOperator(activity, operator, "7", "name", "id", "mobile", "r");
        // A second start of the same type replaces the first callback.
        auth.startAuthEc(activity, secondZhima, "task-token", params());

        awaitResult(operator);
        assertEquals(Collections.singletonList(AuthStatus.AUTH_FAIL), operator.got);
        // The operator's server failure must not leak into the ZHIMA slot, which is still waiting
        // for the crawler.
        assertTrue(secondZhima.got.isEmpty());

        // The crawler SDK ends with code 1 (success): only the ZHIMA callback hears it, once.
        GxbCrawlerSdk.INSTANCE.logout(1);
        assertEquals(Collections.singletonList(AuthStatus.AUTH_SUCCESS), secondZhima.got);
        assertTrue(firstZhima.got.isEmpty());
        // The operator count staying at 1 shows that the crawler result went to the ZHIMA slot
        // only.
        assertEquals(1, operator.got.size());

        // The callback was used up: a later result goes nowhere.
        GxbCrawlerSdk.INSTANCE.logout(0);
        assertEquals(1, secondZhima.got.size());
    }

    @Test
    public void crawlerResultCodesMapToStatuses() {
        // Codes and statuses are paired by index. For example, codes[2] = -1 must give
        // AUTH_CANCEL, and 9, which is none of the other four codes, must give AUTH_UNKNOW.
        int[] codes = {1, 0, -1, 4, 9};
        AuthStatus[] expected = {AuthStatus.AUTH_SUCCESS, AuthStatus.AUTH_FAIL, AuthStatus.AUTH_CANCEL,
                AuthStatus.AUTHING, AuthStatus.AUTH_UNKNOW};
        for (int i = 0; i < codes.length; i++) {
            Recorder recorder = new Recorder();
            // A fresh recorder is registered on each pass, because the previous one was used up by
            // logout. The assertion follows logout with no looper idle, so the mapping must be
            // delivered within logout itself.
            auth.startAuthEc(activity, recorder, "task-token", params());
            GxbCrawlerSdk.INSTANCE.logout(codes[i]);
            assertEquals(Collections.singletonList(expected[i]), recorder.got);
        }
    }

    @Test
    public void anErrorCodeFromTheServerReachesTheCallbackAsFailed() throws Exception {
        // The failure is carried in the body's code while the HTTP status stays 200, so Auth must
        // read the code to report AUTH_FAIL.
        server.enqueue(new MockResponse().setBody("{\"code\":1001,\"message\":\"appkey invalid\"}"));
        Recorder recorder = new Recorder();

        auth.startAuthOperator(activity, recorder, "7", "name", "id", "mobile", "r");
        awaitResult(recorder);

        assertEquals(Collections.singletonList(AuthStatus.AUTH_FAIL), recorder.got);
        // Checks the request that was made: its path, the AppName header set from the key passed
        // to Config.configure, and the form body naming the operator service.
        RecordedRequest request = server.takeRequest();
        assertEquals("/checkservice/permit/taskid", request.getPath());
        assertEquals("test-app-key", request.getHeader("AppName"));
        assertTrue(request.getBody().readUtf8().contains("service=operator"));
    }

    @Test
    public void aBrokenConnectionReachesTheCallbackAsFailed() throws Exception {
        // DISCONNECT_AT_START drops the connection before any response, so the AUTH_FAIL here must
        // come from the network failure path, not from a body code.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        Recorder recorder = new Recorder();

        auth.startAuthLivingAli(activity, recorder, "7", "r");
        awaitResult(recorder);

        assertEquals(Collections.singletonList(AuthStatus.AUTH_FAIL), recorder.got);
    }
}
