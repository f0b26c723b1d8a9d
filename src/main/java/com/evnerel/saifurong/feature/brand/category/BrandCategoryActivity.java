/*
 * Shows brands as swipeable tabs, one page per brand, and opens on the tab whose brand id matches
 * the "categoryId" extra. initViews sets the toolbar title from "categoryName", links the
 * ViewPager to the tab strip, then calls loadBrands. When the list arrives, the matching index is
 * found, the adapter receives the list, and a posted task selects that tab once the tabs exist.
 * Each page is a BrandCategoryFragment handed its brand's id.
 */
package com.evnerel.saifurong.feature.brand.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.Brand;
import com.evnerel.saifurong.data.entity.BrandList;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.view.tablayout.TabLayout;

import java.util.List;

public class BrandCategoryActivity extends AppBaseActivity{
    private TabLayout tabLayout;
    private BrandCategoryAdapter pagerAdapter;
    private String categoryName;
    private long categoryId;
    /**
     * Stays 0 when no brand id matches, so the first tab is selected.
     */
    private int selectedIndex;
    private Brand brand;

    @Override
    protected void initViews(View mRoot) {
        Intent intent=getIntent();
        categoryName=intent.getStringExtra("categoryName");
        // Defaults to 0 when the extra is absent; it is compared with each brand's id in
        // loadBrands.
        categoryId=intent.getLongExtra("categoryId",0l);
        ToolbarBuilder.with(this).setTitle(categoryName).build();
        ViewPager viewPager=findViewById(R.id.vp_category_detail);
        pagerAdapter=new BrandCategoryAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout=findViewById(R.id.tab_category_detail);
        tabLayout.setupWithViewPager(viewPager);
        loadBrands();
    }


    private void loadBrands(){
        // One request for page 1 with 1000 as the second argument; the tabs come from whatever
        // list that page returns.
        DataManager.getInstance().getBrandPage(1,1000).subscribe(new RemoteDataObserver<BrandList>(this){
            @Override
            public void onNext(BrandList data) {
                // find the tab of the brand that was opened
                int size=data.getBrandList().size();
                // Linear search that stops at the first matching id; e.g. ids [4, 7, 9] with
                // categoryId 7 give selectedIndex 1.
                for (int i = 0; i < size; i++) {
                    brand=data.getBrandList().get(i);
                    if(brand.getId()==categoryId){
                        selectedIndex=i;
                        break;
                    }
                }
                pagerAdapter.setData(data.getBrandList());
                // Posted so it runs after the current message, once tabs for the new pages have
                // been built; the null check skips selection when no tab exists at that index.
                tabLayout.post(() -> {
                    TabLayout.Tab tab=tabLayout.getTabAt(selectedIndex);
                    if(tab!=null){
                        tab.select();
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_category;
    }


    class BrandCategoryAdapter extends FragmentStatePagerAdapter{
        private List<Brand> data;

        BrandCategoryAdapter(AppCompatActivity activity){
            super(activity.getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            // Reports zero pages until setData is called, so getItem and getPageTitle, which read
            // data without a null check, aren't asked for any position before then.
            return data!=null?data.size():0;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new BrandCategoryFragment();
            Bundle bundle=new Bundle();
            // The fragment reads this id back in onCreate; keeping it in the arguments lets the
            // state adapter recreate the page after destroying it.
            bundle.putLong("categoryId",data.get(position).getId());
            fragment.setArguments(bundle);
            return fragment;
        }

        public void setData(List<Brand> data) {
            if (this.data != null) {
                this.data.clear();
                this.data = null;
            }
            this.data = data;
            // Makes the ViewPager and the linked tab strip rebuild their pages and titles from the
            // new list.
            notifyDataSetChanged();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return data.get(position).getName();
        }
    }
}
