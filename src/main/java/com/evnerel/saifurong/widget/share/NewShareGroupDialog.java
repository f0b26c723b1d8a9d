/*
 * Shows a reduced share sheet, with only chat share and cancel, for inviting another user into a
 * group purchase. setGroupInfo must be called first to set the header image URL, the invitation
 * title, the mini-program path and the prices. Tapping the chat option loads the header image on
 * an IO thread and fills a group poster view. The poster is attached invisibly to the dialog
 * window on the main thread, snapshotted after 400 ms into PNG bytes, and shared as a mini-program
 * thumbnail. A loading dialog covers the load and capture.
 */
package com.evnerel.saifurong.widget.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.utils.LoadingDialogUtils;
import com.evnerel.saifurong.utils.PriceUtils;
import com.evnerel.saifurong.utils.ShareUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

public class NewShareGroupDialog extends BottomSheetDialog implements View.OnClickListener {

    private final FrameLayout shareContainer;

    private String title, path, picUrl;
    private BigDecimal goodsPrice, savedAmount;

    public NewShareGroupDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_share);
        shareContainer = findViewById(R.id.fl_container);
        ((ViewGroup) shareContainer.getParent()).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.ll_share_wechat_session).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        // Hides the timeline and copy-link options; only chat and cancel get click listeners here.
        findViewById(R.id.ll_share_wechat_timeline).setVisibility(View.GONE);
        findViewById(R.id.ll_share_copy_link).setVisibility(View.GONE);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Builds the invitation title around goodsName, and a mini-program path carrying orderId and
     * the current user's id from CoreData. For example, orderId 42 gives
     * pages/orders/groupBuy?orderId=42 followed by the userId parameter. Returns this so the call
     * can be chained after construction.
     */
    public NewShareGroupDialog setGroupInfo(String goodsName, int orderId, String headerImg,
                                        BigDecimal goodsPrice, BigDecimal savedAmount) {
        this.picUrl = headerImg;
        title = "【仅剩一个名额】，跟我拼团买\"" + goodsName + "\"";
        path = "pages/orders/groupBuy?orderId="+orderId+"&userId="+CoreData.getId();
        this.goodsPrice = goodsPrice;
        this.savedAmount = savedAmount;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_wechat_session:
                LoadingDialogUtils.show(getContext());
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        Bitmap bitmap;
                        // This is a blocking Glide load, which is why it runs on an IO thread. A
                        // failed load throws and reaches the error consumer, which hides the
                        // loader.
                        bitmap = Glide.with(getContext()).asBitmap().load(picUrl).submit().get();
                        final ViewGroup shareView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_share_group, shareContainer, false);
                        TextView priceText = shareView.findViewById(R.id.tv_goods_price);
                        TextView descText = shareView.findViewById(R.id.tv_goods_desc);
                        // The price and saved amount come from setGroupInfo; PriceUtils formats
                        // the saved amount before it is inserted into the description.
                        priceText.setText(getContext().getString(R.string.common_money_rmb, goodsPrice));
                        descText.setText(getContext().getString(R.string.share_group_desc, PriceUtils.formatPrice(getContext(), savedAmount)));
                        ImageView imageView = shareView.findViewById(R.id.iv_logo);
                        imageView.setImageBitmap(bitmap);
                        // Attaching the view to the window must happen on the main thread, so the
                        // remaining steps are posted to the container.
                        shareContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                // Attached so it gets measured and laid out, but kept invisible so
                                // the user never sees the poster.
                                shareView.setVisibility(View.INVISIBLE);
                                getWindow().addContentView(shareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                //延时后进行绘制截屏，保证布局完成后再生成图片
                                shareContainer.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // createBitmap needs the view to have a non-zero size
                                        // after the delay. RGB_565 has no alpha channel, hence the
                                        // white fill.
                                        Bitmap bitmap = Bitmap.createBitmap(shareView.getWidth(), shareView.getHeight(), Bitmap.Config.RGB_565);
                                        Canvas canvas = new Canvas(bitmap);
                                        canvas.drawColor(Color.WHITE);   //背景色
                                        shareView.layout(0, 0, shareView.getWidth(),
                                                shareView.getHeight());
                                        shareView.draw(canvas);
                                        //生成了bitmap，用于分享
                                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                        //回收bitmap
                                        bitmap.recycle();
                                        //移除view
                                        ((ViewGroup) shareView.getParent()).removeView(shareView);
                                        byte[] bytes = out.toByteArray();
                                        // The loader is hidden in finally, whether or not closing
                                        // the stream fails.
                                        try {
                                            out.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            LoadingDialogUtils.dismiss();
                                        }
                                        // Shares with an empty description and the fixed URL from
                                        // getShareUrl; the snapshot bytes serve as the thumbnail.
                                        ShareUtils.shareMiniProgram(getContext(), getShareUrl(), title, "", bytes, path);
                                        dismiss();
                                    }
                                }, 400);
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    // The emitter never signals, so only the error consumer runs, after a failed
                    // image load.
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

                break;
            case R.id.tv_share_cancel:
                dismiss();
                break;
        }
    }
    /**
     * Always returns the same fixed address; no per-share URL is stored in this dialog.
     */
    private String getShareUrl() {
        return "www.baidu.com";
    }
}
