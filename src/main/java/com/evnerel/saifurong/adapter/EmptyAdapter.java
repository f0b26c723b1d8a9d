/*
 * Reports zero items, so RecyclerView has nothing to create or bind; this gives a list an adapter
 * that shows no content.
 */
package com.evnerel.saifurong.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class EmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder wraps the parent itself; with a count of zero this method is not reached.
        return new RecyclerView.ViewHolder(parent){};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
