/*
 * Grid of at most six cells for one comment. Cell 0 is the video slot, the next cells are
 * pictures, and one empty "add" cell follows them. The adapter keeps its own copy of the picture
 * list and video path and mirrors deletions into the owning row's Item through removeVideo and
 * removePic. Tapping an empty cell opens the photo picker and stores the owning row in
 * OrderCommentItemAdapter.pendingHolder, so the activity's onActivityResult can deliver the
 * result.
 */
package com.evnerel.saifurong.feature.order.estimate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.photopicker.PhotoPicker;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;

import java.util.ArrayList;
import java.util.List;

public class OrderCommentPicItemAdapter extends RecyclerView.Adapter {

    public OrderCommentItemHolder commentHolder;
    private String videoUrl;
    /**
     * This list is a copy; setPics clears it and re-adds, so the caller's list is never held
     * directly.
     */
    private List<String> pics = new ArrayList<>();

    OrderCommentPicItemAdapter(OrderCommentItemHolder commentHolder) {
        this.commentHolder = commentHolder;
    }


    @NonNull
    public PicViewHolder createPicViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PicViewHolder(parent);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindPic((PicViewHolder) holder, position);
    }

    public void bindPic(@NonNull PicViewHolder holder, int position) {
        // Position 0 is the video and position n is picture n-1; positions past the pictures bind
        // null and become the add cell. For example, with two pictures, positions 1 and 2 show
        // pictures and position 3 is the add cell.
        if (position == 0) {
            holder.bindUrl(videoUrl);
        } else {
            final int index = position - 1;
            if (pics.size() <= index) {
                holder.bindUrl(null);
            } else {
                holder.bindUrl(pics.get(index));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPicViewHolder(parent, viewType);
    }


    public void setVideo(String path) {
        this.videoUrl = path;
        // Only the video cell changes, so only position 0 is refreshed.
        notifyItemChanged(0);
    }


    public void setPics(List<String> pictures) {
        pics.clear();
        // A null list is treated as empty.
        if (pictures != null) {
            pics.addAll(pictures);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = pics == null ? 0 : pics.size();
        // 素材加上视频以及最后的添加按钮
        count += 2;
        // Count is pictures + video slot + add cell, capped at six. With five pictures that is 7,
        // capped to 6, so the add cell disappears.
        return count > 6 ? 6 : count;
    }


    class PicViewHolder extends BaseViewHolder implements View.OnClickListener {


        private final ImageView picView;
        private final ImageView emptyView;
        private final View deleteButton;
        private final ImageView videoPlayIcon;

        PicViewHolder(ViewGroup parent) {
            super(R.layout.item_order_estimate_pic, parent);
            picView = findImageView(R.id.iv_comment_pic);
            emptyView = findImageView(R.id.iv_comment_pic_empty);
            deleteButton = findView(R.id.iv_delete_item);
            videoPlayIcon = findImageView(R.id.iv_video_play_first);

            itemView.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            videoPlayIcon.setOnClickListener(this);
        }

        @Override
        protected void onBind(Object d) {
            bindUrl((String) d);
        }

        protected void bindUrl(String url) {
            // The URL is kept in data so onClick can tell empty cells from filled ones. Empty
            // cells show a video or picture placeholder depending on position. A filled video cell
            // shows a still frame with a play icon.
            data = url;
            if (url == null) {
                deleteButton.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                if (getAdapterPosition() == 0) {
                    emptyView.setImageResource(R.drawable.ic_comment_video);
                } else {
                    emptyView.setImageResource(R.drawable.ic_comment_pic);
                }
                picView.setVisibility(View.INVISIBLE);
            } else {
                picView.setVisibility(View.VISIBLE);
                if (getAdapterPosition() == 0) {
                    videoPlayIcon.setVisibility(View.VISIBLE);
                    Glide.with(picView).load(url).apply(new RequestOptions().frame(10L).centerCrop()).into(picView);
                } else {
                    videoPlayIcon.setVisibility(View.GONE);
                    Glide.with(picView).load(url).into(picView);
                }
                deleteButton.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            int index = getAdapterPosition();
            switch (v.getId()) {
                case R.id.iv_delete_item:
                    if (index == 0) {
                        setVideo(null);
                        commentHolder.removeVideo();
                    } else {
                        // Both the local copy and the Item drop the picture, then every cell is
                        // rebound because all later pictures shift one position.
                        pics.remove(index - 1);
                        commentHolder.removePic(index - 1);
                        notifyDataSetChanged();
                    }
                    break;
                case R.id.iv_video_play_first:
                    break;
                default:
                    // Filled cells ignore taps; only empty cells open the picker.
                    if (data != null) {
                        return;
                    }
                    if (getAdapterPosition() == 0) {
                        // The video picker allows one item.
                        PhotoPicker.builder()
                                .setPreviewEnabled(true)
                                .setPhotoCount(1)
                                .pickVideo()
                                .setSingleMode(false)
                                .start(App.getInstance().getTopActivity());
                        // The owning row is recorded so the picker's result, which arrives later
                        // through the activity, reaches this row.
                        OrderCommentItemAdapter.pendingHolder = commentHolder;
                    } else {
                        // Up to five pictures in total; for example, with three already added, two
                        // more may be picked.
                        int maxCount = 5 - pics.size();
                        if (maxCount <= 0) {
                            return;
                        }
                        PhotoPicker.builder()
                                .setPreviewEnabled(true)
                                .setShowCamera(true)
                                .setPhotoCount(maxCount)
                                .setSingleMode(false)
                                .start(App.getInstance().getTopActivity());
                        OrderCommentItemAdapter.pendingHolder = commentHolder;
                    }
                    break;
            }
        }
    }


}
