/*
 * Backs a gallery of mixed items. String entries are image URLs loaded by Glide into
 * SquareImageViewX views, and VideoBean entries get a VideoHolder. The adapter keeps the most
 * recently created VideoHolder. onBackPressed, pause, reset and destroy forward to that holder
 * when it exists, so the host calls them from its own back handling and lifecycle.
 */
package com.evnerel.saifurong.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.ActivityT;
import com.evnerel.base.adapter.BaseMultiRecyclerAdapter;
import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.VideoBean;
import com.evnerel.saifurong.view.SquareImageViewX;

import java.util.List;

public class GoodsGalleryAdapter extends BaseMultiRecyclerAdapter {
    private ActivityT activity;
    /**
     * Only the latest created video holder is kept; creating another replaces this reference.
     */
    private VideoHolder videoHolder;
    private RequestOptions requestOptions;

    public GoodsGalleryAdapter(ActivityT activity, @NonNull List<Object> data) {
        super(data);
        this.activity = activity;

        requestOptions = new RequestOptions().placeholder(R.drawable.holder_goods_detail_banner);
    }

    /**
     * Returns true when the press was used to leave full screen, so the caller should skip its own
     * back handling; otherwise it returns false.
     */
    public boolean onBackPressed() {
        if (videoHolder != null && videoHolder.isFullScreen()) {
            videoHolder.exitFullScreen();
            return true;
        }
        return false;
    }

    public void destroy() {
        if(videoHolder != null) {
            videoHolder.destroy();
        }
        // Drops the activity reference; any VideoHolder created after this receives null.
        activity = null;
    }

    public void reset() {
        if (videoHolder != null && videoHolder.getPlayer() != null) {
            videoHolder.stopPlayback(true);
        }
    }

    public void pause() {
        // Pauses only when a player exists.
        if (videoHolder != null && videoHolder.getPlayer() != null) {
            videoHolder.pause();
        }
    }

    public void resume() {
    }

    @Override
    protected int getItemType(int position) {
        // Maps String to type 1, VideoBean to type 2 and anything else to 0.
        Object obj = dataList.get(position);
        if (obj instanceof String) {
            return 1;
        } else if (obj instanceof VideoBean) {
            return 2;
        }

        // Type 0 has no case in createTypedHolder, which then returns null.
        return 0;
    }

    @Override
    protected MultiTypeHolder createTypedHolder(ViewGroup parent, int viewType) {
        MultiTypeHolder holder = null;
        switch (viewType) {
            case 1:
                SquareImageViewX imageView = new SquareImageViewX(parent.getContext());
                // Fills the parent in both directions and fits the whole image inside with
                // FIT_CENTER.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder = new MultiTypeHolder(imageView, viewType) {
                    @Override
                    protected void onBind(Object obj) {
                        String url = (String) obj;
                        bindImage(url);
                    }

                    protected void bindImage(String url) {
                        // Passing itemView to Glide.with ties the load to that view's lifecycle,
                        // and the shared placeholder shows until the image arrives.
                        Glide.with(itemView).load(url)
                                .apply(GoodsGalleryAdapter.this.requestOptions)
                                .into((ImageView) itemView);
                    }
                };
                break;
            case 2:
                holder = new VideoHolder(parent, activity);
                // Remembered so the adapter's back, pause, reset and destroy calls can reach the
                // player.
                videoHolder = (VideoHolder)holder;
                break;
            default:
                break;
        }

        return holder;
    }
}
