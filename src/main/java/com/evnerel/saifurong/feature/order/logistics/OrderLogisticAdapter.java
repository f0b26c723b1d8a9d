/*
 * Renders shipment trace entries as a vertical timeline. Colors are resolved once in the
 * constructor from the application's resources and shared by every holder. Each row formats the
 * entry's time into a month-day field and an hour:minute field, then styles itself by position.
 * The first row is dark and bold, with the red point shown and the v_1 line hidden, the other rows
 * are gray, and the last row hides the v_2 line.
 */
package com.evnerel.saifurong.feature.order.logistics;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.OrderShipItem;
import com.evnerel.saifurong.utils.TimeUtils;

import java.text.ParseException;
import java.util.Date;

public class OrderLogisticAdapter extends ExampleRecyclerAdapter {
	private int statusColor;
	private int grayColor;
	private int grayDarkColor;
	private int blackColor;

	public OrderLogisticAdapter() {
		Resources rs = App.getInstance().getResources();
		statusColor = rs.getColor(R.color.black_33);
		grayColor = rs.getColor(R.color.gray_B9);
		grayDarkColor = rs.getColor(R.color.gray_78);
		blackColor = rs.getColor(R.color.black_28);
	}

	@Override
	protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
		return createHolder(parent);
	}

	/**
	 * The holder is an anonymous BaseViewHolder, so it reads the adapter's color fields and
	 * getItemCount directly.
	 */
	protected BaseViewHolder createHolder(ViewGroup parent){
		return new BaseViewHolder(R.layout.item_order_logistics , parent) {
			@Override
			protected void onBind(Object item) {
				bindItem((OrderShipItem)item);
			}

			protected void bindItem(OrderShipItem item){
				try {
					String time = item.getFtime();
					Date date = TimeUtils.dateTimeFormat.parse(time);
					StringBuilder datetime = new StringBuilder();
					StringBuilder timeStr = new StringBuilder();

					// Date.getMonth is zero-based, hence the +1. Only the month is zero-padded, so
					// an entry on 5 March shows as "03-5".
					int month = date.getMonth();
					if(month + 1 < 10)datetime.append("0");
					datetime.append(month + 1).append("-").append(date.getDate());
					findTextView(R.id.tv_order_time).setText(datetime.toString());

					int hours = date.getHours();
					int minutes = date.getMinutes();
					// Hour and minute are each padded to two digits, so 9 and 5 give "09:05".
					if(hours < 10)timeStr.append("0");
					timeStr.append(hours);
					timeStr.append(":");
					if(minutes < 10)timeStr.append("0");
					timeStr.append(minutes);
					findTextView(R.id.tv_time).setText(timeStr.toString());
				}catch (ParseException e){
					e.printStackTrace();
				}
				findTextView(R.id.tv_content).setText(item.getContext());

				// The first position gets the highlighted style, matching the dialog header, which
				// shows the first entry's status.
				if(getAdapterPosition() == 0){
					findTextView(R.id.tv_time).setTextColor(statusColor);
					findTextView(R.id.tv_order_time).setTextColor(statusColor);
					findTextView(R.id.tv_title).setTextColor(statusColor);
					findTextView(R.id.tv_title).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					findTextView(R.id.tv_content).setTextColor(blackColor);
					findView(R.id.v_red_point).setVisibility(View.VISIBLE);
					findView(R.id.v_1).setVisibility(View.GONE);
				}else{
					findTextView(R.id.tv_time).setTextColor(grayColor);
					findTextView(R.id.tv_order_time).setTextColor(grayDarkColor);
					findTextView(R.id.tv_title).setTextColor(grayDarkColor);
					findTextView(R.id.tv_title).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					findTextView(R.id.tv_content).setTextColor(grayColor);
					findView(R.id.v_red_point).setVisibility(View.VISIBLE);
					findView(R.id.v_red_point).setVisibility(View.GONE);
					findView(R.id.v_1).setVisibility(View.VISIBLE);
				}

				// An empty status hides the title. The dialog blanks each status that repeats the
				// one before it, so a run of equal statuses shows its title only on the first row
				// of the run.
				if(TextUtils.isEmpty(item.getStatus())){
					findTextView(R.id.tv_title).setVisibility(View.GONE);
				}else{
					findTextView(R.id.tv_title).setVisibility(View.VISIBLE);
					findTextView(R.id.tv_title).setText(item.getStatus());
				}

				// v_2 is hidden only on the last row and shown on every other row.
				if(getAdapterPosition() == getItemCount() - 1){
					findView(R.id.v_2).setVisibility(View.GONE);
				}else{
					findView(R.id.v_2).setVisibility(View.VISIBLE);
				}
			}
		};
	}
}
