/*
 * Full-screen popup holding a three-column grid of category names. setData replaces the list and
 * refreshes the inline adapter. Each cell reports its category to the listener, with null as the
 * second argument. Taps that reach the content view itself, outside any cell, dismiss the popup.
 */
package com.evnerel.saifurong.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.GoodsCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down grid of categories under a filter bar. A tap hands the category to the listener; a tap
 * on the dimmed area below the grid closes the menu.
 */
public class CategoryPopMenu extends PopupWindow {

    private final List<GoodsCategory> categories = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private OnItemClickListener listener;

    public CategoryPopMenu(Activity activity, ViewGroup parent) {
        // Sized to match the parent in both directions; the final true makes the window focusable,
        // so it takes touches and the back key.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_category_menu, parent, false),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // This translucent fill is the dimmed area behind the grid; together with outside touch,
        // taps beyond the window also dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        setOutsideTouchable(true);
        View content = getContentView();
        // Cell taps are consumed by each cell's own listener, so only taps on the bare content
        // reach here.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView categoryList = content.findViewById(R.id.rv_category_menu);
        categoryList.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
                View view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_category_menu, group, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final GoodsCategory category = categories.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_category_menu_name)).setText(category.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu stays open after a pick; closing it is left to the listener.
                        if (listener != null) listener.onItemClick(category, null);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return categories.size();
            }
        };
        categoryList.setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * data must not be null, because addAll is called on it directly.
     */
    public void setData(List<GoodsCategory> data) {
        categories.clear();
        categories.addAll(data);
        adapter.notifyDataSetChanged();
    }
}
