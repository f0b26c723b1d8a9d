/*
 * Recycler adapter for rows of several view types over a list of plain objects. Subclasses map
 * positions to type codes and build a MultiTypeHolder for each type. Binding passes each item to
 * the holder's setData. When the empty view is enabled and the list is null or empty, one extra
 * row of type 9999 shows an empty layout. Clicks report the item at the holder's current position
 * together with its tag.
 */
package com.evnerel.base.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnerel.base.R;
import com.evnerel.base.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiRecyclerAdapter extends RecyclerView.Adapter {

    private OnItemClickListener<Object> onItemClickListener;
    private int layoutResId;

    public void setOnItemClickListener(OnItemClickListener<Object> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    protected List<Object> dataList;
    private boolean emptyEnabled = false;

    public BaseMultiRecyclerAdapter(List<Object> datalist) {
        this.dataList = datalist;
    }

    public BaseMultiRecyclerAdapter() {

    }

    @Override
    public int getItemViewType(int position) {
        // 9999 is the type code used for the empty row, so subclass type codes must differ from
        // it.
        int size = (dataList == null) ? 0 : dataList.size();
        if (emptyEnabled&&size == 0 ) return 9999;
        else return getItemType(position);
    }

    protected abstract int getItemType(int position);

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public MultiTypeHolder createHolder(@NonNull ViewGroup parent, int viewType) {
         // Uses R.layout.layout_empty when layoutResId is 0. The empty holder binds nothing.
         if (viewType == 9999) {
                final View view;
                if (layoutResId != 0)
                    view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
                else
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty, parent, false);
                return new MultiTypeHolder(view,9999) {
                    @Override
                    protected void onBind(Object data) {

                    }
                };
        } else {
            return createTypedHolder(parent, viewType);
        }
    }
    protected abstract MultiTypeHolder createTypedHolder(ViewGroup parent, int viewType) ;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((MultiTypeHolder) holder, position);
    }

    public void bindHolder(@NonNull final MultiTypeHolder holder, int position) {
        // The empty row is skipped, so dataList is read only for real rows, where position is an
        // index into it.
        if (holder.getType() != 9999) {
            final Object item = dataList.get(position);
            if (onItemClickListener != null) {
                // A new listener is set on each bind. It reads the position at click time, so it
                // reports the right item after inserts or moves. It ignores clicks on rows that
                // are being removed.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = holder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        onItemClickListener.onItemClick(dataList.get(pos),getItemTag(pos));
                    }
                });

            }
            holder.setData(item);
        }
    }

    @Override
    public int getItemCount() {
        int size = (dataList == null) ? 0 : dataList.size();
        // Example: with the empty view enabled and dataList null, size goes from 0 to 1 for the
        // single empty row.
        if (emptyEnabled && size == 0) size ++;
        return size;
    }

    public void setData(List<Object> objects) {
        // A null or empty list is stored as given. Otherwise the held list, unless it is the
        // given list itself, is cleared and refilled, and an ArrayList is created if none is held.
        if (objects == null || objects.size() == 0) {
            // The caller's list is kept as the held list. A later setData with items will
            // therefore clear and refill that same list.
            this.dataList = objects;
            notifyDataSetChanged();
            return;
        }
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        // When the held list itself is passed, the clear is skipped; clearing it would empty the
        // source before addAll copies from it.
        if (this.dataList != objects) {
            this.dataList.clear();
            this.dataList.addAll(objects);
        }
        notifyDataSetChanged();

    }



    public List<Object> getData() {
        return dataList;
    }


    /**
     * 返回条目的标记，随点击事件一起回调给监听器
     */
    public String getItemTag(int position) {
        return null;
    }


}
