/*
 * Fetches the trace for a shipment number and type, blanks repeated statuses, and shows the result
 * in a dialog that lists the entries with OrderLogisticAdapter. The header shows the shipping
 * name, the shipping number and the first entry's status, or a placeholder when there are no
 * entries. The constructor is private, so showLogistic is the only way to build the dialog.
 */
package com.evnerel.saifurong.feature.order.logistics;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnerel.base.ActivityT;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.OrderShipItem;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.data.remote.converter.ApiException;
import com.evnerel.saifurong.utils.LoadingDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderLogisticDialog extends Dialog {
	private final TextView statusView;
	private final TextView shipNameView;
	private final TextView shipSnView;

	private OrderLogisticDialog(@NonNull Context context, List<OrderShipItem> items, String shipSn, String shipName) {
		super(context);
		setContentView(R.layout.dialog_order_logistic);
		// Gives the window a transparent background, so only the layout's own drawing shows around
		// the content.
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		statusView = findViewById(R.id.tv_order_status);
		shipNameView = findViewById(R.id.tv_order_shipname);
		shipSnView = findViewById(R.id.tv_order_shipsn);


		findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		shipNameView.setText(shipName);
		shipSnView.setText(shipSn);
		// A null or empty list falls back to the placeholder text instead of reading index 0.
		if(items!= null &&items.size() > 0)
			statusView.setText(items.get(0).getStatus());
		else
			statusView.setText("暂无");
		RecyclerView recyclerView = findViewById(R.id.rv_order_logistics);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		OrderLogisticAdapter adapter = new OrderLogisticAdapter();
		// Gives the adapter an empty-state layout, which matters for the ApiException path below
		// because it passes an empty list.
		adapter.setEmptyLayout(R.layout.layout_empty_logistic);
		adapter.setData(items);
		recyclerView.setAdapter(adapter);
	}

	public static void showLogistic(final ActivityT activity, final String shipSn, final String shipName, int shipType) {
		DataManager
				.getInstance()
				.getOrderLogistics(shipSn, shipType)
				.subscribe(new RemoteDataObserver<List<OrderShipItem>>(activity, true) {
					@Override
					public void onNext(List<OrderShipItem> items) {
						handleList(items);
					}

					void handleList(List<OrderShipItem> items) {
						// Clear a status that repeats the previous one so it is shown only once
						String tempStr = null;
						// A status is cleared only when it equals the most recent non-empty
						// status, so A, A, B, B, A becomes A, "", B, "", A, and the adapter then
						// hides the title on the cleared rows.
						for (OrderShipItem item : items) {
							if (TextUtils.isEmpty(tempStr)) {
								tempStr = item.getStatus();
							} else {
								if (tempStr.equals(item.getStatus())) {
									item.setStatus("");
								} else {
									tempStr = item.getStatus();
								}
							}
						}
						new OrderLogisticDialog(activity, items, shipSn, shipName).show();
					}

					@Override
					public void onError(Throwable e) {

						// An ApiException still opens the dialog with an empty list, after closing
						// the loading dialog. Any other error is left to RemoteDataObserver's
						// default handling.
						if (e instanceof ApiException) {
							LoadingDialogUtils.dismiss();
							new OrderLogisticDialog(activity, new ArrayList<OrderShipItem>(), shipSn, shipName).show();
						} else {
							super.onError(e);
						}
					}
				});
	}
}
