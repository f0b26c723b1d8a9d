/*
 * Shows a list of image URLs as rounded-corner pictures in a RecyclerView. The base adapter calls
 * createItemHolder and bindItem, which hand off to createViewHolder and bindHolder. Each holder's
 * onBind then loads its URL with Glide into the holder's root view, using the one RequestOptions
 * built in the constructor.
 */
package com.evnerel.saifurong.feature.comment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.saifurong.R;

public class CommentPicAdapter extends BaseRecyclerAdapter {
    private RequestOptions roundedOptions;

    public CommentPicAdapter() {
        // Built once and shared by every holder. Glide's RoundedCorners takes its radius in
        // pixels, so corners round by 4 px.
        roundedOptions = new RequestOptions().transform(new RoundedCorners(4));
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item) {
        // Items must be Strings; any other type fails this cast.
        bindHolder((BaseViewHolder)holder, (String)item);
    }

    protected BaseViewHolder createViewHolder(ViewGroup parent) {
        return new BaseViewHolder(R.layout.item_goods_comment_pic, parent) {
            @Override
            protected void onBind(Object item) {
                loadImage((String)item);
            }

            protected void loadImage(String pic) {
                // The item layout's root view must be an ImageView, because itemView is cast to
                // one here.
                Glide.with(itemView).load(pic).apply(roundedOptions).into((ImageView) itemView);
            }
        };
    }

    protected void bindHolder(BaseViewHolder holder, String item) {
        holder.setData(item);
    }
}
