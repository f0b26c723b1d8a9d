/*
 * RxJava observer that ties a Disposable to a LifeCycle owner and adds itself to that owner on
 * construction. On completion, on error or when the owner clears it, the observer disposes the
 * held Disposable and forgets the owner. It ignores emitted values and is used only to tie
 * cancellation to the owner's lifetime.
 */
package com.evnerel.base;

import com.evnerel.base.interfaces.LifeCycle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * observer 主要用来关联 presenter 和 view 的生命周期。
 * presenter 的 bindDisposable 方法会把 disposable 包装成
 * LifeCycleObserver 传递过来，相当于订阅 view 的生命周期
 *
 * @param <T> Observer
 */
public class LifeCycleObserver<T> implements Observer<T> {

    private LifeCycle lifeCycle;

    private Disposable disposable;

    public LifeCycleObserver(LifeCycle lifeCycle) {
        this.lifeCycle = lifeCycle;
        if (lifeCycle != null) {
            lifeCycle.addObserver(this);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onError(Throwable e) {
        clear(true);
    }

    @Override
    public void onComplete() {
        clear(true);
    }

    @Override
    public void onNext(T t) {

    }

    /**
     * 不主动调用 dispose 方法的话，这些 observer 就会一直存活，
     * 宿主销毁时会以 clear(false) 统一释放
     */
    protected void clear(boolean removeParent) {
        // A second call finds both fields null and does nothing. removeParent is true for terminal
        // events, so the owner stops holding a finished observer. The owners pass false because
        // they clear their own list themselves.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (removeParent && lifeCycle != null) {
            lifeCycle.removeObserver(this);
        }
        lifeCycle = null;
    }

    /**
     * Wraps an existing Disposable without subscribing to anything. The constructor has already
     * added the observer to cycle.
     */
    public static <T> LifeCycleObserver create(LifeCycle cycle, Disposable disposable) {
        LifeCycleObserver observer = new LifeCycleObserver(cycle);
        observer.disposable = disposable;
        return observer;
    }
}
