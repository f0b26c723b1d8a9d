/*
 * Runs the app under Robolectric the way a device and its user would, keeping its own stack of
 * activity controllers in place of the system's task. open, pop and follow push and pop that
 * stack, with follow picking up whatever the app started or finished. settle moves the main
 * looper's clock along with the wall clock, answers permission requests and finishes smooth
 * scrolls. quiet waits out the background work counted by the shared io scheduler and any Alipay
 * thread. Steps written as short strings (take) find views through roots, which lists the popup,
 * then the dialogs, then the activity, and fire clicks, touches or script calls on them. The
 * static drivers list and closeAll tear everything down between tests.
 */
package com.evnerel.saifurong.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.alibaba.android.arouter.launcher.ARouter;

import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.feature.MainActivity;
import com.evnerel.saifurong.feature.account.password.set.SetPasswordActivity;
import com.evnerel.saifurong.feature.guide.GuideActivity;
import com.evnerel.saifurong.utils.EncryptUtils;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.ShopServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * The host's part of a run under Robolectric, as a device and its user would do it: launches the activity that the manifest
 * names as launcher, grants the permissions the app asks for, follows the activities the app starts and finishes, lets time pass
 * for the app's timers and network calls, and takes a user's steps (type into a view, click a view, back). The app's own classes
 * do the rest.
 */
