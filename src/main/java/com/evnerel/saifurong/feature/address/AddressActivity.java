/*
 * Shows the user's saved addresses in a pull-to-refresh list and lets them add, edit, delete or
 * pick a default address. Data comes from AddressPresenter, which calls back showAddresses,
 * onLoadError or onDeleteSuccess. Row clicks come back from AddressRecyclerAdapter through its
 * OnItemClickListener. The list reloads on pull-to-refresh, on the loading page's retry, after a
 * delete and whenever an EditAddressSuccessBean is posted on the default EventBus. The
 * subscription is registered in initViews and removed in onDestroy, so events only reach a live
 * screen.
 */
package com.evnerel.saifurong.feature.address;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.AddressBean;
import com.evnerel.saifurong.data.entity.EditAddressSuccessBean;
import com.evnerel.saifurong.data.event.DeleteAddressEvent;
import com.evnerel.saifurong.utils.LoadingPageUtils;
import com.evnerel.saifurong.view.DelayRefreshListener;
import com.evnerel.saifurong.view.LocalRefreshFooter;
import com.evnerel.saifurong.view.LocalRefreshHeader;
import com.evnerel.saifurong.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressActivity extends AppBaseActivity implements View.OnClickListener, AddressContract.View, AddressRecyclerAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private AddressRecyclerAdapter adapter;
    private TextView emptyView;
    private LoadingPageUtils.LoadingPage loadingPage;
    private AddressContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this)
                .setTitle(R.string.address_edit)
                .showBack()
                .build();

        // The presenter gets this activity as its view, so every presenter result lands in the
        // View methods below.
        presenter = new AddressPresenter(this);
        // The loading page's retry action runs a full reload through the presenter.
        loadingPage = LoadingPageUtils.createLoadingPage(this, new Notify() {
            @Override
            public void run() {
                reloadAddresses();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_address);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout_address);
        emptyView = (TextView) findViewById(R.id.tv_addressEmpty);


        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AddressRecyclerAdapter(this);
        adapter.setOnItemClickListener(this);
        // Starting with an empty list keeps getItemCount at 0 until the first load, which
        // showLoadingState checks on error. setData walks the list, so it cannot be given null.
        adapter.setData(new ArrayList<>());
        recyclerView.setAdapter(adapter);

        setupRefresh();

        // Must come after the views and presenter are built, because an incoming event calls
        // reloadAddresses at once.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the reload's results update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addNewAddress(EditAddressSuccessBean ignore) {
        reloadAddresses();
    }

    private void reloadAddresses() {
        presenter.fetchAddresses();
    }

    private void setupRefresh() {
        // Each pull-to-refresh gesture ends in a plain reload. The spinner is stopped later in
        // showAddresses or onLoadError.
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                reloadAddresses();
            }
        });
    }

    @Override
    public void onDeleteClick(final AddressBean addressBean) {
        new CommonDialog.Builder(this)
                .setContentResId(R.string.address_delete_confirm)
                .setRightButton(R.string.common_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete request is sent and DeleteAddressEvent is posted right away,
                        // without waiting for the server. The list itself is only reloaded later,
                        // in onDeleteSuccess.
                        presenter.deleteAddress(addressBean.getId());
                        EventBus.getDefault().post(new DeleteAddressEvent(addressBean.getId()));
                    }
                })
                .setLeftButton(R.string.common_cancel, null)
                .setCancelable(true)
                .show();
    }

    @Override
    public void onEditClick(AddressBean addressBean) {
        // Opens the editor for an existing address, keyed by its id.
        Skip.startEditAddress(this, addressBean.getId());
    }

    @Override
    public void onSetDefaultClick(AddressBean addressBean) {
        //设为默认地址时，提交给服务器
        presenter.setDefaultAddress(addressBean.getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the add button is handled here. Any other id falls through and does nothing.
            case R.id.btn_add_address:
                //添加地址
                Skip.startEditAddress(this, 0);
                break;
        }
    }

    @Override
    public void showAddresses(List<AddressBean> addressBeanList) {
        // Both refresh states are closed on every load. The footer is marked as having no more
        // data because each load returns the whole list at once.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMoreWithNoMoreData();
        // A count above 0 hides the loading page, and 0 shows its empty-state page with an add
        // button.
        showLoadingState(addressBeanList.size());
        if (addressBeanList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The observer only reacts to full data changes. If a later setData leaves zero items,
            // it brings the empty page back.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    if (adapter.getItemCount() == 0) {
                        showLoadingState(adapter.getItemCount());
                    }
                }
            });
            adapter.setData(addressBeanList);
        } else {
            // On an empty result the adapter keeps its previous rows and is only hidden.
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Size -1 means load error, 0 means no addresses, and anything else is a count. On -1 the
     * error page appears only while the adapter holds no items, so an already loaded list stays
     * visible.
     */
    private void showLoadingState(int size) {
        if (loadingPage != null) {
            if (size == -1) {
                if (adapter == null || adapter.getItemCount() == 0)
                    loadingPage.showEmptyError();
            } else if (size == 0) {
                // The empty page's button opens the editor with id 0, just like the add button.
                loadingPage.showEmptyAction(getString(R.string.empty_no_address), R.drawable.bg_layout_empty_address, getString(R.string.address_add_new),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Skip.startEditAddress(AddressActivity.this, 0);
                            }
                        });
            } else {
                loadingPage.hide();
            }
        }
    }

    @Override
    public void onLoadError() {
        // An error shows the error page only when nothing is listed yet, and then stops the
        // pull-to-refresh spinner.
        showLoadingState(-1);
        // 失败关闭刷新
        refreshLayout.finishRefresh();
    }

    @Override
    public void onDeleteSuccess() {
        // After the server confirms a delete, the whole list is fetched again instead of removing
        // the row locally.
        reloadAddresses();
    }

    /**
     * Nothing to do here, because the adapter already changed the default state of the rows before
     * the request was sent.
     */
    @Override
    public void onSetDefaultSuccess(int id) {

    }
}
