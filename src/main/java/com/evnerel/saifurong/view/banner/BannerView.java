/*
 * A fixed-height banner strip: a FrameLayout holding an AutoScrollViewPager backed by a
 * BannerAdapter, with a row of RadioButton dots in its bottom-end corner. setData passes the list
 * to the adapter, rebuilds the dots and then selects page 0. Each page change checks the matching
 * dot. When a background ImageView is set and the banner still reaches below the top 70 dp of the
 * window, it also applies that banner's color to the background and to HomeFragment. A banner
 * click parses the banner's link as a URI and picks a destination from its scheme.
 */
package com.evnerel.saifurong.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.Banner;
import com.evnerel.saifurong.feature.home.HomeFragment;
import com.evnerel.saifurong.utils.ScreenUtils;

import java.net.URI;
import java.util.List;

/**
 * 自定义banner
 *
 */
public class BannerView extends FrameLayout {
    /**
     * Height in dp used by onMeasure; it is static, so changing it affects every BannerView
     * measured afterwards.
     */
    public static int bannerHeight = 135;
    private BannerAdapter adapter;
    private RadioGroup indicatorGroup;

    public BannerView(@NonNull Context context) {
        super(context);
        init();
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width keeps the parent's constraint, while the height is forced to exactly
        // bannerHeight dp whatever the layout asks for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPx(bannerHeight), MeasureSpec.EXACTLY));
    }

    private void init() {
        AutoScrollViewPager viewPager = new AutoScrollViewPager(getContext());
        addView(viewPager, -1, -1);

        adapter = new BannerAdapter(viewPager);
        viewPager.setAdapter(adapter);
        adapter.setOnBannerClickListener(new BannerAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(Banner banner) {
                String link = banner.getLink().trim();
                try {
                    URI uri = URI.create(link);
                    String scheme = uri.getScheme();

                    String[] params;

                    if (uri.getQuery() != null && uri.getQuery().contains("&")) {
                        params = uri.getQuery().split("&");
                    } else {
                        // Without an & the whole query is one param; with no query at all the
                        // array holds null.
                        params = new String[]{uri.getQuery()};
                    }


                    switch (scheme) {
                        case "brandDetail":
                            // The value is the text after the first =, so the key name is ignored.
                            int brandId = Integer.parseInt(params[0].substring(params[0].indexOf("=") + 1, params[0].length()));
                            String brandName = params[1].substring(params[1].indexOf("=") + 1, params[1].length());
                            Skip.startBrandDetail(App.getInstance().getTopActivity(), brandId, brandName);
                            break;

                        case "goodsDetail":
                            int goodsId = Integer.parseInt(params[0].substring(params[0].indexOf("=") + 1, params[0].length()));
                            Skip.startGoodsDetail((Context) App.getInstance().getTopActivity(), goodsId);
                            break;

                        // Any other scheme opens the link as a page: links containing the fixed
                        // host fragment go to the script page, and all others go to the web page.
                        default:
                            if (link.contains("cash.pay.example")) {
                                //跳js页面
                                Skip.openJsTest(App.getInstance().getTopActivity(), link);
                            } else {
                                //跳web页面
                                Skip.openWebPage(App.getInstance().getTopActivity(), 0, link);
                            }
                    }
                } catch (Exception e) {
                    // Malformed links, a missing scheme or parameter, and non-numeric ids all end
                    // here: the stack trace is printed and no page is opened.
                    e.printStackTrace();
                }
            }
        });
        indicatorGroup = new RadioGroup(getContext());
        LayoutParams params = new LayoutParams(-2, -2);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        // Pins the dots 10 dp in from the bottom and end edges.
        params.bottomMargin = ScreenUtils.dpToPx(10);
        params.rightMargin = ScreenUtils.dpToPx(10);
        //内容居中
        indicatorGroup.setGravity(Gravity.CENTER);
        //圆点横向排列
        indicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicatorGroup, params);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setData(@NonNull List<Banner> list) {
        adapter.setData(list);
        refreshIndicators();

        // Queued with post rather than called directly, so selectPage reads the window position
        // and height later, after the current work on the main thread.
        post(new Runnable() {
            @Override
            public void run() {
                selectPage(0);
            }
        });
    }

    private ImageView backgroundImage;

    public void setBackgroundImage(ImageView backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    private void refreshIndicators() {
        indicatorGroup.removeAllViews();
        int count = adapter.getRealCount();
        // With one banner or none, no dots are shown.
        if (count <= 1) {
            return;
        }
        int size = ScreenUtils.dpToPx(7);
        for (int i = 0; i < count; i++) {
            RadioButton indicator = createIndicator(i, size);
            indicatorGroup.addView(indicator);
        }
    }

    private RadioButton createIndicator(int index, int size) {
        RadioButton indicator = new RadioButton(getContext());
        indicator.setClickable(false);
        indicator.setButtonDrawable(R.drawable.indicator_banner);
        // The id equals the index, so RadioGroup.check in selectPage can select a dot by banner
        // index.
        indicator.setId(index);
        indicator.setPadding(0, 0, 0, 0);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(-2, -2);
        // Half the dot size on each side, so neighbouring dots are 7 dp apart.
        params.leftMargin = params.rightMargin = size / 2;
        indicator.setLayoutParams(params);
        if (index == 0) indicator.setChecked(true);

        return indicator;
    }


    private void selectPage(int position) {
        // 没有banner时不处理
        if (adapter.getRealCount() == 0) {
            return;
        }

        // Example: with 4 banners, page 9 checks dot 1.
        indicatorGroup.check(position % adapter.getRealCount());

        // 该代码块用来变更导航栏背景颜色
        int[] location = new int[2];
        this.getLocationInWindow(location);
        // Window y of the banner's bottom minus 70 dp; the color changes only while this is
        // positive. Example at density 3: a top at -200 px, a height of 405 px and a 210 px margin
        // give -5, so nothing changes.
        int bottomPoint = location[1] + getHeight() - ScreenUtils.dpToPx(70);
        if (backgroundImage!=null && bottomPoint > 0) {
            int nowColor;
            try {
                // A missing or unparsable color string falls back to a fixed default color.
                nowColor = Color.parseColor(adapter.getBanner(position % adapter.getRealCount()).getColor());
            } catch (Exception e) {
                nowColor = Color.parseColor("#FF61A5");
            }
            backgroundImage.setBackgroundColor(nowColor);
            HomeFragment.setNavBackgroundColor(nowColor);
            HomeFragment.navBarColor = nowColor;
        }
    }

}
