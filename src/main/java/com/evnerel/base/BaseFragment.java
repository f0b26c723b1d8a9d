/*
 * Fragment base with the same callback registry as ActivityT. It tracks the current state and
 * keeps per-state callback queues in a map keyed by the state itself. The queues run on create,
 * start, resume, stop and destroy, and on hide or show changes. getContext returns the activity
 * captured at attach. Observers are cleared on destroy, before the DESTROY callbacks run.
 */
package com.evnerel.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.ArrayMap;

import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.base.interfaces.Notify;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class BaseFragment extends Fragment implements LifeCycle {

    protected Activity mActivity;
    protected LifeCycleState state = LifeCycleState.UNINITIALIZED;
    protected final Map<LifeCycleState, LinkedList<Notify>> notifyQueues = new ArrayMap<>();
    protected List<LifeCycleObserver> observers;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity for this cast. The stored reference is what
        // getContext returns.
        this.mActivity = (Activity) context;
    }

    @Override
    @Nullable
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create callbacks run after the platform onCreate. Start, resume and stop dispatch before
        // calling super.
        dispatchState(LifeCycleState.CREATE);
    }

    @Override
    public void onDestroy() {
        if (observers != null) {
            // Cleared with false so no observer removes itself from the list during iteration.
            for (LifeCycleObserver observer : observers) {
                observer.clear(false);
            }
            observers.clear();
            observers = null;
        }
        dispatchState(LifeCycleState.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        dispatchState(LifeCycleState.RESUME);
        super.onResume();
    }

    @Override
    public void onStart() {
        dispatchState(LifeCycleState.START);
        super.onStart();
    }

    @Override
    public void onStop() {
        dispatchState(LifeCycleState.STOP);
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden true dispatches HIDE and false dispatches SHOW. The current state becomes that
        // value.
        if (hidden) {
            dispatchState(LifeCycleState.HIDE);
        } else {
            dispatchState(LifeCycleState.SHOW);
        }
    }

    @Override
    public void register(LifeCycleState state, Notify run, boolean first) {
        LinkedList<Notify> queue;
        if (notifyQueues.containsKey(state)) {
            queue = notifyQueues.get(state);
        } else {
            queue = new LinkedList<>();
            notifyQueues.put(state, queue);
        }
        // With first set, the callback runs ahead of those already queued for this state.
        if (first)
            queue.add(0, run);
        else
            queue.add(run);
    }

    @Override
    public void register(LifeCycleState state, Notify run) {
        this.register(state, run, false);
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
        if (observers == null) return;
        observers.remove(observer);
    }

    @Override
    public LifeCycleState getState() {
        return this.state;
    }

    private void dispatchState(LifeCycleState state) {
        // The state is updated even when no callbacks are registered for it.
        this.state = state;
        if (notifyQueues.containsKey(state)) {
            for (Notify runnable : notifyQueues.get(state)) {
                runnable.run();
            }
        }
    }

}
