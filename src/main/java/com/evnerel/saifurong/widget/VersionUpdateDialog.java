/*
 * Modal update prompt whose button binds the download service and hands it the APK address and the
 * configured target path. The button then disables itself, so one dialog starts the download once.
 * When force is true the later link is hidden, leaving no way to close the dialog from here;
 * otherwise that link dismisses it. The window is four fifths of the screen wide, has no dim and
 * transparent system bars, and back or outside touches never cancel it.
 */
package com.evnerel.saifurong.widget;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import com.evnerel.saifurong.Config;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.UpdateAppBean;
import com.evnerel.saifurong.utils.ScreenUtils;
import com.evnerel.saifurong.utils.update.DownloadService;

public class VersionUpdateDialog extends Dialog {

    public VersionUpdateDialog(@NonNull Context context, final String apkUrl, boolean force) {
        super(context, R.style.DialogNoTitle);
        setContentView(R.layout.dialog_update_app);
        findViewById(R.id.iv_update_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload(apkUrl);
                findViewById(R.id.iv_update_btn).setEnabled(false);
            }
        });
        if (force) {
            findViewById(R.id.tv_update_later).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_update_later).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_update_later).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Integer math divides first: a 1080 px wide screen gives 1080 / 5 * 4 = 864 px.
        layoutParams.width = ScreenUtils.getScreenWidth() / 5 * 4;
        getWindow().setDimAmount(0f);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void startDownload(String apkUrl) {
        UpdateAppBean updateApp = new UpdateAppBean();
        updateApp.setApkFileUrl(apkUrl);
        updateApp.setTargetPath(Config.apkDownloadPath);
        // The download starts only when the connection delivers the binder in onServiceConnected;
        // nothing reacts to a disconnect.
        DownloadService.bind(getContext().getApplicationContext(), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
                binder.start(updateApp);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        });
    }
}
