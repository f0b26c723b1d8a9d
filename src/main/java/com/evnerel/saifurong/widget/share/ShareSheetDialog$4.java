/*
 * Loads the image at url as a bitmap and emits it as compressed bytes, or emits the load error,
 * unless the dialog's disposable has already been disposed.
 */
package com.evnerel.saifurong.widget.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.concurrent.ExecutionException;

class ShareSheetDialog$4 implements ObservableOnSubscribe<byte[]> {
    Context context;
    String url;
    ShareSheetDialog dialog;

    @Override
    public void subscribe(final ObservableEmitter<byte[]> emitter) {
        try {
            // submit().get() blocks until Glide finishes, so subscription must happen off the main
            // thread; override(160) requests a 160-pixel target size.
            Bitmap bitmap = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(new RequestOptions().override(160))
                    .submit()
                    .get();
            if (!dialog.disposable.isDisposed()) {
                // A copy is compressed because compressBitmap recycles its argument, which leaves
                // Glide's own bitmap intact.
                emitter.onNext(dialog.compressBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true)));
            }
        } catch (InterruptedException | ExecutionException e) {
            if (!dialog.disposable.isDisposed()) {
                emitter.onError(e);
            }
        }
    }
}
