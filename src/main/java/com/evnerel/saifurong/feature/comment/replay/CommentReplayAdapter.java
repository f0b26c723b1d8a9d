/*
 * Binds each reply row of the comment screen and nests at most two of that reply's own replies
 * beneath it, reusing sub-reply views through one pool shared by all rows. Clicks return to the
 * row holder. The more link opens the full reply list, and a praise icon toggles a like on the
 * server and rebinds the row. Any other tagged sub-reply view goes to the listener supplied by the
 * activity. The comment author's id, set by setComment, decides which sub-replies get the author
 * badge.
 */
package com.evnerel.saifurong.feature.comment.replay;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.ActivityT;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.Comment;
import com.evnerel.saifurong.data.entity.CommentPriseBean;
import com.evnerel.saifurong.data.entity.CommentReplayItem;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

import java.util.ArrayList;
import java.util.List;

public class CommentReplayAdapter extends BaseRecyclerAdapter {

    /**
     * Used as the context for inflating sub-reply views, for image loading, for request observers
     * and for navigation.
     */
    private ActivityT activity;
    /**
     * Author of the main comment; it is 0 until setComment is called.
     */
    private int fromUid;
    /**
     * Pool of detached sub-reply views, filled when a row is rebound and drained when views are
     * needed; it is shared across every row of this adapter.
     */
    ArrayList<View> recycledViews = new ArrayList<>();

    private NotifyT<CommentReplayItem> clickListener;

    CommentReplayAdapter(ActivityT activity, NotifyT<CommentReplayItem> listener) {
        this.activity = activity;
        this.clickListener = listener;
    }

    /**
     * The base adapter's untyped hooks are forwarded to the typed newHolder and bindItem
     * overloads.
     */
    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return newHolder(parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item) {
        bindItem((BaseViewHolder) holder, (CommentReplayItem) item);
    }

    protected void setComment(Comment comment) {
        fromUid = comment.getUserId();
    }

    protected BaseViewHolder newHolder(ViewGroup parent) {
        return new ReplayHolder(parent);
    }

    protected void bindItem(BaseViewHolder holder, CommentReplayItem data) {
        holder.setData(data);
    }

    /**
     * 评价
     */
    public class ReplayHolder extends BaseViewHolder implements View.OnClickListener {
        ReplayHolder(ViewGroup parent) {
            super(R.layout.item_comment_detail, parent);

            findView(R.id.tv_comment_more).setOnClickListener(this);
            findView(R.id.v_prise).setOnClickListener(this);
        }

        @Override
        protected void onBind(Object data) {
            bindReplay((CommentReplayItem) data);
        }

