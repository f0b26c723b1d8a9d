/*
 * Draws a vertical repayment timeline, one row per period, directly on RecyclerView.Adapter.
 * getItemViewType marks the first row TOP, the last BOTTOM and the rest NORMAL. Binding uses that
 * mark to hide the line above the first dot, which is drawn red, and the line below the last dot.
 * Each row shows the month and day, and adds a year label only when the period falls outside the
 * current year. setData replaces the list and redraws everything.
 */
package com.evnerel.saifurong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.InstallmentDetailsBean;
import com.evnerel.saifurong.utils.TimeUtils;

import java.util.List;

public class InstalmentJRAdapter extends RecyclerView.Adapter {

    private List<InstallmentDetailsBean.InstalmentInfoBean> data;
    private Context mContext;
    /**
     * The three position roles are also the view types, so RecyclerView keeps a separate recycling
     * pool for each. Binding only ever hides lines and never shows them again, so this separation
     * keeps a hidden line from turning up on a reused NORMAL row.
     */
    private int TOP = 0;
    private int BOTTOM = 1;
    private int NORMAL = 2;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindJRViewHolder((InstalmentJRViewHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not used here; all three roles share one layout and differ only in how they
        // are bound.
        return createJRViewHolder(parent,viewType);
    }

    public InstalmentJRAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    public InstalmentJRViewHolder createJRViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_instalment_jr,parent,false);
        InstalmentJRViewHolder holder = new InstalmentJRViewHolder(view);
        return holder;
    }

    public void bindJRViewHolder(@NonNull InstalmentJRViewHolder holder, int position) {
        holder.amountText.setText(String.format(mContext.getString(R.string.common_money_rmb),
            data.get(position).getPerAmount()));
        holder.explainText.setText(String.format(mContext.getString(R.string.instalment_JR_explain),
            data.get(position).getPerCapital(),
            data.get(position).getPerInterest()));
        // Characters 5–9 of a "yyyy-MM-dd…" date give the "MM-dd" shown on the row.
        holder.dateText.setText(data.get(position).getRepaymentDate().substring(5,10));
        // Example: with 3 periods, position 0 is TOP, 1 is NORMAL and 2 is BOTTOM.
        int itemType = getItemViewType(position);
        if (itemType == TOP) {
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.potImage.setImageResource(R.drawable.spot_red);
        } else if (itemType == BOTTOM) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        }
        // The first four characters are parsed as the year. Integer.valueOf returns a boxed
        // Integer, and comparing it with the int from TimeUtils.getYear unboxes it, so the values
        // are compared and not the references.
        String str = data.get(position).getRepaymentDate().substring(0,4);
        if (Integer.valueOf(str) != TimeUtils.getYear()) {
            holder.yearText.setVisibility(View.VISIBLE);
            holder.yearText.setText(str);
        } else {
            holder.yearText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A one-item list counts as TOP, so its only row hides the top line and keeps the bottom
        // line, even though position 0 is also the last index.
        if (data.size() == 1) {
            return TOP;
        }
        if (position == 0) {
            return TOP;
        }
        if (position == data.size()-1) {
            return BOTTOM;
        }
        return NORMAL;
    }

    /**
     * Keeps the list the caller passed in, then redraws every row.
     */
    public void setData(List<InstallmentDetailsBean.InstalmentInfoBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as empty.
        return data == null ? 0 : data.size();
    }

    class InstalmentJRViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        TextView amountText;
        TextView explainText;
        TextView yearText;
        View topLine;
        View bottomLine;
        ImageView potImage;

        InstalmentJRViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_date_item_instalmentJR);
            amountText = itemView.findViewById(R.id.tv_totalAmount_item_instalmentJR);
            explainText = itemView.findViewById(R.id.tv_explain_item_instalmentJR);
            yearText = itemView.findViewById(R.id.tv_year_item_instalmentJR);
            topLine = itemView.findViewById(R.id.line_top);
            bottomLine = itemView.findViewById(R.id.line_bottom);
            potImage = itemView.findViewById(R.id.img_pot);
        }
    }

}
