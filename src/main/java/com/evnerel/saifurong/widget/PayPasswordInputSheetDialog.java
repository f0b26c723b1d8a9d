/*
 * Shows a standalone bottom sheet that holds only the pay-password pad. It opens fully expanded
 * and asks for the soft keyboard to be visible. When the pad reports completion, the digits are
 * hashed with MD5 and passed to the OnPasswordInputListener if one is set, and the sheet closes
 * either way. The close icon dismisses the sheet, and the forgotten-password link opens the
 * verification-code flow before dismissing.
 */
package com.evnerel.saifurong.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.utils.EncryptUtils;
import com.evnerel.saifurong.view.PayPasswordInputView;

import java.util.Objects;

public class PayPasswordInputSheetDialog extends BottomSheetDialog
        implements DialogInterface.OnShowListener, PayPasswordInputView.InputCompleteListener {

    private OnPasswordInputListener passwordListener;
    private PayPasswordInputView passwordInput;

    public PayPasswordInputSheetDialog(@NonNull Context context) {
        super(context);

        // Asks for the keyboard to appear with the window so the pad can be typed into at once.
        if (null != getWindow()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        setContentView(R.layout.layout_pay_password_input);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);

        passwordInput = findViewById(R.id.view_pay_password_input);
        Objects.requireNonNull(passwordInput).setInputCompleteListener(this);

        Objects.<View>requireNonNull(findViewById(R.id.iv_pay_password_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayPasswordInputSheetDialog.this.dismiss();
            }
        });

        Objects.<View>requireNonNull(findViewById(R.id.tv_pay_password_forget)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Skip.startVerifyCode(App.getInstance().getTopActivity(),
                        CoreData.getUserInfo().getMobile(), 3);
                PayPasswordInputSheetDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The expansion is posted so it applies after the sheet is laid out, instead of opening at
        // peek height.
        FrameLayout bottomSheet = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);

        if (null != bottomSheet) {
            bottomSheet.post(new Runnable() {
                @Override
                public void run() {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
    }

    @Override
    public void onInputChanged(int count) {

    }

    @Override
    public void onInputComplete() {
        if (null != passwordListener) {
            String password = EncryptUtils.md5String(passwordInput.getEditContent());
            passwordListener.onPasswordInput(password);
        }

        dismiss();
    }

    /**
     * Passing null removes the listener.
     */
    public void setPasswordListener(@Nullable OnPasswordInputListener listener) {
        passwordListener = listener;
    }
}
