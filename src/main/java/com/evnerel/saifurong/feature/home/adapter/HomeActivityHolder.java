/*
 * Drives the activity strip inside the home page's first row: it rotates two promotional images,
 * shows a flash-sale countdown and routes five tap targets to Skip screens. bindData stores the
 * lists and sale timing from the latest data and draws the first images at once. HomeAdapter's
 * one-second timer then calls updateCountdown on each tick and next on every fifth tick, and both
 * read the state bindData left behind. Images load through the shared Glide RequestManager with
 * HomeAdapter's rounded options and a cross-fade.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.HomeSeckillGoodsList;
import com.evnerel.saifurong.data.entity.ShareEarnBean;
import com.evnerel.saifurong.data.entity.UniqueBean;
import com.evnerel.saifurong.utils.TimeUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class HomeActivityHolder implements View.OnClickListener {

    private final ImageView uniqueImage;
    private final ImageView shareEarnImage;
    private final TextView hourText;
    private final TextView minuteText;
    private final TextView secondText;
    private final View containerView;

    private final RequestManager requestManager;
    private List<UniqueBean> uniqueBeans;
    private List<ShareEarnBean.Item> shareEarnItems;
    /**
     * Rotation positions survive rebinding. next brings any out-of-range value back to 0, so a
     * shorter new list cannot cause an index error.
     */
    private int shareEarnIndex = 0;
    private int uniqueIndex = 0;
    private long countdownSeconds = 0;
    /**
     * Epoch millis the countdown runs towards: the sale start while it still lies ahead, otherwise
     * the sale end.
     */
    private long seckillTargetMillis = 0;
    /**
     * True only once both sale times have parsed; while false, updateCountdown leaves the time
     * views untouched.
     */
    private boolean flag = false;

    HomeActivityHolder(BaseViewHolder parentHolder, RequestManager requestManager) {
        this.requestManager = requestManager;
        uniqueImage = parentHolder.findImageView(R.id.iv_home_unique);
        shareEarnImage = parentHolder.findImageView(R.id.iv_home_shareearn);
        hourText = parentHolder.findTextView(R.id.tv_home_seckill_hour);
        minuteText = parentHolder.findTextView(R.id.tv_home_seckill_minute);
        secondText = parentHolder.findTextView(R.id.tv_home_seckill_second);
        containerView = parentHolder.findView(R.id.ll_container);
        // All five targets share this listener, and onClick tells them apart by view id.
        parentHolder.findView(R.id.v_1).setOnClickListener(this);
        parentHolder.findView(R.id.v_2).setOnClickListener(this);
        parentHolder.findView(R.id.iv_home_group).setOnClickListener(this);
        parentHolder.findView(R.id.iv_home_discount).setOnClickListener(this);
        parentHolder.findView(R.id.iv_home_seckill).setOnClickListener(this);
    }

    /**
     * Each list falls back on its own: an empty or missing share-earn list is cleared so next
     * stops rotating it, while the unique list is stored as given. homeSeckillGoodsList must be
     * non-null because it is dereferenced without a check.
     */
    public void bindData(ShareEarnBean shareEarnBean, List<UniqueBean> uniqueBeans, HomeSeckillGoodsList homeSeckillGoodsList) {
        if (shareEarnBean != null && shareEarnBean.getList() != null && shareEarnBean.getList().size() > 0) {
            this.shareEarnItems = shareEarnBean.getList();
            loadShareEarnImage(shareEarnItems.get(0));
        } else {
            shareEarnItems = null;
        }

        this.uniqueBeans = uniqueBeans;
        if (this.uniqueBeans != null && this.uniqueBeans.size() > 0) {
            loadUniqueImage(this.uniqueBeans.get(0));
        }

        // Without both times there is nothing to count towards, so the countdown row is hidden and
        // later ticks do nothing.
        if (TextUtils.isEmpty(homeSeckillGoodsList.getStartTime()) || TextUtils.isEmpty(homeSeckillGoodsList.getEndTime())) {
            containerView.setVisibility(View.GONE);
            flag = false;
        }else {
            containerView.setVisibility(View.VISIBLE);
            try {
                Date startTimeDate = TimeUtils.dateTimeFormat.parse(homeSeckillGoodsList.getStartTime());
                Date endTimeDate = TimeUtils.dateTimeFormat.parse(homeSeckillGoodsList.getEndTime());

                long now = System.currentTimeMillis();
                // Example: a start 90 s from now makes start the target and the views show 90 s;
                // once start has passed, the same data counts down to end instead.
                if (startTimeDate.getTime() > now) {
                    seckillTargetMillis = startTimeDate.getTime();
                } else {
                    seckillTargetMillis = endTimeDate.getTime();
                }
                flag = true;
                // Draws immediately instead of waiting up to a second for the next timer tick.
                updateCountdown();
            }catch (ParseException e){
                e.printStackTrace();
            }

        }
    }

    /**
     * call every second by HomeAdapter
     */
    protected void updateCountdown() {
        if (!flag) return;

        // Integer division truncates, so 2,999 ms left shows as 2 s. After the target passes, the
        // value turns negative and is handed on as it is.
        countdownSeconds = (seckillTargetMillis - System.currentTimeMillis()) / 1000;

        TimeUtils.setCountdownViews(countdownSeconds, hourText, minuteText, secondText);
    }

    /**
     * call every five seconds by HomeAdapter
     */
    protected void next() {
        // Example with three items: index 2 becomes 3, reaches the size and wraps to 0, so the
        // first image comes back.
        if (shareEarnItems != null && shareEarnItems.size() > 0) {
            shareEarnIndex++;
            if (shareEarnIndex >= shareEarnItems.size()) {
                shareEarnIndex = 0;
            }
            loadShareEarnImage(shareEarnItems.get(shareEarnIndex));
        }

        if (uniqueBeans != null && uniqueBeans.size() > 0) {
            uniqueIndex++;
            if (uniqueIndex >= uniqueBeans.size()) {
                uniqueIndex = 0;
            }
            loadUniqueImage(uniqueBeans.get(uniqueIndex));
        }

    }

    private void loadUniqueImage(UniqueBean uniqueBean) {
        // Each load targets the same ImageView, so Glide replaces the previous request and the
        // cross-fade runs between successive images.
        requestManager.load(uniqueBean.getPicUrl())
                .apply(HomeAdapter.roundedRequestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(uniqueImage);
    }

    private void loadShareEarnImage(ShareEarnBean.Item item) {
        requestManager.load(item.getPicUrl())
                .apply(HomeAdapter.roundedRequestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(shareEarnImage);
    }

    @Override
    public void onClick(View v) {
        // Screens are opened from the app's top activity rather than from a context held by this
        // class.
        switch (v.getId()) {
            case R.id.v_1:
                Skip.startUnique(App.getInstance().getTopActivity());
                break;
            case R.id.v_2:
                Skip.startShareMoney(App.getInstance().getTopActivity());
                break;
            case R.id.iv_home_group:
                Skip.startGroupList(App.getInstance().getTopActivity());
                break;
            case R.id.iv_home_discount:
                Skip.startHomeDiscount(App.getInstance().getTopActivity());
                break;
            case R.id.iv_home_seckill:
                Skip.startSecKill(App.getInstance().getTopActivity());
                break;
        }
    }
}
