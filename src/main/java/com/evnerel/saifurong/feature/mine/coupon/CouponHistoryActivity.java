/*
 * Shows used and expired coupons in two tabs, with the selected tab title drawn bold. The
 * ViewPager adapter inflates the activity_coupon layout for each page and hides its bottom bar. It
 * then hands each page to a CouponHistoryItem, using type 1 for page 0 and type 2 for page 1. Each
 * CouponHistoryItem owns its own refresh layout, adapter and page counter. It starts loading as
 * soon as it is built and pages through getCoupons 20 items at a time, just as CouponActivity
 * does.
 */
package com.evnerel.saifurong.feature.mine.coupon;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.CouponBean;
import com.evnerel.saifurong.data.entity.CouponItemBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.view.DelayRefreshListener;
import com.evnerel.saifurong.view.LocalRefreshFooter;
import com.evnerel.saifurong.view.LocalRefreshHeader;
import com.evnerel.saifurong.view.tablayout.TabLayout;

import java.util.List;

/**
 * 历史优惠券
 * <p>
 * 1： 已使用优惠券列表
 * 2： 已过期优惠券列表
 */
public class CouponHistoryActivity extends AppBaseActivity {

    @Override
    protected void initViews(View contentView) {
        ToolbarBuilder.with(this).setTitle(R.string.coupon_history).build();


        TabLayout tabLayout = findViewById(R.id.tab_coupon_history);
        ViewPager viewPager = findViewById(R.id.vp_coupon_history);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                // Only tabs with a TextView custom view get the bold toggle. Other tabs are left
                // as they are.
                if (customView instanceof TextView) {
                    TextView textView = (TextView) customView;
                    textView.getPaint().setFakeBoldText(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView instanceof TextView) {
                    TextView textView = (TextView) customView;
                    textView.getPaint().setFakeBoldText(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The tabs follow the pager's pages, and getPageTitle below supplies their titles.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setAdapter(new PagerAdapter() {
            CouponHistoryItem usedItem;
            CouponHistoryItem expiredItem;

            @Override
            public int getCount() {
                // There are always exactly two pages: used at position 0 and expired at position
                // 1.
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // instantiateItem returns the inflated page view itself as the key object, so an
                // identity comparison is enough.
                return view == o;
            }

            @Override
            @Nullable
            public CharSequence getPageTitle(int position) {
                return position == 0 ? getString(R.string.used) : getString(R.string.deprecated);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Reuses the my-coupons layout so that both pages get the same rv_coupon and
                // refresh_coupon views.
                ViewGroup parent = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.activity_coupon, container, false);
                parent.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                // Each time a page is instantiated, a new item is built and its field is
                // overwritten. That item refreshes itself again.
                if (position == 0) {
                    usedItem = new CouponHistoryItem(parent, 1);
                } else {
                    expiredItem = new CouponHistoryItem(parent, 2);
                }
                container.addView(parent);
                return parent;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Only the view is removed. The item held in usedItem or expiredItem stays
                // referenced until the page is instantiated again.
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_history;
    }

    /**
     * Holds the list state for one history page. The constructor wires the views and starts
     * loading, and the two listeners drive loadCoupons through the page field.
     */
    public class CouponHistoryItem {

        private SmartRefreshLayout refreshLayout;
        private CouponAdapter adapter;

        //-1：没有更多数据 >0：下一页页码
        int page = 1;
        /**
         * Passed both to the adapter and to getCoupons: 1 selects used coupons and 2 selects
         * expired ones.
         */
        int type = 1;

        private CouponHistoryItem(ViewGroup parent, int type) {
            this.type = type;
            adapter = new CouponAdapter(null, type);
            RecyclerView recyclerView2 = parent.findViewById(R.id.rv_coupon);

            View bottomView = LayoutInflater.from(CouponHistoryActivity.this).inflate(R.layout.item_coupon_bottom, parent, false);
            // Every page gets the shared bottom footer row below its coupons.
            adapter.setFooterView(bottomView);

            recyclerView2.setLayoutManager(new LinearLayoutManager(parent.getContext()));
            recyclerView2.setAdapter(adapter);

            refreshLayout = parent.findViewById(R.id.refresh_coupon);
            refreshLayout.setRefreshHeader(new LocalRefreshHeader(parent.getContext()));
            refreshLayout.setRefreshFooter(new LocalRefreshFooter(parent.getContext()));

            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Once a short page sets page to -1, further load-more requests are skipped.
                    if (page > 0) {
                        loadCoupons();
                    }
                }
            });

            refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
                @Override
                protected void refresh() {
                    page = 1;
                    // A pull resets to page 1 and reopens load-more, which the previous last page
                    // had closed.
                    refreshLayout.setEnableLoadMore(true);
                    loadCoupons();
                }
            });

            // Triggers the first load 100 ms after the page is built.
            refreshLayout.autoRefresh(100);
        }

        private void loadCoupons() {
            DataManager.getInstance().getCoupons(type, page)
                    .subscribe(new RemoteDataObserver(CouponHistoryActivity.this) {
                        @Override
                        public void onNext(Object o) {
                            handleCoupons((CouponBean) o);
                        }

                        void handleCoupons(CouponBean couponBean) {
                            List<CouponItemBean> list = couponBean.getCouponList();
                            // Read before page is changed below, so a reply to page 1 replaces the
                            // rows instead of appending them.
                            boolean refresh = page == 1;
                            if (refresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            // Fewer than 20 items marks the last page. For example, 20 items
                            // followed by 5 items ends with page at -1 and load-more off.
                            if (list.size() == 0 || list.size() < 20) {
                                page = -1;
                                refreshLayout.setEnableLoadMore(false);
                                // Appends one null element after the received coupons on the last
                                // page. The adapter therefore gets it as a final entry.
                                list.add(null);
                            } else {
                                page++;
                            }
                            if (refresh) {
                                adapter.setData(list);
                            } else {
                                adapter.addData(list);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Either gesture may have started the request, so both indicators are
                            // closed.
                            super.onError(e);
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    });
        }
    }
}
