/*
 * Base activity that inflates a layout supplied by the subclass, caches the inflated views by id
 * and passes the root view to initViews. It records the current lifecycle state. At create, start,
 * resume, pause, stop and destroy it sets that state and runs the callbacks registered for it, in
 * queue order. Those callbacks run before the platform handler, except at create, where they run
 * after super.onCreate. Observers added through addObserver are cleared on destroy. A second
 * launch of the same target within 500 ms is dropped.
 */
package com.evnerel.base;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaeger.library.StatusBarUtil;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.utils.BindViewUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 用来做统一的Activity，使用方法如下 :
 * 1. 继承此类
 * 2. 提供getLayoutId 方法返回布局的 id
 * 3. 提供initViews 方法进行视图的初始化
 * 4. 根据需要重写 其他方法 {@link #setContentView(int)}
 */
public abstract class ActivityT extends AppCompatActivity implements LifeCycle {

    /**
     * Starts as UNINITIALIZED so callers such as BasePresenter can tell that onCreate has not run
     * yet.
     */
    protected LifeCycleState state = LifeCycleState.UNINITIALIZED;
    /**
     * Callback queues keyed by the state's order value. A queue is created the first time a
     * callback is registered for that state.
     */
    protected SparseArray<LinkedList<Notify>> notifyQueues = new SparseArray<>();

    @Override
    public LifeCycleState getState() {
        return state;
    }

    @Override
    public void register(LifeCycleState state, Notify run) {
        this.register(state, run, false);
    }

    @Override
    public void register(LifeCycleState state, Notify run, boolean first) {
        LinkedList<Notify> queue;
        if (notifyQueues.get(state.order) != null) {
            queue = notifyQueues.get(state.order);
        } else {
            queue = new LinkedList<>();
            notifyQueues.put(state.order, queue);
        }
        // With first set, the callback goes ahead of every earlier one for this state and runs
        // before them. Otherwise it runs after them.
        if (first) {
            queue.add(0, run);
        } else {
            queue.add(run);
        }
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create callbacks run after the platform onCreate but before inflation, so no views exist
        // yet when they run.
        state = LifeCycleState.CREATE;
        runNotifies(state);
        // The layout is inflated against the decor view only for its layout params and is not
        // attached; setContentView attaches it. The cache is built before initViews, so
        // findViewById calls made inside initViews are answered from it.
        this.rootView = LayoutInflater.from(this).inflate(getLayoutId(),
                (ViewGroup) getWindow().getDecorView(), false);
        this.viewCache = BindViewUtils.collectViewsById(rootView);
        StatusBarUtil.setLightMode(this);
        this.setContentView(rootView);
        initViews(rootView);
    }

    @Override
    protected void onStart() {
        // State is set and callbacks run before the platform onStart. Resume, pause and stop use
        // the same order.
        state = LifeCycleState.START;
        runNotifies(state);
        super.onStart();
    }

    @Override
    protected void onResume() {
        state = LifeCycleState.RESUME;
        runNotifies(state);
        super.onResume();
    }

    @Override
    protected void onPause() {
        state = LifeCycleState.PAUSE;
        runNotifies(state);
        super.onPause();
    }

    @Override
    protected void onStop() {
        state = LifeCycleState.STOP;
        runNotifies(state);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Views and observers are released before the DESTROY callbacks run, so those callbacks
        // see no root view and no observers. Each observer is cleared with false so it does not
        // remove itself from the list that is being iterated.
        rootView = null;
        if (viewCache != null) {
            viewCache.clear();
            viewCache = null;
        }

        if (observers != null) {
            for (LifeCycleObserver observer : observers) {
                observer.clear(false);
            }
            observers.clear();
            observers = null;
        }

        state = LifeCycleState.DESTROY;
        runNotifies(state);

        // The queue map is dropped after the destroy callbacks have run. After this point,
        // register and runNotifies have no map to work on.
        if (notifyQueues != null) {
            notifyQueues.clear();
            notifyQueues = null;
        }

        super.onDestroy();
    }

    /**
     * 由子类实现，返回布局的 id
     */
    protected abstract int getLayoutId();

    /**
     * 控件的初始化赋值，设置监听器，继承该类只要实现该方法
     *
     * @param view  LayoutInflater 实例化的视图！
     */
    protected abstract void initViews(View view);

    private SparseArray<View> viewCache;

    private View rootView;

    @Override
    public <T extends View> T findViewById(int viewId) {
        // The cache built in onCreate is checked first. Ids that are not in it fall back to the
        // platform search. The cache must exist, which holds only from that step in onCreate until
        // onDestroy.
        View view = viewCache.get(viewId);
        if (view == null) {
            view = super.findViewById(viewId);
        }
        return (T) view;
    }

    public final View getRootView() {
        return rootView;
    }

    /**
     * Created on the first addObserver call. Stays null until then.
     */
    protected List<LifeCycleObserver> observers;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void addObserver(LifeCycleObserver observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        observers.add(observer);
    }

    @Override
    public void removeObserver(LifeCycleObserver observer) {
        if (observers == null) return ;
        observers.remove(observer);
    }

    /**
     * Key and uptime of the previous launch, used by shouldStartActivity.
     */
    private String lastIntentKey;

    private long lastStartTime;

    @SuppressLint("RestrictedApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode,
                                       @Nullable Bundle options) {
        // Launches that reach this method are dropped when shouldStartActivity rejects them.
        if (shouldStartActivity(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    // 500ms 内重复启动同一个目标时忽略
    private boolean shouldStartActivity(Intent intent) {
        // The key is the target class name, or else the action of an implicit intent. Intents with
        // neither are always allowed.
        String key;
        if (intent.getComponent() != null) {
            key = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            key = intent.getAction();
        } else {
            return true;
        }
        boolean result;
        // Example: the same class launched at uptime 1000 and again at 1400 gives 1000 >= 900, so
        // the second launch is ignored. At 1600 the test 1000 >= 1100 fails and the launch goes
        // through. Key and time are updated even for an ignored launch, so repeated fast taps keep
        // extending the window.
        if (key.equals(this.lastIntentKey)
                && this.lastStartTime >= SystemClock.uptimeMillis() - 500) {
            result = false;
        } else {
            result = true;
        }
        this.lastIntentKey = key;
        this.lastStartTime = SystemClock.uptimeMillis();
        return result;
    }

    private void runNotifies(LifeCycleState state) {
        // Nothing runs for a state that has no registered callbacks.
        LinkedList<Notify> list = notifyQueues.get(state.order);
        if (list != null) {
            for (Notify notify : list) {
                notify.run();
            }
        }
    }
}
