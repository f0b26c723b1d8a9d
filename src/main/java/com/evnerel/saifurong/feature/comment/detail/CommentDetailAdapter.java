/*
 * Pager adapter for the comment detail screen. When a video URL is set, page 0 is a single reused
 * VideoHolder and picture pages follow; otherwise every page is a picture. Picture page i maps to
 * picUrls[i - 1] with a video and picUrls[i] without one. The activity reads videoHolder directly
 * to pause playback and asks onBackPressed whether a back press was taken by leaving full screen.
 */
package com.evnerel.saifurong.feature.comment.detail;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnerel.base.ActivityT;
import com.evnerel.saifurong.adapter.VideoHolder;
import com.evnerel.saifurong.data.entity.VideoBean;
import com.evnerel.saifurong.view.SquareImageViewX;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailAdapter extends PagerAdapter {
    private String video;
    private List<String> picUrls;
    private ActivityT activity;
    /**
     * Holds one slot per picture URL, all null at first. instantiateItem uses a slot's view if it
     * holds one and builds a new view otherwise.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    protected VideoHolder videoHolder;

    public CommentDetailAdapter(ActivityT activity, String video, @NonNull List<String> picUrls) {
        this.video = video;
        this.activity = activity;
        this.picUrls = picUrls;
        // Fills one null slot per URL so imageViews.get(i) is valid for every picture index.
        for(String url: picUrls) {
            imageViews.add(null);
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int i) {
        if(i == 0 && !TextUtils.isEmpty(video)) {
            // The video holder is built once and reused, so the video page keeps the same view
            // each time it is instantiated.
            if(videoHolder == null) {
                videoHolder = new VideoHolder(container, activity);
                videoHolder.setData(new VideoBean(0, null, video));
            }
            container.addView(videoHolder.itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return videoHolder.itemView;
        } else {
            if(!TextUtils.isEmpty(video)) {
                // Turns the page index into a picture index. With a video, page 3 shows
                // picUrls[2].
                i--;
            }
            ImageView imageView = imageViews.get(i);
            if(imageView == null) {
                imageView = new SquareImageViewX(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            Glide.with(container.getContext()).load(picUrls.get(i)).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }
    }

    @Override
    public int getCount() {
        return picUrls.size() + (TextUtils.isEmpty(video) ? 0 : 1);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object object) {
        container.removeView((View) object);
    }

    public boolean onBackPressed() {
        // Returns true only when it consumed the back press by leaving video full screen.
        if(videoHolder != null && videoHolder.isFullScreen()) {
            videoHolder.exitFullScreen();
            return true;
        }
        return false;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed after
        // notifyDataSetChanged, so all pages are rebuilt.
        return POSITION_NONE;
    }
}
