/*
 * Adapter base for one item type plus an optional header, footer and empty row, each of which
 * takes one position. toDataPosition turns adapter positions into data indexes. computeItemCount
 * counts the rows and also records where the empty row sits, which getItemViewType then reads.
 * Subclasses create and bind item holders. Header, footer and empty rows use EmptyHolder and are
 * never bound here. Clicks go to onItemClick and to an optional listener, with the item and its
 * tag.
 */
package com.evnerel.base.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnerel.base.R;
import com.evnerel.base.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

//  Header、Footer 和空视图分别会占用 1 个 position

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> dataList;
    private boolean emptyEnabled = false;
    /**
     * Set by computeItemCount. A value of -1 means there is no empty row.
     */
    private int emptyPosition;
    private View headerView, footerView;
    /**
     * Type codes 0 to 3. Only ITEM_THING reaches subclass code.
     */
    private static final int ITEM_THING = 0;
    private static final int ITEM_FOOTER = ITEM_THING + 1;
    private static final int ITEM_EMPTY = ITEM_FOOTER + 1;
    private static final int ITEM_HEADER = ITEM_EMPTY + 1;

    private int layoutResId;
    private OnItemClickListener<T> onItemClickListener;

    @Override
    public int getItemViewType(int dataPosition) {
        if (headerView != null && dataPosition == 0) {
            return ITEM_HEADER;
        }
        // The empty check uses emptyPosition as left by the most recent computeItemCount call,
        // which here runs only after this check.
        if (emptyEnabled && dataPosition == emptyPosition) {
            return ITEM_EMPTY;
        }

        int cursor = computeItemCount();
        // Example: a header, a footer and 3 items give 5 rows. Position 0 is the header, 1 to 3
        // are items and 4 (cursor - 1) is the footer.
        if ((footerView != null) && (dataPosition == cursor - 1))
            return ITEM_FOOTER;

        return ITEM_THING;

    }

    //  创建数据条目的 ViewHolder
    protected abstract VH createItemHolder(ViewGroup parent);

    protected abstract void bindItem(VH holder, T data);

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //  空视图：未设置布局时使用 R.layout.layout_empty
        if (viewType == ITEM_EMPTY) {
            final View view;
            if (layoutResId != 0)
                view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
            else
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty, parent, false);
            return new EmptyHolder(view);
        } else if (viewType == ITEM_FOOTER) {
            // The header and footer views are wrapped as given, not inflated.
            return new EmptyHolder(footerView);
        } else if (viewType == ITEM_HEADER) {
            return new EmptyHolder(headerView);
        } else
            return createItemHolder(parent);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        // With payloads, only bindPayload runs, and only for item rows. Empty payloads fall back
        // to super, which calls the two-argument onBindViewHolder for a full bind.
        if (payloads.size() > 0) {
            if (!(viewHolder instanceof EmptyHolder)) {
                bindPayload((VH) viewHolder, dataList.get(toDataPosition(position)), payloads);
            }
        } else {
            super.onBindViewHolder(viewHolder, position, payloads);
        }
    }

    /**
     * 局部刷新时调用，默认不处理
     *
     */
    public void bindPayload(VH viewHolder, T data, @NonNull List<Object> payloads) {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof EmptyHolder)) {
            // The position is shifted past the header before indexing dataList.
            final T data = dataList.get(toDataPosition(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so clicks follow moved rows and are
                    // ignored on rows being removed.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int dataPosition = toDataPosition(adapterPosition);
                    onItemClick(dataPosition);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(dataList.get(dataPosition), getItemTag(dataPosition));
                    }
                }
            });
            bindItem((VH) holder, data);
        }
    }

    private int toDataPosition(int itemPosition) {
        // Example: with a header, adapter position 3 maps to index 2. Without a header, positions
        // equal indexes. Position 0 is never shifted.
        return itemPosition > 0 && headerView != null ? itemPosition - 1 : itemPosition;
    }

    @Override
    public int getItemCount() {
        return computeItemCount();
    }

    public void setData(List<T> data) {
        //  如果你的数据是new出来的，不要传相同的object
        if (data == dataList) {
            return;
        }

        if (data == null || data.size() == 0) {
            // An empty list is copied and null stays null. In both cases the empty row appears if
            // it is enabled.
            this.dataList = (data == null) ? null : new ArrayList<T>(data);
            notifyDataSetChanged();
            return;
        }
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        // Items are copied into the held list. Later changes to the caller's list need another
        // setData.
        this.dataList.clear();
        this.dataList.addAll(data);
        notifyDataSetChanged();

    }

    public void addData(List<T> data) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        // data must not be null, since addAll is called on it directly.
        this.dataList.addAll(data);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        dataList.remove(position);
        // position is a data index. The removed row is one further down when a header exists.
        notifyItemRemoved(headerView != null ? position + 1 : position);
    }

    public void setEmptyLayout(@LayoutRes int layoutResId) {
        this.layoutResId = layoutResId;
        // Calling this enables the empty row. A value of 0 keeps R.layout.layout_empty.
        this.emptyEnabled = true;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    //  返回条目的标记，随点击事件一起回调给监听器
    public String getItemTag(int position) {
        // The default tag is the data index as a string.
        return String.valueOf(position);
    }

    public List<T> getData() {
        return dataList;
    }

    public boolean isEmpty() {
        int size = (dataList == null) ? 0 : dataList.size();
        // True only while the empty row is shown, that is, when it is enabled and there is no
        // data.
        return emptyEnabled && size == 0;
    }


    public void onItemClick(int dataPosition) {

    }


    /**
     * 计算条目总数，并更新空视图的位置
     *
     */
    private int computeItemCount() {
        int itemCount = (dataList == null) ? 0 : dataList.size();
        if (emptyEnabled) {
            // Example: empty row enabled, header set, no footer and no data. The count goes from 0
            // to 1 for the empty row, which sits at position 1 after the header, and then to 2 for
            // the header.
            if (itemCount == 0) {
                itemCount++;
                if (headerView != null) {
                    emptyPosition = 1;
                } else {
                    emptyPosition = 0;
                }
            } else {
                emptyPosition = -1;
            }
        } else {
            emptyPosition = -1;
        }
        if (headerView != null) itemCount++;
        if (footerView != null) itemCount++;
        return itemCount;
    }


    public static class EmptyHolder extends RecyclerView.ViewHolder {
        EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    public BaseRecyclerAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    public BaseRecyclerAdapter() {

    }

}
