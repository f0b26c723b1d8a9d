/*
 * Supplies banner image pages to an AutoScrollViewPager. With two or more banners it reports
 * Integer.MAX_VALUE pages and maps each page position back onto the banner list by modulo, so
 * swiping and auto-scrolling appear endless; with fewer banners it reports the real count. setData
 * replaces the banners, resets the per-banner ImageView cache, refreshes the pager, and starts or
 * stops auto-scroll. Image views load through Glide with a placeholder and 8 dp rounded corners,
 * and clicks pass the slot's banner to an OnBannerClickListener.
 */
package com.evnerel.saifurong.view.banner;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.Banner;
import com.evnerel.saifurong.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：通用banner Adapter
 */

public class BannerAdapter extends PagerAdapter {

    private AutoScrollViewPager viewPager;
    private List<Banner> banners = new ArrayList<>();
    /**
     * One cached view per banner at the same index as banners; each stays null until its slot's
     * first page is built.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    private OnBannerClickListener clickListener;
    private RequestOptions options;

    public BannerAdapter(AutoScrollViewPager viewPager) {
        this.viewPager = viewPager;
        options = new RequestOptions()
                .placeholder(R.drawable.holder_home_banner)
                .transform(new RoundedCorners(ScreenUtils.dpToPx(8)));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Example: with 3 banners, page 7 maps to banner 1.
        position = position % getRealCount();

        ImageView imageView = imageViews.get(position);
        //注意，position要重新定义一下，内部类必须使用final局部变量
        final Banner banner = banners.get(position);
        // A cached view still attached to another page cannot be added twice, so a fresh one
        // replaces it in the cache. This happens when two page positions that map to the same
        // banner are held at once, as with two banners.
        if (imageView == null || imageView.getParent() != null) {
            imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onBannerClick(banner);
                    }
                }
            });
            imageViews.set(position, imageView);
        }

        Glide.with(container.getContext()).load(banner.getUrl()).apply(options).into(imageView);
        // The two -1 arguments are MATCH_PARENT for width and height.
        container.addView(imageView, -1, -1);

        return imageView;
    }

    /**
     * 当count<2的时候，不允许循环滚动。
     *
     * @return int
     */
    @Override
    public int getCount() {
        if (banners.size() < 2) {
            return getRealCount();
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every existing page as stale, so notifyDataSetChanged rebuilds all pages from the
        // new data.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        // The pager is hidden while there are no banners.
        if (banners.size() == 0) {
            viewPager.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
        }
        super.notifyDataSetChanged();

    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    public void setData(@NonNull List<Banner> data) {
        // The list is copied before clear(), so the caller's list is never emptied.
        List<Banner> copy = new ArrayList<>(data);
        clear();
        this.banners = copy;
        //每个banner先放一个空位，imageView在instantiateItem里创建
        for (int i = 0; i < banners.size(); i++) {
            // The null slots keep imageViews as long as banners, so get and set in instantiateItem
            // stay in range.
            imageViews.add(null);
        }

        //数量改变之后，需要重置到初始位置
        viewPager.scrollTo(0, 0);
        notifyDataSetChanged();

        // A single banner cannot loop, so auto-scroll runs only for two or more banners.
        if (banners.size() > 1) {
            viewPager.startScroll();
        } else {
            viewPager.stopScroll();
        }
    }

    //获取实际数量
    public int getRealCount() {
        return banners.size();
    }

    public Banner getBanner(int position) {
        return banners.get(position);
    }

    private void clear() {
        banners.clear();
        imageViews.clear();
        viewPager.stopScroll();
    }

    public interface OnBannerClickListener {
        void onBannerClick(Banner banner);
    }
}
