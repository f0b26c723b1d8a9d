/*
 * Shows bill history in two levels. Each outer row is a year group holding a nested RecyclerView
 * of its bills, run by HistoryBillItemAdapter. The outer adapter registers itself as each nested
 * adapter's click listener. It casts the clicked object to a bill and forwards it to its own
 * OnItemClickListener. createItemHolder and bindItem override BaseRecyclerAdapter hooks and hand
 * off to typed helpers.
 */
package com.evnerel.saifurong.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.HistoryBillBean;

/**
 * The base interface is named in full because the nested OnItemClickListener below has the same
 * simple name.
 */
public class HistoryBillAdapter extends BaseRecyclerAdapter implements com.evnerel.base.interfaces.OnItemClickListener {
    private Context mContext;
    /**
     * Receives typed bill clicks; may be null, in which case clicks are dropped.
     */
    private OnItemClickListener listener;

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createBillViewHolder(parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object dataBill) {
        bindBillHolder((BillViewHolder) holder, (HistoryBillBean.BillInfoBean) dataBill);
    }

    @Override
    public void onItemClick(Object dataBill, @Nullable String clickFrom) {
        // Items in the nested lists are BillsBean, so this cast holds only for clicks coming from
        // the inner adapters.
        onBillClick((HistoryBillBean.BillInfoBean.BillsBean) dataBill, clickFrom);
    }

    public HistoryBillAdapter(Context mContext) {
        this.mContext = mContext;
    }

    protected BillViewHolder createBillViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_bill, parent, false);
        return new BillViewHolder(view);
    }

    protected void bindBillHolder(BillViewHolder holder, HistoryBillBean.BillInfoBean bill) {
        // The date string is parsed as an int for the year format; a non-numeric string throws
        // NumberFormatException.
        holder.yearView.setText(String.format(mContext.getString(R.string.year), Integer.parseInt(bill.getDate())));
        // A new inner adapter and layout manager are built on every bind, replacing those of a
        // recycled row.
        HistoryBillItemAdapter billItemAdapter = new HistoryBillItemAdapter(mContext);
        holder.billList.setAdapter(billItemAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        holder.billList.setLayoutManager(linearLayoutManager);
        billItemAdapter.setData(bill.getBills());
        // Routes inner-row clicks back to onItemClick in this class.
        billItemAdapter.setOnItemClickListener(this);
    }

    class BillViewHolder extends RecyclerView.ViewHolder {
        TextView yearView;
        RecyclerView billList;

        BillViewHolder(View itemView) {
            super(itemView);
            yearView = itemView.findViewById(R.id.tv_time_itemBill);
            billList = itemView.findViewById(R.id.recyclerView_itemBill);
        }
    }

    public void onBillClick(HistoryBillBean.BillInfoBean.BillsBean bill, @Nullable String clickFrom) {
        if (this.listener != null) {
            this.listener.onBillItemClick(bill, clickFrom);
        }
    }

    public void setOnBillClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Separate from the base listener so callers get the bill already cast to BillsBean.
     */
    public interface OnItemClickListener {
        void onBillItemClick(HistoryBillBean.BillInfoBean.BillsBean item, String clickFrom);
    }
}
