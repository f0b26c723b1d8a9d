/*
 * Shows a single spinner dialog over an activity and hides it again. The dialog cannot be
 * cancelled and does not dim the page. The current dialog is tracked in a static weak reference.
 * show always dismisses the previous dialog first, so two calls leave only one on screen. dismiss
 * does nothing when no dialog is tracked.
 */
package com.evnerel.auth.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

/**
 * 认证请求期间的加载框，同一时间只有一个
 */
public class LoadingDialogUtils {

    /**
     * The reference is weak, so this static field does not keep a dialog, or through it its
     * activity, from being garbage collected.
     */
    private static WeakReference<Dialog> dialogRef;

    public static void show(Activity activity) {
        // Runs even when the new activity is finishing, so a stale dialog is still removed.
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(activity));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0);
        }
        dialogRef = new WeakReference<>(dialog);
        dialog.show();
    }

    public static void dismiss() {
        if (dialogRef == null) {
            return;
        }
        Dialog dialog = dialogRef.get();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Tracking is cleared even if the dialog was already collected or hidden, so the next
        // dismiss returns early.
        dialogRef.clear();
        dialogRef = null;
    }
}