        protected void bindReplay(CommentReplayItem item) {
            ImageView ivLogo = findImageView(R.id.iv_logo);
            Glide.with(ivLogo).load(item.getFromUserAvatar()).into(ivLogo);

            findTextView(R.id.tv_name).setText(item.getFromUserName());
            findTextView(R.id.tv_content).setText(item.getContent());
            findTextView(R.id.tv_time).setText(item.getAddTime());
            findTextView(R.id.tv_comment_prise).setText(String.valueOf(item.getLikeNumber()));
            View vPraise = findView(R.id.v_prise);
            vPraise.setTag(item);

            LinearLayout llContainer = (LinearLayout) findView(R.id.ll_container);
            List<CommentReplayItem> replys = item.getReplyDTOS();
            if (replys != null && replys.size() != 0) {
                llContainer.setVisibility(View.VISIBLE);
                int shouldChildCount = replys.size();

                //回收视图
                if (llContainer.getChildCount() > 1) {
                    while (true) {
                        View v = llContainer.getChildAt(0);
                        recycledViews.add(v);
                        llContainer.removeView(v);
                        if (llContainer.getChildCount() <= 1) {
                            break;
                        }
                    }
                }

                // Shows at most two sub-replies. Each view comes from the pool if one is
                // available, otherwise it is inflated. It is inserted at index 0, so it lands
                // ahead of the kept last child and ahead of the views added before it.
                for (int i = 0; i < shouldChildCount; i++) {
                    int maxCount = 2;
                    if (i >= maxCount) {
                        break;
                    }
                    //最多显示2条回复
                    View view = null;
                    if (recycledViews.size() > 0) {
                        view = recycledViews.get(0);
                        recycledViews.remove(0);
                    } else {
                        view = LayoutInflater.from(activity).inflate(R.layout.item_comment_detail_item, llContainer, false);
                    }
                    llContainer.addView(view, 0);
                    bindReplyItem(replys.get(i), view);
                }

                TextView tvMoreComment = findTextView(R.id.tv_comment_more);
                // The more link appears only above two sub-replies and shows the total; 5
                // sub-replies give two views and a link formatted with 5.
                if (shouldChildCount > 2) {
                    tvMoreComment.setVisibility(View.VISIBLE);
                    tvMoreComment.setText(App.getInstance().getString(R.string.comment_replay_check_more, shouldChildCount));
                } else {
                    tvMoreComment.setVisibility(View.GONE);
                }
            } else {
                llContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_comment_more:
                    // The index is the adapter position minus one for the header, which matches
                    // the index + 1 the activity uses when a returned list updates the row.
                    Skip.startCommentReplayMore(activity, getAdapterPosition() - 1, (CommentReplayItem) data, (ArrayList<CommentReplayItem>) ((CommentReplayItem) data).getReplyDTOS());
                    break;
                // The praise icons of the row and of its sub-replies share this id. The tag tells
                // which item is praised, and the row's position, taken at click time, is rebound
                // in both cases.
                case R.id.v_prise:
                    CommentReplayItem item = (CommentReplayItem) v.getTag();
                    int position = getAdapterPosition();
                    // Type 1 praises a reply; the count moves by one depending on whether the
                    // response reports a like.
                    DataManager.getInstance().praiseComment(item.getId(), 1)
                        .subscribe(new RemoteDataObserver<Object>(activity) {
                            @Override
                            public void onNext(Object o) {
                                onPraiseResult((CommentPriseBean) o);
                            }
                            public void onPraiseResult(CommentPriseBean bean) {
                                if (bean.isLike()) {
                                    item.setLikeNumber(item.getLikeNumber() + 1);
                                } else {
                                    item.setLikeNumber(item.getLikeNumber() - 1);
                                }
                                notifyItemChanged(position);
                            }
                        });
                    break;
                // Other clicks come from sub-reply views, which carry their item as the tag; they
                // go to the activity so the user can reply to that sub-reply.
                default:
                    //回复
                    CommentReplayItem replyItem = (CommentReplayItem) v.getTag();
                    clickListener.notifyT(replyItem);
                    break;
            }
        }

        /**
         * 主要给回复专用
         */
        private void bindReplyItem(CommentReplayItem item, View view) {
            // The badge shows when the sub-reply was sent by the comment's author.
            if (item.getFromUid() == fromUid) {
                view.findViewById(R.id.tv_comment_host).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.tv_comment_host).setVisibility(View.GONE);
            }
            // The tag and listener are set on every bind because a pooled view may have served
            // another row before.
            view.setTag(item);
            view.setOnClickListener(this);
            Glide.with(activity).load(item.getFromUserAvatar()).into(((ImageView) view.findViewById(R.id.iv_logo)));
            view.findViewById(R.id.v_prise).setOnClickListener(this);
            view.findViewById(R.id.v_prise).setTag(item);
            ((TextView) view.findViewById(R.id.tv_name)).setText(item.getFromUserName());
            ((TextView) view.findViewById(R.id.tv_time)).setText(item.getAddTime());
            ((TextView) view.findViewById(R.id.tv_comment_prise)).setText(String.valueOf(item.getLikeNumber()));
            String toName = item.getToUserName();
            if (!TextUtils.isEmpty(toName)) {
                //首先拼接
                SpannableString spanStr = new SpannableString("回复" + toName + ": " + item.getContent());
                //获取需要改变颜色值的起始位置（开始的position）
                int start = 2;
                //获取需要改变颜色值的终点位置 （终点的position）
                int end = toName.length() + start;
                spanStr.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.gray_99)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) view.findViewById(R.id.tv_content)).setText(spanStr);
            } else {
                ((TextView) view.findViewById(R.id.tv_content)).setText(item.getContent());
            }
        }
    }
}
