/*
 * Shows a paged, pull-to-refresh list of one goods item's comments, with tabs for all comments and
 * for comments with pictures. initViews reads goodsId, wires the adapter and listeners, then has
 * the presenter load the counts and page 1. filterMode and page are shared state: tab switches and
 * refresh reset page to 1, load-more increments it, and reloadComments picks the presenter call
 * from filterMode. The presenter answers with showComments for page 1 and appendComments for later
 * pages, while showLoadError rolls page back. goodsBrief comes from each showComments result and
 * feeds both the share dialog and the picture detail screen.
 */
package com.evnerel.saifurong.feature.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.Config;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.entity.Comment;
import com.evnerel.saifurong.data.entity.CommentList;
import com.evnerel.saifurong.data.entity.GoodsBriefBean;
import com.evnerel.saifurong.utils.GlideOptions;
import com.evnerel.saifurong.view.DelayRefreshListener;
import com.evnerel.saifurong.view.LocalRefreshFooter;
import com.evnerel.saifurong.view.LocalRefreshHeader;
import com.evnerel.saifurong.widget.share.NewShareDialog;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends AppBaseActivity implements
        View.OnClickListener, CommentListContract.View {

    private CommentListContract.Presenter presenter;
    private CommentAdapter commentAdapter;
    private SmartRefreshLayout refreshLayout;
    private TextView allTab;
    private TextView picTab;
    /**
     * Taken from the intent extra goodsId, or 0 when the extra is absent.
     */
    private long goodsId;
    private int filterMode = 0;//0：全部，1：有图
    /**
     * Page most recently requested, counting from 1. Load-more raises it before the request, and
     * showLoadError lowers it when that request fails.
     */
    private int page = 1;
    private NewShareDialog shareDialog;
    /**
     * Comment chosen for sharing; the share layout callback reads this field rather than a
     * captured value.
     */
    private Comment currentComment;
    /**
     * Stays null until showComments first sets it. CommentAdapter reads it when a picture is
     * tapped.
     */
    protected GoodsBriefBean goodsBrief;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this)
                .setTitle(R.string.comment_list_title)
                .build();
        goodsId = getIntent().getLongExtra("goodsId", 0);

        refreshLayout = findViewById(R.id.refresh_comment_list);
        RecyclerView commentList = findViewById(R.id.rv_comment_list);
        allTab = findViewById(R.id.tv_comment_list_all);
        picTab = findViewById(R.id.tv_comment_list_pic);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        commentList.setLayoutManager(manager);
        commentAdapter = new CommentAdapter(this);
        commentList.setAdapter(commentAdapter);
        bindListeners();

        // Counts and the first page are requested together; page is still 1 here, so the reply
        // arrives through showComments.
        presenter = new CommentListPresenter(this);
        presenter.loadCommentCount(goodsId);
        presenter.loadComments(goodsId, page);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 600 that carry a data intent are handled.
        if (requestCode == 600 && data != null) {
            // like defaults to -1 so that a result without commentPrise fails the like >= 0 check
            // and changes nothing.
            int like = data.getIntExtra("commentPrise", -1);
            int replayCount = data.getIntExtra("commentReplayCount", 0);
            int commentId = data.getIntExtra("id", -1);
            if (like >= 0) {
                List<Comment> comments = commentAdapter.getData();
                for (Comment comment : comments) {
                    if (comment.getCommentId() == commentId) {
                        int commentIndex = comments.indexOf(comment);
                        // Both counts are overwritten with the returned values. For example, like
                        // 12 and replayCount 3 make the row show 12 likes and 3 replies, and the
                        // loop stops at the first matching id.
                        comment.setLikeNumber(like);
                        comment.setSonConment(replayCount);
                        commentAdapter.notifyItemChanged(commentIndex);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_comment_list_all:
                // Tapping the tab that is already active does nothing. A switch resets to page 1,
                // re-enables the load-more footer, moves the indicator drawable and bold text,
                // then reloads.
                if (filterMode != 0) {
                    filterMode = 0;
                    page = 1;
                    refreshLayout.setNoMoreData(false);
                    allTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                            getDrawable(R.drawable.indicator_comment_list_pager));
                    allTab.setTypeface(null, Typeface.BOLD);
                    // The int overload with 0 for every side removes the indicator drawable from
                    // the other tab.
                    picTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    picTab.setTypeface(null, Typeface.NORMAL);
                    reloadComments();
                }
                break;
            case R.id.tv_comment_list_pic:
                if (filterMode != 1) {
                    filterMode = 1;
                    page = 1;
                    refreshLayout.setNoMoreData(false);
                    allTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    allTab.setTypeface(null, Typeface.NORMAL);
                    picTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                            getDrawable(R.drawable.indicator_comment_list_pager));
                    picTab.setTypeface(null, Typeface.BOLD);
                    reloadComments();
                }
                break;
        }
    }

    @Override
    public void showCounts(int allCount, int picCount) {
        allTab.setText(String.format(getString(R.string.comment_list_all_count), allCount));
        picTab.setText(String.format(getString(R.string.comment_list_pic_count), picCount));
    }

    public void showShareDialog(Comment bean) {
        //记录当前要分享的评论
        currentComment = bean;
        // The dialog is built once and reused. Share content and mini-program parameters come from
        // goodsBrief as it stands at the first share only.
        if (shareDialog == null) {
            shareDialog = new NewShareDialog(this);
            shareDialog.setDirectSend(true);
            shareDialog.setCustomLayout(new IConvert<ViewGroup, ViewGroup>() {
                @Override
                public ViewGroup convert(ViewGroup data) {
                    return createShareView(data);
                }

                public ViewGroup createShareView(ViewGroup parent) {
                    Context context = CommentListActivity.this;
                    View rootView = LayoutInflater.from(context).inflate(R.layout.layout_share_comment_qrcode, parent, false);//加载布局
                    ImageView ivLogo = rootView.findViewById(R.id.iv_logo);
                    ImageView ivGoodsPicUrl = rootView.findViewById(R.id.iv_goods_pic);
                    TextView tvName = rootView.findViewById(R.id.tv_name);
                    TextView tvGoodsName = rootView.findViewById(R.id.tv_goods_name);
                    TextView tvGoodsPrice = rootView.findViewById(R.id.tv_goods_price);
                    TextView tvContent = rootView.findViewById(R.id.tv_content);
                    RecyclerView rvPic = rootView.findViewById(R.id.rv_comment_share);
                    rvPic.setLayoutManager(new GridLayoutManager(context, 3));
                    CommentPicAdapter commentPicAdapter = new CommentPicAdapter();
                    List<String> pictures = new ArrayList<>();
                    String videoUrl = currentComment.getVideoUrl();
                    List<String> picUrls = currentComment.getPicUrls();
                    // At most six grid items, and a video takes one slot. For example, a video
                    // with 8 pictures gives the video plus pictures 0 to 4, while 8 pictures alone
                    // give pictures 0 to 5.
                    int maxNum = 6;
                    if (!TextUtils.isEmpty(videoUrl)) {
                        pictures.add(videoUrl);
                        maxNum = 5;
                    }
                    if (picUrls != null) {
                        if (picUrls.size() > maxNum) {
                            pictures.addAll(picUrls.subList(0, maxNum));
                        } else {
                            pictures.addAll(picUrls);
                        }
                    }
                    commentPicAdapter.setData(pictures);
                    rvPic.setAdapter(commentPicAdapter);
                    //评论里面的用户头像
                    Glide.with(context)
                            .load(currentComment.getAvatar())
                            .apply(GlideOptions.roundedHeadOptions)
                            .into(ivLogo);
                    Glide.with(context).load(goodsBrief.getPicUrl()).into(ivGoodsPicUrl);
                    tvName.setText(currentComment.getNickname());
                    tvGoodsName.setText(goodsBrief.getName());
                    int activityId = goodsBrief.getActivityId();
                    StringBuilder priceText = new StringBuilder();
                    // A prefix is added only when there is an activity price and activityId is
                    // positive. Each of the five listed ids has its own label, and any other
                    // positive id gets the generic label.
                    if (goodsBrief.getActivityPrice() != null && activityId > 0) {
                        if (activityId == 1001) {
                            priceText.append("一口价");
                        } else if (activityId == 1002) {
                            priceText.append("今日特价");
                        } else if (activityId == 999) {
                            priceText.append("专享价");
                        } else if (activityId == 1000) {
                            priceText.append("团购价");
                        } else if (activityId == 1) {
                            priceText.append("闪购价");
                        } else {
                            priceText.append("活动价");
                        }
                    }
                    // The price is always appended, with or without a prefix: the activity price,
                    // or the retail price when there is none.
                    priceText.append(getString(R.string.common_money_rmb, goodsBrief.getActivityPrice() != null ? goodsBrief.getActivityPrice() : goodsBrief.getRetailPrice()));
                    tvGoodsPrice.setText(priceText.toString());
                    tvContent.setText(currentComment.getContent());
                    // The cast requires the share layout's root view to be a ViewGroup.
                    return (ViewGroup) rootView;
                }
            }, R.id.image);
            //设置商品信息
            shareDialog.setShareContent(goodsBrief.getName(), goodsBrief.getBrief(),
                    Config.shareUrl + goodsBrief.getId(), goodsBrief.getPicUrl());
            int userId = CoreData.getId();
            // A userId of 0 means no user part. For example, goods 42 with user 7 gives "42_7" and
            // a path ending in goodsId=42&userId=7, while user 0 gives "42" and no userId
            // parameter.
            shareDialog.setMiniProgramParams(goodsBrief.getId() + (userId != 0 ? "_" + userId : ""),
                    "pages/goods/goodsDetail",
                    "/pages/goods/goodsDetail?goodsId=" + goodsBrief.getId() +
                            (userId != 0 ? "&userId=" + userId : ""));
            shareDialog.hideCopyLink();
        }
        // Shown on every call; only the current comment differs between shares.
        shareDialog.show();
    }

    @Override
    public void showComments(@NonNull CommentList commentList) {
        goodsBrief = commentList.getGoodsBrief();
        // Load-more is turned off when the first page already holds every comment. For example, a
        // count of 5 with 5 items disables it, and a count of 30 with 10 items enables it.
        if (commentList.getCommentList().size() == commentList.getCount()) {
            //加载完成时设置刷新尾
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        refreshLayout.finishRefresh();
        commentAdapter.setData(commentList.getCommentList());
    }

    @Override
    public void appendComments(@NonNull CommentList commentList) {
        refreshLayout.finishLoadMore();
        commentAdapter.addData(commentList.getCommentList());
        // Compares the items held so far with the total. For example, with a count of 25,
        // load-more stays on after 20 items and turns off once 25 are held.
        if (commentAdapter.getItemCount() >= commentList.getCount()) {
            //加载完成时设置刷新尾
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    @Override
    public void showLoadError() {
        // Undoes the increment from a failed load-more so the next attempt asks for the same page
        // again. For example, a failed page 3 returns page to 2, and page 1 stays at 1.
        if (page > 1) {
            page--;
        }
        refreshLayout.finishRefresh();
        // Both indicators are stopped because the failed request may have come from either refresh
        // or load-more.
        refreshLayout.finishLoadMore();
    }

    private void bindListeners() {
        commentAdapter.setOnItemClickListener(new OnItemClickListener<Comment>() {
            @Override
            public void onItemClick(Comment data, @Nullable String position) {
                openComment(data, position);
            }

            public void openComment(Comment comment, @Nullable String position) {
                // Tapping an item opens the reply screen for that comment.
                Skip.startCommentReplay(CommentListActivity.this,comment.getCommentId());
            }
        });
        allTab.setOnClickListener(this);
        picTab.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                // Resetting to 1 makes the presenter answer with showComments, which replaces the
                // list instead of appending to it.
                page = 1;
                reloadComments();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request goes out; showLoadError undoes it if the request
                // fails.
                page++;
                reloadComments();
            }
        });
    }

    private void reloadComments() {
        // filterMode 0 loads all comments, and any other value loads the comments with pictures.
        if (filterMode == 0) {
            presenter.loadComments(goodsId, page);
        } else {
            presenter.loadPicComments(goodsId, page);
        }
    }
}
