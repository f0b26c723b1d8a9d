/*
 * Binds single bills inside a year group. Each row shows the total amount in RMB format, a state
 * label chosen from the numeric bill state, and a month label taken from characters 4 and 5 of the
 * bill serial. Instances are created only by HistoryBillAdapter, through the package-private
 * constructor, which also sets the data and click listener through base-class methods.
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
import com.evnerel.saifurong.data.entity.HistoryBillBean;

public class HistoryBillItemAdapter extends BaseRecyclerAdapter {
    private Context mContext;

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createItemViewHolder(parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object dataBill) {
        bindItemHolder((BillItemViewHolder) holder, (HistoryBillBean.BillInfoBean.BillsBean) dataBill);
    }

    HistoryBillItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    protected BillItemViewHolder createItemViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_item_bill, parent, false);
        return new BillItemViewHolder(view);
    }

    protected void bindItemHolder(BillItemViewHolder holder, HistoryBillBean.BillInfoBean.BillsBean billItem) {
        holder.moneyView.setText(String.format(mContext.getString(R.string.common_money_rmb), billItem.getTotalAmount()));

        // Several codes share labels: 0 and 6 both mean not yet returned, and 2 and 7 both mean
        // overdue. An unlisted code leaves the text untouched, so a recycled row keeps its
        // previous state label.
        switch (billItem.getBillState()) {
            case 0:
            case 6:
                holder.stateView.setText(mContext.getString(R.string.have_not_returned_yet));
                break;
            case 1:
                holder.stateView.setText(mContext.getString(R.string.early_settlement));
                break;
            case 2:
            case 7:
                holder.stateView.setText(mContext.getString(R.string.overdue));
                break;
            case 3:
                holder.stateView.setText(mContext.getString(R.string.settle_the_overdue));
                break;
            case 4:
                holder.stateView.setText(mContext.getString(R.string.has_been_staging));
                break;
            case 5:
                holder.stateView.setText(mContext.getString(R.string.in_installment_settle));
                break;
            default:
                break;
        }

        // substring(4, 6) takes the characters at indexes 4 and 5, so a serial "XXXX07…" yields
        // "07". The serial needs at least 6 characters, or this throws
        // StringIndexOutOfBoundsException.
        holder.monthView.setText(String.format(mContext.getString(R.string.month_bill), billItem.getBillSn().substring(4, 6)));
    }

    class BillItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder and reused on every bind.
         */
        TextView monthView, stateView, moneyView;

        BillItemViewHolder(View itemView) {
            super(itemView);
            monthView = itemView.findViewById(R.id.tv_time_itemBillItem);
            stateView = itemView.findViewById(R.id.tv_state_itemBillItem);
            moneyView = itemView.findViewById(R.id.tv_money_itemBillItem);
        }
    }
}
