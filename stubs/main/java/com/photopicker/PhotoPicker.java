/*
 * Stand-in for the in-house PhotoPicker fork (com.photopicker, not served by any registry; the gallery is a
 * device). It shows no gallery: start(activity) delivers, on the main looper, the activity's onActivityResult with
 * request code 233 and the files found in the folder named by the Java system property "photopicker.dir"
 * (sorted by name, at most the photo count): images, or videos after pickVideo(). The extras are those the app
 * reads: "SELECTED_PHOTOS" (ArrayList<String> of paths) and "isVideo". With no folder set or nothing found, the
 * result is RESULT_CANCELED with no data, as when the user backs out.
 */
package com.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class PhotoPicker {

    private static final int REQUEST_CODE = 233;
    private static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    private static final String KEY_IS_VIDEO = "isVideo";

    private static final String[] IMAGE_TYPES = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};
    private static final String[] VIDEO_TYPES = {".mp4", ".3gp", ".mkv", ".webm", ".mov"};

    private int photoCount = 9;
    private boolean showCamera = true;
    private boolean previewEnabled = true;
    private boolean singleMode;
    private boolean video;

    private PhotoPicker() {
    }

    public static PhotoPicker builder() {
        return new PhotoPicker();
    }

    public PhotoPicker setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
        return this;
    }

    /**
     * This value is only stored, and with setPreviewEnabled below it changes nothing. The stub
     * shows no gallery grid, so it has no camera tile or preview to turn on or off.
     */
    public PhotoPicker setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public PhotoPicker setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
        return this;
    }

    public PhotoPicker setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
        return this;
    }

    /** Picks videos instead of photos; the result then carries isVideo = true. */
    public PhotoPicker pickVideo() {
        this.video = true;
        return this;
    }

    public void start(final Activity activity) {
        final ArrayList<String> picked = pickFiles();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = null;
                int resultCode = Activity.RESULT_CANCELED;
                if (!picked.isEmpty()) {
                    data = new Intent();
                    data.putStringArrayListExtra(KEY_SELECTED_PHOTOS, picked);
                    data.putExtra(KEY_IS_VIDEO, video);
                    resultCode = Activity.RESULT_OK;
                }
                deliver(activity, resultCode, data);
            }
        });
    }

    private ArrayList<String> pickFiles() {
        ArrayList<String> picked = new ArrayList<>();
        String dir = System.getProperty("photopicker.dir");
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return picked;
        }
        Arrays.sort(files);
        int limit = singleMode ? 1 : photoCount;
        for (File file : files) {
            if (picked.size() >= limit) {
                break;
            }
            if (file.isFile() && hasType(file.getName(), video ? VIDEO_TYPES : IMAGE_TYPES)) {
                picked.add(file.getAbsolutePath());
            }
        }
        return picked;
    }

    private static boolean hasType(String name, String[] types) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String type : types) {
            if (lower.endsWith(type)) {
                return true;
            }
        }
        return false;
    }

    /** Activity.onActivityResult is protected: it is reached the way the framework reaches it, by reflection. */
    private static void deliver(Activity activity, int resultCode, Intent data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, REQUEST_CODE, resultCode, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot deliver the picker's result", e);
        }
    }
}
