package com.evnerel.saifurong;

import com.evnerel.base.ActivityT;

/**
 * 应用内所有界面的基类; App 通过 ActivityLifecycleCallbacks 记录界面栈
 */
public abstract class AppBaseActivity extends ActivityT {
}
