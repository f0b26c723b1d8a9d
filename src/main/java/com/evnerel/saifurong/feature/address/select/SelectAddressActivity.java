/*
 * Lists the user's saved addresses and lets them pick one. The pick is either returned to the
 * caller as result extras or, when a lottery record id was passed in, confirmed and saved against
 * that record through the presenter. The list reloads on every resume, and showAddresses fills the
 * adapter, re-marks the earlier choice and switches the loading page between the empty page and
 * hidden. The manage text and the add button open other address screens, so coming back from them
 * fetches again.
 */
package com.evnerel.saifurong.feature.address.select;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ImgItem;
import com.evnerel.base.models.toolbar.TextItem;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.adapter.SelectAddressAdapter;
import com.evnerel.saifurong.data.entity.AddressBean;
import com.evnerel.saifurong.feature.address.AddressContract;
import com.evnerel.saifurong.feature.address.AddressPresenter;
import com.evnerel.saifurong.utils.LoadingPageUtils;
import com.evnerel.saifurong.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends AppBaseActivity implements
		View.OnClickListener, OnItemClickListener, AddressContract.View {

	private SelectAddressAdapter adapter;
	/**
	 * Id from the selectedAddress extra, 0 when absent; it is applied to the adapter after every
	 * load so the current choice stays highlighted.
	 */
	private int selectedAddressId;
	//大于0时，选中的地址保存到该抽奖记录
	private int lotteryRecordId;
	private AddressContract.Presenter presenter;

    private LoadingPageUtils.LoadingPage loadingPage;

	
	@Override
	protected void initViews(View view) {
		// Created first because the loading page's retry callback below calls into it.
		presenter = new AddressPresenter(this);
		ToolbarBuilder.with(this)
				.setItems(new TextItem(R.string.select_address_title),
                        new ImgItem(R.drawable.ic_back), new TextItem(R.string.select_address_manage,this).setTextSize(14))
				.build();

        // The Notify given here is the retry action, the same fetch that onResume makes.
        loadingPage = LoadingPageUtils.createLoadingPage(this, new Notify() {
            @Override
            public void run() {
                presenter.fetchAddresses();
            }
        });

		RecyclerView rv = (RecyclerView) findViewById(R.id.rv_select_address);
		selectedAddressId = getIntent().getIntExtra("selectedAddress", 0);
		lotteryRecordId = getIntent().getIntExtra("lotteryRecordId", 0);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rv.setLayoutManager(layoutManager);
		adapter = new SelectAddressAdapter(new ArrayList<>());

		adapter.setOnItemClickListener(this);
		rv.setAdapter(adapter);
		findViewById(R.id.btn_select_address_add_new).setOnClickListener(this);

	}

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume, not only once, means addresses added or edited on screens
        // opened from here show up on return.
        presenter.fetchAddresses();
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The toolbar's right-hand text was given this activity as its click listener in
		// initViews.
		case R.id.tv_title_bar_right:
			Skip.startAddress(this);
			break;
		case R.id.btn_select_address_add_new:
			Skip.startEditAddress(this,0);
			break;
		}
	}
	
	public void returnSelectedAddress(AddressBean address, @Nullable String args) {
		// Example: launched with lotteryRecordId 42, a tap opens a confirm dialog, and confirming
		// saves that address's text, name and mobile to record 42. Launched without the extra (0),
		// the address is returned at once.
		boolean isOrderPage = lotteryRecordId > 0;
		if (isOrderPage) {
			new CommonDialog.Builder(this)
					.setContent("是否确认使用该地址")
					.setLeftButton(R.string.common_cancel,null)
					.setRightButton(R.string.confirm, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							presenter.saveAddress(lotteryRecordId, address.getDetailedAddress(), address.getName(), address.getMobile());
						}
					}).show();

		} else {
			Intent intent = new Intent();
			intent.putExtra("addressId", address.getId());
			intent.putExtra("detailedAddress", address.getDetailedAddress());
			intent.putExtra("receivedUserName", address.getName());
			intent.putExtra("receivedUserPhone", address.getMobile());
			intent.putExtra("idNo",address.getIdNo());
			// Result code 17 carries the chosen address and replaces the RESULT_OK or 18 set
			// earlier by showAddresses.
			setResult(17, intent);
			finish();
		}
	}

	@Override
	public void showAddresses(List<AddressBean> addresses) {
		if (addresses!=null && addresses.size() != 0) {
			// If nothing is tapped, the caller gets RESULT_OK while addresses exist and 18 when
			// the list is empty or null.
			setResult(Activity.RESULT_OK);
			adapter.setData(addresses);

			updateEmptyState(adapter.getItemCount());
			// Applied after setData so the highlight refers to the newly loaded items.
			adapter.setSelectedAddress(selectedAddressId);

		} else {
			setResult(18);
			// Replacing the data with an empty list keeps old rows from staying on screen after an
			// empty or null reply.
			adapter.setData(new ArrayList<AddressBean>());
			updateEmptyState(0);
		}
	}

	@Override
	public void onDeleteSuccess() {
		
	}

	@Override
	public void onLoadError() {

	}

	@Override
	public void onSetDefaultSuccess(int id) {
		adapter.setSelectedAddress(id);
	}

	@Override
	public void onItemClick(Object address, @Nullable String tips) {
		returnSelectedAddress((AddressBean) address, tips);
	}

    /**
     * Maps an item count to the loading page: 0 shows the empty page with an add-address action, a
     * positive count hides it, and -1 shows the error page only while no adapter exists.
     */
    private void updateEmptyState(int size) {
        //加载数据完成，更改缺省图标
        if (loadingPage != null) {
            if (size == -1) {
                //加载出错，adapter为空时展示错误页
                if (adapter == null)
                    loadingPage.showEmptyError();
            } else if (size == 0) {
                //加载完成但是无数据
                loadingPage.showEmptyAction(
                        getString(R.string.empty_no_address),
                        R.drawable.bg_layout_empty_address,
                        getString(R.string.address_add_new),

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Skip.startEditAddress(SelectAddressActivity.this, 0);
                            }
                        }
                );
            } else
                //加载完成数据大于0
                loadingPage.hide();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_address;
    }
}
