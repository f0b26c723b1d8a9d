/*
 * Checks each permission in a group and, if any is missing, asks the system for only the missing
 * ones under a request code specific to that group. A true result means the work can go on now.
 * False means a request is pending, and the answer arrives later in the activity's
 * onRequestPermissionsResult with that code. checkPermissions only triggers the request and drops
 * the result.
 */
package com.evnerel.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已授权返回 true，否则发起申请并返回 false
 */
public class PermissionsUtils {

    /**
     * Each group has its own request code, so the activity can tell which group a permission
     * result belongs to.
     */
    private static final int REQUEST_CONTACTS = 6;
    private static final int REQUEST_LIVING = 8;
    private static final int REQUEST_STORAGE = 4;
    private static final int REQUEST_ALL = 104;

    public static boolean checkContactsPermission(Activity activity) {
        return check(activity, REQUEST_CONTACTS, Manifest.permission.READ_CONTACTS);
    }

    /**
     * 活体认证需要读取手机状态、相机与写入SD卡
     */
    public static boolean checkLivingPermissions(Activity activity) {
        return check(activity, REQUEST_LIVING, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkStoragePermission(Activity activity) {
        return check(activity, REQUEST_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 上传图片前申请相机与存储权限
     */
    public static void checkPermissions(Activity activity) {
        check(activity, REQUEST_ALL, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean check(Activity activity, int requestCode, String... permissions) {
        // A null activity reports false without requesting anything.
        if (activity == null) return false;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // True when every permission is already granted, with no system dialog shown.
        if (missing.isEmpty()) return true;
        // For the living check with only CAMERA granted, the request carries just READ_PHONE_STATE
        // and WRITE_EXTERNAL_STORAGE.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
