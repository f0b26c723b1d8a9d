/*
 * Hosts the five-tab main screen: a BottomBarLayout listener swaps one fragment per tab inside a
 * shared container, reusing fragments found by their class-name tag and recolouring the status bar
 * for each tab. Tabs 2 to 4 need a logged-in user. Otherwise login starts with a Skip type naming
 * the wanted tab, and that type comes back through the overridden setIntent. There it either
 * selects the tab at once while resumed or waits in pendingTab until onResume. Intents carrying
 * the customer-service notification extra open customer service, or login when no token exists.
 * Once the version check reports back through finishUpdateCheck, a one-time lottery query may show
 * a dialog.
 */
package com.evnerel.saifurong.feature;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaeger.library.StatusBarUtil;
import com.evnerel.base.LifeCycleState;
import com.evnerel.base.interfaces.NotifyTT;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.CoreDataHelper;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.LotteryBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.feature.cart.CartFragment;
import com.evnerel.saifurong.feature.category.CategoryFragment;
import com.evnerel.saifurong.feature.home.HomeFragment;
import com.evnerel.saifurong.feature.mine.MineFragment;
import com.evnerel.saifurong.feature.order.OrderListFragment;
import com.evnerel.saifurong.feature.update.VersionUpdateContract;
import com.evnerel.saifurong.feature.update.VersionUpdatePresenter;
import com.evnerel.saifurong.utils.SingleToast;
import com.evnerel.saifurong.utils.qiyu.QiyuUtil;
import com.evnerel.saifurong.view.bottombar.BottomBarLayout;
import com.evnerel.saifurong.view.bottombar.BottomItem;
import com.evnerel.saifurong.widget.MainLotteryDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 主页
 */
@Route(path = "/push/Home")
public class MainActivity extends AppBaseActivity implements VersionUpdateContract.View {

    /**
     * Built in initViews; selectTab, onResume and setIntent all go through it, so they rely on
     * initViews having run.
     */
    private BottomBarLayout       bottomBar;

    /**
     * Skip type stored by setIntent while the activity is not resumed; onResume turns it into a
     * tab and clears it. Only values above zero are cleared, so a stored -100 (no type extra)
     * stays but matches no tab.
     */
    private int                   pendingTab;
    private FragmentManager       mFragmentManager;
    /**
     * Fragment currently on screen; the tab listener hides it before switching and then reassigns
     * it to the target tab's fragment.
     */
    private Fragment              currentFragment;
    /**
     * Ensures the lottery query in showLotteryIfPending runs at most once per activity instance.
     */
    private boolean               lotteryChecked = false;
    /**
     * True during the two seconds after a first back press; a second press inside that window
     * exits.
     */
    private boolean                    backPressedOnce;

    @Override
    protected int getLayoutId() {
        // Injects route fields into this activity each time the layout id is requested.
        ARouter.getInstance().inject(this);
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A customer-service notification opens customer service when a token exists, or login
        // otherwise. Replacing the intent afterwards stops getIntent from carrying the extra
        // again. That replacement also passes through the overridden setIntent with no type, so
        // -100 is read.
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            if (TextUtils.isEmpty(CoreData.getToken())) {
                Skip.startLoginAndReturn(this, Skip.TYPE_1);
            } else {
                QiyuUtil.openCustomerService(this);
            }
            setIntent(new Intent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Same notification handling for intents delivered to an already running instance.
        super.onNewIntent(intent);
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            if (TextUtils.isEmpty(CoreData.getToken())) {
                Skip.startLoginAndReturn(this, Skip.TYPE_1);
            } else {
                QiyuUtil.openCustomerService(this);
            }
            setIntent(new Intent());
        }
    }

