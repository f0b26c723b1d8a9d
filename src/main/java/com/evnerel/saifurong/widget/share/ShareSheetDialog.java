/*
 * Shows a bottom sheet that shares a link through ShareUtils, copies it to the clipboard, or
 * cancels. Callers fill url, title, description and image bytes through the setters before a
 * button is pressed, and the image bytes may arrive later from a Glide-backed observable. Every
 * button ends with dismiss, which also disposes any pending image load so it stops emitting.
 */
package com.evnerel.saifurong.widget.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.FrameLayout;

import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.utils.SingleToast;
import com.evnerel.saifurong.utils.wx.ShareUtils;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

public class ShareSheetDialog extends BottomSheetDialog implements DialogInterface.OnShowListener, View.OnClickListener {

    /**
     * Subscription of the image load, not assigned in this class; the loader reads it to skip
     * emitting after dismissal.
     */
    Disposable disposable;

    /**
     * Text fields default to empty strings, so shares pass null only if a setter was given null;
     * imageBytes stays null until set.
     */
    private String url = "";
    private String title = "";
    private String description = "";
    private byte[] imageBytes;


    public ShareSheetDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_share);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);

        // requireNonNull makes construction fail if the layout lacks any of these four views.
        Objects.<View>requireNonNull(findViewById(R.id.ll_share_wechat_session)).setOnClickListener(this);
        Objects.<View>requireNonNull(findViewById(R.id.ll_share_wechat_timeline)).setOnClickListener(this);
        Objects.<View>requireNonNull(findViewById(R.id.ll_share_copy_link)).setOnClickListener(this);
        Objects.<View>requireNonNull(findViewById(R.id.tv_share_cancel)).setOnClickListener(this);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // Posting defers the state change until the sheet view has been laid out, so the sheet
            // opens fully expanded.
            bottomSheet.post(new Runnable() {
                @Override
                public void run() {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Disposing stops a still-running image load from delivering bytes once the sheet is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_wechat_session:
                // Session and timeline shares differ only in the last argument, 0 here and 1
                // below.
                ShareUtils.shareWebpage(getContext(), url, title, description, imageBytes, 0);
                dismiss();
                break;
            case R.id.ll_share_wechat_timeline:
                ShareUtils.shareWebpage(getContext(), url, title, description, imageBytes, 1);
                dismiss();
                break;
            case R.id.ll_share_copy_link:
                ClipboardManager clipboardManager = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("UrlShare", url);
                // getSystemService may return null; the success toast is shown either way.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(clip);
                }
                SingleToast.showToast(R.string.share_copy_link_success);
                dismiss();
                break;
            case R.id.tv_share_cancel:
                dismiss();
                break;
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    public void setImageFromBitmap(Bitmap bitmap) {

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Full-quality PNG with no size limit; the caller's bitmap is recycled afterward and must
        // not be used again.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        bitmap.recycle();

        final byte[] bytes = baos.toByteArray();

        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.setImageBytes(bytes);
    }

    /**
     * Returns the PNG bytes if they fit in 64 KB, otherwise re-encodes as JPEG, lowering quality
     * by 10 each pass until the result is under 64 KB or quality reaches 10. Example: a 200 KB
     * PNG, then 90 KB at quality 90 and 50 KB at 80, returns the quality-80 JPEG. There are at
     * most nine JPEG passes, and the result can still exceed 64 KB.
     */
    final byte[] compressBitmap(Bitmap bitmap) {

        int quality = 100;

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);

        while (baos.toByteArray().length > 64 * 1024 && quality > 10) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        // The input bitmap is recycled, so callers must pass one they own.
        bitmap.recycle();

        final byte[] bytes = baos.toByteArray();

        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }
}
