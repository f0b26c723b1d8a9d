/*
 * View holder for the parent comment shown as the header of the replies screen. onBind casts its
 * data to CommentReplayItem and fills in the avatar through Glide, the name and the content. The
 * reply counter and the floor label are filled in by the activity.
 */
package com.evnerel.saifurong.feature.comment.replay;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.CommentReplayItem;

public class CommentReplayMoreHolder extends BaseViewHolder{
    @Override
    protected void onBind(Object object) {
        bindItem((CommentReplayItem) object);
    }

    CommentReplayMoreHolder(ViewGroup parent) {
        super(R.layout.layout_comment_replay_more, parent);
    }

    protected void bindItem(CommentReplayItem item) {
        ImageView iv_logo = findImageView(R.id.iv_logo);
        Glide.with(iv_logo).load(item.getFromUserAvatar()).into(iv_logo);
        findTextView(R.id.tv_name).setText(item.getFromUserName());
        findTextView(R.id.tv_content).setText(item.getContent());
    }
}
