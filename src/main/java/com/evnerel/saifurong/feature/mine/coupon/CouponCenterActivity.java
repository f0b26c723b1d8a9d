/*
 * Lists the coupons that can be claimed, in a refresh-only screen with a fixed bottom footer row.
 * It uses a type -1 CouponAdapter, so each row's button claims a coupon. Every refresh replaces
 * the whole list with a single getCouponList reply. onClick leads to the user's own coupon list
 * without stacking a second copy of that screen.
 */
package com.evnerel.saifurong.feature.mine.coupon;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.CouponBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.view.DelayRefreshListener;
import com.evnerel.saifurong.view.LocalRefreshHeader;

/**
 * 优惠券中心
 */
public class CouponCenterActivity extends AppBaseActivity implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private CouponAdapter adapter;


    @Override
    protected void initViews(View contentView) {
        ToolbarBuilder.with(this).setTitle(R.string.coupon_center).build();

        RecyclerView recyclerView = findViewById(R.id.rv_coupon);
        // Type -1 makes the buttons claim coupons and loads row images from getImage.
        adapter = new CouponAdapter(null, -1);//type=-1:优惠券中心
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        View bottomView = LayoutInflater.from(this).inflate(R.layout.item_coupon_bottom, recyclerView, false);
        adapter.setFooterView(bottomView);

        refreshLayout = findViewById(R.id.refresh_coupon);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        // The reply holds the whole list, so paging is disabled and no footer is set on the
        // refresh layout.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                loadCoupons();
            }
        });
        refreshLayout.autoRefresh(100);
    }

    /**
     * 加载优惠券中心列表
     */
    private void loadCoupons() {
        DataManager.getInstance().getCouponList()
                .subscribe(new RemoteDataObserver(this) {
                    @Override
                    public void onNext(Object o) {
                        handleCoupons((CouponBean) o);
                    }

                    void handleCoupons(CouponBean coupon) {
                        refreshLayout.finishRefresh();
                        // Replaces the rows on every refresh, because nothing is appended here.
                        adapter.setData(coupon.getCouponList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // If a CouponActivity is already open, going back reaches it. Otherwise a new one is
        // started and this screen finishes, so the back stack holds only one of the two screens.
        if (App.getInstance().hasActivity(CouponActivity.class)) {
            onBackPressed();
        } else {
            Skip.startCoupon(this);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_center;
    }
}
