/*
 * Hosts the five order tabs in a pager and keeps them in step when an order changes elsewhere. The
 * starting tab comes from the intent, and the adapter supplies one fragment per tab. EventBus
 * delivers OrderStateData on the main thread to orderStateChange, which updates the visible tab in
 * place and resets the others. Registration happens in initViews and is undone in onDestroy.
 */
package com.evnerel.saifurong.feature.order;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.feature.order.item.OrderTypeFragment;
import com.evnerel.saifurong.view.tablayout.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListActivity extends AppBaseActivity implements View.OnClickListener {

    private int initialTab;
    private OrderListAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_order;
    }

    @Override
    protected void initViews(final View root) {
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        // Falls back to tab 0, the All tab, when the intent has no such extra.
        initialTab = getIntent().getIntExtra("typeFragment", 0);
        tabLayout = (TabLayout) findViewById(R.id.tab_shop_order);
        viewPager = (ViewPager) findViewById(R.id.vp_shop_order);
        adapter = new OrderListAdapter(getSupportFragmentManager());
        // A limit of 5 with five tabs keeps every page's fragment alive, so the event handler can
        // reach all of them.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(initialTab);
        tabLayout.setupWithViewPager(viewPager);
        // Registers only after viewPager and adapter are set, because orderStateChange
        // dereferences both.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderStateChange(OrderStateData data) {
        int itemId = viewPager.getCurrentItem();
        int orderId = data.getOrderId();
        OrderStateData.OrderState state = data.getState();
        OrderTypeFragment typeFragment = adapter.getFragment(viewPager, itemId);
        // The bound of 5 matches the adapter's five titles. Every tab except the visible one gets
        // reset(), whatever the event's state.
        for (int i = 0; i < 5; i++) {
            if (i != itemId) {
                adapter.getFragment(viewPager, i).reset();
            }
        }
        // On tabs 1–4 the order is removed for any state. On tab 0 a DELETE removes it, a CANCEL
        // marks it cancelled, and any other state, for example CONFIRM, refreshes the whole list.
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

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
