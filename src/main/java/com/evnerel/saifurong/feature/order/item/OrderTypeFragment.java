/*
 * Shows one tab of the order list, filtered by the int argument "typeFragment". It creates a
 * presenter bound to itself as the view. Pull-to-refresh calls loadOrders(false) and load-more
 * calls loadOrders(true); the presenter answers through showOrders or finishLoading. The first
 * load waits until the tab becomes visible, and hasLoaded stops later visibility changes from
 * reloading. Rows can also be removed or marked cancelled locally by order id, and state changes
 * are forwarded to the hosting OrderListActivity or OrderListFragment.
 */
package com.evnerel.saifurong.feature.order.item;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.BaseFragment;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.HandleOptionBean;
import com.evnerel.saifurong.data.entity.ShopOrderBean;
import com.evnerel.saifurong.feature.order.OrderListActivity;
import com.evnerel.saifurong.feature.order.OrderListFragment;
import com.evnerel.saifurong.feature.order.OrderStateData;
import com.evnerel.saifurong.utils.SingleToast;
import com.evnerel.saifurong.view.DelayRefreshListener;
import com.evnerel.saifurong.view.LocalRefreshFooter;
import com.evnerel.saifurong.view.LocalRefreshHeader;

import java.util.List;

public class OrderTypeFragment extends BaseFragment implements OrderTypeFragmentContract.View {
    private OrderTypeFragmentPresenter presenter;
    private RecyclerView recyclerView;
    private OrderTypeItemAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Total order count from the last successful response. A refresh uses it to decide whether
     * load-more is enabled.
     */
    private int count;
    /**
     * Stays 0 when there are no arguments, and becomes -1 when the arguments lack the key.
     */
    private int type;

    /**
     * Set only when a non-null bean arrives, and cleared only by reset().
     */
    private boolean hasLoaded = false;
    /**
     * Set by refresh() when it is called before onCreate has made the presenter.
     */
    private boolean flag = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.type = getArguments().getInt("typeFragment", -1);
        }
        // If onCreate runs again on the same instance, the existing presenter is rebound to this
        // view rather than replaced, so its page number is kept.
        if (presenter == null) {
            presenter = new OrderTypeFragmentPresenter(this, type);
        } else {
            presenter.setLifeCycle(this);
        }
        // Runs a refresh that was requested before the presenter existed. The view is not created
        // yet, so this load has no refresh animation.
        if (flag) {
            presenter.loadOrders(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_order, container, false);
        refreshLayout = (SmartRefreshLayout) fragment.findViewById(R.id.refresh_order);
        refreshLayout.setReboundDuration(0);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(mActivity));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(mActivity));
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                presenter.loadOrders(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadOrders(true);
            }
        });
        // Load-more stays off until a refresh response shows more than 10 orders.
        refreshLayout.setEnableLoadMore(false);
        this.recyclerView = (RecyclerView) fragment.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is created once and survives view recreation, so the loaded rows reappear
        // when the view is rebuilt. The new RecyclerView is attached to it each time.
        if (adapter == null) {
            adapter = new OrderTypeItemAdapter(mActivity, presenter);
            adapter.setEmptyLayout(R.layout.layout_empty_order);
        }
        recyclerView.setAdapter(adapter);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only the first time the tab becomes visible. Later visibility changes reload only
        // after reset() has cleared hasLoaded.
        if (isVisibleToUser && !hasLoaded) {
            refresh();
        }
    }

    /**
     * Picks a path by lifecycle stage. Once the view exists, autoRefresh shows the header and goes
     * through the refresh listener. If there is only a presenter, it loads directly. Before
     * onCreate, the load is deferred through flag.
     */
    public void refresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        } else if (presenter != null) {
            presenter.loadOrders(false);
        } else {
            // no presenter yet: load once onCreate has run
            flag = true;
        }
    }

    @Override
    public void showOrders(ShopOrderBean bean, boolean loadMore) {
        // The spinner is stopped even when bean is null. In that case the list, count and
        // hasLoaded stay unchanged.
        if (loadMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
        this.recyclerView.setVisibility(View.VISIBLE);
        if (bean != null) {
            hasLoaded = true;
            this.count = bean.getCount();
            if (loadMore) {
                adapter.addData(bean.getData());
                // An empty page means no more orders, so load-more is turned off until the next
                // refresh turns it back on.
                if (bean.getData().size() == 0) {
                    SingleToast.showToast(R.string.common_no_more);
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                adapter.setData(bean.getData());
                // For example, a count of 25 enables load-more, while a count of 8 disables it.
                if (bean.getData() != null && count > 10) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        }
    }

    @Override
    public void finishLoading(boolean loadMore) {
        if (loadMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void openComment(int orderId) {
        Skip.startOrderComment(getActivity(), orderId);
    }

    @Override
    public void openLogistics(int orderId) {
        Skip.startOrderLogistics(getActivity(), orderId);
    }

    @Override
    public void openPaymentPage(int orderId, int orderStatus) {
        Skip.startOrderDetail(getActivity(), orderId, orderStatus);
    }

    /**
     * Does nothing if the order id is not among the loaded rows.
     */
    public void removeOrder(int orderId) {
        int position = findPosition(orderId);
        if (position >= 0) {
            adapter.remove(position);
        }
    }

    /**
     * Edits the row's bean in place so the tab updates without a reload, then redraws only that
     * row. All action flags are cleared except delete.
     */
    public void markCancelled(int orderId) {
        int position = findPosition(orderId);
        if (position >= 0) {
            ShopOrderBean.DataBean data = (ShopOrderBean.DataBean) adapter.getData().get(position);
            // 102: cancelled order, only deleting stays possible
            data.setOrderStatus(102);
            data.setOrderStatusName("已取消");
            HandleOptionBean option = data.getHandleOption();
            option.setCancel(false);
            option.setExpress(false);
            option.setPay(false);
            option.setShare(false);
            option.setConfirm(false);
            option.setRemind(false);
            option.setShare(false);
            option.setDelete(true);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onOrderStateChanged(OrderStateData state) {
        FragmentActivity activity = getActivity();
        if (activity instanceof OrderListActivity) {
            ((OrderListActivity) activity).orderStateChange(state);
        } else {
            Fragment fragment = getParentFragment();
            if (fragment != null && fragment instanceof OrderListFragment) {
                ((OrderListFragment) fragment).orderStateChange(state);
            }
        }
    }

    /**
     * Linear scan that returns the first row with a matching order id, or -1 when there is none.
     */
    private int findPosition(int orderId) {
        List<ShopOrderBean.DataBean> data = adapter.getData();
        for (int i = 0, size = data.size(); i < size; i++) {
            if (orderId == data.get(i).getOrderId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Makes the next time the tab becomes visible trigger a fresh load.
     */
    public void reset() {
        hasLoaded = false;
    }
}
