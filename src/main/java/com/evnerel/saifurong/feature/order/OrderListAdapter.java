package com.evnerel.saifurong.feature.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.evnerel.saifurong.feature.order.item.OrderTypeFragment;

public class OrderListAdapter extends FragmentPagerAdapter {

    /**
     * Caches one fragment per tab, so getItem builds each once; getFragment(pager, position) gives
     * the one the pager shows. Position must be 0–4 or the array access throws.
     */
    private OrderTypeFragment[] fragments = new OrderTypeFragment[5];
    public static final String[] PAGE_TITLES = new String[]{"全部", "待付款", "待发货", "待收货", "待评价"};

    public OrderListAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public OrderTypeFragment getFragment(int position) {
        Bundle bundle = new Bundle();
        OrderTypeFragment fragment;
        // The bundle is built on every call but only attached when the fragment is first created.
        bundle.putInt("typeFragment", position);
        if (fragments[position] == null) {
            fragment = new OrderTypeFragment();
            fragments[position] = fragment;
            fragment.setArguments(bundle);
        } else {
            fragment = fragments[position];
        }
        return fragment;
    }

    /** The fragment the pager shows or will show at position, also one it restored from saved state. */
    public OrderTypeFragment getFragment(ViewGroup pager, int position) {
        startUpdate(pager);
        OrderTypeFragment fragment = (OrderTypeFragment) instantiateItem(pager, position);
        finishUpdate(pager);
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return PAGE_TITLES[position];
    }

    @Override
    public int getCount() {
        return PAGE_TITLES.length;
    }
}
