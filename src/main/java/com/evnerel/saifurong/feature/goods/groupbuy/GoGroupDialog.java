/*
 * Shows one open group from a GroupCountList item in a centred dialog: the starter's avatar with a
 * red border, a nickname cut to seven characters, and a per-second countdown to one day after the
 * item's pay time. The constructor builds the views and starts the countdown straight away, before
 * the dialog is shown. The submit button opens the group detail when the current user started the
 * group, and otherwise passes the item's id to the join listener. Dismissal disposes the countdown
 * and drops the activity and listener references.
 */
package com.evnerel.saifurong.feature.goods.groupbuy;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.entity.GroupCountList;
import com.evnerel.saifurong.utils.CountDownUtils;
import com.evnerel.saifurong.utils.ScreenUtils;
import com.evnerel.saifurong.utils.TimeUtils;
import com.evnerel.saifurong.view.transform.GlideCircleBorderTransform;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class GoGroupDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Kept as a field because the countdown ticks keep rewriting it after the constructor returns.
     */
    private final TextView timeView;
    /**
     * Receives the group item's id when a user other than the group's starter taps submit; cleared
     * on dismiss.
     */
    private NotifyT<Integer> joinListener;
    private Activity mActivity;
    /**
     * Null until startCountDown parses the pay time, and stays null if parsing fails, which is why
     * onDismiss checks it.
     */
    private Disposable countDownDisposable;
    /**
     * Id of the user who started the group, compared with the current user's id in onClick.
     */
    private final int userId;
    private final int orderId;

    public GoGroupDialog(@NonNull Activity activity, GroupCountList.Item groupItem, NotifyT<Integer> joinListener) {
        super(activity);
        mActivity = activity;
        userId = groupItem.getUserId();
        orderId = groupItem.getOrderId();
        setContentView(R.layout.dialog_goods_detail_group);
        // Centres the window and gives it a transparent background, so the window's default
        // background does not show around the layout.
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(windowParams);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        ImageView headView = findViewById(R.id.iv_head);
        TextView nickNameView = findViewById(R.id.tv_nickName);
        timeView = findViewById(R.id.tv_time);
        String name = groupItem.getNickname();
        // Names longer than seven characters keep their first seven plus an ellipsis: "ABCDEFGHIJ"
        // shows as "ABCDEFG...", while a seven-character name is shown whole.
        if (name != null && name.length() > 7) {
            name = name.substring(0, 7) + "...";
        }
        nickNameView.setText(name);
        Glide.with(activity).load(groupItem.getAvatar())
                .apply(RequestOptions.circleCropTransform()
                        .transform(new GlideCircleBorderTransform(ScreenUtils.dpToPx(2), 0xFFFF0C15)))
                .into(headView);
        // The tag carries the group item's id to onClick, which casts it back to Integer for the
        // join listener.
        findViewById(R.id.tv_submit).setTag(groupItem.getId());
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        this.joinListener = joinListener;
        startCountDown(groupItem.getPayTime());
        setOnDismissListener(this);
    }

    private void startCountDown(String payTime) {
        try {
            // If the pay time does not parse, no countdown runs: timeView keeps its layout text
            // and countDownDisposable stays null.
            Date payDate = CountDownUtils.dateFormat.parse(payTime);
            // seconds left until one day after the pay time
            long endSeconds = Math.max(0L, payDate.getTime() / 1000
                    + 86400L - System.currentTimeMillis() / 1000);
            // interval emits 0, 1, 2 ... once a second, starting at once; map turns each value
            // into seconds left, and take stops after endSeconds + 1 values, so the last one shown
            // is 0. With 3600 seconds left it shows 3600 down to 0; for an already expired group
            // endSeconds is 0 and a single 0 is shown.
            countDownDisposable = Observable.interval(0, 1L, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(aLong -> endSeconds - aLong)
                    .take(endSeconds + 1)
                    .subscribe(new Consumer<Long>() {
                                   @Override
                                   public void accept(Long time) throws Exception {
                                       // Each tick reads mActivity, which onDismiss clears, so the
                                       // subscription has to be disposed by then.
                                       timeView.setText(mActivity.getString(R.string.group_goods_join_restime,
                                               TimeUtils.formatDuration(time)));
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            });
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The submit case has no break, so after it runs control continues into the close case and
        // both buttons end by dismissing the dialog.
        switch (v.getId()) {
            case R.id.tv_submit:
                // The starter of the group is sent to the group detail for this order instead of
                // joining their own group.
                if (userId == CoreData.getId()) {
                    Skip.startGroupDetail(mActivity, orderId);
                } else {
                    joinListener.notifyT((Integer) v.getTag());
                }
            case R.id.iv_close:
                dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on the main thread like the ticks, so no tick can run between clearing mActivity
        // and disposing the countdown below.
        joinListener = null;
        mActivity = null;
        setOnDismissListener(null);
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
    }
}
