/*
 * Fills the top section of a comment detail view from a CommentDetailBean: the author, the star
 * rating, a product summary, the comment count and a four-column grid of the comment's media.
 * Tapping a grid cell opens the comment detail at the index of that cell. Tapping the product area
 * opens the product's detail page, using the top activity from App as the context.
 */
package com.evnerel.saifurong.feature.comment.replay;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.Comment;
import com.evnerel.saifurong.data.entity.CommentDetailBean;
import com.evnerel.saifurong.data.entity.GoodsBriefBean;
import com.evnerel.saifurong.feature.comment.CommentPicAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentReplayTopHolder extends BaseViewHolder {
    @Override
    protected void onBind(Object object) {
        // The bound object must be a CommentDetailBean, or the cast throws.
        bindTop((CommentDetailBean) object);
    }

    CommentReplayTopHolder(ViewGroup parent) {
        super(R.layout.layout_comment_replay_top, parent);

    }

    protected void bindTop(final CommentDetailBean bean) {

        // Both the comment and the product summary are dereferenced without checks, so the bean
        // must carry both.
        Comment comment = bean.getComment();
        ImageView iv_goods_comment_avatar = findImageView(R.id.iv_goods_comment_avatar);
        Glide.with(iv_goods_comment_avatar).load(comment.getAvatar()).into(iv_goods_comment_avatar);
        findTextView(R.id.tv_goods_comment_nickname).setText(comment.getNickname());
        findTextView(R.id.tv_goods_comment_content).setText(comment.getContent());
        findTextView(R.id.tv_time).setText(comment.getAddTime());

        RatingBar ratingBar = ((RatingBar) findView(R.id.rating_goods_comment));
        ratingBar.setRating(comment.getStar());
        final GoodsBriefBean goodsBriefDTO = bean.getGoodsBriefDTO();
        ImageView iv_logo = findImageView(R.id.iv_logo);
        Glide.with(iv_logo).load(goodsBriefDTO.getPicUrl()).into(iv_logo);
        findTextView(R.id.tv_goods_name).setText(goodsBriefDTO.getName());
        // The retail price and the comment count are formatted through string resources that take
        // one argument each.
        findTextView(R.id.tv_goods_price).setText(App.getInstance().getString(R.string.common_money_rmb, goodsBriefDTO.getRetailPrice()));
        findTextView(R.id.tv_comment_content_num).setText(App.getInstance().getString(R.string.comment_detail_count, bean.getCount()));

        // 图片视频评论
        RecyclerView pics = (RecyclerView) findView(R.id.rv_comment_detail_pics);
        List<String> picUrls = bean.getComment().getPicUrls();
        String listBeanList = bean.getComment().getVideoUrl();
        // The video URL, when present, goes first and the pictures follow. With a video and two
        // pictures the grid has 3 cells: index 0 is the video and indexes 1 and 2 are the
        // pictures.
        List<String> mPicList = new ArrayList<String>();

        if(!TextUtils.isEmpty(listBeanList)){
            //如果有视频
            mPicList.add(listBeanList);
        }

        if (picUrls != null && picUrls.size() > 0) {
            mPicList.addAll(picUrls);
        }

        if( mPicList.size() > 0 ){
            pics.setLayoutManager(new GridLayoutManager(itemView.getContext(),4));
            CommentPicAdapter adapter=new CommentPicAdapter();
            adapter.setData(mPicList);
            pics.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(Object data, @Nullable String position) {
                    openPic((String) data,position);
                }

                public void openPic(String data, @Nullable String position) {
                    // The position arrives as a string and is parsed to an int, so it must be
                    // numeric. The index counts the video cell when there is one.
                    Skip.startCommentDetail(App.getInstance().getTopActivity(), bean.getComment(), bean.getGoodsBriefDTO(), Integer.parseInt(position));
                }
            });
        }else{
            // With no video and no pictures the grid is hidden.
            pics.setVisibility(View.GONE);
        }

        // 跳转到商品详情
        findView(R.id.div).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product id is cast to long for the detail screen.
                Skip.startGoodsDetail((Context) App.getInstance().getTopActivity(), (long) bean.getGoodsBriefDTO().getId());
            }
        });
    }
}
