/*
 * Shows one group-buy order, named by the "orderId" intent extra, by fetching its detail and
 * swapping one of three fragments into the container according to that detail. Pull-to-refresh and
 * the loading page's retry both call loadData. A success hides the loading page, stores the result
 * in groupDetail and replaces the fragment; a failure shows the loading page's empty/error state.
 * The fragments read groupDetail and orderId straight from this activity in their onCreateView, so
 * groupDetail is assigned before the transaction is committed.
 */
package com.evnerel.saifurong.feature.goods.groupbuy;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.GroupDetailBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.LoadingPageUtils;
import com.evnerel.saifurong.view.LocalRefreshHeader;

public class GroupDetailActivity extends AppBaseActivity {

    /**
     * Defaults to 0 when the intent carries no "orderId" extra, and is then sent to the server as
     * is.
     */
    protected int orderId;
    private LoadingPageUtils.LoadingPage loadingPage;
    /**
     * Protected so the fragments can read it after casting their host activity; it holds the
     * latest successful response.
     */
    protected GroupDetailBean groupDetail;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_detail;
    }

    @Override
    protected void initViews(View mainLayout) {
        ToolbarBuilder.with(this)
                .setTitle("示例拼团")
                .build();
        orderId = getIntent().getIntExtra("orderId", 0);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        // The page only supports pull-to-refresh, not paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // The loading page's retry action repeats the same request as a pull-to-refresh.
        loadingPage = LoadingPageUtils.createLoadingPage(this, new Notify() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    /**
     * Each call fetches the detail again; both the success and the error path stop the refresh
     * animation, so a pull never stays spinning.
     */
    protected void loadData() {
        DataManager.getInstance().getGroupDetail(orderId)
                .subscribe(new RemoteDataObserver(this) {
                    @Override
                    public void onNext(Object data) {
                        showGroupDetail((GroupDetailBean) data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The base observer's error handling runs first, then the page switches to
                        // its empty/error state.
                        super.onError(throwable);
                        loadingPage.showEmptyError();
                        refreshLayout.finishRefresh();
                    }

                    public void showGroupDetail(GroupDetailBean data) {
                        loadingPage.hide();
                        refreshLayout.finishRefresh();
                        groupDetail = data;
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // Fragment choice: an ended group shows the finish page; otherwise a
                        // member sees the success page whatever the status, and a non-member sees
                        // success for status 2 and the in-progress page for status 1. For example,
                        // a running group with status 1 viewed by a non-member shows
                        // GroupDetailGoingFragment.
                        if (groupDetail.isEnd()) {
                            //拼团已经结束
                            fragmentTransaction.replace(R.id.fl_container, new GroupDetailFinishFragment());
                        } else {
                            // The status is read before the member check, so the order DTO must be
                            // present whenever the group has not ended, even for members.
                            int status = groupDetail.getOrderGroupDetailDTO().getStatus();
                            if (groupDetail.isMember()) {
                                //是参团成员
                                fragmentTransaction.replace(R.id.fl_container, new GroupDetailSuccessFragment());
                            } else {
                                // Any other status for a non-member replaces nothing: a first load
                                // leaves the container empty, a reload keeps what it showed.
                                if (status == 2) {
                                    // => 拼团成功
                                    fragmentTransaction.replace(R.id.fl_container, new GroupDetailSuccessFragment());
                                } else if (status == 1) {
                                    // => 拼团中
                                    fragmentTransaction.replace(R.id.fl_container, new GroupDetailGoingFragment());
                                }
                            }
                        }
                        // Allows the commit even after the activity saved its state, since the
                        // response can arrive then; such a change may be lost on restore instead
                        // of throwing.
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                });
    }
}
