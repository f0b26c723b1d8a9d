/*
 * Shows a three-page swipeable introduction of full-screen images, with a button on the last page
 * that leads to login or the main screen. initViews first marks the guide as seen in preferences.
 * It then builds a ViewPager whose inline adapter creates each page view on demand and loads its
 * drawable through Glide with a shared center-crop transform. Each view is removed again when the
 * pager destroys that page. Where the button leads depends on whether a login token is stored.
 */
package com.evnerel.saifurong.feature.guide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.preferences.SPHelper;

public class GuideActivity extends AppBaseActivity {

    /**
     * Page order follows this array; its length sets the page count, and only the last index gets
     * the button.
     */
    public static final int[] guideImages = {
            R.drawable.bg_guide_first,
            R.drawable.bg_guide_second,
            R.drawable.bg_guide_last,
    };

    @Override
    protected void initViews(View view) {

        // Written as soon as the guide is built, before the user reaches the last page, so leaving
        // early still records the flag.
        SPHelper.getDefault().put("firstUse", true);

        ViewPager viewPager = findViewById(R.id.vp_guide);
        // With three pages, a limit of 2 keeps every page attached, so destroyItem does not run
        // and images are not reloaded while swiping back and forth.
        viewPager.setOffscreenPageLimit(2);

        viewPager.setAdapter(new PagerAdapter() {

            RequestOptions requestOptions = RequestOptions.centerCropTransform();

            @Override
            public int getCount() {
                return guideImages.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // instantiateItem returns the page view itself as the key object, so an identity
                // comparison is enough.
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                Context context = container.getContext();

                //体验按钮
                if (position == guideImages.length - 1) {
                    // On the last page the image sits under a button inside a FrameLayout, so the
                    // button can be anchored to the bottom of the image.
                    FrameLayout frameLayout = new FrameLayout(context);
                    ImageView imageView = new ImageView(context);
                    frameLayout.addView(imageView, new LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    Glide.with(container).load(guideImages[position])
                            .apply(requestOptions)
                            .into(imageView);

                    TextView textView = new TextView(context);
                    textView.setText(R.string.experience);
                    textView.setTextSize(18);
                    textView.setTextColor(context.getResources().getColor(R.color.red_FF));
                    textView.setBackgroundResource(R.drawable.shape_border_r20_redff);
                    textView.setGravity(Gravity.CENTER);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No stored token means no login, so the login screen opens; otherwise
                            // the main screen opens. finish() then closes the guide either way.
                            if (TextUtils.isEmpty(CoreData.getToken())) {
                                Skip.startLogin(GuideActivity.this);
                            } else {
                                Skip.startMainActivity(GuideActivity.this);
                            }
                            finish();
                        }
                    });

                    // Sizes are dp values scaled by the screen density; at density 2.0 this gives
                    // a 278 x 78 px button with a 96 px bottom margin.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            (int) (139 * App.screenDensity),
                            (int) (39 * App.screenDensity));
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    params.bottomMargin = (int) (48 * App.screenDensity);
                    frameLayout.addView(textView, params);

                    container.addView(frameLayout, new LayoutParams(LayoutParams.MATCH_PARENT
                            , LayoutParams.MATCH_PARENT));

                    return frameLayout;
                } else {
                    ImageView imageView = new ImageView(context);
                    container.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT
                            , LayoutParams.MATCH_PARENT));
                    Glide.with(container).load(guideImages[position])
                            .apply(requestOptions)
                            .into(imageView);
                    return imageView;
                }

            }

            @Override
            public void destroyItem(@NonNull ViewGroup container,
                                    int position, @NonNull Object object) {
                // Undoes the addView done in instantiateItem for the same object.
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }
}
