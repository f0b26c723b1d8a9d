/*
 * Supplies the three message tabs. titles and types are parallel arrays indexed by tab position,
 * and getCount must stay equal to their length, or an index lookup goes out of bounds.
 */
package com.evnerel.saifurong.feature.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class MessagePagerAdapter extends FragmentStatePagerAdapter {
	public static final String[] titles = {"活动福利", "订单通知", "系统通知"};
	public static final String[] types = {"benefit", "order", "system"};
	/**
	 * Each tab's fragment is created on first request and cached here, so later getItem calls for
	 * the same position return the same instance.
	 */
	private MessageFragment[] fragments = new MessageFragment[3];

	@Override
	public Fragment getItem(int i) {
		return getFragment(i);
	}

	public MessagePagerAdapter(FragmentManager fm) {
		super(fm);

	}

	public MessageFragment getFragment(int i) {
		if (fragments[i] == null) {
			MessageFragment fragment = new MessageFragment();
			Bundle bundle = new Bundle();
			// The fragment receives both its tab index and the matching type string from types.
			bundle.putInt("typeFragment", i);
			bundle.putString("type", types[i]);
			fragment.setArguments(bundle);
			fragments[i] = fragment;
			return fragment;
		}
		return fragments[i];
	}

	@Nullable
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return 3;
	}
}
