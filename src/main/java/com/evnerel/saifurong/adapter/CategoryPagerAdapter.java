/*
 * Builds the tab pages of a category screen from a list of subcategories: each page is a new
 * CategoryDetailFragment holding its subcategory's id, and count, titles and ids all come from the
 * same list. setData swaps that list in place and forces every page to be looked up again.
 */
package com.evnerel.saifurong.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evnerel.saifurong.data.entity.GoodsCategory;
import com.evnerel.saifurong.feature.category.detail.CategoryDetailFragment;

import java.util.List;

/**
 * One goods-list page per subcategory, titled with the subcategory's name. Each page gets the
 * subcategory id under "categoryId".
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list itself, not a copy, so setData also clears and refills the list that was
     * passed in.
     */
    private final List<GoodsCategory> categories;

    public CategoryPagerAdapter(FragmentManager fm, List<GoodsCategory> categories) {
        super(fm);
        this.categories = categories;
    }

    /**
     * Copies the list into the adapter's own one and rebuilds the pages.
     */
    public void setData(List<GoodsCategory> data) {
        categories.clear();
        categories.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the fragment manager has no page yet for this id; the fragment reads
        // the id from its arguments, which survive recreation.
        CategoryDetailFragment fragment = new CategoryDetailFragment();
        Bundle args = new Bundle();
        args.putLong("categoryId", categories.get(position).getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        // Pages are kept by category id, so a new list never shows a page of another category.
        return categories.get(position).getId();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild all pages after setData; a page
        // whose id is still in the list is found again by that id rather than built anew.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }
}
