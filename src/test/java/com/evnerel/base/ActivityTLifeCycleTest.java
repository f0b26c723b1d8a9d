/*
 * Drives a small ActivityT subclass through its lifecycle with Robolectric's ActivityController.
 * Each registered Notify writes "name:state" to a shared log when it runs, so the log shows both
 * the order of the callbacks and the state ActivityT reported at that moment. The presenter tests
 * create a BasePresenter either before or after CREATE and watch its lifeCycle field become the
 * activity and then null.
 */
package com.evnerel.base;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.base.interfaces.Notify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * ActivityT runs the callbacks registered for a state when it reaches that state, and a BasePresenter made before
 * CREATE gets its view at CREATE and drops it at DESTROY.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityTLifeCycleTest {

    /**
     * The theme is set before super.onCreate because the layout setup that ends in initViews runs
     * inside it, as the assertions after controller.create() show.
     */
    public static class TestActivity extends ActivityT {
        /**
         * Captures the view that ActivityT passes to initViews, so the test can check it is the
         * same object getRootView returns.
         */
        View initRoot;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.layout_empty;
        }

        @Override
        protected void initViews(View view) {
            initRoot = view;
        }
    }

    /**
     * Exists only to reach BasePresenter's constructor, which takes the LifeCycle to attach to.
     */
    static class TestPresenter extends BasePresenter<TestActivity> {
        TestPresenter(LifeCycle cycle) {
            super(cycle);
        }
    }

    /**
     * getState is read when the callback runs, not when it is registered, so the entry records the
     * state at delivery time.
     */
    private static Notify record(final List<String> log, final LifeCycle cycle, final String name) {
        return new Notify() {
            @Override
            public void run() {
                log.add(name + ":" + cycle.getState());
            }
        };
    }

    @Test
    public void callbacksRunWhenTheirStateIsReached() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class);
        TestActivity activity = controller.get();
        // Built but not yet created, so no callback has run and the state is still UNINITIALIZED.
        assertEquals(LifeCycleState.UNINITIALIZED, activity.getState());
        List<String> log = new ArrayList<>();
        activity.register(LifeCycleState.CREATE, record(log, activity, "create"));
        activity.register(LifeCycleState.RESUME, record(log, activity, "resume"));
        activity.register(LifeCycleState.STOP, record(log, activity, "stop"));
        activity.register(LifeCycleState.DESTROY, record(log, activity, "destroy"));
        // The true flag puts this callback ahead of CREATE callbacks registered earlier; the
        // expected order "createFirst" then "create" checks exactly that.
        activity.register(LifeCycleState.CREATE, record(log, activity, "createFirst"), true);

        controller.create();
        assertEquals(Arrays.asList("createFirst:CREATE", "create:CREATE"), log);
        assertNotNull(activity.initRoot);
        assertSame(activity.initRoot, activity.getRootView());

        // Nothing is registered for START, so the next log entry, at index 2, is the resume one.
        controller.start().resume();
        assertEquals(LifeCycleState.RESUME, activity.getState());
        assertEquals("resume:RESUME", log.get(2));

        // Nothing is registered for PAUSE, so only the stop and destroy entries are added.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("createFirst:CREATE", "create:CREATE", "resume:RESUME", "stop:STOP",
                "destroy:DESTROY"), log);
        assertEquals(LifeCycleState.DESTROY, activity.getState());
    }

    @Test
    public void presenterMadeBeforeCreateGetsItsViewAtCreateAndDropsItAtDestroy() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class);
        final TestActivity activity = controller.get();
        final List<Object> seenAtCreate = new ArrayList<>();
        final TestPresenter[] holder = new TestPresenter[1];
        // Registered before the presenter, yet it runs after the presenter's own CREATE callback, which goes first.
        activity.register(LifeCycleState.CREATE, new Notify() {
            @Override
            public void run() {
                // Reads holder[0] when the callback runs, because the presenter is only assigned
                // after this callback is registered; the array lets the anonymous class see that
                // later value.
                seenAtCreate.add(holder[0].lifeCycle);
            }
        });
        TestPresenter presenter = new TestPresenter(activity);
        holder[0] = presenter;
        // Before CREATE the presenter has no view yet; it waits for the CREATE callback.
        assertNull(presenter.lifeCycle);

        controller.create();
        assertSame(activity, presenter.lifeCycle);
        // seenAtCreate holding the activity proves the presenter's CREATE callback ran before this
        // one, although this one was registered first.
        assertEquals(Arrays.<Object>asList(activity), seenAtCreate);

        controller.start().resume().pause().stop();
        // The presenter stays attached through pause and stop; only DESTROY clears its lifeCycle.
        assertSame(activity, presenter.lifeCycle);
        controller.destroy();
        assertNull(presenter.lifeCycle);
    }

    @Test
    public void presenterMadeAfterCreateGetsItsViewAtOnce() {
        // create() has already run here, so the presenter below is built after CREATE and must
        // attach right away.
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).create();
        TestPresenter presenter = new TestPresenter(controller.get());
        assertSame(controller.get(), presenter.lifeCycle);
        controller.destroy();
        assertNull(presenter.lifeCycle);
    }
}
