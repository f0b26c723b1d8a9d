/*
 * Downloads an update APK on a background thread and hands the file to the system installer. A
 * client binds through bind(), gets the DownloadBinder from onBind and calls start with an
 * UpdateAppBean. start spawns a thread that runs download, which streams the response into a file
 * in the target folder while updating one notification, then posts install to the main looper. The
 * downloading flag is set in start and cleared in download's finally block. It is the only state
 * shared by the binder and the worker thread, and it keeps a second start from launching a
 * parallel download.
 */
package com.evnerel.saifurong.utils.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.UpdateAppBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a new version's APK into the target folder, showing the progress in a notification,
 * and opens the installer when it is complete. Started by binding; start() begins a download
 * unless one is already running.
 */
public class DownloadService extends Service {

    private static final String CHANNEL_ID = "app_update";
    private static final int NOTIFICATION_ID = 0x2101;

    private final DownloadBinder binder = new DownloadBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from start until the worker thread finishes, whether the download succeeds or fails.
     */
    private boolean downloading;

    /**
     * The service is only ever bound, never started, so how long it lives follows the bound
     * connection.
     */
    public static void bind(Context context, ServiceConnection connection) {
        Intent intent = new Intent(context, DownloadService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class DownloadBinder extends Binder {

        public void start(UpdateAppBean updateApp) {
            // A second call while a download runs is ignored, even one with a different
            // UpdateAppBean.
            if (downloading) return;
            downloading = true;
            final String url = updateApp.getApkFileUrl();
            final File dir = new File(updateApp.getTargetPath());
            // OkHttp's execute blocks until the response arrives, so the whole download runs on
            // its own named thread instead of the caller's.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(url, dir);
                }
            }, "apk-download").start();
        }
    }

    private void download(String url, File dir) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0. Creating a channel again with an
        // existing id does not add a second one, so this can run on every download.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        // The bar starts at 0 of 100 before any byte arrives; setOnlyAlertOnce keeps the later
        // progress updates from alerting again.
        manager.notify(NOTIFICATION_ID, builder.build());

        // The file name is the URL's last path segment: a URL ending in /a/app-2.apk gives
        // app-2.apk. A name without the .apk suffix, such as one that ends in a query string,
        // becomes update.apk. An existing file with that name is overwritten.
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (!name.endsWith(".apk")) name = "update.apk";
        File apk = new File(dir, name);
        try {
            // If the folder cannot be created, the FileOutputStream below throws an IOException,
            // which takes the failure path.
            if (!dir.exists()) dir.mkdirs();
            Request request = new Request.Builder().url(url).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body is turned into an IOException, so it shows
                // the same failure notification as a broken connection.
                if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
                // contentLength is -1 when the server sends no length. The total > 0 guard then
                // skips every progress update, and the bar stays at 0.
                long total = body.contentLength();
                long done = 0;
                int lastPercent = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            // Multiplying before dividing keeps the percentage exact in long
                            // arithmetic: 3,500,000 of 7,000,000 bytes gives 350,000,000 /
                            // 7,000,000 = 50.
                            int percent = (int) (done * 100 / total);
                            // Notifying only when the whole percent changes limits the updates to
                            // about 100, instead of one for every 8 KB buffer.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                builder.setProgress(100, percent, false).setContentText(percent + "%");
                                manager.notify(NOTIFICATION_ID, builder.build());
                            }
                        }
                    }
                }
            }
            // The progress notification is removed before the installer opens.
            manager.cancel(NOTIFICATION_ID);
            // The installer activity is started from the main looper rather than from the download
            // thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    install(apk);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // A max of 0 with indeterminate false removes the bar, so the notification keeps only
            // the title and the failure text.
            builder.setProgress(0, 0, false).setContentText("下载失败");
            manager.notify(NOTIFICATION_ID, builder.build());
        } finally {
            // Cleared on success and on failure, so a later start can try again. This can happen
            // before the posted install has run.
            downloading = false;
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from a Service context, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        // This MIME type routes the intent to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
