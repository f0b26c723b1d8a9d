/*
 * Adapter for BaseViewHolder items that binds each item through the holder's setData. It adds an
 * error state: showError clears the rows, enables the empty row with the default layout and wires
 * that row's refresh button to a retry action.
 */
package com.evnerel.base.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evnerel.base.R;

import java.util.List;

public abstract class ExampleRecyclerAdapter<T> extends BaseRecyclerAdapter<BaseViewHolder, T> {

    public ExampleRecyclerAdapter() {

    }

    public ExampleRecyclerAdapter(List<T> datalist) {
        super(datalist);
    }

    private Runnable retry;

    /**
     * Drops the rows and shows the empty layout, whose refresh button runs retry.
     */
    public void showError(Runnable retry) {
        this.retry = retry;
        // 0 selects the default empty layout.
        setEmptyLayout(0);
        // Setting the field directly bypasses setData, so the empty row becomes the only data row.
        dataList = null;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        View refresh = holder.itemView.findViewById(R.id.tv_empty_refresh);
        // The listener is attached only when a holder is created. Each click runs whatever retry
        // holds at that moment.
        if (retry != null && holder instanceof EmptyHolder && refresh != null) {
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry.run();
                }
            });
        }
        return holder;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, T data) {
        holder.setData(data);
    }

}
