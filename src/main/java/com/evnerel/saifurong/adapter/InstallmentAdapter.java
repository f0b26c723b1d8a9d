/*
 * Lists installment plans; each row shows the period count, the first period's amount and the fee,
 * and holds a nested list of that plan's per-period details. The plan's checked flag decides
 * whether the check mark is selected and whether the nested list and its divider are shown. A tap
 * on a row's check view reports that row's position to the OnItemClickListener. The adapter itself
 * never changes a checked flag.
 */
package com.evnerel.saifurong.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.InstallmentCalculateBean;

public class InstallmentAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

    private OnItemClickListener itemClickListener;
    private Context mContext;

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createDivideHolder(parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item) {
        bindDivide((DivideViewHolder) holder,(InstallmentCalculateBean.InstalmentInfoBean) item);
    }

    public InstallmentAdapter(Context context) {
        this.mContext = context;
    }

    protected DivideViewHolder createDivideHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_divide,parent,false);
        DivideViewHolder holder = new DivideViewHolder(view);
        return holder;
    }

    protected void bindDivide(DivideViewHolder holder, InstallmentCalculateBean.InstalmentInfoBean bean) {
        // Both summary texts read the first detail entry, so getInstalmentDetails must hold at
        // least one element or this throws. For example, nper plus the first perAmount fill the
        // two placeholders of divide_brief.
        holder.countText.setText(String.format(mContext.getString(R.string.divide_brief),
            bean.getNper(),
            bean.getInstalmentDetails().get(0).getPerAmount()));
        holder.rateText.setText(String.format(mContext.getString(R.string.rate_cost),
            bean.getInstalmentDetails().get(0).getInstallmentFee()));

        // Each bind builds a new nested adapter and layout manager, so the detail list is rebuilt
        // every time the row is bound, even for a recycled row.
        InstallmentItemAdapter itemAdapter = new InstallmentItemAdapter(mContext);
        holder.recyclerView.setAdapter(itemAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false);
        holder.recyclerView.setLayoutManager(layoutManager);
        itemAdapter.setData(bean.getInstalmentDetails());

        // Both branches set all three views, so a recycled row never keeps the expanded or
        // collapsed state of the plan it showed before.
        if (bean.getChecked()) {
            holder.checkView.setBackgroundResource(R.drawable.choice_s);
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setBackgroundResource(R.drawable.shape_cir_graycc);
            holder.recyclerView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
        }
        holder.checkView.setOnClickListener(this);
        // The position is stored again on each bind, so a recycled check view reports the row it
        // now shows and not an earlier one.
        holder.checkView.setTag(holder.getAdapterPosition());
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // The tag is unboxed to an int; when no listener is set, the click is ignored.
            itemClickListener.onItemClick((Integer) view.getTag());
        }
    }

    /**
     * Holds the views of one plan row, including the nested RecyclerView that bindDivide fills.
     */
    class DivideViewHolder extends RecyclerView.ViewHolder {

        View checkView;
        TextView countText;
        TextView rateText;
        RecyclerView recyclerView;
        View lineView;

        DivideViewHolder(View itemView) {
            super(itemView);
            checkView = itemView.findViewById(R.id.checkView_itemDivide);
            countText = itemView.findViewById(R.id.tv_divideCount_itemDivide);
            rateText = itemView.findViewById(R.id.tv_rate_itemDivide);
            recyclerView = itemView.findViewById(R.id.recyclerView_itemDivide);
            lineView = itemView.findViewById(R.id.line_itemDivide);
        }
    }

    /**
     * Receives the adapter position of the check view that was tapped.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
