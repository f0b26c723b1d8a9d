/*
 * Fills the nested detail list of one installment plan: each InstalmentDetailsBean becomes one
 * text line made of its period number, repayment month and day, per-period amount and interest.
 * InstallmentAdapter creates one of these for each plan row it binds.
 */
package com.evnerel.saifurong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.InstallmentCalculateBean;

public class InstallmentItemAdapter extends BaseRecyclerAdapter {

    private Context mContext;

    public InstallmentItemAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createDivideItemHolder(parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item) {
        bindDivideItem((DivideItemViewHolder) holder,(InstallmentCalculateBean.InstalmentInfoBean.InstalmentDetailsBean) item);
    }

    protected DivideItemViewHolder createDivideItemHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_divide_item,parent,false);
        DivideItemViewHolder holder = new DivideItemViewHolder(view);
        return holder;
    }

    protected void bindDivideItem(DivideItemViewHolder holder, InstallmentCalculateBean.InstalmentInfoBean.InstalmentDetailsBean bean) {
        // Assumes a "yyyy-MM-dd…" layout: characters 5–6 are taken as the month and 8–9 as the
        // day. A repayment date shorter than 10 characters throws StringIndexOutOfBoundsException.
        String date = String.format(mContext.getString(R.string.month_and_day),
            bean.getRepaymentDate().substring(5,7),
            bean.getRepaymentDate().substring(8, 10));
        // The arguments must follow the placeholder order of divide_content: period, date, amount,
        // then interest.
        holder.itemText.setText(String.format(mContext.getString(R.string.divide_content),
            bean.getNper(),
            date,
            bean.getPerAmount(),
            bean.getPerInterest()));
    }

    class DivideItemViewHolder extends RecyclerView.ViewHolder {

        TextView itemText;

        DivideItemViewHolder(View itemView) {
            super(itemView);
            itemText = itemView.findViewById(R.id.tv_itemDivideItem);
        }
    }

}
