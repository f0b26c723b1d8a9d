/*
 * Shows a bottom sheet from which configured content is shared to a WeChat chat or timeline, or
 * copied as a link. Callers fill in the title, description, URL, picture, logo, prices,
 * mini-program parameters and an optional custom layout through setters before the user taps an
 * option. Timeline shares, and chat shares when directSend is set, fetch a QR code from the
 * backend and render it into a poster view attached invisibly to the dialog window. That view is
 * snapshotted into PNG bytes that go to ShareUtils.shareImage. Other chat shares load a thumbnail
 * on an IO thread, shrink it to at most 128 KB and share a mini program. A loading dialog covers
 * each network or image step.
 */
package com.evnerel.saifurong.widget.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.Gson;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.ConfigProvider;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.remote.RetrofitHelper;
import com.evnerel.saifurong.utils.LoadingDialogUtils;
import com.evnerel.saifurong.utils.ShareUtils;
import com.evnerel.saifurong.utils.SingleToast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NewShareDialog extends BottomSheetDialog implements View.OnClickListener {

    private final FrameLayout shareContainer;

    /**
     * When true, the chat option shares a QR-code poster image instead of a mini-program card.
     */
    private boolean directSend = false;
    /**
     * Filled by the poster snapshot in shareQrCode and read by shareImage, which runs right after
     * it.
     */
    private byte[] imageBytes;

    private String title, desc, url, picUrl, scene, page, path;

    /**
     * Zero means no logo is set; shareQrCode checks this when choosing the poster layout.
     */
    @DrawableRes
    private int logoResId;

    private BigDecimal goodsPrice, originPrice;

    /**
     * When set, this builds the poster view from the share container and takes precedence over
     * both built-in poster layouts.
     */
    private IConvert<ViewGroup, ViewGroup> layoutConverter;
    private int containerId;

    public NewShareDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_share);
        shareContainer = findViewById(R.id.fl_container);
        findViewById(R.id.ll_share_wechat_timeline).setOnClickListener(this);
        findViewById(R.id.ll_share_wechat_session).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        findViewById(R.id.ll_share_copy_link).setOnClickListener(this);
        ((ViewGroup) shareContainer.getParent()).setBackgroundColor(Color.TRANSPARENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void hideCopyLink() {
        findViewById(R.id.ll_share_copy_link).setVisibility(View.GONE);
    }

    public void setShareContent(String title, String desc, String url, String picUrl) {
        this.picUrl = picUrl;
        this.title = title;
        this.desc = desc;
        this.url = url;
    }

    public void setLogoResId(@DrawableRes int id) {
        logoResId = id;
    }

    public void setMiniProgramParams(String scene, String page, String path) {
        this.scene = scene;
        this.page = page;
        this.path = path;
    }

    public void setDirectSend(boolean directSend) {
        this.directSend = directSend;
    }

    /**
     * Clicks the chat option programmatically, so it follows the same directSend branch as a user
     * tap.
     */
    public void performSessionShare() {
        findViewById(R.id.ll_share_wechat_session).performClick();
    }

    public void setPrices(BigDecimal goodsPrice, BigDecimal originPrice) {
        this.goodsPrice = goodsPrice;
        this.originPrice = originPrice;
    }

    public void setCustomLayout(IConvert<ViewGroup, ViewGroup> layoutConverter, @IdRes int containerId) {
        this.layoutConverter = layoutConverter;
        this.containerId = containerId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_wechat_session:
                if (directSend) {
                    // 0: WeChat session scene
                    shareQrCode(0);
                } else {
                    shareWebImage();
                }
                break;
            case R.id.ll_share_copy_link:
                // If the clipboard service is null the copy is skipped, but the success toast is
                // still shown and the dialog closed.
                ClipboardManager cm = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("UrlShare", getShareUrl());
                if (cm != null) {
                    cm.setPrimaryClip(mClipData);
                }
                SingleToast.showToast(R.string.share_copy_link_success);
                dismiss();
                break;
            case R.id.ll_share_wechat_timeline:
                // 1: WeChat timeline scene
                shareQrCode(1);
                break;
            case R.id.tv_share_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Falls back to a fixed address when url is null or empty, so both the clipboard and the
     * mini-program share always receive a value.
     */
    private String getShareUrl() {
        if (TextUtils.isEmpty(url)) {
            return "www.baidu.com";
        }
        return url;
    }

    /**
     * Hides the loading dialog, shares the poster bytes just captured in imageBytes to the given
     * scene, then closes the sheet.
     */
    private void shareImage(int shareType) {
        LoadingDialogUtils.dismiss();
        ShareUtils.shareImage(getContext(), title, desc, imageBytes, shareType);
        dismiss();
    }

    /**
     * Sends scene and page as a JSON body to the backend QR-code endpoint and reads the reply body
     * as a Base64-encoded image. On a network failure, only the loading dialog is hidden and the
     * sheet stays open.
     */
    private void shareQrCode(int shareType) {
        LoadingDialogUtils.show(getContext());
        final Map<String, String> params = new HashMap<>();
        params.put("scene", scene);
        params.put("page", page);
        //生成请求对象
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), new Gson().toJson(params).getBytes());
        Request request = new Request.Builder()
                .url(ConfigProvider.getBaseUrl() + "/wx/auth/qrcode")
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .build();
        //加入调度
        RetrofitHelper.createClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LoadingDialogUtils.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls this on a background thread, which is why all the view work below
                // is posted to the main thread.
                String imgString = response.body().string();
                Bitmap bitmap;
                // Bad Base64 or undecodable image data leaves bitmap null. In that case the poster
                // keeps whatever its layout shows in the QR image view.
                try {
                    byte[] bytes = Base64.decode(imgString, Base64.DEFAULT);
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap image = bitmap;
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        //将控件绘制并展示出来
                        ViewGroup share;
                        // Layout choice: a custom converter wins. Otherwise, an empty picture URL
                        // with a logo set (for example, picUrl null and logoResId non-zero) gives
                        // the logo layout. Any other case gives the goods layout with title and
                        // prices.
                        if (layoutConverter != null) {
                            share = layoutConverter.convert(shareContainer);
                        } else {
                            if (TextUtils.isEmpty(picUrl) && logoResId != 0) {
                                share = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_share_money_qrcode2, shareContainer, false);
                                ImageView logo = share.findViewById(R.id.iv_logo);
                                logo.setImageResource(logoResId);
                            } else {
                                share = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_share_money_qrcode, shareContainer, false);
                                TextView titleText = share.findViewById(R.id.tv_title);
                                TextView priceText = share.findViewById(R.id.tv_goods_price);
                                TextView originPriceText = share.findViewById(R.id.tv_goods_origin_price);
                                titleText.setText(title);
                                // Both prices come from setPrices; if it was never called, null
                                // values are passed to the format strings.
                                priceText.setText(getContext().getString(R.string.common_price_without_sign, goodsPrice));
                                originPriceText.setText(getContext().getString(R.string.common_money_rmb, originPrice));
                                if (picUrl != null) {
                                    ImageView imageView = share.findViewById(R.id.iv_goods_pic);
                                    Glide.with(imageView)
                                            .load(picUrl)
                                            .into(imageView);
                                }
                            }
                        }
                        // The poster must be attached to a window to be measured and laid out, and
                        // it is kept invisible so the user never sees it.
                        share.setVisibility(View.INVISIBLE);
                        getWindow().addContentView(share, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        ImageView qrCodeImage = share.findViewById(R.id.image);
                        if (image != null) {
                            qrCodeImage.setImageBitmap(image);
                        }
                        //延时后进行绘制截屏，保证布局完成后再生成图片
                        final ViewGroup shareView = share ;
                        shareContainer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The view needs a non-zero laid-out size by now, since
                                // createBitmap rejects a zero width or height. RGB_565 has no
                                // alpha channel, hence the white fill before drawing.
                                Bitmap bitmap = Bitmap.createBitmap(shareView.getWidth(), shareView.getHeight(), Bitmap.Config.RGB_565);
                                Canvas canvas = new Canvas(bitmap);
                                canvas.drawColor(Color.WHITE);   //背景色
                                // Lays the view out at the origin so it draws from the canvas's
                                // top-left corner.
                                shareView.layout(0, 0, shareView.getWidth(),
                                        shareView.getHeight());
                                shareView.draw(canvas);
                                //生成了bitmap，用于分享
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality argument has no effect on the
                                // output.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                //回收bitmap
                                bitmap.recycle();
                                //移除view
                                ((ViewGroup) shareView.getParent()).removeView(shareView);
                                byte[] bytes = out.toByteArray();
                                try {
                                    out.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Stored before calling shareImage because that method reads the
                                // field rather than taking the bytes as an argument.
                                imageBytes = bytes;
                                shareImage(shareType);
                            }
                        }, 400);
                    }
                });
                // Runs as soon as the UI work is queued, before the poster is captured; shareImage
                // hides the loading dialog again later.
                LoadingDialogUtils.dismiss();
            }
        });
    }

    /**
     * Loads the thumbnail on an IO thread because Glide's blocking target.get() cannot run on the
     * main thread. The logo resource is used when there is no picture URL.
     */
    private void shareWebImage() {
        LoadingDialogUtils.show(getContext());
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                FutureTarget<Bitmap> target;
                if (TextUtils.isEmpty(picUrl)) {
                    target = Glide.with(getContext()).asBitmap().load(logoResId).submit();
                } else {
                    target = Glide.with(getContext()).asBitmap().load(picUrl).submit();
                }
                Bitmap bitmap = target.get();
                // thumbnail size limit in bytes
                int widthLimit = 128 * 1024;
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

                int quality = 100;
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, byteOut);
                byte[] bm = byteOut.toByteArray();
                while (bm.length > widthLimit ) {
                    byteOut.reset();
                    quality -= 10;
                    if (quality < 0) {
                        quality = 0;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteOut);
                    bm = byteOut.toByteArray();
                    if (quality == 0) {
                        break;
                    }
                }
                // Clears the Glide target to free the loaded bitmap once the bytes exist.
                Glide.with(getContext()).clear(target);
                ShareUtils.shareMiniProgram(getContext(), getShareUrl(), title, desc, bm, path);
                dismiss();
                LoadingDialogUtils.dismiss();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            // The emitter never signals, so this success consumer does not run. The error consumer
            // hides the loader when loading or encoding throws.
            @Override
            public void accept(Object o) throws Exception {
                LoadingDialogUtils.dismiss();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LoadingDialogUtils.dismiss();
            }
        });
    }
}
