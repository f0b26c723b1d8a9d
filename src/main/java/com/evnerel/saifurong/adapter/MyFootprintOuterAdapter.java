/*
 * Lists footprint groups as outer rows, each holding a nested vertical list of goods cards driven
 * by its own InnerAdapter. setList replaces the groups and addList appends to them, both rebinding
 * everything. A long press stores the goods in pendingDelete and reports it to the listener; a
 * later call to onItemDeleted removes exactly that goods from its group.
 */
package com.evnerel.saifurong.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.FootprintBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Footprint groups, each row holding its own list of visited goods. A tap on goods hands it to
 * the listener as a click, a long press as a delete request; the goods leaves the list only when
 * onItemDeleted confirms it.
 */
public class MyFootprintOuterAdapter extends RecyclerView.Adapter<MyFootprintOuterAdapter.GroupHolder> {

    private final Activity activity;
    /**
     * Holds references to the groups passed in; the groups and their goods lists are shared with
     * the caller, and onItemDeleted edits those goods lists directly.
     */
    private final List<FootprintBean.FootprintListBean> groups = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * The goods whose delete was last asked for, removed by onItemDeleted.
     */
    private FootprintBean.FootprintListBean.DataBean pendingDelete;

    public MyFootprintOuterAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setList(List<FootprintBean.FootprintListBean> list) {
        groups.clear();
        // A null list leaves the adapter empty rather than failing.
        if (list != null) groups.addAll(list);
        notifyDataSetChanged();
    }

    public void addList(List<FootprintBean.FootprintListBean> list) {
        // Appends after the current groups; a null list only triggers a rebind.
        if (list != null) groups.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Removes the goods of the last delete request; a group left without goods goes too.
     */
    public void onItemDeleted() {
        // Nothing to remove when no delete was asked for or the last one was already handled.
        if (pendingDelete == null) return;
        for (int i = 0; i < groups.size(); i++) {
            List<FootprintBean.FootprintListBean.DataBean> data = groups.get(i).getData();
            // remove matches by equals and takes only the first match, and the search stops at the
            // first group that held it. Example: groups A [g1] and B [g2, g3]; deleting g1 empties
            // A, so A is removed and B moves to row 0.
            if (data != null && data.remove(pendingDelete)) {
                if (data.isEmpty()) groups.remove(i);
                break;
            }
        }
        // Cleared even when no group held the goods, so a request is never applied twice.
        pendingDelete = null;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footprint_outer, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        List<FootprintBean.FootprintListBean.DataBean> data = groups.get(position).getData();
        // The inner list points at the group's own goods list, so removals made by onItemDeleted
        // show after the rebind; a null list becomes an empty one.
        holder.innerAdapter.items = data == null ? new ArrayList<FootprintBean.FootprintListBean.DataBean>() : data;
        holder.innerAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    class GroupHolder extends RecyclerView.ViewHolder {

        /**
         * One inner adapter per outer row, kept for the life of the holder and given new goods on
         * each bind.
         */
        final InnerAdapter innerAdapter = new InnerAdapter();

        GroupHolder(View itemView) {
            super(itemView);
            RecyclerView goodsList = itemView.findViewById(R.id.rv_footprint_goods);
            goodsList.setLayoutManager(new LinearLayoutManager(activity));
            // Scrolling passes to the outer list rather than the nested one.
            goodsList.setNestedScrollingEnabled(false);
            goodsList.setAdapter(innerAdapter);
        }
    }

    class InnerAdapter extends RecyclerView.Adapter<CommonGoodHolder> {

        List<FootprintBean.FootprintListBean.DataBean> items = new ArrayList<>();

        @NonNull
        @Override
        public CommonGoodHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CommonGoodHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull CommonGoodHolder holder, int position) {
            final FootprintBean.FootprintListBean.DataBean item = items.get(position);
            holder.setData(item);
            // Listeners are set on every bind because card views are recycled; each captures the
            // goods at the current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(item, "click");
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Without a listener the long press is not consumed and no delete is recorded.
                    if (listener == null) return false;
                    // Only the latest request is kept; a second long press before onItemDeleted
                    // replaces the first.
                    pendingDelete = item;
                    listener.onItemDelete(item, "delete");
                    // Consuming the long press keeps a click from firing after it.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(FootprintBean.FootprintListBean.DataBean data, String action);

        void onItemDelete(FootprintBean.FootprintListBean.DataBean data, String action);
    }
}
