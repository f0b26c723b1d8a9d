/*
 * Shows every reply under one comment floor, with the parent comment as a list header and the
 * replies below it, and lets the user like a reply or post a new one. initViews reads the parent
 * comment, the reply list and the zero-based floor index from the launching Intent, then builds
 * the header and the adapter. Tapping a row or the submit button sets replyTarget and opens one
 * shared input box, whose callback reaches sendReply; the server's new replies are appended to
 * list and the header counter is refreshed. The header makes every reply's adapter position its
 * list index plus one, and finish hands the list back to the caller.
 */
package com.evnerel.saifurong.feature.comment.replay;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.CommentPriseBean;
import com.evnerel.saifurong.data.entity.CommentReplayItem;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多评论内容
 */
public class CommentReplayMoreActivity extends AppBaseActivity implements View.OnClickListener, OnItemClickListener {

    /**
     * Replies shown under the header: read from the Intent, looked up by the like buttons' tags,
     * grown by sendReply and returned in finish.
     */
    private ArrayList<CommentReplayItem> list;
    private CommentReplayMoreHolder headerHolder;
    private CommentReplayInput commentInput;
    /**
     * Comment the next reply is addressed to; it must be set by replyTo or the submit case before
     * showInput, because sendReply reads its comment id and user id.
     */
    private CommentReplayItem replyTarget;
    /**
     * Parent comment shown in the header; its id is sent as the parent id of every reply posted
     * from this screen.
     */
    private CommentReplayItem parentItem;
    private BaseRecyclerAdapter<BaseViewHolder, CommentReplayItem> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_replay_more;
    }

    @Override
    protected void initViews(View rootView) {
        int floor = getIntent().getIntExtra("extraIndex", 0);
        // The extra is zero-based, so adding one gives the floor number shown to the user: index 0
        // appears as floor 1 in both the title and the header.
        floor = floor + 1;

        parentItem = getIntent().getParcelableExtra("content");
        list = (ArrayList<CommentReplayItem>) getIntent().getSerializableExtra("extraList");

        ToolbarBuilder.with(this).setTitle(floor + "楼的回复").build();

        // 头部评论样式
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_comment_more);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The holder is inflated against the RecyclerView and later installed as the adapter
        // header, so adapter position 0 is the header and list index i sits at position i + 1.
        headerHolder = new CommentReplayMoreHolder(recyclerView);
        headerHolder.bindItem(parentItem);
        headerHolder.findTextView(R.id.tv_comment_content_num).setText(getString(R.string.comment_replay_count, list.size()));
        headerHolder.findTextView(R.id.tv_comment_level).setText("第" + floor + "楼");

        adapter = new BaseRecyclerAdapter<BaseViewHolder, CommentReplayItem>(list) {
            @Override
            protected void bindItem(BaseViewHolder holder, CommentReplayItem item) {
                holder.setData(item);
            }

            @Override
            protected BaseViewHolder createItemHolder(ViewGroup parent) {
                return new BaseViewHolder(R.layout.item_comment_detail_item, parent) {
                    @Override
                    protected void onBind(Object data) {
                        bindItem((CommentReplayItem)data);
                    }
                protected void bindItem(CommentReplayItem commentReplayItem) {
                    Glide.with(CommentReplayMoreActivity.this).load(commentReplayItem.getFromUserAvatar()).into(findImageView(R.id.iv_logo));
                    findView(R.id.v_prise).setOnClickListener(CommentReplayMoreActivity.this);
                    // indexOf returns the first matching entry, and that index is what onClick
                    // reads back from the tag to find the item again.
                    findView(R.id.v_prise).setTag(list.indexOf(commentReplayItem));
                    findTextView(R.id.tv_name).setText(commentReplayItem.getFromUserName());
                    findTextView(R.id.tv_time).setText(commentReplayItem.getAddTime());
                    findTextView(R.id.tv_comment_prise).setText(String.valueOf(commentReplayItem.getLikeNumber()));

                    String nickType = commentReplayItem.getToUserName();
                    if (!TextUtils.isEmpty(nickType)) {
                        SpannableString spannableString = new SpannableString("回复" + nickType + ": " + commentReplayItem.getContent());
                        // The highlighted range skips the two-character prefix and covers only the
                        // name: for a name "abc" the span runs from 2 to 5.
                        spannableString.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.gray_99)), 2, nickType.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        findTextView(R.id.tv_content).setText(spannableString);
                    } else {
                        findTextView(R.id.tv_content).setText(commentReplayItem.getContent());
                    }
                }
    };
}
        };
        adapter.setOnItemClickListener(this);
        adapter.setHeaderView(headerHolder.itemView);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.tv_submit).setOnClickListener(this);
        }

