/*
 * Renders each help-center question as one row showing its question text. The base adapter's
 * createItemHolder and bindItem hooks forward to typed helpers. Those helpers inflate item_qs and
 * set the text of tv_qs.
 */
package com.evnerel.saifurong.feature.mine.helpcenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.QsBean;

public class HelpCenterAdapter extends BaseRecyclerAdapter {

    private Context mContext;

    public HelpCenterAdapter(Context context){
        mContext = context;
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object data) {
        // Both casts assume that every item is a QsBean.ListBean and that every holder comes from
        // createViewHolder below.
        bindViewHolder((HelpCenterViewHolder) holder, (QsBean.ListBean) data);
    }


    protected HelpCenterViewHolder createViewHolder(ViewGroup parent) {
        // Inflating against the parent with attachToRoot false gives the row layout params from
        // the RecyclerView while leaving it to the RecyclerView to attach the row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_qs, parent, false);
        return new HelpCenterViewHolder(view);
    }

    protected void bindViewHolder(HelpCenterViewHolder holder, QsBean.ListBean data) {
        holder.questionView.setText(data.getQuestion());
    }

    class HelpCenterViewHolder extends RecyclerView.ViewHolder {

        TextView questionView;

        HelpCenterViewHolder(View itemView) {
            super(itemView);
            questionView = itemView.findViewById(R.id.tv_qs);
        }
    }
}
