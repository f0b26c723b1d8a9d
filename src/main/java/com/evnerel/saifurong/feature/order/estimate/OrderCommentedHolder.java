/*
 * Read-only row for goods that already have a comment. It shows the avatar and nickname, which
 * showComments filled with the goods picture and name, along with the text or a placeholder, a
 * specification line, the time, the star rating, and a four-column grid. The grid lists the video
 * URL first, then the picture URLs.
 */
package com.evnerel.saifurong.feature.order.estimate;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.Comment;
import com.evnerel.saifurong.feature.comment.CommentPicAdapter;
import com.evnerel.saifurong.utils.GlideOptions;

import java.util.ArrayList;
import java.util.List;

public class OrderCommentedHolder extends MultiTypeHolder implements OnItemClickListener {

    private final ImageView logoView;
    private final TextView nameView, specView, contentView;
    private final CommentPicAdapter picAdapter;
    private final RatingBar ratingBar;
    private final TextView timeView;

    @Override
    protected void onBind(Object d) {
        // The adapter routes only Comment objects to this holder.
        bindComment((Comment) d);
    }

    OrderCommentedHolder(ViewGroup itemView) {
        super(R.layout.item_order_comment, itemView);
        logoView = findImageView(R.id.iv_logo);
        nameView = findTextView(R.id.tv_name);
        specView = findTextView(R.id.tv_spec);
        ratingBar = (RatingBar) findView(R.id.rating_good_comment);
        contentView = findTextView(R.id.tv_goods_comment_content);

        timeView = findTextView(R.id.tv_time);
        RecyclerView picView = (RecyclerView) findView(R.id.rv_goods_comment);
        GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 4);
        picView.setLayoutManager(layoutManager);
        picAdapter = new CommentPicAdapter();
        picView.setAdapter(picAdapter);
    }

    protected void bindComment(final Comment data) {
        Glide.with(logoView)
                .load(data.getAvatar())
                .apply(GlideOptions.roundedHeadOptions)
                .into(logoView);
        nameView.setText(data.getNickname());
        // Null or empty text shows the placeholder string resource.
        if (TextUtils.isEmpty(data.getContent())) {
            contentView.setText(R.string.comment_null);
        } else {
            contentView.setText(data.getContent());
        }
        List<String> specList = data.getSpecifications();
        // For example, ["Red", "XL"] gives "规格：Red XL " with a trailing space; no specifications
        // leave only the label.
        StringBuilder spec = new StringBuilder("规格：");
        if (specList != null && specList.size() > 0) {
            for (String s : specList) {
                spec.append(s).append(" ");
            }
        }
        specView.setText(spec.toString());
        timeView.setText(data.getAddTime());
        ratingBar.setRating(data.getStar());

        // The video URL, when present, takes the first grid cell, followed by the pictures.
        ArrayList<String> pictures = new ArrayList<>();
        String video = data.getVideoUrl();
        if (!TextUtils.isEmpty(video)) {
            pictures.add(video);
        }
        if (data.getPicUrls() != null) {
            pictures.addAll(data.getPicUrls());
        }
        picAdapter.setData(pictures);

    }


    @Override
    public void onItemClick(Object item, @Nullable String tagName) {
        // The clicked item is cast to a String URL before it is forwarded.
        onPicItemClick((String) item, tagName);
    }

    public void onPicItemClick(String url, @Nullable String tagName) {

    }
}