@Override
public void onItemClick(Object data, @Nullable String position) {
        replyTo((CommentReplayItem) data, position);
        }

public void replyTo(CommentReplayItem targetReplay, @Nullable String position) {
        this.replyTarget = targetReplay;
        showInput(replyTarget.getFromUserName());
        }

@Override
public void onClick(View v) {
        switch (v.getId()) {
        case R.id.v_prise:

        // The tag is the list index stored during binding, not an adapter position.
        final int position = (int) v.getTag();
        final CommentReplayItem commentReplayItem = list.get(position);
        DataManager.getInstance().praiseComment(commentReplayItem.getId(), 1).subscribe(new RemoteDataObserver<CommentPriseBean>(this) {
            @Override
            public void onNext(CommentPriseBean bean) {
                // The item is looked up again when the response arrives. Its like count goes up by
                // one if the server reports it liked, and down by one otherwise.
                CommentReplayItem item = list.get(position);
                if (bean.isLike()) {
                    item.setLikeNumber(item.getLikeNumber() + 1);
                } else {
                    item.setLikeNumber(item.getLikeNumber() - 1);
                }
                // Adding one skips the header: list index 0 is refreshed at adapter position 1.
                adapter.notifyItemChanged(position + 1);
            }
        });
        break;

        case R.id.tv_submit:
        // The bottom submit button always replies to the parent comment itself, not to any row.
        replyTarget = parentItem;
        showInput(replyTarget.getFromUserName());
        break;
        }
        }

@Override
public void finish() {
        Intent intent = new Intent();
        intent.putExtra("extraList", list);
        // The original zero-based index is sent back unchanged with the possibly grown list, so
        // the caller can tell which floor the list belongs to.
        intent.putExtra("extraIndex", getIntent().getIntExtra("extraIndex", 0));
        setResult(200, intent);
        super.finish();
        }

private void showInput(String replyfromUser) {
        // The input box is created once, on first use, and reused afterwards. Its callback sends
        // each entered message through sendReply, using whatever replyTarget holds at that moment.
        if (commentInput == null) {
final NotifyT<String> notifyT=new NotifyT<String>() {

    @Override
    public void notifyT(String message) {
        onReplySent(message);
    }

    public void onReplySent(String message) {
        sendReply(message);
    }
};
       commentInput = new CommentReplayInput(this,notifyT);
        }
        // The hint shows the name of the user being replied to.
        commentInput.showWithHint(replyfromUser);
        }

private void sendReply(String content) {
        // The input is dismissed before the request starts.
        if (commentInput != null) commentInput.dismiss();
        DataManager.getInstance().replyComment(replyTarget.getCommentId(), parentItem.getId(), 1, content, replyTarget.getFromUid())
        .subscribe(new RemoteDataObserver<CommentReplayItem>(this, true) {
            @Override
            public void onNext(CommentReplayItem bean) {
                List<CommentReplayItem> replyDTOS = bean.getReplyDTOS();
                // With no replies in the response, neither the list nor the counter changes.
                if (replyDTOS == null) return;
                list.addAll(replyDTOS);

                headerHolder.findTextView(R.id.tv_comment_content_num).setText(list.size() + "条回复");
                // The start position counts the header. If the list had 3 replies and 2 arrive,
                // the size becomes 5 and insertion starts at 5 - 2 + 1 = 4, which is list index 3
                // plus the header.
                adapter.notifyItemRangeInserted(list.size() - replyDTOS.size() + 1, replyDTOS.size());
            }
        });
        }
        }
