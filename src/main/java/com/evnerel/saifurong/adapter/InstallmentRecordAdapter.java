/*
 * Lists installment bills grouped by year; each group row holds a nested
 * InstallmentRecordItemAdapter with that group's bills. This adapter registers itself as the click
 * listener of every nested list, so a bill tap in any group arrives in onItemClick. From there it
 * is cast to BillsBean and passed on through notifyBillClick to the listener set by
 * setOnItemClickListener. Two listener interfaces share the simple name OnItemClickListener, so
 * fully qualified names tell the nested list's interface apart from this adapter's own.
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
import com.evnerel.saifurong.data.entity.InstallmentRecordBean;

public class InstallmentRecordAdapter extends BaseRecyclerAdapter
        implements com.evnerel.base.interfaces.OnItemClickListener {

    private com.evnerel.saifurong.adapter.InstallmentRecordAdapter.OnItemClickListener itemClickListener;
    private Context mContext;

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createRecordHolder(parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item) {
        bindRecord((DivideRecordViewHolder) holder,(InstallmentRecordBean.BillInfoBean) item);
    }

    @Override
    public void onItemClick(Object item, @Nullable String label) {
        // The nested list only hands out bills, so its item is cast to BillsBean.
        notifyBillClick((InstallmentRecordBean.BillInfoBean.BillsBean) item,label);
    }

    public InstallmentRecordAdapter(Context context) {
        this.mContext = context;
    }

    protected DivideRecordViewHolder createRecordHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bill,parent, false);
        DivideRecordViewHolder holder = new DivideRecordViewHolder(view);
        return holder;
    }

    protected void bindRecord(DivideRecordViewHolder holder, InstallmentRecordBean.BillInfoBean bean){
        // The group's date must be an integer string; any other text makes parseInt throw
        // NumberFormatException.
        holder.yearText.setText(String.format(mContext.getString(R.string.year),
            Integer.parseInt(bean.getDate())));

        // A new nested adapter is created on every bind, so a recycled group row never shows the
        // bills of an earlier group.
        InstallmentRecordItemAdapter itemAdapter = new InstallmentRecordItemAdapter(mContext);
        holder.recyclerView.setAdapter(itemAdapter);
        itemAdapter.setData(bean.getBills());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        holder.recyclerView.setLayoutManager(layoutManager);
        // Registering this adapter routes bill taps from every group through one onItemClick.
        itemAdapter.setOnItemClickListener(this);
    }

    /**
     * The caller always receives the fixed label "installmentDetails", whatever label came from
     * the nested list. With no listener set, the tap is dropped.
     */
    public void notifyBillClick(InstallmentRecordBean.BillInfoBean.BillsBean billsBean, @Nullable String label) {
        if (itemClickListener != null)
            itemClickListener.onBillClick(billsBean, "installmentDetails");
    }

    class DivideRecordViewHolder extends RecyclerView.ViewHolder{

        TextView yearText;
        RecyclerView recyclerView;

        DivideRecordViewHolder(View itemView) {
            super(itemView);
            yearText = (TextView) itemView.findViewById(R.id.tv_time_itemBill);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView_itemBill);
        }
    }

    /**
     * Implemented by the screen that opens a bill; it receives the tapped bill and a label.
     */
    public interface OnItemClickListener {
        void onBillClick(InstallmentRecordBean.BillInfoBean.BillsBean billsBean, String label);
    }

    public void setOnItemClickListener(com.evnerel.saifurong.adapter.InstallmentRecordAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
