/*
 * Binds Comment items to rows of a RecyclerView. Each Holder fills in the avatar, nickname,
 * content, time, rating, reply and like counts, and a four-column grid of media: the video URL
 * first, then the picture URLs. Tapping the content area or the row opens the reply screen. The
 * like area sends a praise request and updates the row's count in place. The share area asks the
 * owning CommentListActivity to show its share dialog, and a picture tap opens the comment detail
 * screen with the activity's goodsBrief.
 */
package com.evnerel.saifurong.feature.comment;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.Comment;
import com.evnerel.saifurong.data.entity.CommentPriseBean;
import com.evnerel.saifurong.data.event.CommentEvent;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.GlideOptions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder, Comment> {

    /**
     * Owning screen, used as the Glide context, the lifecycle of praise observers, the host of the
     * share dialog and the source of goodsBrief.
     */
    private CommentListActivity activity;

    public CommentAdapter(CommentListActivity activity) {
        this.activity = activity;
    }

    /**
     * Protected hook that createItemHolder delegates to; bindComment plays the same role for
     * bindItem.
     */
    protected Holder createHolder(ViewGroup parent) {
        return new Holder(parent);
    }

    protected void bindComment(Holder holder, Comment comment) {
        holder.setData(comment);
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Comment data) {
        // The cast holds because every holder comes from createItemHolder, which returns
        // createHolder's Holder.
        bindComment((Holder) holder, data);
    }

    class Holder extends BaseViewHolder<Comment> implements View.OnClickListener, OnItemClickListener<String> {

        private final CommentPicAdapter picAdapter;
        /**
         * Field initializers run after the super constructor call that receives the row layout,
         * and before the rest of the Holder constructor runs.
         */
        private final ImageView avatarView = findImageView(R.id.iv_goods_comment_avatar);
        private final TextView nicknameView = findTextView(R.id.tv_goods_comment_nickname);
        private final RatingBar ratingBar = (RatingBar) findView(R.id.rating_goods_comment);
        private final TextView contentView = findTextView(R.id.tv_goods_comment_content);
        private final TextView timeView = findTextView(R.id.tv_time);
        private final TextView replyCountView = findTextView(R.id.tv_comment_content_num);
        private final TextView likeCountView = findTextView(R.id.tv_comment_prise);

        @Override
        protected void onBind(Comment data) {
            fillComment(data);
        }

        Holder(ViewGroup parent) {
            super(R.layout.item_goods_comment, parent);
            RecyclerView pictureList = (RecyclerView) findView(R.id.rv_goods_comment);
            pictureList.setLayoutManager(new GridLayoutManager(activity, 4));
            picAdapter = new CommentPicAdapter();
            picAdapter.setOnItemClickListener(this);
            pictureList.setAdapter(picAdapter);
            // Clicks from these three areas and from the whole row all go to onClick; the row
            // itself falls into the default branch.
            findView(R.id.ll_comment_share).setOnClickListener(this);
            findView(R.id.ll_comment_prise).setOnClickListener(this);
            findView(R.id.ll_comment_content).setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        protected void fillComment(Comment comment) {
            Glide.with(activity).load(comment.getAvatar())
                    .apply(GlideOptions.roundedHeadOptions).into(avatarView);
            nicknameView.setText(comment.getNickname());
            // Empty or null content shows the comment_null string instead of blank text.
            if (TextUtils.isEmpty(comment.getContent())) {
                contentView.setText(R.string.comment_null);
            } else {
                contentView.setText(comment.getContent());
            }
            timeView.setText(comment.getAddTime());
            replyCountView.setText(String.valueOf(comment.getSonConment()));
            likeCountView.setText(String.valueOf(comment.getLikeNumber()));
            ratingBar.setRating(comment.getStar());
            // Builds the grid list with the video first. For example, video v with pictures a and
            // b gives [v, a, b], and no video with pictures a and b gives [a, b].
            List<String> pictures = new ArrayList<>();
            String videoUrl = comment.getVideoUrl();
            if (!TextUtils.isEmpty(videoUrl)) {
                pictures.add(videoUrl);
            }
            if (comment.getPicUrls() != null) {
                pictures.addAll(comment.getPicUrls());
            }
            picAdapter.setData(pictures);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_comment_content:
                    Skip.startCommentReplay(App.getInstance().getTopActivity(),data.getCommentId());
                    break;
                case R.id.ll_comment_prise: {
                    //点赞
                    final int position = getAdapterPosition();
                    final List<Comment> comments = CommentAdapter.this.getData();
                    DataManager.getInstance().praiseComment(data.getCommentId(), 0).subscribe(new RemoteDataObserver<CommentPriseBean>(activity) {
                        @Override
                        public void onNext(CommentPriseBean bean) {
                            //确认点赞的评论列表还是展示中的评论列表，否则不做处理
                            if (comments != CommentAdapter.this.getData()) {
                                return;
                            }
                            Comment comment = comments.get(position);
                            comment.setLike(bean.isLike());
                            // Adjusts the count locally from the returned like flag. For example,
                            // 10 becomes 11 when liked and 9 when unliked.
                            comment.setLikeNumber(bean.isLike() ?
                                    comment.getLikeNumber() + 1 :
                                    comment.getLikeNumber() - 1);
                            notifyItemChanged(position);
                            // Posts a CommentEvent on the default EventBus after the row is
                            // redrawn.
                            EventBus.getDefault().post(new CommentEvent());
                        }
                    });
                }
                break;
                case R.id.ll_comment_share:
                    activity.showShareDialog(data);
                    break;
                default:
                    // The row's own click opens the same reply screen as the content area.
                    Skip.startCommentReplay(App.getInstance().getTopActivity(),data.getCommentId());
                    break;

            }
        }

        @Override
        public void onItemClick(String data, @Nullable String position) {
            onPictureClick(data, position);
        }

        public void onPictureClick(String picUrl, @Nullable String position) {
            // Here data is the holder's bound Comment. Integer.parseInt needs position to be a
            // decimal string and throws NumberFormatException on null or on text that is not a
            // number.
            Skip.startCommentDetail(App.getInstance().getTopActivity(), data, activity.goodsBrief, Integer.parseInt(position));
        }
    }
}
