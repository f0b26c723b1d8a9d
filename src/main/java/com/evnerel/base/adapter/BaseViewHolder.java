/*
 * ViewHolder base that caches the item view's descendants by id at construction, so findView is a
 * lookup instead of a tree search. setData stores a non-null item and passes it to the subclass's
 * onBind. A null item is ignored and leaves the previous data and views unchanged.
 */
package com.evnerel.base.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.base.utils.BindViewUtils;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private final SparseArray<View> viewCache;

    protected T data;


    public BaseViewHolder(int layoutId, ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.viewCache = BindViewUtils.collectViewsById(itemView);
    }

    public final <K extends View> K findView(@IdRes int id) {
        // Returns null for ids not in the cache. The cast is unchecked, so a wrong type fails
        // where the result is used.
        return (K) viewCache.get(id);
    }

    public final TextView findTextView(int id) {
        return findView(id);
    }

    public final ImageView findImageView(int id) {
        return findView(id);
    }

    public final void setData(T data){
        if (data == null) return;
        this.data = data;
        onBind(data);
    }

    protected abstract void onBind(T data);

    /**
     * Shows or hides the holder's row. A hidden row also gets no height, so the list leaves no gap.
     */
    public void setVisible(boolean visible, RecyclerView.ViewHolder holder) {
        // This acts on the holder passed in, which need not be this one.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params != null) {
            // Height changes only when the view has layout params. Showing restores WRAP_CONTENT,
            // not any fixed height the layout had.
            params.height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            holder.itemView.setLayoutParams(params);
        }
        holder.itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
