/*
 * Full-screen view of one comment: a swipeable pager of its optional video and its pictures, plus
 * rating, text, specs, reply count and like count. The comment, the goods summary and the starting
 * page come from the launching Intent, and the pages come from a CommentDetailAdapter. Replying
 * and liking go through DataManager and update the local comment and its counters when the server
 * answers. Sharing builds a card of the comment and goods in a lazily created dialog. On finish
 * the updated counters go back to the caller as the activity result.
 */
package com.evnerel.saifurong.feature.comment.detail;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.Config;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.Comment;
import com.evnerel.saifurong.data.entity.CommentPriseBean;
import com.evnerel.saifurong.data.entity.CommentReplayItem;
import com.evnerel.saifurong.data.entity.GoodsBriefBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.feature.comment.CommentPicAdapter;
import com.evnerel.saifurong.feature.comment.replay.CommentReplayInput;
import com.evnerel.saifurong.widget.share.NewShareDialog;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailActivity extends AppBaseActivity implements View.OnClickListener{
    private Comment comment;
    /**
     * Index of the pager page to open on; also used for the first title text.
     */
    private int selection;
    private TextView commentCountView;
    private TextView priseView;
    /**
     * Total page count, taken from the adapter once so the title can show "current of total"
     * without asking again.
     */
    private int maxSize;
    private CommentDetailAdapter adapter;

    private NewShareDialog shareDialog;
    private GoodsBriefBean goodsBrief;
    private TextView titleView;
    /**
     * Created on the first tap on the reply area and reused after that; the same instance is
     * dismissed in postReply.
     */
    private CommentReplayInput replyInput;

    @Override
    protected int getLayoutId() {
        comment = getIntent().getParcelableExtra("comment");
        goodsBrief = getIntent().getParcelableExtra("content");
        // selection falls back to 0, the first page, when the extra is absent.
        selection = getIntent().getIntExtra("selection", 0);
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void initViews(View parent) {
        titleView = (TextView) findViewById(R.id.tv_title);
        ImageView backView = (ImageView) findViewById(R.id.iv_back);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_comment_detail);
        TextView contentView = (TextView) findViewById(R.id.tv_comment_detail_content);
        RatingBar rateView = (RatingBar) findViewById(R.id.rating_comment_detail);
        TextView infoView = (TextView) findViewById(R.id.tv_comment_spec);
        commentCountView = (TextView) findViewById(R.id.tv_comment_content_num);
        priseView = (TextView) findViewById(R.id.tv_comment_prise);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rateView.setRating(comment.getStar());
        List<String> picUrls = comment.getPicUrls();
        // The adapter puts the video, if any, at page 0 and the pictures after it, so page count
        // is pictures plus one when there is a video.
        adapter = new CommentDetailAdapter(this, comment.getVideoUrl(), picUrls);
        viewPager.setAdapter(adapter);
        maxSize = adapter.getCount();
        // Pages are 0-based but the title is 1-based. For example, selection 0 with a video and 3
        // pictures gives 1 and 4 to the format string.
        titleView.setText(String.format(getString(R.string.comment_detail_title), selection + 1, maxSize));
        contentView.setText(comment.getContent());
        if(comment.getSpecifications() != null) {
            // Specs are joined with a space after each one, trailing space included. When the list
            // is null, infoView keeps its layout text.
            StringBuilder specBuilder = new StringBuilder();
            for(String spec: comment.getSpecifications()) {
                specBuilder.append(spec).append(" ");
            }
            infoView.setText(specBuilder.toString());
        }
        commentCountView.setText(String.valueOf(comment.getSonConment()));
        priseView.setText(String.valueOf(comment.getLikeNumber()));
        // Jumping to the start page happens before the listener is added.
        viewPager.setCurrentItem(selection);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // When the comment has a video, it sits at page 0. Moving to any other page pauses
                // it so it does not keep playing off screen.
                if(comment.isHasVideo()) {
                    if(position != 0) { //有视频时，当前view position为0
                        if(adapter.videoHolder != null) {
                            adapter.videoHolder.pause();
                        }
                    }
                }
                // Same 1-based numbering as the first title.
                titleView.setText(String.format(getString(R.string.comment_detail_title), position + 1, maxSize));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Returns the possibly changed like count, reply count and comment id with result code 200, so
     * the caller can refresh its copy of this comment. Nothing is set when comment is null.
     */
    @Override
    public void finish() {
        if(comment != null) {
            Intent intent = new Intent();
            intent.putExtra("commentPrise", comment.getLikeNumber());
            intent.putExtra("commentReplayCount", comment.getSonConment());
            intent.putExtra("id", comment.getCommentId());
            setResult(200, intent);
        }
        super.finish();
    }

    /**
     * A back press first leaves video full screen, if the adapter reports it did so. Only
     * otherwise does it close the activity.
     */
    @Override
    public void onBackPressed() {
        if(adapter == null || !adapter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_comment_content: {
                // Created lazily so the input is only built if the user actually replies. Its
                // callback sends the typed text to postReply.
                if(replyInput == null) {
                    replyInput = new CommentReplayInput(this, new NotifyT<String>() {
                        @Override
                        public void notifyT(String replyStr) {
                            postReply(replyStr);
                        }
                    });
                }
                // The hint shows the comment author's nickname as the reply target.
                replyInput.showWithHint(comment.getNickname());
                break;
            }
            case R.id.ll_comment_prise: {
                // The server toggles the like state and reports the new state. The count is
                // adjusted locally instead of being fetched again: +1 when it now says liked, -1
                // otherwise. With 5 likes, a liked answer gives 6 and an unliked answer gives 4.
                DataManager.getInstance().praiseComment(comment.getCommentId(), 0)
                        .subscribe(new RemoteDataObserver(this) {
                            @Override
                            public void onNext(Object o) {
                                CommentPriseBean priseBean = (CommentPriseBean)o;
                                if(priseBean.isLike()) {
                                    comment.setLikeNumber(comment.getLikeNumber() + 1);
                                } else {
                                    comment.setLikeNumber(comment.getLikeNumber() - 1);
                                }
                                priseView.setText(String.valueOf(comment.getLikeNumber()));
                            }
                        });
                break;
            }
            case R.id.ll_comment_share: {
                showShareDialog();
                break;
            }
        }
    }

    /**
     * Builds the dialog on the first call only. Later calls show the same dialog, so the card and
     * share content reflect the comment and goods as they were on the first share.
     */
    private void showShareDialog() {
        if(shareDialog == null) {
            shareDialog = new NewShareDialog(this);
            shareDialog.setDirectSend(true);
            // The converter inflates the share card shown in the dialog. R.id.image, passed with
            // it, names a view inside that card for the dialog to use.
            shareDialog.setCustomLayout(new IConvert<ViewGroup, ViewGroup>() {
                @Override
                public ViewGroup convert(ViewGroup parent) {
                    LayoutInflater mInflater = LayoutInflater.from(CommentDetailActivity.this);
                    View v = mInflater.inflate(R.layout.layout_share_comment_qrcode, parent, false);
                    ImageView logoView = v.findViewById(R.id.iv_logo);
                    ImageView goodsPicView = v.findViewById(R.id.iv_goods_pic);
                    TextView nameView = v.findViewById(R.id.tv_name);
                    TextView goodsNameView = v.findViewById(R.id.tv_goods_name);
                    TextView goodsInfoView = v.findViewById(R.id.tv_goods_price);
                    TextView commentView = v.findViewById(R.id.tv_content);
                    RecyclerView shareCommentRecycler = v.findViewById(R.id.rv_comment_share);
                    shareCommentRecycler.setLayoutManager(new GridLayoutManager(CommentDetailActivity.this, 3));
                    CommentPicAdapter picAdapter = new CommentPicAdapter();

                    List<String> pics = comment.getPicUrls();
                    String videoUrl = comment.getVideoUrl();

                    // The card grid holds at most 6 tiles. A video takes the first tile and leaves
                    // 5 for pictures. With a video and 8 pictures, the tiles are the video plus
                    // the first 5 pictures. With no video and 4 pictures, all 4 are shown.
                    List<String> datas = new ArrayList<>();
                    int picSize = 6;
                    if(!TextUtils.isEmpty(videoUrl)) { //有视频
                        picSize--;
                        datas.add(videoUrl);
                    }
                    if(pics != null) {
                        if(pics.size() > picSize) {
                            datas.addAll(pics.subList(0, picSize));
                        } else {
                            datas.addAll(pics);
                        }
                    }
                    picAdapter.setData(datas);
                    shareCommentRecycler.setAdapter(picAdapter);

                    Glide.with(CommentDetailActivity.this).load(comment.getAvatar()).into(logoView);
                    Glide.with(CommentDetailActivity.this).load(goodsBrief.getPicUrl()).into(goodsPicView);
                    nameView.setText(comment.getNickname());
                    goodsNameView.setText(goodsBrief.getName());
                    int activityInfoId;
                    activityInfoId = goodsBrief.getActivityId();
                    StringBuilder activityInfo = new StringBuilder();
                    // A label is added only when there is an activity price and a positive
                    // activity id. Each listed id picks a fixed label, and any other positive id
                    // gets the generic one.
                    if(goodsBrief.getActivityPrice() != null && activityInfoId > 0) {
                        if(activityInfoId == 1001) {
                            activityInfo.append("一口价");
                        } else if(activityInfoId == 1002) {
                            activityInfo.append("今日特价");
                        } else if(activityInfoId == 999) {
                            activityInfo.append("专享价");
                        } else if(activityInfoId == 1000) {
                            activityInfo.append("团购价");
                        } else if(activityInfoId == 1) {
                            activityInfo.append("闪购价");
                        } else {
                            activityInfo.append("活动价");
                        }
                    }
                    // The money text is always appended: the activity price, or the retail price
                    // when there is none.
                    activityInfo.append(getString(R.string.common_money_rmb, goodsBrief.getActivityPrice() != null ? goodsBrief.getActivityPrice() : goodsBrief.getRetailPrice()));
                    goodsInfoView.setText(activityInfo.toString());
                    commentView.setText(comment.getContent());
                    return (ViewGroup) v;
                }
            }, R.id.image);
            // The shared link is Config.shareUrl followed by the goods id.
            shareDialog.setShareContent(goodsBrief.getName(), goodsBrief.getBrief(), Config.shareUrl +
                    goodsBrief.getId(), goodsBrief.getPicUrl());
            int userId = CoreData.getId();
            // The mini-program scene is the goods id, with "_" and the user id added when the user
            // id is nonzero; the query string gets userId the same way. Goods 12 and user 34 give
            // "12_34" and "/pages/goods/goodsDetail?goodsId=12&userId=34". User 0 gives "12" and
            // "...?goodsId=12".
            shareDialog.setMiniProgramParams(goodsBrief.getId() + (userId == 0 ? "" : ("_" + userId)), "pages/goods/goodsDetail",
                    "/pages/goods/goodsDetail?goodsId=" + goodsBrief.getId() + (userId == 0 ? "" : ("&userId=" + userId)));
            shareDialog.hideCopyLink();
        }
        shareDialog.show();
    }

    /**
     * Closes the input before the request so it does not stay open while the reply is sent. A
     * successful reply adds one to the local reply count shown in commentCountView, which finish
     * later returns to the caller.
     */
    private void postReply(String replyStr) {
        if(replyInput != null) {
            replyInput.dismiss();
        }
        DataManager.getInstance().replyComment(comment.getCommentId(), comment.getCommentId(), 0, replyStr, comment.getUserId())
                .subscribe(new RemoteDataObserver(this, true) {
                    @Override
                    public void onNext(Object o) {
                        CommentReplayItem result = (CommentReplayItem)o;
                        comment.setSonConment(comment.getSonConment() + 1);
                        commentCountView.setText(String.valueOf(comment.getSonConment()));
                    }
                });
    }
}
