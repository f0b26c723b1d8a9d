/*
 * Shows at most one blocking loading dialog at a time and tracks it through a weak reference, so a
 * dialog whose activity is gone can still be collected.
 */
package com.evnerel.saifurong.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.evnerel.saifurong.R;

import java.lang.ref.WeakReference;

public class LoadingDialogUtils {

    private static WeakReference<Dialog> dialogRef;

    public static Dialog show(Context context) {
        // Any dialog left from an earlier show is dismissed first.
        dismiss();
        Dialog dialog = new Dialog(context, R.style.custom_dialog);
        dialogRef = new WeakReference<>(dialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_loading_dialog);
        Window dialogWindow = dialog.getWindow();
        // Zero dim leaves the screen behind it undarkened; setCancelable(false) above means the
        // back key does not close the dialog.
        dialogWindow.setDimAmount(0);
        dialog.show();
        return dialog;
    }

    public static void dismiss() {
        if (dialogRef == null) {
            return;
        }

        Dialog dialog = dialogRef.get();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // With the reference set to null, later dismiss calls return early and isShowing returns
        // false.
        dialogRef.clear();
        dialogRef = null;
    }

    public static boolean isShowing() {
        if (dialogRef != null) {
            Dialog dialog = dialogRef.get();
            if (dialog != null) {
                // Once the dialog has been collected this point is not reached and the result is
                // false.
                return dialog.isShowing();
            }
        }
        return false;
    }
}
