/*
 * Host lifecycle states, each with a fixed order running from 0 for UNINITIALIZED to 8 for SHOW.
 */
package com.evnerel.base;

/**
 * 宿主（Activity / Fragment）的生命周期状态。order 是 ActivityT 中回调队列的键。
 */
public enum LifeCycleState {
    UNINITIALIZED(0),
    CREATE(1),
    START(2),
    RESUME(3),
    PAUSE(4),
    STOP(5),
    DESTROY(6),
    HIDE(7),
    SHOW(8);

    public final int order;

    LifeCycleState(int order) {
        this.order = order;
    }
}