public class AppDriver {
    static {
        // The system's part of bindService: Robolectric creates the app's own bound service, binds it and connects it.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /**
     * Every driver made since the last closeAll, so that closeAll can close all their screens even
     * when a test made more than one.
     */
    private static final List<AppDriver> drivers = new ArrayList<>();
    /** The app's background work (its requests run on Schedulers.io()), counted while under way: see {@link #quiet()}. */
    private static final AtomicInteger busy = new AtomicInteger();
    /**
     * Grows as needed, so a blocking request never waits behind another one.
     */
    private static final ExecutorService ioThreads = Executors.newCachedThreadPool();
    /**
     * Counts each task before handing it to the pool, so quiet sees work that is queued but not
     * yet running. The finally block lowers the count even when the task throws, so a failing
     * request never leaves quiet spinning until its cap.
     */
    private static final Scheduler io = Schedulers.from(task -> {
        busy.incrementAndGet();
        ioThreads.execute(() -> {
            try {
                task.run();
            } finally {
                busy.decrementAndGet();
            }
        });
    });
    /**
     * Controllers of the activities this driver opened, bottom first. The last one is the screen
     * on top.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The toast that describe last reported, compared by identity so the same toast object is
     * listed only once.
     */
    private CharSequence lastToast;
    private Intent outside;
    /**
     * Numbers the screenshots within this driver, giving file names like 01-name.png, 02-name.png.
     */
    private int shots;

    public AppDriver() {
        // Registered here so that closeAll reaches it even if the test never calls close.
        drivers.add(this);
    }

    /** Gives the app's Schedulers.io() work to the counted threads (TestApp, before the app starts). */
    public static void countBackgroundWork() {
        // Every Schedulers.io() call made after this returns the counting scheduler. It has to run
        // before the app builds its network stack, or the app's earlier calls keep the stock
        // scheduler.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
    }

    /**
     * Lets the app's background work under way finish and its answers be handled on the main thread, so that nothing a test
     * started (the requests a login starts, say) is answered in the next test, against another session.
     */
    public static void quiet() {
        // Goes on while counted work runs, a pay thread lives, or the main looper has tasks due.
        // It is capped at 1000 rounds of about 10 ms, so it gives up after roughly ten seconds or
        // more.
        for (int i = 0; i < 1000 && (busy.get() > 0 || paying() || !shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives the io threads time to post their results, which the next round's idle
                // then runs.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the flag and stops waiting, so the interrupt stays visible to the
                // caller.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The Alipay SDK pays on a thread of its own (PayPresenter's PayRunnable), which hands its answer to the main thread. */
    private static boolean paying() {
        // Scans the stacks of all live threads, because the SDK's thread is not counted by busy.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().endsWith("PayPresenter$PayRunnable")) return true;
            }
        }
        return false;
    }

    /**
     * Returns whatever screen is on top once the launcher screen has handed on, or after about 20
     * s of trying.
     */
    public Activity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        Activity launcher = current(); // it hands on after a countdown of the wall clock
        // Each settle(200) lets 200 ms of wall clock pass, so a countdown on the launcher runs out
        // in real time. The loop ends as soon as another activity is on top, or after 100 rounds.
        for (int i = 0; i < 100 && current() == launcher; i++) settle(200);
        settle(500);
        return current();
    }

    /** Opens a screen by the Intent the app would start it with (for a test that begins at that screen), and settles. */
    public Activity launch(Intent intent) {
        open(intent);
        settle(800);
        return current();
    }

    /** Logs in as the app's password login does it (LoginPresenter: hashed password, then CoreData.onLogin). */
    public AppDriver login(String phone, String password) {
        // The request runs outside the UI and only its answer is passed to CoreData.onLogin. If
        // the server answers with an error, ok turns it into an AssertionError before onLogin
        // runs.
        CoreData.onLogin(ok(await(DataManager.getInstance().loginWithPassword(phone, EncryptUtils.md5String(password)))));
        quiet();
        return this;
    }

    /** Signs in by SMS code as VerifyCode does it (a new phone becomes a new user), optionally setting a login password. */
    public AppDriver newUser(String phone, String password) {
        // The captcha request is awaited so that the stub server has stored a code before lastCode
        // reads it.
        await(DataManager.getInstance().sendCaptcha(phone, 2));
        CoreData.onLogin(ok(await(DataManager.getInstance().loginByCaptcha(phone, ShopServer.get().store().lastCode(phone)))));
        // Runs only after the captcha login, so the password request is sent inside the new
        // session.
        if (password != null) ok(await(DataManager.getInstance().setLoginPassword(EncryptUtils.md5String(password))));
        quiet();
        return this;
    }

    /**
     * Signs in from the launcher as a user does: the guide (first run), SMS login of that phone (a new phone becomes a new
     * user; its password setting is skipped), ending at the main screen.
     */
    public AppDriver signIn(String phone) {
        start();
        // Two swipes move the guide pager on two pages, and then the view showing that text is
        // clicked.
        if (current() instanceof GuideActivity) step("swipe:vp_guide", "swipe:vp_guide", "text:立即体验");
        // The sms step reads the code the stub server sent to this phone, so it only works after
        // click:btn_login_next has made the app request it.
        step("type:et_login_phone=" + phone, "click:btn_login_next", "sms:view_verify_code_input=" + phone,
                "click:btn_verify_code_login", "wait:1000");
        // Only a new user is sent to SetPasswordActivity. There the skip text is clicked, and the
        // driver then waits for the main screen.
        if (current() instanceof SetPasswordActivity) step("text:跳过", "wait:1500");
        // The AssertionError carries describe(), so a failed sign-in shows the screen and texts it
        // stopped at.
        if (!(current() instanceof MainActivity)) throw new AssertionError("not signed in: " + describe());
        return this;
    }

    /** Waits for the answer of an app's request while the main looper runs: the value, or the error it ended with. */
    public Object await(Observable<?> call) {
        // One-element arrays act as mutable holders that the lambdas can write into.
        final Object[] out = {null};
        final boolean[] done = {false};
        // Errors are stored as the result instead of being thrown, so callers choose between
        // passing it to ok and checking the error themselves.
        call.subscribe(v -> {
            out[0] = v;
            done[0] = true;
        }, e -> {
            out[0] = e;
            done[0] = true;
        });
        // Each settle turns the main looper, so answers observed on the main thread can arrive.
        // There are at most 300 rounds, and each waits at least 20 ms.
        for (int i = 0; i < 300 && !done[0]; i++) settle(20);
        if (!done[0]) throw new AssertionError("no answer");
        return out[0];
    }

    @SuppressWarnings("unchecked")
    private static <T> T ok(Object answer) {
        // The server's error is kept as the cause, so the test report shows why it refused.
        if (answer instanceof Throwable) throw new AssertionError("the server refused", (Throwable) answer);
        return (T) answer;
    }

    /** Closes every screen this driver opened, top first, as leaving the app does (their timers stop with them). */
    public void close() {
        while (!stack.isEmpty()) pop(false);
        // Runs whatever the destroyed activities posted while being torn down.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * At a test's end (TestApp), as leaving the app does: closes every driver's screens, so their timers don't post into the
     * next test, lets the work under way finish, and ends the session, which lives in the process's preferences cache.
     */
    public static void closeAll() {
        // Screens are closed first, so their timers stop posting. quiet then drains requests that
        // are already under way, and logout runs last so those answers land in the session they
        // belong to.
        for (AppDriver d : drivers) d.close();
        drivers.clear();
        quiet();
        CoreData.logout();
    }

    /** The latest Intent the app sent outside itself (a browser, the installer), or null. */
    public Intent outside() {
        return outside;
    }

    public Activity current() {
        // Robolectric's controller keeps the activity instance it built, so this is the live
        // activity and not a copy.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Runs one step: {@code type:ID=TEXT}, {@code sms:ID=PHONE} (type the SMS code the shop server sent to PHONE, as the phone
     * would fill it in), {@code click:ID}, {@code text:TEXT} (click what shows TEXT), {@code swipe:ID} (to the next page of a
     * pager), {@code tap:ID} (a finger's tap on the middle of the view: what lies under it gets it; {@code tap:ID#N} on its child N), {@code scroll:ID} (scroll it into
     * sight), {@code wxauth:CODE} (WeChat answers an authorization with CODE), {@code wxpay:ERRCODE} (WeChat answers a pay request), {@code push:PATH?KEY=VALUE&...} (a push notification's tap),
     * {@code open:URI} (a link from outside), {@code js:METHOD=ARG} (the page's script calls the WebView's interface),
     * {@code bridge:HANDLER=DATA} (the page calls a bridge handler), {@code longpress:ID} / {@code longpress:ID#N},
     * {@code swipeleft:ID#N} (a finger swipes child N to the left), {@code drag:ID=SHARE} (a finger drags a seek bar's thumb to
     * that share of its width, 0 to 1), {@code back}, {@code wait:MS}. Several run in turn.
     */
    public void step(String... steps) {
        // Each step settles on its own, so later steps see the screen the earlier ones led to.
        for (String step : steps) take(step);
    }

    private void take(String step) {
        if (step.startsWith("type:")) {
            // The limit of 2 keeps any = inside the text. For example, type:et_x=a=b types a=b.
            String[] p = step.substring(5).split("=", 2);
            // setText raises the field's text watchers as typing would.
            editText(find(p[0])).setText(p[1]);
        } else if (step.startsWith("sms:")) {
            String[] p = step.substring(4).split("=", 2);
            editText(find(p[0])).setText(ShopServer.get().store().lastCode(p[1]));
        } else if (step.startsWith("swipe:")) {
            ViewPager pager = (ViewPager) find(step.substring(6));
            // Moves without smooth scrolling, so the page changes at once instead of waiting for
            // frames.
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        } else if (step.startsWith("click:")) {
            find(step.substring(6)).performClick();
        } else if (step.startsWith("tap:")) {
            tap(target(step.substring(4)));
        } else if (step.startsWith("longpress:")) {
            target(step.substring(10)).performLongClick();
        } else if (step.startsWith("drag:")) {
            String[] p = step.substring(5).split("=", 2);
            drag((SeekBar) find(p[0]), Float.parseFloat(p[1]));
        } else if (step.startsWith("swipeleft:")) {
            swipeLeft(target(step.substring(10)));
        } else if (step.startsWith("push:")) {
            // the notification's tap: ARouter opens the path, the query's values typed by the route's @Autowired fields
            String[] p = step.substring(5).split("\\?", 2);
            // encodedPath and encodedQuery keep the given text as it is, with no second encoding,
            // so values that are already escaped reach ARouter unchanged.
            ARouter.getInstance().build(new Uri.Builder().encodedPath(p[0]).encodedQuery(p.length > 1 ? p[1] : null).build())
                    .navigation(app);
        } else if (step.startsWith("open:")) {
            // Goes through open, so a link that resolves to one of the app's activities opens it,
            // and any other link is recorded as outside.
            open(new Intent(Intent.ACTION_VIEW, Uri.parse(step.substring(5))).addCategory(Intent.CATEGORY_BROWSABLE)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (step.startsWith("js:")) {
            String[] p = step.substring(3).split("=", 2);
            // A missing =ARG passes the empty string, which is enough for a method with no
            // parameters.
            script(p[0], types -> scriptArgs(types, p.length > 1 ? p[1] : ""));
        } else if (step.startsWith("bridge:")) {
            String[] p = step.substring(7).split("=", 2);
            WebView page = webView();
            // Calls the page interface's send method with the handler name, the data and a
            // callback name made from the handler, cb_HANDLER.
            script("send", types -> new Object[]{p[0], p.length > 1 ? p[1] : "", "cb_" + p[0]});
            settle(800);
            // Prints the last script the app ran in the page, which is the bridge's reply.
            System.out.println("  page gets: " + shadowOf(page).getLastEvaluatedJavascript());
            // Returns early because this branch has already settled.
            return;
        } else if (step.startsWith("scroll:")) {
            scrollTo(step.substring(7));
        } else if (step.startsWith("scrolldown:")) {
            View list = find(step.substring(11));
            list.scrollBy(0, list.getHeight() / 2); // a finger moves the list on by half its height
        } else if (step.startsWith("text:")) {
            clickText(step.substring(5));
        } else if (step.startsWith("wxauth:")) {
            weChatAuth(step.substring(7));
        } else if (step.startsWith("wxpay:")) {
            weChatPay(Integer.parseInt(step.substring(6)));
        } else if (step.equals("back")) {
            back();
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(step.substring(5)));
            // A wait step settles for exactly its own time, without the usual 800 ms added after
            // it.
            return;
        } else {
            throw new IllegalArgumentException("unknown step: " + step);
        }
        // After each step, 800 ms pass so that clicks can start screens and requests can be
        // answered.
        settle(800);
    }

    /**
     * WeChat's side of an authorization the user granted: WeChat starts the app's {@code .wxapi.WXEntryActivity} with the
     * SDK's auth response carrying {@code code}, as the SDK's own message channel builds it.
     */
    public void weChatAuth(String code) {
        // Fully qualified names keep the WeChat SDK types out of the imports.
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        // Means the user granted the authorization. The app then reads the code.
        resp.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        weChatAnswers(resp, com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_SENDAUTH, "WXEntryActivity");
    }

    /** WeChat's answer to a pay request: its pay response with that error code, handed to the app's .wxapi.WXPayEntryActivity. */
    public void weChatPay(int errCode) {
        com.tencent.mm.opensdk.modelpay.PayResp resp = new com.tencent.mm.opensdk.modelpay.PayResp();
        resp.errCode = errCode;
        weChatAnswers(resp, com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_PAY_BY_WX, "WXPayEntryActivity");
    }

    /**
     * Packs the response into the extras of the Intent that WeChat would send, and opens the named
     * entry activity in the app's wxapi package. That activity's SDK handler reads the command
     * type and the message fields back out of these extras.
     */
    private void weChatAnswers(com.tencent.mm.opensdk.modelbase.BaseResp resp, int command, String entry) {
        android.os.Bundle extras = new android.os.Bundle();
        // The response writes its own fields first, and the message envelope is added next to
        // them.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", sdk);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        extras.putInt("_wxapi_command_type", command);
        // Named by class, so open skips resolving it and starts the entry activity directly.
        Intent intent = new Intent().setClassName(app.getPackageName(), app.getPackageName() + ".wxapi." + entry);
        open(intent.putExtras(extras));
    }

    /** The back key: the latest showing dialog of the screen on top gets it, else the screen. */
    public void back() {
        // The list is oldest first, so its last element is the dialog shown most recently.
        List<Dialog> dialogs = shownDialogs();
        if (!dialogs.isEmpty()) {
            dialogs.get(dialogs.size() - 1).onBackPressed();
        } else if (current() != null) {
            current().onBackPressed();
        }
    }

    /** The view with that id name ({@code ID}), or its child N ({@code ID#N}, a list's row). */
    private View target(String ref) {
        // For example, list#2 gives the third child now laid out in the view with id list. For a
        // recycling list that is the third visible row, not the third item in the data.
        String[] p = ref.split("#", 2);
        return p.length == 1 ? find(p[0]) : ((ViewGroup) find(p[0])).getChildAt(Integer.parseInt(p[1]));
    }

    /** A finger swiping the view from its right side to its left, dispatched from its window's root as a touch screen does. */
    public void swipeLeft(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // For example, a view at x 0 with width 400 is swiped from 360 to 40 at half its height.
        slide(v, at[0] + v.getWidth() * 0.9f, at[0] + v.getWidth() * 0.1f, at[1] + v.getHeight() / 2f);
    }

    /** A finger dragging the seek bar's thumb (down on it, moves, up) to that share of its track's width. */
    public void drag(SeekBar bar, float share) {
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The track is the width inside the padding. For example, width 500 with paddings 20 and
        // 20 gives left at x+20 and a track of 460, so a share of 0.5 aims at x+250.
        float left = at[0] + bar.getPaddingLeft(), track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // The finger starts on the thumb's current centre, adjusted by the thumb offset, so the
        // seek bar takes the down event as a touch on the thumb.
        slide(bar, left - bar.getThumbOffset() + bar.getThumb().getBounds().exactCenterX(), left + track * share,
                at[1] + bar.getHeight() / 2f);
    }

    /** Down at x, ten moves along to toX, up there, dispatched from the view's window's root as a touch screen does. */
    private static void slide(View v, float x, float toX, float y) {
        // All events share one down time, as one gesture's events do.
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            // Eleven events: a down at i 0, nine moves, and an up at i 10.
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 10 ? android.view.MotionEvent.ACTION_UP
                    : android.view.MotionEvent.ACTION_MOVE;
            // Spreads the events 20 ms and a tenth of the distance apart. For example, from x 90
            // to 10, event 5 is at x 50 and time t+100.
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + 20 * i, action, x + (toX - x) * i / 10, y, 0);
            v.getRootView().dispatchTouchEvent(e);
            // Recycled because obtain takes the events from a shared pool.
            e.recycle();
        }
    }

    /**
     * The page's script calls {@code method} of a JavaScript interface that the app gave the top WebView, with the arguments
     * made for the method's parameter types (on the main thread, as the tests do).
     */
    private void script(String method, Function<Class<?>[], Object[]> args) {
        // Reads the interfaces that addJavascriptInterface stored in the shadow WebView, keyed by
        // their script names.
        Map<String, Object> apis = ReflectionHelpers.getField(shadowOf(webView()), "javascriptInterfaces");
        for (Object api : apis.values()) {
            // getMethods lists public methods, inherited ones included, so a method on the
            // interface's base class is found too.
            for (Method m : api.getClass().getMethods()) {
                // Only methods marked @JavascriptInterface count, since those are the only ones a
                // page's script could reach.
                if (!m.getName().equals(method) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
                m.setAccessible(true);
                try {
                    m.invoke(api, args.apply(m.getParameterTypes()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                // Only the first interface method that matches is called.
                return;
            }
        }
        throw new AssertionError("no script interface has " + method + " on " + describe());
    }

    /** The page's arguments: ARG split at commas into the parameters (the last takes the rest), numbers as the types read them. */
    private static Object[] scriptArgs(Class<?>[] types, String arg) {
        // The limit makes the last parameter take the rest. For example, "1,a,b" for an int and a
        // String gives 1 and "a,b".
        String[] parts = types.length == 0 ? new String[0] : arg.split(",", types.length);
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // Only int and long are parsed into numbers. Every other parameter type gets the text
            // as a String.
            args[i] = types[i] == int.class ? Integer.valueOf(parts[i]) : types[i] == long.class ? (Object) Long.valueOf(parts[i]) : parts[i];
        }
        return args;
    }

    /** The shown WebView of the screen on top. */
    private WebView webView() {
        // A breadth-first search from the decor view, growing the list as it goes, so the
        // shallowest shown WebView wins.
        List<View> views = new ArrayList<>();
        views.add(current().getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof WebView && v.isShown()) return (WebView) v;
            if (v instanceof ViewGroup) for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) views.add(((ViewGroup) v).getChildAt(c));
        }
        throw new AssertionError("no web page on " + describe());
    }

    /** Lets {@code ms} of time pass (the main looper runs what is due, started activities open), then the requests under way land. */
    public void settle(long ms) {
        // last keeps the wall-clock time up to which the looper has been advanced.
        long last = System.currentTimeMillis();
        long end = last + ms;
        do {
            long now = System.currentTimeMillis(); // the main looper's clock keeps up with the wall clock, however slow a turn was
            // At least 20 ms per turn. A turn that took 150 ms of wall clock moves the looper on
            // by 150 ms, so timers fire on schedule in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(20, now - last)));
            last = now;
            // Answers permission requests before following new activities, so a request made in
            // onCreate is answered within the same turn.
            grantPermissions();
            follow();
            finishScrolls();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        // Once the time has passed, background work is drained, and whatever its answers started
        // or finished is followed.
        quiet();
        follow();
        finishScrolls();
    }

    /** Runs the views' smooth scrolls as the next frames would (nothing draws here): a pager's page, a row's swipe menu. */
    private void finishScrolls() {
        for (View root : roots()) finishScrolls(root);
    }

    private static void finishScrolls(View v) {
        // computeScroll moves a running Scroller one step, and the settle loop repeats it each
        // turn until the scroll ends.
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) finishScrolls(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The first shown view with that id name, in the showing dialogs first, then in the activity. */
    public View find(String idName) {
        // The name is looked up in the app's own package, so ids declared only in a library's
        // package are not found here.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        // The popup is searched first, then the dialogs from newest, then the activity, so a view
        // in front is found before one behind it.
        for (View root : roots()) {
            View v = findShown(root, id);
            if (v != null) return v;
        }
        throw new AssertionError("no shown view @id/" + idName + " on " + describe());
    }

    /** A finger's tap on the middle of the view, dispatched from its window's root as a touch screen does. */
    public void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre is in window coordinates, which is where the root view's dispatch starts.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        // Dispatched from the root, so an overlapping view or an intercepting parent gets the
        // touch as it would on a device.
        v.getRootView().dispatchTouchEvent(down);
        v.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** Scrolls the first shown view with that id name into sight, as a finger scrolls its scrolling parents. */
    public void scrollTo(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        for (View root : roots()) {
            // findViewById takes the first view in the tree with that id, even a hidden one. If
            // that view is not shown, the search goes on in the next root.
            View v = root.findViewById(id);
            if (v != null && v.isShown()) {
                // Passing true asks for the move at once, so the scroll parents jump instead of
                // animating.
                v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                return;
            }
        }
        throw new AssertionError("no view @id/" + idName + " on " + describe());
    }

    /** Clicks the first shown view with that text, or with {@code TEXT#N} the one after N others. */
    public void clickText(String text) {
        String[] p = text.split("#", 2);
        // The count is kept in an array so that the recursive search, across all the roots, can
        // lower it.
        int[] skip = {p.length == 1 ? 0 : Integer.parseInt(p[1])};
        for (View root : roots()) {
            View v = findText(root, p[0], skip);
            if (v != null) {
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no shown text \"" + text + "\" on " + describe());
    }

    /** The screen's activity and visible texts, one line each. */
    public String describe() {
        StringBuilder sb = new StringBuilder(current() == null ? "(no activity)" : current().getClass().getSimpleName()).append('\n');
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        // The toast shadow keeps the latest toast, so identity tells a new toast from one already
        // reported.
        if (toast != null && toast != lastToast) {
            sb.append("  toast: ").append(toast).append('\n');
            lastToast = toast;
        }
        for (View root : roots()) texts(root, sb);
        return sb.toString();
    }

    public String visibleText() {
        StringBuilder sb = new StringBuilder();
        for (View root : roots()) texts(root, sb);
        return sb.toString();
    }

    /** Saves a PNG of the screen (the activity with its showing dialogs over it) under target/screens/. */
    public File screenshot(String name) {
        View decor = current().getWindow().getDecorView();
        // At least 1 by 1, because a bitmap cannot be created with a zero size, which is what an
        // activity that was never laid out would give.
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        // Each dialog window is drawn at its position on screen, oldest first, so a newer dialog
        // covers an older one.
        for (Dialog d : shownDialogs()) {
            View dv = d.getWindow().getDecorView();
            int[] at = new int[2];
            dv.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            dv.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the name "log in!" becomes 03-log_in_.png as the third screenshot.
        File file = new File(dir, String.format("%02d-%s.png", ++shots, name.replaceAll("[^A-Za-z0-9_.-]", "_")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    private void open(Intent intent) {
        // The permission dialog's Intent is left out of the stack. The request itself is answered
        // by grantPermissions.
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            return; // the permission dialog: grantPermissions answers it as the user
        }
        if (intent.getComponent() == null) {
            // An implicit Intent is resolved against the manifest. Only a match inside the app's
            // own package is opened here.
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (ri == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
                System.out.println("  (outside the app: " + intent + ")");
                // Recorded for outside(), and the stack is left as it is.
                outside = intent;
                return;
            }
            intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        int flags = intent.getFlags();
        // Android applies CLEAR_TASK only together with NEW_TASK, and this check follows that
        // rule.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) { // else ignored
            while (!stack.isEmpty()) pop(false);
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            // Searches from the top, so the nearest instance of the class is reused and everything
            // above it is popped without delivering results.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == cls) {
                    while (stack.size() - 1 > i) pop(false);
                    ActivityController<? extends Activity> top = stack.get(i);
                    top.newIntent(intent);
                    // If the activity finished itself in onNewIntent, it is dropped and a fresh
                    // instance is built below.
                    if (!top.get().isFinishing()) {
                        top.restart().resume();
                        return;
                    }
                    pop(false);
                    break;
                }
            }
        }
        // The screen below is paused and stopped before the new one is created, in the order of
        // the activity lifecycle.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        // setup runs create, start, post-create, resume and visible, and attaches the window so
        // views can be found and drawn.
        c.setup();
    }

    private void pop(boolean resumeNext) {
        ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
        Activity a = c.get();
        try {
            // The activity may already have been destroyed by the app, and then the controller's
            // calls throw.
            c.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // already destroyed
        }
        // close and task clearing pass false, so the screens below get no result and are not
        // resumed.
        if (!resumeNext || stack.isEmpty()) return;
        ActivityController<? extends Activity> next = stack.get(stack.size() - 1);
        ShadowActivity sa = shadowOf(a);
        try {
            // Passes the finished screen's result to the one below as onActivityResult would.
            shadowOf(next.get()).receiveResult(a.getIntent(), sa.getResultCode(), sa.getResultIntent());
        } catch (RuntimeException notForResult) {
            // it was not started for a result
        }
        next.restart().resume();
    }

    private void follow() {
        Intent next;
        // Each started Intent is opened in turn, and the looper is idled in between, so screens
        // started during another screen's setup are opened too.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            open(next);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Walks from the top down, so removing an element never shifts the positions still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                if (i == stack.size() - 1) {
                    // A finished top screen is popped with its result, and the one below resumes.
                    pop(true);
                } else {
                    // A finished screen below the top is only torn down. Nothing resumes, since it
                    // was not on top.
                    ActivityController<? extends Activity> c = stack.remove(i);
                    try {
                        c.stop().destroy();
                    } catch (RuntimeException ignored) {
                        // already destroyed
                    }
                }
            }
        }
    }

    /**
     * Keys of the requests already answered, each made of the activity, the request code and the
     * permission list, so each request is answered only once.
     */
    private final List<String> granted = new ArrayList<>();

    private void grantPermissions() {
        Activity a = current();
        if (a == null) return;
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        if (req == null || granted.contains(a + "#" + req.requestCode + Arrays.toString(req.requestedPermissions))) return;
        granted.add(a + "#" + req.requestCode + Arrays.toString(req.requestedPermissions));
        // Grants the permissions to the app before the callback, so checkSelfPermission agrees
        // with the answer.
        shadowOf(app).grantPermissions(req.requestedPermissions);
        // A new int array holds zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // permission comes back as granted.
        int[] results = new int[req.requestedPermissions.length];
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
    }

    /** The showing dialogs of the screen on top (an earlier screen's dialogs are hidden with it), oldest first. */
    private List<Dialog> shownDialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context owner = d.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            if (d.isShowing() && owner == current()) shown.add(d);
        }
        return shown;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = shownDialogs();
        // Newest dialog first, since it lies over the older ones.
        Collections.reverse(dialogs);
        for (Dialog d : dialogs) roots.add(d.getWindow().getDecorView());
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The latest popup goes at the front, ahead of the dialogs.
        if (popup != null && popup.isShowing()) roots.add(0, popup.getContentView().getRootView());
        if (current() != null) roots.add(current().getWindow().getDecorView());
        return roots;
    }

    /** The view itself when it is a text field, else the first text field inside it (a custom input view). */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Depth first, so the first EditText in child order wins. A view with no text
                // field inside gives null.
                EditText e = editText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private static boolean onScreen(View v) {
        // getGlobalVisibleRect is false when no part of the view is within its window, for example
        // when it is clipped out by a scrolling parent.
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private static View findShown(View v, int id) {
        // A view that is not on screen hides its whole subtree, so the search does not go down
        // into it.
        if (!onScreen(v)) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findShown(g.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findText(View v, String text, int[] skip) {
        if (!onScreen(v)) return null;
        // The && means the count goes down only for TextViews that match. With skip 1, the first
        // match drops it to 0 and the second match is returned.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && skip[0]-- == 0) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text, skip);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void texts(View v, StringBuilder sb) {
        if (!onScreen(v)) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty field is listed by its hint in parentheses, so inputs show up in describe
            // as well.
            if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) t = "(" + ((EditText) v).getHint() + ")";
            if (t.length() > 0) {
                String id = v.getId() == View.NO_ID ? "" : " @" + idName(v.getId());
                // Newlines become spaces, which keeps each view to one line.
                sb.append("  ").append(t.toString().replace('\n', ' ')).append(id).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
        }
    }

    private String idName(int id) {
        try {
            // Ids generated at run time have no resource entry, and getResourceEntryName throws
            // for them.
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            // The number is shown in their place.
            return Integer.toString(id);
        }
    }
}
