/*
 * Shows the bills of one year group, one row each, with the bill's month, amount, repaid and total
 * period counts, and a state text. Its constructor is package-private, so it is built within this
 * package, as InstallmentRecordAdapter does.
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
import com.evnerel.saifurong.data.entity.InstallmentRecordBean;

public class InstallmentRecordItemAdapter extends BaseRecyclerAdapter {

    private Context mContext;

    InstallmentRecordItemAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createRecordItemHolder(parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item) {
        bindRecordItem((DivideRecordItemViewHolder) holder,(InstallmentRecordBean.BillInfoBean.BillsBean) item);
    }

    protected DivideRecordItemViewHolder createRecordItemHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_divide_record,parent, false);
        DivideRecordItemViewHolder holder = new DivideRecordItemViewHolder(view);
        return holder;
    }

    protected void bindRecordItem(DivideRecordItemViewHolder holder, InstallmentRecordBean.BillInfoBean.BillsBean bean) {
        // The month is the 5th and 6th characters of the bill serial; a serial such as "xxxx07…"
        // shows "07". A serial shorter than 6 characters throws StringIndexOutOfBoundsException.
        holder.timeText.setText(String.format(mContext.getString(R.string.month_bill),bean.getBillSn().substring(4, 6)));
        holder.moneyText.setText(String.format(mContext.getString(R.string.common_money_rmb), bean.getAgingamount()));
        // The periods being repaid and the total periods fill the two placeholders of
        // divide_period_state, in that order.
        holder.periodText.setText(String.format(mContext.getString(R.string.divide_period_state),
            bean.getRepayingPer(),
            bean.getInstallmentPers()));
        // Only states 0 to 5 set a text. For any other value the state view keeps whatever it held
        // before, whether the layout's text or a previous bill's state on a recycled row.
        switch (bean.getBillState()) {
            case 0:
                holder.stateText.setText(mContext.getString(R.string.have_not_returned_yet));
                break;
            case 1:
                holder.stateText.setText(mContext.getString(R.string.early_settlement));
                break;
            case 2:
                holder.stateText.setText(mContext.getString(R.string.overdue));
                break;
            case 3:
                holder.stateText.setText(mContext.getString(R.string.settle_the_overdue));
                break;
            case 4:
                holder.stateText.setText(mContext.getString(R.string.has_been_staging));
                break;
            case 5:
                holder.stateText.setText(mContext.getString(R.string.in_installment_settle));
                break;
        }
    }

    class DivideRecordItemViewHolder extends RecyclerView.ViewHolder{

        TextView timeText;
        TextView stateText;
        TextView periodText;
        TextView moneyText;

        DivideRecordItemViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_time_itemDivideRecord);
            stateText = itemView.findViewById(R.id.tv_state_itemDivideRecord);
            periodText = itemView.findViewById(R.id.tv_period_itemDivideRecord);
            moneyText = itemView.findViewById(R.id.tv_money_itemDivideRecord);
        }
    }
}
