/*
 * Embeds the same five-tab order pager inside a fragment. It uses the child fragment manager, so
 * the tab fragments belong to this fragment. It registers with EventBus when its view is built and
 * unregisters when the view is destroyed, so OrderStateData events are handled only while
 * viewPager and adapter exist. The handler syncs the tabs the same way as the activity: the
 * visible tab updates in place and the others are reset.
 */
package com.evnerel.saifurong.feature.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnerel.base.BaseFragment;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.feature.order.item.OrderTypeFragment;
import com.evnerel.saifurong.view.tablayout.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends BaseFragment {

    private OrderListAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initView. Each onCreateView registers again, and
        // EventBus throws if an already registered subscriber registers a second time.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initView(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tab_shop_order);
        viewPager = (ViewPager) view.findViewById(R.id.vp_shop_order);
        // The child manager ties the tab fragments to this fragment's lifecycle rather than the
        // activity's.
        adapter = new OrderListAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // No starting tab is chosen here, so the pager opens on tab 0.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setupWithViewPager(viewPager);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderStateChange(OrderStateData data) {
        // Same flow as the activity. Tabs 1–4 remove the order for any state, while tab 0 removes
        // it on DELETE, marks it on CANCEL and refreshes otherwise.
        int itemId = viewPager.getCurrentItem();
        int orderId = data.getOrderId();
        OrderStateData.OrderState state = data.getState();
        OrderTypeFragment typeFragment = adapter.getFragment(viewPager, itemId);
        for (int i = 0; i < 5; i++) {
            if (i != itemId) {
                adapter.getFragment(viewPager, i).reset();
            }
        }
        if (itemId > 0) {
            typeFragment.removeOrder(orderId);
        } else {
            if (state == OrderStateData.OrderState.DELETE) {
                typeFragment.removeOrder(orderId);
            } else if (state == OrderStateData.OrderState.CANCEL) {
                typeFragment.markCancelled(orderId);
            } else {
                typeFragment.refresh();
            }
        }
    }
}
