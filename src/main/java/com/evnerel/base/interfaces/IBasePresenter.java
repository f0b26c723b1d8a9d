package com.evnerel.base.interfaces;

/**
 * 所有 Presenter 的接口，T 为其宿主（View）
 */
public interface IBasePresenter<T extends LifeCycle> {
}
