/*
 * Shows the user's own coupons in a pull-to-refresh list that loads 20 at a time. The activity
 * builds a CouponAdapter of type 0, then an automatic refresh calls loadCoupons for page 1.
 * handleCoupons uses the shared page field to choose between replacing and appending rows, and to
 * pick the next page to request. The refresh and load-more listeners, along with handleCoupons,
 * all read and write that one field. onClick opens the coupon center or the coupon history,
 * depending on which view was tapped.
 */
package com.evnerel.saifurong.feature.mine.coupon;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.CouponBean;
import com.evnerel.saifurong.data.entity.CouponItemBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.view.DelayRefreshListener;
import com.evnerel.saifurong.view.LocalRefreshFooter;
import com.evnerel.saifurong.view.LocalRefreshHeader;

import java.util.List;

/**
 * 优惠券
 */
public class CouponActivity extends AppBaseActivity implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private CouponAdapter adapter;

    //-1:没有更多数据 >0:下一页页码
    private int page = 1;

    @Override
    protected void initViews(View contentView) {
        ToolbarBuilder.with(this).setTitle(R.string.coupon_mine).build();
        // Type 0 makes every row's button clickable, and a tap navigates by the coupon's category.
        // The list starts as null and is filled by the first refresh.
        adapter = new CouponAdapter(null, 0);
        RecyclerView recyclerView = findViewById(R.id.rv_coupon);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refresh_coupon);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is -1 once a short page has arrived. Swipes after that do not send another
                // request.
                if (page > 0) {
                    loadCoupons();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                // Resetting to 1 makes handleCoupons treat the reply as a refresh and replace the
                // list. Load-more is enabled again because the previous last page had switched it
                // off.
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                loadCoupons();
            }
        });
        // Starts the first load automatically after 100 ms, so the list fills without a manual
        // pull.
        refreshLayout.autoRefresh(100);
    }


    /**
     * 加载我的优惠券（每页20条）
     */
    private void loadCoupons() {
        // The first argument 0 picks the user's current coupons. The same call with 1 or 2 serves
        // the history pages.
        DataManager.getInstance().getCoupons(0, page)
                .subscribe(new RemoteDataObserver(this) {
                    @Override
                    public void onNext(Object o) {
                        handleCoupons((CouponBean) o);
                    }

                    void handleCoupons(CouponBean coupon) {
                        List<CouponItemBean> list = coupon.getCouponList();
                        // This is read before page changes below. Otherwise a reply to page 1
                        // would be mistaken for a load-more.
                        boolean refresh = page == 1;
                        if (refresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A reply with fewer than 20 items is the last page. For example, 20 items
                        // on page 1 move page to 2, and 7 items on page 2 then set it to -1 and
                        // stop further loading.
                        if (list.size() == 0 || list.size() < 20) {
                            page = -1;
                            refreshLayout.setEnableLoadMore(false);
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
                        // The request could have come from either gesture, so both indicators are
                        // finished.
                        super.onError(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only the center and history view ids are handled here. Any other id is ignored.
        switch (view.getId()) {
            case R.id.tv_coupon_center:
                Skip.startCouponCenter(this);
                break;
            case R.id.tv_coupon_history:
                Skip.startCouponHistory(this);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }
}