    @Override
    protected void initViews(View convertView) {
        mFragmentManager = getSupportFragmentManager();
        //初始化底部导航条
        bottomBar = (BottomBarLayout) findViewById(R.id.bottom_layout);
        // Item order fixes the tab ids used below: 0 home, 1 category, 2 orders, 3 cart, 4 mine.
        // The tag chain and the switch must keep the same order.
        bottomBar.addItem(new BottomItem(R.string.main_tab_home, R.drawable.ic_main_tab_home, R.drawable.ic_main_tab_home_s))
                .addItem(new BottomItem(R.string.main_tab_category, R.drawable.ic_main_tab_category, R.drawable.ic_main_tab_category_s))
                .addItem(new BottomItem(R.string.main_tab_order, R.drawable.ic_main_tab_order, R.drawable.ic_main_tab_order_s))
                .addItem(new BottomItem(R.string.cart_title, R.drawable.ic_main_tab_cart, R.drawable.ic_main_tab_cart_s))
                .addItem(new BottomItem(R.string.main_tab_mine, R.drawable.ic_main_tab_mine, R.drawable.ic_main_tab_mine_s))
                .setOnTabSelectedListener(new NotifyTT<Integer, Integer>() {
                    public void onTabChanged(Integer tabId, Integer oldTabId) {
                        // Logged-out guard: tapping tab 3 starts login with TYPE_11 and moves the
                        // bar back to the old tab. When login returns TYPE_11, setIntent or
                        // onResume selects tab 3.
                        if (tabId >= 2 && CoreData.getUserInfo() == null) {
                            Skip.startLoginAndReturn(MainActivity.this, tabId == 2 ? Skip.TYPE_10 : tabId == 3 ? Skip.TYPE_11 : Skip.TYPE_12);
                            bottomBar.setCurrentItem(oldTabId);
                            return;
                        }
                        //开启Fragment事务
                        FragmentTransaction ft = mFragmentManager.beginTransaction();
                        if (currentFragment != null) {
                            //隐藏当前的fragment
                            ft.hide(currentFragment);
                        }
                        String tag;
                        if (tabId == 0) {
                            tag = HomeFragment.class.getName();
                        } else if (tabId == 1) {
                            tag = CategoryFragment.class.getName();
                        } else if (tabId == 2) {
                            tag = OrderListFragment.class.getName();
                        } else {
                            tag = (tabId == 3 ? CartFragment.class : MineFragment.class)
                                    .getName();
                        }
                        // Looking up by the class-name tag reuses an existing fragment and its
                        // state instead of creating a second copy.
                        currentFragment = getSupportFragmentManager().findFragmentByTag(tag);
                        if (currentFragment == null) {
                            //创建新的fragment
                            switch (tabId) {
                                case 0:
                                    currentFragment = new HomeFragment();
                                    break;
                                case 1:
                                    currentFragment = new CategoryFragment();
                                    break;
                                case 2:
                                    currentFragment = new OrderListFragment();
                                    break;
                                case 3:
                                    currentFragment = new CartFragment();
                                    break;
                                case 4:
                                    currentFragment = new MineFragment();
                                    break;
                            }
                            // New fragments are added under their tag so the lookup above finds
                            // them next time.
                            ft.add(R.id.fl_main_container, currentFragment, tag);
                        } else {
                            // Reselecting the visible tab returns before commit, so the queued
                            // hide of that same fragment is dropped and it stays visible.
                            if (currentFragment.isAdded()) {
                                if (currentFragment.isHidden()) {
                                    ft.show(currentFragment);
                                } else {
                                    return;
                                }
                            } else {
                                // A fragment found by tag but not added is added again under the
                                // same tag.
                                ft.add(R.id.fl_main_container, currentFragment, tag);
                            }
                        }
                        // Category and cart use a white bar with light mode; the other tabs use a
                        // transparent bar with dark mode.
                        if (tabId == 1 || tabId == 3) {
                            //分类和购物车页面：状态栏设为白色
                            StatusBarUtil.setLightMode(MainActivity.this);
                            StatusBarUtil.setColor(MainActivity.this,
                                    ContextCompat.getColor(MainActivity.this, R.color.white));
                        } else {
                            //其他页面：状态栏透明
                            StatusBarUtil.setDarkMode(MainActivity.this);
                            StatusBarUtil.setTranslucentForImageView(MainActivity.this, 0, null);
                        }
                        // A single commit applies the hide of the old fragment together with the
                        // show or add of the new one.
                        ft.commit();
                    }

                    @Override
                    public void notifyTT(Integer tabId, Integer oldTabId) {
                        // The bar reports changes through notifyTT, which forwards to
                        // onTabChanged.
                        onTabChanged(tabId, oldTabId);
                    }
                })
                .setSelectedColor(getResources().getColor(R.color.red_FF))
                .build();
        // One-shot flag: the version check runs once after a login and is then reset. Its callback
        // finishUpdateCheck is what leads to the lottery query.
        if (CoreData.loggedIn) {
            CoreData.loggedIn = false;
            VersionUpdatePresenter presenter = new VersionUpdatePresenter(this);
            presenter.checkVersion();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies a tab request that setIntent parked while the activity was not resumed.
        if (pendingTab == Skip.TYPE_10) {
            selectTab(2);
        } else if (pendingTab == Skip.TYPE_11) {
            selectTab(3);
        } else if (pendingTab == Skip.TYPE_12) {
            selectTab(4);
        }
        if (pendingTab > 0) {
            pendingTab = 0;
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        if (newIntent != null) {
            int type = newIntent.getIntExtra(Skip.TYPE, -100);
            if (getState() == LifeCycleState.RESUME) {
                if (type == Skip.TYPE_10) {
                    selectTab(2);
                } else if (type == Skip.TYPE_11) {
                    selectTab(3);
                } else if (type == Skip.TYPE_12) {
                    selectTab(4);
                }
            } else {
                pendingTab = type;
            }
        }
    }

    public void selectTab(int index) {
        bottomBar.setCurrentItem(index);
    }

    @Override
    protected void onDestroy() {
        // Clears listeners held by CoreDataHelper before this screen goes away.
        CoreDataHelper.clearAmountListeners();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The first press shows a toast and sets the flag, and an RxJava timer clears it after 2
        // seconds. For example, presses at 0s and 1.5s exit, while a press at 2.5s only shows the
        // toast again.
        if (!backPressedOnce) {
            SingleToast.showToast("再按一次返回键退出应用");
            backPressedOnce = true;
            Observable.timer(2, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            backPressedOnce = false;
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Without the super call no fragment state is saved, so after recreation no tagged fragments
     * are restored and the tab listener creates fresh ones.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {  // 不调用super，不保存状态

    }

    @Override
    public void finishUpdateCheck() {
        // Ignores the update callback once the activity is finishing or destroyed, so no query or
        // dialog is started for a dead screen.
        if (isFinishing() || isDestroyed() || getState() == LifeCycleState.DESTROY) {
            return;
        }
        showLotteryIfPending();
    }

    private void showLotteryIfPending() {
        if (lotteryChecked) {
            return;
        }
        lotteryChecked = true;
        // The lottery result is fetched once; a dialog is shown only when it is pending.
        DataManager.getInstance().getLottery().subscribe(new RemoteDataObserver<LotteryBean>(this) {
            @Override
            public void onNext(LotteryBean value) {
                showLottery(value);
            }


            private void showLottery(LotteryBean value) {
                if (value.isPending()) {
                    new MainLotteryDialog(MainActivity.this).show();
                }
            }

            // Empty override: a failed lottery query is dropped without the base observer's error
            // handling.
            @Override
            public void onError(Throwable e) {
            }
        });
    }
}
