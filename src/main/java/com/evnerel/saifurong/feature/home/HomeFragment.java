/*
 * Hosts the home screen: a pull-to-refresh RecyclerView whose HomeAdapter renders the sections and
 * paged hot goods that HomePresenter delivers through the HomeContract.View callbacks. Pull-down
 * and the loading page's retry both lead to refresh(), which reloads user info, the home sections
 * and page 1 of hot goods, while pull-up asks for the next page. A scroll listener recolours the
 * navigation bar through a static weak reference. The adapter is paused and resumed along with the
 * fragment's visibility.
 */
package com.evnerel.saifurong.feature.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evnerel.base.BaseFragment;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.CoreDataHelper;
import com.evnerel.saifurong.data.entity.BrandList;
import com.evnerel.saifurong.data.entity.Goods;
import com.evnerel.saifurong.feature.home.adapter.HomeAdapter;
import com.evnerel.saifurong.utils.LoadingPageUtils;
import com.evnerel.saifurong.utils.ScreenUtils;
import com.evnerel.saifurong.view.LocalHomeHeader;
import com.evnerel.saifurong.view.LocalRefreshFooter;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeContract.View {


    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HomeAdapter homeAdapter;
    /**
     * Last requested hot-goods page; refresh() resets it to 1, and each load-more increments it
     * before the request.
     */
    private int page = 1;
    private HomeContract.Presenter presenter;
    private TextView messageAmountView;
    private TextView searchKeywordView;
    private LoadingPageUtils.LoadingPage loadingPage;
    /**
     * Badge text: 0 or less hides the badge, 1 to 9 shows the formatted count, and anything above
     * 9 shows 9+, so 12 unread appears as 9+.
     */
    private NotifyT<Integer> messageAmountNotify = new NotifyT<Integer>() {
        @Override
        public void notifyT(Integer object) {
            if (messageAmountView != null) {
                if (object > 0) {
                    messageAmountView.setVisibility(View.VISIBLE);
                    if (object > 9) {
                        messageAmountView.setText("9+");
                    } else {
                        messageAmountView.setText(String.format(
                                getString(R.string.msg_amount), object));
                    }
                } else {
                    messageAmountView.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new HomePresenter(this);
        mActivity = getActivity();
    }

    /**
     * True while the list is scrolled less than the offset; it lets the bar turn red only once,
     * when the offset is first crossed.
     */
    private boolean atTop = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        messageAmountView = rootView.findViewById(R.id.tv_msg_amount);
        rootView.findViewById(R.id.iv_home_message).setOnClickListener(this);
        rootView.findViewById(R.id.ll_home_nar_search).setOnClickListener(this);
        // Kept in a static field so the static setNavBackgroundColor can reach it; the weak
        // reference lets the view be collected after the fragment's view is gone.
        navBackground = new WeakReference<>((ImageView) rootView.findViewById(R.id.iv_home_nav_bg));
        searchKeywordView = rootView.findViewById(R.id.tv_home_search_keyword);

        //recyclerView
        recyclerView = rootView.findViewById(R.id.rv_home_wrap);

        //下拉刷新
        refreshLayout = rootView.findViewById(R.id.refresh_home);
        refreshLayout.setRefreshHeader(new LocalHomeHeader(mActivity));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(mActivity));
        refreshLayout.setEnableRefresh(true);
        // The page number is advanced before the request, so the presenter and showHotGoods both
        // see the new value.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page += 1;
                presenter.loadHotGoods(page);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });

        //适配器初始化
        homeAdapter = new HomeAdapter(mActivity, recyclerView, presenter);
        recyclerView.setAdapter(homeAdapter);

        //滑动状态监听
        final int offset = ScreenUtils.dpToPx(115);
        // offset is 115 dp in pixels, e.g. 345 px at density 3. Scrolling to 400 px gives a diff
        // of 55, so the bar turns red once while atTop is still true; any position above the
        // offset resets the bar to navBarColor on every scroll event.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int diff = HomeFragment.this.recyclerView.computeVerticalScrollOffset() - offset;
                if (diff >= 0) {//滑过了偏移距离
                    if (atTop) {
                        setNavBackgroundColor(Color.parseColor("#FF0C15"));
                    }
                } else {//未滑过偏移距离
                    setNavBackgroundColor(HomeFragment.navBarColor);
                }
                atTop = diff < 0;
            }
        });

        //消息提醒
        if (CoreData.getUserInfo() != null) {
            // The unread badge is wired up only for a logged-in user; otherwise no amount listener
            // is registered here.
            CoreDataHelper.addAmountListener(messageAmountNotify);
            CoreDataHelper.loadMessageAmount();
        }

        //加入用户信息的监听器
        CoreData.getUserInfoListeners().add(homeAdapter);

        //加载中页面
        loadingPage = LoadingPageUtils.createLoadingPageInGroup(mActivity, new Notify() {
            @Override
            public void run() {
                refresh();
            }
        }, rootView.findViewById(R.id.fl_home_content_container));

        return rootView;
    }

    @Override
    public void onDestroy() {

        // Pairs with the add in onCreateView, so the destroyed fragment's adapter stops receiving
        // user-info changes.
        CoreData.getUserInfoListeners().remove(homeAdapter);

        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding or showing a fragment does not call onPause or onResume, so the adapter is told
        // here instead.
        if (!hidden) {
            homeAdapter.onResume();
        } else {
            homeAdapter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        homeAdapter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        homeAdapter.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_home_message://消息
                // Messages need a logged-in user; without user info, the login screen opens
                // instead.
                if (CoreData.getUserInfo() != null) {
                    Skip.startMessage(mActivity);
                } else {
                    Skip.startLogin(mActivity);
                }
                break;
            case R.id.ll_home_nar_search://搜索
                Skip.startSearch(mActivity);
                break;
        }
    }

    @Override
    public void showHome(@NonNull HomeComposeBean composeBean) {
        homeAdapter.updateCompose(composeBean);
    }

    @Override
    public void showBrandList(BrandList brandList) {
        homeAdapter.setBrands(brandList);
    }

    @Override
    public void showHotGoods(@NonNull List<Goods> hotGoods, int page) {
        // Page 1 passes true to addGoods and later pages pass false, separating a fresh load from
        // a load-more.
        if (page == 1) {
            homeAdapter.addGoods(hotGoods, true);
        } else {
            homeAdapter.addGoods(hotGoods, false);
        }
        // A page shorter than 10 items is taken as the last one: 7 results stop further load-more,
        // while exactly 10 allow another request.
        if (hotGoods.size() < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showSearchKeyword(@NonNull String searchKeyword) {
        searchKeywordView.setText(searchKeyword);
    }

    @Override
    public void showPageState(boolean error) {
        // Called after the combined home load on success and on failure, so the pull-down spinner
        // always stops and the adapter resumes.
        refreshLayout.finishRefresh();
        homeAdapter.onResume();
        if (error) {
            loadingPage.showEmptyError();
        } else {
            loadingPage.hide();
        }
    }

    /**
     * Used by pull-down and by the loading page's retry; resetting page to 1 before loadHotGoods
     * makes the hot-goods list start over.
     */
    private void refresh() {
        //更新用户信息
        CoreData.refreshUserInfo();
        //加载首页
        presenter.loadHome();
        //首页热销商品数据
        page = 1;
        presenter.loadHotGoods(page);
    }

    private static WeakReference<ImageView> navBackground;
    /**
     * Colour used while the list is above the offset; nothing in this class assigns it.
     */
    public static int navBarColor;

    public static void setNavBackgroundColor(int color) {
        // Skips the update once the image view has been collected.
        if (navBackground.get() != null) {
            navBackground.get().setBackgroundColor(color);
        }
    }

}
