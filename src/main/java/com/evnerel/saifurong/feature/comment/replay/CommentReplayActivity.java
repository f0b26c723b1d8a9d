/*
 * Shows one comment with its replies and lets the user praise it, share it and reply to it or to
 * any reply. The comment id comes from the launching intent, and loadComment fetches the detail,
 * stores it in detailBean and fills the header holder, the like and reply counters and the
 * adapter. Every reply path first sets replyType, replyId and replyToUid and then opens the one
 * input dialog. The dialog's submitted text goes to sendReply, which posts with those fields and
 * reloads. Results from other screens either patch one row or reload, and finish hands the like
 * and reply counts back to the caller.
 */
package com.evnerel.saifurong.feature.comment.replay;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.Config;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.Comment;
import com.evnerel.saifurong.data.entity.CommentDetailBean;
import com.evnerel.saifurong.data.entity.CommentPriseBean;
import com.evnerel.saifurong.data.entity.CommentReplayItem;
import com.evnerel.saifurong.data.entity.GoodsBriefBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.feature.comment.CommentPicAdapter;
import com.evnerel.saifurong.widget.share.NewShareDialog;

import java.util.ArrayList;
import java.util.List;

public class CommentReplayActivity extends AppBaseActivity implements
        View.OnClickListener, OnItemClickListener {

    private TextView priseCountView;
    private TextView contentCountView;
    private CommentReplayAdapter adapter;

    /**
     * Page number sent with every detail request; nothing in this class changes it from 1.
     */
    private int page = 1;
    /**
     * Comment shown here, read from the intent extra "id", or 0 when the extra is absent; it also
     * becomes replyId when the comment itself is answered.
     */
    private int commentId;
    private CommentReplayInput replyInput;
    private NewShareDialog shareDialog;

    private CommentReplayTopHolder topHolder;
    /**
     * Reply target state, written by a click handler just before the input dialog opens and read
     * later by sendReply. Type 0 with replyId = commentId and a null replyToUid answers the
     * comment; type 1 with a reply's id and sender uid answers that reply.
     */
    private int replyType;
    private int replyId;
    private Integer replyToUid;
    /**
     * Set only when a detail load succeeds; onClick and finish skip their work until then, and the
     * share view and praise callback read from it.
     */
    private  CommentDetailBean detailBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_replay;
    }

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this).setTitle("评价详情").build();
        commentId = getIntent().getIntExtra("id", 0);

        priseCountView = (TextView) findViewById(R.id.tv_comment_prise);
        contentCountView = (TextView) findViewById(R.id.tv_comment_content_num);

        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_comment_detail);
        rv.setLayoutManager(new LinearLayoutManager(this));

        // Reply clicks from rows arrive here with the tapped reply and set the same type 1 target
        // that replyTo sets.
        adapter = new CommentReplayAdapter(this, new NotifyT<CommentReplayItem>() {
            @Override
            public void notifyT(CommentReplayItem o) {
                onReplyClick(o);
            }
            public void onReplyClick(CommentReplayItem item) {
                replyToUid = item.getFromUid();
                replyType = 1;
                replyId = item.getId();
                showReplyInput(item.getFromUserName());
            }
        });

        // The header holder occupies adapter position 0, so list index i is displayed at position
        // i + 1.
        topHolder = new CommentReplayTopHolder(rv);
        adapter.setHeaderView(topHolder.itemView);
        adapter.setEmptyLayout(R.layout.layout_empty_comment);
        adapter.setOnItemClickListener(this);
        rv.setAdapter(adapter);

        findViewById(R.id.tv_comment_publish).setOnClickListener(this);
        findViewById(R.id.ll_comment_share).setOnClickListener(this);
        findViewById(R.id.ll_comment_content).setOnClickListener(this);
        findViewById(R.id.ll_comment_prise).setOnClickListener(this);

        loadComment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            // Request 601 returns a row index and that row's full reply list. The row is replaced
            // in place only when the list size changed, and it is notified at index + 1 to skip
            // the header. Request 600 reloads the whole detail.
            if (requestCode == 601) {
                int index = data.getIntExtra("extraIndex", 0);
                ArrayList<CommentReplayItem> list = (ArrayList<CommentReplayItem>) data.getSerializableExtra("extraList");

                CommentReplayItem item = (CommentReplayItem) adapter.getData().get(index);
                int oldSize = item.getReplyDTOS().size();
                if (oldSize != list.size()) {
                    item.setReplyDTOS(list);
                    adapter.notifyItemChanged(index + 1);
                }
            } else if (requestCode == 600) {
                loadComment();
            }
        }
    }

    @Override
    public void onItemClick(Object o, @Nullable String viewTag) {
        replyTo((CommentReplayItem) o, viewTag);
    }

    /**
     * Targets a reply: type 1, the reply's id and its sender's uid, with the sender's name as the
     * input hint.
     */
    public void replyTo(CommentReplayItem item, @Nullable String viewTag) {
        replyToUid = item.getFromUid();
        replyType = 1;
        replyId = item.getId();
        showReplyInput(item.getFromUserName());
    }

    /**
     * Result code 200 carries the current like number and comment id, plus the size of the loaded
     * reply list rather than the server's count. Nothing is set if the detail never loaded.
     */
    @Override
    public void finish() {
        //将点赞数和回复数返回给上一页
        if (detailBean != null && detailBean.getComment() != null) {
            Intent intent = new Intent();
            intent.putExtra("commentPrise", detailBean.getComment().getLikeNumber());
            intent.putExtra("id", detailBean.getComment().getCommentId());
            intent.putExtra("commentReplayCount", adapter.getData() != null ? adapter.getData().size() : 0);
            setResult(200, intent);
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Every branch reads detailBean, so clicks before the first successful load are ignored.
        if (detailBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_comment_publish:
            case R.id.ll_comment_content:
                // Publishing or tapping the reply counter targets the comment itself: type 0, the
                // comment id as replyId, and no recipient uid.
                replyToUid = null;
                replyType = 0;
                replyId = commentId;
                showReplyInput(detailBean.getComment().getNickname());
                break;
            case R.id.ll_comment_share:
                showShareDialog();
                break;
            case R.id.ll_comment_prise:
                // Type 0 praises the comment, while the adapter uses 1 for replies. The response
                // says whether the result is a like or an unlike, so the local count moves by one
                // without refetching; for example, 5 becomes 6 on a like or 4 on an unlike.
                DataManager.getInstance().praiseComment(commentId, 0)
                    .subscribe(new RemoteDataObserver<Object>(this) {
                        @Override
                        public void onNext(Object o) {
                            onPraiseResult((CommentPriseBean) o);
                        }
                        public void onPraiseResult(CommentPriseBean bean) {
                            Comment comment = detailBean.getComment();
                            if (bean.isLike()) {
                                comment.setLikeNumber(comment.getLikeNumber() + 1);
                            } else {
                                comment.setLikeNumber(comment.getLikeNumber() - 1);
                            }
                            priseCountView.setText(String.valueOf(comment.getLikeNumber()));
                        }
                    });
                break;
        }
    }

    /**
     * 分享
     */
    private void showShareDialog() {
        // The dialog and its content are built once on first share and then reused, so they
        // reflect the detail loaded at that moment.
        if (shareDialog == null) {
            shareDialog = new NewShareDialog(this);
            shareDialog.setDirectSend(true);
            shareDialog.setCustomLayout(new IConvert<ViewGroup, ViewGroup>() {
                @Override
                public ViewGroup convert(ViewGroup in) {
                    return buildShareView((ViewGroup)in);
                }
                public ViewGroup buildShareView(ViewGroup in) {
                    CommentReplayActivity activity = CommentReplayActivity.this;
                    Comment comment = detailBean.getComment();
                    GoodsBriefBean goodsBriefDTO = detailBean.getGoodsBriefDTO();

                    View shareView = LayoutInflater.from(activity)
                            .inflate(R.layout.layout_share_comment_qrcode, in, false);
                    ImageView ivLogo = (ImageView) shareView.findViewById(R.id.iv_logo);
                    ImageView ivGoodImg = (ImageView) shareView.findViewById(R.id.iv_goods_pic);
                    TextView tvName = (TextView) shareView.findViewById(R.id.tv_name);
                    TextView tvGoodName = (TextView) shareView.findViewById(R.id.tv_goods_name);
                    TextView tvGoodPrice = (TextView) shareView.findViewById(R.id.tv_goods_price);
                    TextView tvContent = (TextView) shareView.findViewById(R.id.tv_content);
                    RecyclerView rcvSkim = (RecyclerView) shareView.findViewById(R.id.rv_comment_share);

                    //适配器
                    rcvSkim.setLayoutManager(new GridLayoutManager(activity, 3));
                    CommentPicAdapter adapter = new CommentPicAdapter();
                    //适配数据
                    List<String> pics = comment.getPicUrls();
                    String videoUrl = comment.getVideoUrl();
                    ArrayList<String> urls = new ArrayList<>();
                    // At most six thumbnails. A video takes the first slot and cuts pictures to
                    // five, so a video with eight pictures gives the video plus the first five
                    // pictures; eight pictures with no video give the first six.
                    int size = 6;
                    if (!TextUtils.isEmpty(videoUrl)) {
                        urls.add(videoUrl);
                        size = 5;
                    }
                    if (pics != null) {
                        if (pics.size() > size) {
                            urls.addAll(pics.subList(0, size));
                        } else {
                            urls.addAll(pics);
                        }
                    }
                    adapter.setData(urls);
                    rcvSkim.setAdapter(adapter);

                    //加载头像
                    Glide.with(activity).load(comment.getAvatar()).into(ivLogo);
                    //加载商品图片
                    Glide.with(activity).load(goodsBriefDTO.getPicUrl()).into(ivGoodImg);
                    tvName.setText(comment.getNickname());
                    tvGoodName.setText(goodsBriefDTO.getName());
                    int activityType = goodsBriefDTO.getActivityId();
                    StringBuilder pattern = new StringBuilder();
                    // A label is chosen only when an activity price exists and the activity id is
                    // positive. The listed ids each get their own label, and any other positive id
                    // gets the generic one.
                    if (goodsBriefDTO.getActivityPrice() != null && activityType > 0) {
                        if (activityType == 1001) {
                            pattern.append("一口价");
                        } else if (activityType == 1002) {
                            pattern.append("今日特价");
                        } else if (activityType == 999) {
                            pattern.append("专享价");
                        } else if (activityType == 1000) {
                            pattern.append("团购价");
                        } else if (activityType == 1) {
                            pattern.append("闪购价");
                        } else {
                            pattern.append("活动价");
                        }
                    }
                    // The price line is appended whether or not a label was added: the activity
                    // price, or the retail price when there is none.
                    pattern.append(getString(R.string.common_money_rmb, goodsBriefDTO.getActivityPrice() != null ? goodsBriefDTO.getActivityPrice() : goodsBriefDTO.getRetailPrice()));
                    tvGoodPrice.setText(pattern.toString());
                    tvContent.setText(comment.getContent());
                    return (ViewGroup) shareView;
                }
            }, R.id.image);
            //分享信息
            GoodsBriefBean goodsBrief = detailBean.getGoodsBriefDTO();
            shareDialog.setShareContent(goodsBrief.getName(), goodsBrief.getBrief(), Config.shareUrl + goodsBrief.getId(), goodsBrief.getPicUrl());
            //分享小程序信息，scene=goodsId_userId
            int userId = CoreData.getId();
            shareDialog.setMiniProgramParams(goodsBrief.getId() + (userId != 0 ? "_" + userId : ""), "pages/goods/goodsDetail", "/pages/goods/goodsDetail?goodsId=" + goodsBrief.getId() + (userId != 0 ? "&userId=" + userId : ""));
            shareDialog.hideCopyLink();
        }
        shareDialog.show();
    }

    /**
     * 加载评论
     */
    private void loadComment() {
        // On success this replaces all shown state: the header, both counters, the author id the
        // adapter compares replies against, and the reply list. setComment runs before setData so
        // the author id is in place when rows are bound.
        DataManager.getInstance().getCommentDetail(commentId, page)
            .subscribe(new RemoteDataObserver<Object>(this, true) {
                @Override
                public void onNext(Object o) {
                    onDetailLoaded((CommentDetailBean) o);
                }
                public void onDetailLoaded(CommentDetailBean bean) {
                    detailBean = bean;
                    topHolder.setData(bean);
                    priseCountView.setText(String.valueOf(bean.getComment().getLikeNumber()));
                    contentCountView.setText(String.valueOf(bean.getCount()));
                    adapter.setComment(bean.getComment());
                    adapter.setData(bean.getCommentReplyDTOS());
                }
            });
    }

    /**
     * 显示评价输入框
     */
    private void showReplyInput(String nickName) {
        // The dialog is created on first use and then kept; each call clears its text and sets the
        // hint to the target's name.
        if (replyInput == null) {
            replyInput = new CommentReplayInput(this, new NotifyT<String>() {
                @Override
                public void notifyT(String o) {
                    onContentSubmit(o);
                }
                public void onContentSubmit(String result) {
                    sendReply(result);
                }
            });
        }
        replyInput.showWithHint(nickName);
    }

    /**
     * 发送评价
     */
    private void sendReply(String result) {
        // The dialog is closed before the request is sent. On success the returned reply is not
        // inserted; the whole detail is reloaded so the list and counts come from the server.
        if (replyInput != null) {
            replyInput.dismiss();
        }
        DataManager.getInstance().replyComment(commentId, replyId, replyType, result, replyToUid)
            .subscribe(new RemoteDataObserver<Object>(this, true) {
                @Override
                public void onNext(Object o) {
                    onReplyResult((CommentReplayItem) o);
                }
                public void onReplyResult(CommentReplayItem item) {
                    loadComment();
                }
            });
    }
}
