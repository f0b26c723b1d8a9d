/*
 * Shows goods attributes as rows, each with an attribute name and its value. The list is held by
 * reference. setData swaps it and triggers a full redraw, which is what DetailAttrPagerAdapter
 * calls each time its attribute page is instantiated.
 */
package com.evnerel.saifurong.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.GoodsAttribute;

import java.util.List;

public class GoodsAttrAdapter extends RecyclerView.Adapter {
    /**
     * Must not be null; getItemCount and binding read it directly.
     */
    private List<GoodsAttribute> attributes;

    public GoodsAttrAdapter(@NonNull List<GoodsAttribute> attributes) {
        this.attributes = attributes;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_goods_attribute, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder attrHolder = (Holder)holder;

        // The row position indexes straight into the current list.
        GoodsAttribute attribute = attributes.get(position);
        attrHolder.attrView.setText(attribute.getAttribute());
        attrHolder.valueView.setText(attribute.getValue());
    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        private TextView attrView;
        private TextView valueView;

        public Holder(View itemView) {
            super(itemView);
            attrView = itemView.findViewById(R.id.tv_goods_attribute_attr);
            valueView = itemView.findViewById(R.id.tv_goods_attribute_attr_value);
        }
    }

    /**
     * Replaces the reference without copying, then redraws every row.
     */
    public void setData(@NonNull List<GoodsAttribute> attributes) {
        this.attributes = attributes;
        notifyDataSetChanged();
    }
}
