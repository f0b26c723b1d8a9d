/*
 * Emits thumbnail bytes for the dialog: Glide fetches url as a bitmap with a 160-pixel target
 * size, and future.get() blocks until the bitmap is ready, so subscribe has to run off the main
 * thread.
 */
package com.evnerel.saifurong.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.concurrent.ExecutionException;

class ShareSheetDialog$4 implements ObservableOnSubscribe<byte[]> {

  ShareSheetDialog dialog;
  Context context;
  String url;

  @Override
  public void subscribe(ObservableEmitter<byte[]> emitter) {
    try {
      FutureTarget<Bitmap> future = Glide.with(context)
              .asBitmap()
              .load(url)
              .apply(new RequestOptions().override(160))
              .submit();
      Bitmap bitmap = future.get();
      if (!dialog.subscription.isDisposed()) {
        // compressImage recycles the copy, which leaves Glide's own bitmap intact. Nothing is
        // emitted once the dialog's subscription is disposed.
        emitter.onNext(dialog.compressImage(bitmap.copy(Bitmap.Config.ARGB_8888, true)));
      }
    } catch (InterruptedException | ExecutionException e) {
      if (!dialog.subscription.isDisposed()) {
        emitter.onError(e);
      }
    }
  }
}
