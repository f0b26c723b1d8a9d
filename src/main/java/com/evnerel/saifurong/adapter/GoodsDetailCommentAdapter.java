/*
 * Lists comments, each with an avatar, nickname, star rating and content text. Empty content falls
 * back to the comment_null string. One listener serves every row: binding stores the row position
 * as the view's tag, and onClick reads the tag back, looks up the comment and passes it on with a
 * null source. setData refills the list given to the constructor in place and sends range
 * notifications instead of a full refresh.
 */
package com.evnerel.saifurong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.Comment;
import com.evnerel.saifurong.utils.ScreenUtils;

import java.util.List;

public class GoodsDetailCommentAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    private RequestOptions requestOptions;
    private List<Comment> comments;
    private OnItemClickListener<Comment> itemClickListener;

    public GoodsDetailCommentAdapter(Context context, @NonNull List<Comment> comments) {
        this.mContext = context;
        this.comments = comments;

        requestOptions = new RequestOptions();
        // Avatars get 17dp rounded corners, with the head icon shown as a placeholder.
        requestOptions = requestOptions.transform(new RoundedCorners(ScreenUtils.dpToPx(17)))
                .placeholder(R.drawable.ic_common_head);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_goods_detail_comment, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder commentHolder = (Holder)holder;

        Comment comment = comments.get(position);
        Glide.with(mContext)
                .load(comment.getAvatar())
                .apply(requestOptions)
                .into(commentHolder.avatarView);
        commentHolder.nicknameView.setText(comment.getNickname());
        commentHolder.contentView.setText(TextUtils.isEmpty(comment.getContent()) ? mContext.getString(R.string.comment_null) : comment.getContent());
        commentHolder.ratingBar.setRating(comment.getStar());
        // The tag is rewritten on every bind so it matches the row the recycled view now shows.
        commentHolder.itemView.setTag(position);
        commentHolder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onClick(View v) {
        if(itemClickListener != null) {
            // Unboxes the Integer position stored by onBindViewHolder.
            int position = (int)v.getTag();
            Comment comment = comments.get(position);
            // The second argument, the click source, is always null here.
            itemClickListener.onItemClick(comment, null);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nicknameView;
        private RatingBar ratingBar;
        private TextView contentView;

        Holder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_goods_detail_comment_avatar);
            nicknameView = itemView.findViewById(R.id.tv_goods_detail_comment_nickname);
            ratingBar = itemView.findViewById(R.id.rating_goods_detail_comment);
            contentView = itemView.findViewById(R.id.tv_goods_detail_comment_content);
        }
    }

    /**
     * Copies the new items into the existing list rather than keeping the argument's reference.
     */
    public void setData(@NonNull List<Comment> comments) {
        // The old size is saved before clear() resets it to 0. For example, with 3 old and 5 new
        // comments, rows 0 to 2 are reported removed and then rows 0 to 4 inserted.
        int size = this.comments.size();
        this.comments.clear();

        // An empty list had no rows to remove, so only the insertion is reported.
        if(size == 0) {
            this.comments.addAll(comments);
            notifyItemRangeInserted(0, comments.size());
        } else {
            notifyItemRangeRemoved(0, size);
            this.comments.addAll(comments);
            notifyItemRangeInserted(0, comments.size());
        }
    }

    /**
     * Passing null turns off click handling.
     */
    public void setOnItemClickListener(@Nullable OnItemClickListener<Comment> listener) {
        this.itemClickListener = listener;
    }
}
