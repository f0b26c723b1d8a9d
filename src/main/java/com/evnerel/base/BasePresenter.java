/*
 * Presenter base tied to a LifeCycle owner. It stores the owner once the owner has been created
 * and drops the reference when the owner is destroyed. bindDisposable wraps each Disposable in an
 * observer held by the owner, and the owner releases those observers on destroy.
 */
package com.evnerel.base;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.base.interfaces.Notify;

import io.reactivex.disposables.Disposable;

/**
 * 描述: 所有的Presenter需要继承该类。
 */
public abstract class BasePresenter<T extends LifeCycle> implements IBasePresenter<T> {

    public T lifeCycle;

    public BasePresenter(final LifeCycle cycle) {
        // Before onCreate, storing the reference is deferred to a CREATE callback. The callback is
        // registered first, so it runs ahead of the callbacks already queued.
        if (cycle.getState() == LifeCycleState.UNINITIALIZED) {
            cycle.register(LifeCycleState.CREATE, new Notify(){
                @Override
                public void run() {
                    setLifeCycle((T)cycle);
                }
            },true);
        } else {
            setLifeCycle((T)cycle);
        }
        // destroy runs among the owner's DESTROY callbacks. In ActivityT these run after the owner
        // has already cleared its observers.
        cycle.register(LifeCycleState.DESTROY, new Notify() {
            @Override
            public void run() {
                destroy();
            }
        });

    }

    public void setLifeCycle(T lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    /**
     * 子类重写该方法时，必须调用super.destroy()
     */
    public void destroy() {
        clearLifeCycle();
    }

    public void clearLifeCycle() {
        this.lifeCycle = null;
    }

    protected void bindDisposable(Disposable disposable) {
        // lifeCycle must be set here, which means between the owner's create and destroy.
        lifeCycle.addObserver(LifeCycleObserver.create(lifeCycle, disposable));
    }

}
