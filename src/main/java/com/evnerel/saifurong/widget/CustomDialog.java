/*
 * Shows a dialog built from a layout supplied by the caller, running an optional Runnable for
 * whichever of its two buttons is tapped. The dialog itself is the click listener for both
 * buttons, and every click dismisses it before the action runs.
 */
package com.evnerel.saifurong.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.evnerel.saifurong.R;

/**
 * Describe: 自定义内容对话框
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    private final TextView contentText;
    private final TextView leftButton;
    private final TextView rightButton;

    private Runnable leftAction;
    private Runnable rightAction;

    public CustomDialog(Context context, @LayoutRes int layoutResId) {
        super(context);
        // The layout passed in must contain both button ids, or the setOnClickListener calls below
        // throw a NullPointerException.
        setContentView(layoutResId);
        contentText = (TextView) findViewById(R.id.tv_common_dialog_content);
        leftButton = (TextView) findViewById(R.id.tv_common_dialog_left);
        rightButton = (TextView) findViewById(R.id.tv_common_dialog_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setLeftButton(String leftText, Runnable leftAction) {
        leftButton.setText(leftText);
        this.leftAction = leftAction;
    }

    public void setRightButton(String rightText, Runnable rightAction) {
        rightButton.setText(rightText);
        this.rightAction = rightAction;
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden button takes up no space.
     */
    public void hideLeftButton(){
        leftButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dismissal runs first for either button; if no action was set, the click only closes the
        // dialog.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_common_dialog_left:
                if (leftAction != null) {
                    leftAction.run();
                }
                break;
            case R.id.tv_common_dialog_right:
                if (rightAction != null) {
                    rightAction.run();
                }
                break;
        }
    }
}
