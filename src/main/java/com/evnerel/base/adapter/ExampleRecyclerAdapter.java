package com.evnerel.base.adapter;

import java.util.List;

public abstract class ExampleRecyclerAdapter<T> extends BaseRecyclerAdapter<BaseViewHolder, T> {

    public ExampleRecyclerAdapter() {

    }

    public ExampleRecyclerAdapter(List<T> datalist) {
        super(datalist);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, T data) {
        holder.setData(data);
    }

}
