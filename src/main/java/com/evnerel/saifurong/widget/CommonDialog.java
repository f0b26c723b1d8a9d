/*
 * Shows a two-button message dialog on a transparent window, filled in either through its own
 * setters or through the nested Builder. The Builder only records the content, the button labels
 * and listeners, and the cancelable flag. create() builds the dialog and copies all of these
 * across in one pass. show() builds the dialog on its first call and reuses that instance
 * afterwards. Each button click dismisses the dialog before calling the caller's listener.
 */
package com.evnerel.saifurong.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.evnerel.saifurong.R;

import java.util.Objects;

/**
 * 通用对话框
 */
public class CommonDialog extends Dialog {

    private TextView contentText;
    private TextView leftButton;
    private TextView rightButton;

    public CommonDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_common);
        // The window background is cleared so only the layout's own drawing is visible;
        // requireNonNull throws during construction if the dialog has no window.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentText = (TextView) findViewById(R.id.tv_common_dialog_content);
        leftButton = (TextView) findViewById(R.id.tv_common_dialog_left);
        rightButton = (TextView) findViewById(R.id.tv_common_dialog_right);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    /**
     * Replaces any previous listener on the left button; with a null listener the button still
     * works and just dismisses the dialog.
     */
    public void setLeftButton(String leftText, View.OnClickListener listener) {
        leftButton.setText(leftText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so the dialog closes even if the listener
                // throws.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setRightButton(String rightText, View.OnClickListener listener) {
        rightButton.setText(rightText);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static class Builder {

        private Context context;

        /**
         * Defaults to false, so a built dialog can't be cancelled with the back key unless
         * setCancelable(true) is called.
         */
        private boolean cancelable;

        /**
         * Holds the dialog from the last create(); show() reuses it, so setter calls made after
         * the first show() never reach it.
         */
        private CommonDialog dialog;

        @Nullable
        private String content;

        @Nullable
        private String leftText;
        @Nullable
        private View.OnClickListener leftListener;

        @Nullable
        private String rightText;
        @Nullable
        private View.OnClickListener rightListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentResId(int resId) {
            return setContent(context.getString(resId));
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLeftButton(int resId, View.OnClickListener listener) {
            return setLeftButton(context.getString(resId), listener);
        }

        public Builder setLeftButton(String leftText, View.OnClickListener listener) {
            this.leftText = leftText;
            this.leftListener = listener;
            return this;
        }

        public Builder setRightButton(int resId, View.OnClickListener listener) {
            return setRightButton(context.getString(resId), listener);
        }

        public Builder setRightButton(String rightText, View.OnClickListener listener) {
            this.rightText = rightText;
            this.rightListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call builds a fresh dialog and overwrites the cached one; a null content or label
         * is passed straight to the TextView.
         */
        public CommonDialog create() {
            dialog = new CommonDialog(context);
            dialog.setContent(content);
            dialog.setLeftButton(leftText, leftListener);
            dialog.setRightButton(rightText, rightListener);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        /**
         * Builds on the first call only; later calls re-show the same instance with whatever state
         * it already had.
         */
        public void show() {
            if (dialog == null) {
                create().show();
            } else {
                dialog.show();
            }
        }
    }
}
