/*
 * Contract that a presenter uses to follow its host: it registers callbacks per state, adds or
 * removes observers, and reads the current state and context.
 */
package com.evnerel.base.interfaces;

import android.content.Context;

import com.evnerel.base.LifeCycleObserver;
import com.evnerel.base.LifeCycleState;

/**
 * 带生命周期的宿主（ActivityT、BaseFragment），presenter 通过它订阅宿主的状态变化。
 */
public interface LifeCycle {

    /**
     * 注册某个状态的回调，first 为 true 时放在队首
     */
    void register(LifeCycleState state, Notify run, boolean first);

    void register(LifeCycleState state, Notify run);

    void addObserver(LifeCycleObserver observer);

    void removeObserver(LifeCycleObserver observer);

    LifeCycleState getState();

    Context getContext();
}
