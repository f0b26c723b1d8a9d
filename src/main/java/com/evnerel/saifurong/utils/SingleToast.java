/*
 * Shows centered short toasts on a single layout_toast view that is inflated once and shared by
 * every caller. Each call cancels the previous toast first, so only the latest message stays on
 * screen.
 */
package com.evnerel.saifurong.utils;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;

public class SingleToast {
    private static View view = View.inflate(App.getInstance(), R.layout.layout_toast, null);
    private static Toast toast;

    public static void showToast(int resId) {
        String msg = App.getInstance().getString(resId);
        showToast(msg);
    }

    public static void showToast(String msg) {
        if (toast != null) {
            toast.cancel();
        }

        // The cancel above runs before this check, so a call from a background thread hides the
        // current toast but shows nothing.
        if (Looper.getMainLooper() != Looper.myLooper())
            return;

        toast = Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT);

        TextView textView = view.findViewById(R.id.tv_toast);

        textView.setText(msg);

        toast.setView(view);

        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
    }
}
