/*
 * Supplies the three message tabs, one MessageFragment per title, to a ViewPager through
 * FragmentStatePagerAdapter. getFragment creates a page on first request, with its position as the
 * "typeFragment" argument, and caches it by position. instantiateItem overwrites that cache entry
 * with the fragment the base class actually returns, which can be one restored from saved state.
 * After that, getFragment hands out the instance that is really on screen.
 */
package com.evnerel.saifurong.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.evnerel.saifurong.feature.message.MessageFragment;

public class MessagePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The length of this array sets both the page count and the cache size, and each index is also
     * the type passed to the fragment.
     */
    public static final String[] titles = {"活动福利","订单通知","系统通知"};

    private MessageFragment[] fragments;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class can return an existing or restored fragment without calling getItem, so
        // the cache is updated from its result.
        Object item = super.instantiateItem(container, position);
        if (item instanceof MessageFragment) {
            fragments[position] = (MessageFragment) item;
        }
        return item;
    }

    public MessagePagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new MessageFragment[titles.length];
    }

    public MessageFragment getFragment(int position) {
        MessageFragment fragment;
        // Created lazily, one per position; later calls for the same position return the cached
        // instance.
        if (fragments[position] == null) {
            fragment = new MessageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("typeFragment",position);
            fragment.setArguments(bundle);
            fragments[position] = fragment;
        } else {
            fragment = fragments[position];
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
