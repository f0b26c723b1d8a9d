/*
 * Builds the view used to share a comment, placing the commenter's avatar, nickname and text
 * beside the goods picture, name and price from layout_share_comment_qrcode. convert is the
 * IConvert entry point and expects the parent ViewGroup. The goods brief is fixed at construction,
 * while setComment swaps the comment so one converter can render several comments in turn.
 */
package com.evnerel.saifurong.feature.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.Comment;
import com.evnerel.saifurong.data.entity.GoodsBriefBean;
import com.evnerel.saifurong.utils.PriceUtils;

public class CommentShareConvert implements IConvert {

    private GoodsBriefBean goodsBrief;
    private Comment comment;

    @Override
    public Object convert(Object o) {
        return createShareView((ViewGroup) o);
    }

    public CommentShareConvert(GoodsBriefBean bean, Comment comment) {
        this.goodsBrief = bean;
        this.comment = comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public ViewGroup createShareView(ViewGroup parent) {
        Context context = parent.getContext();
        // Inflated against the parent without attaching, so the caller decides where the returned
        // view goes.
        View root = LayoutInflater.from(context)
                .inflate(R.layout.layout_share_comment_qrcode,
                        parent, false);
        ImageView imageBg = root.findViewById(R.id.iv_bg);
        imageBg.setImageResource(R.drawable.bg_share_good);

        ImageView avatarImage = root.findViewById(R.id.iv_logo);
        ImageView goodsPicImage = root.findViewById(R.id.iv_goods_pic);
        TextView nicknameText = root.findViewById(R.id.tv_name);
        TextView nameText = root.findViewById(R.id.tv_goods_name);
        TextView priceText = root.findViewById(R.id.tv_goods_price);
        TextView contentText = root.findViewById(R.id.tv_content);
        Glide.with(context).load(comment.getAvatar()).into(avatarImage);
        Glide.with(context).load(goodsBrief.getPicUrl()).into(goodsPicImage);
        nicknameText.setText(comment.getNickname());
        nameText.setText(goodsBrief.getName());
        int activityId = goodsBrief.getActivityId();
        StringBuilder builder = new StringBuilder();
        // The activity label and price show only when an activity price exists and activityId is
        // positive. For example, 1002 with a price gives the fixed label for 1002 followed by the
        // formatted activity price; an unlisted positive id such as 50 gets the generic label; id
        // 0 shows the retail price alone.
        if (goodsBrief.getActivityPrice() != null && activityId > 0) {
            if (activityId == 1001) {
                builder.append("一口价");
            } else if (activityId == 1002) {
                builder.append("今日特价");
            } else if (activityId == 9991) {
                builder.append("新人价");
            } else if (activityId == 9992) {
                builder.append("认证价");
            } else if (activityId == 1000) {
                builder.append("团购价");
            } else if (activityId == 1) {
                builder.append("秒杀价");
            } else {
                builder.append("活动价");
            }
            builder.append(PriceUtils.formatPrice(goodsBrief.getActivityPrice()));
        } else {
            builder.append(PriceUtils.formatPrice(goodsBrief.getRetailPrice()));
        }
        priceText.setText(builder.toString());
        contentText.setText(comment.getContent());
        // The cast holds as long as the layout's root element is a ViewGroup.
        return (ViewGroup) root;
    }
}
