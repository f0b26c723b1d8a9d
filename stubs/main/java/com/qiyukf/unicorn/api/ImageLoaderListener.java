/*
 * Stand-in for the Qiyu customer-service SDK's image callback (com.qiyukf.unicorn.api, not served by any registry).
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {

    void onLoadComplete(Bitmap bitmap);
}
