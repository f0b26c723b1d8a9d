/*
 * Stores the lifecycle owner given at construction. Unlike BasePresenter, it sets the reference at
 * once, registers no callbacks and never clears the reference on destroy.
 */
package com.evnerel.base;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;

public abstract class BaseFragmentPresenter<T extends LifeCycle> implements IBasePresenter<T> {
    public T lifeCycle;

    public BaseFragmentPresenter(T lifeCycle) {
        setLifeCycle(lifeCycle);
    }

    public void setLifeCycle(T lifeCycle) {
        this.lifeCycle = lifeCycle;
    }
}
