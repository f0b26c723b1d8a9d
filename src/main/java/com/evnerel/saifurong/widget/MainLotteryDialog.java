/*
 * Shows a daily lottery prompt on a transparent background with two image buttons. Submit passes
 * the host activity to Skip.openWebWithSession and then closes the dialog; cancel only closes it.
 */
package com.evnerel.saifurong.widget;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.View;

import com.evnerel.base.ActivityT;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;

/**
 * Describe: 每日免费抽奖
 */
public class MainLotteryDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for the Skip.openWebWithSession call on submit.
     */
    private final ActivityT activity;

    public MainLotteryDialog(@NonNull ActivityT activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_main_lottery);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        findViewById(R.id.iv_submit).setOnClickListener(this);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.iv_submit:
                // The navigation call comes before dismiss, so it runs while the dialog is still
                // showing.
                Skip.openWebWithSession(activity);
                dismiss();
                break;
        }
    }
}
