/*
 * Lets the Qiyu customer service SDK load its images through Glide.
 */
package com.evnerel.saifurong.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class GlideImageLoader implements UnicornImageLoader {

    private Context context;

    public GlideImageLoader(Context context) {
        // Keeps only the application context, so a passed Activity is not retained by the loader.
        this.context = context.getApplicationContext();
    }

    @Override
    public void loadImage(String url, int maxSize, int dp, final ImageLoaderListener listener) {
        // maxSize and dp are ignored and the full bitmap is loaded; the listener hears only of
        // success, because load failures are not handled here.
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onLoadComplete(resource);
                }
            }
        });
    }

    @Nullable
    @Override
    public Bitmap loadImageSync(String s, int i, int i1) {
        return null;
    }
}
