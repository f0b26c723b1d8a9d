/*
 * Bottom-sheet share menu that holds a link, title, description and thumbnail bytes. A tap hands
 * them to ShareUtils for one of two targets or copies the link to the clipboard, then closes the
 * sheet. Thumbnail bytes come from setImage or from compressImage, which the image loader in this
 * package calls. The package-visible subscription ties that loader to the dialog: the loader
 * checks it before emitting, and dismiss disposes it.
 */
package com.evnerel.saifurong.widget;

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
import com.evnerel.saifurong.utils.ShareUtils;
import com.evnerel.saifurong.utils.SingleToast;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

/**
 * 分享弹框
 */
public class ShareSheetDialog extends BottomSheetDialog implements DialogInterface.OnShowListener,
        View.OnClickListener {

    private String url = "";
    private String mTitle = "";
    private String description = "";
    private byte[] imageData;
    Disposable subscription;

    public ShareSheetDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_share);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);

        // requireNonNull makes a layout without one of these views fail at construction rather
        // than on a later click.
        Objects.<View>requireNonNull(findViewById(R.id.ll_share_wechat_session)).setOnClickListener(this);
        Objects.<View>requireNonNull(findViewById(R.id.ll_share_wechat_timeline)).setOnClickListener(this);
        Objects.<View>requireNonNull(findViewById(R.id.ll_share_copy_link)).setOnClickListener(this);
        Objects.<View>requireNonNull(findViewById(R.id.tv_share_cancel)).setOnClickListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
        final FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // Posted so the expand runs after the sheet is laid out, opening it fully rather than
            // at its peek height.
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

        // 取消订阅
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        switch (vid) {
            case R.id.tv_share_cancel:
                dismiss();
                break;
            case R.id.ll_share_wechat_session: // 分享到微信会话
                // The two share cases differ only in the last argument to ShareUtils.shareWebpage.
                // imageData is still null if no image has been set yet.
                ShareUtils.shareWebpage(getContext(), url, mTitle, description, imageData, 0);
                dismiss();
                break;
            case R.id.ll_share_wechat_timeline: // 分享到微信朋友圈
                ShareUtils.shareWebpage(getContext(), url, mTitle, description, imageData, 1);
                dismiss();
                break;
            case R.id.ll_share_copy_link: // 复制分享连接
                // The clipboard service comes from the application context, and a null service
                // skips the copy.
                ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("UrlShare", url);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clipData);
                }

                // 显示toast
                SingleToast.showToast(R.string.share_copy_link_success);

                dismiss();
                break;
        }
    }

    /**
     * 设置分享url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 设置分享标题
     */
    public void setTitle(String title) {
        // This overloads Dialog.setTitle(CharSequence). A String argument binds here and stores
        // the share title without setting any window title.
        this.mTitle = title;
    }

    /**
     * 设置分享描述
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 设置分享图片数据，压缩版
     */
    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public void setImage(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 has no effect and the size is not limited as in
        // compressImage. The bitmap is recycled, so the caller must not use it afterwards.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        bitmap.recycle();

        byte[] datas = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setImageData(datas);
    }


    /**
     * 图片压缩方法
     */
    final byte[] compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);// 把压缩后的数据存放到baos中
        int options = 100;
        // Starts from PNG. Once that exceeds 65536 bytes it switches to JPEG at quality 90, 80 and
        // so on down to 10, at most nine tries. A large PNG whose JPEG at quality 70 fits in 64 KB
        // stops there. If even quality 10 stays above 64 KB, those bytes are returned anyway.
        while (baos.toByteArray().length > (64 * 1024) && options > 10) { // 循环判断压缩后图片是否大于64kb,大于继续压缩
            options -= 10;// 每次都减少10
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 以options质量重新压缩，把压缩后的数据存放到baos中
        }
        // Recycles the passed bitmap, which is why the loader passes in a copy.
        image.recycle();

        byte[] datas = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return datas;
    }

}
