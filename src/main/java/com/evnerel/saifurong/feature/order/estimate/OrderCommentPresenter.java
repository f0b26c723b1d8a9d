/*
 * Loads an order's goods and existing comments, and submits one comment with its media.
 * loadComments fetches data by order id and passes it to the view, hiding the loading page on
 * success or showing its error page on failure; that page's retry action calls loadComments again.
 * submitComment shows a loading dialog and uploads the video and pictures one at a time on an I/O
 * thread. Back on the main thread it adds the resulting URLs to the map and posts the comment. On
 * success the view's onSubmitSuccess is called, which reloads. The constructor casts its target to
 * ActivityT, so it must be given such an activity.
 */
package com.evnerel.saifurong.feature.order.estimate;

import android.text.TextUtils;

import com.evnerel.base.ActivityT;
import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.OrderEstimateDetailBean;
import com.evnerel.saifurong.data.entity.OssUploadBean;
import com.evnerel.saifurong.data.entity.PicBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.LoadingDialogUtils;
import com.evnerel.saifurong.utils.LoadingPageUtils;
import com.evnerel.saifurong.utils.OssUpload;
import com.evnerel.saifurong.utils.SingleToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderCommentPresenter extends BasePresenter<OrderCommentContract.View> implements OrderCommentContract.Presenter {

    private int orderId;
    private final LoadingPageUtils.LoadingPage loadingPage;

    OrderCommentPresenter(LifeCycle target, int orderId) {
        super(target);
        this.orderId = orderId;
        // The retry action on the error page reloads the comments.
        loadingPage = LoadingPageUtils.createLoadingPageForActivityT((ActivityT) target, new Notify() {
            @Override
            public void run() {
                loadComments();
            }
        });
    }

    @Override
    public void setLifeCycle(OrderCommentContract.View view) {
        super.setLifeCycle(view);
    }

    public void loadComments() {
        DataManager.getInstance()
                .getOrderEstimate(orderId)
                .subscribe(new RemoteDataObserver(lifeCycle) {
                    @Override
                    public void onNext(Object o) {
                        onResult((OrderEstimateDetailBean) o);
                    }

                    public void onResult(OrderEstimateDetailBean orderEstimateDetailBean) {
                        // The loading page is hidden before the view gets the data.
                        loadingPage.hide();
                        ((OrderCommentContract.View)lifeCycle).showComments(orderEstimateDetailBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingPage.showEmptyError();
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        // The loading page is released after the base presenter's own cleanup.
        loadingPage.destroy();
    }


    public void submitComment(String videoUrl, List<String> vectorPath,HashMap<String,Object> commentBean) {
        // The dialog is dismissed by the post-success, post-error or upload-error handlers.
        LoadingDialogUtils.show(lifeCycle.getContext());
        final ArrayList<PicBean> beans = new ArrayList<>();
        if (!TextUtils.isEmpty(videoUrl)) {
            // The second argument marks the kind: 1 for the video, 0 for pictures. The video, if
            // any, is added first.
            beans.add(new PicBean(videoUrl, 1));
        }
        if (vectorPath != null) {
            for (String m : vectorPath) {
                beans.add(new PicBean(m, 0));
            }
        }
        // Each upload blocks with blockingFirst on the I/O thread, so files upload one after
        // another, and toList waits for all of them. An empty list still emits, so a text-only
        // comment is posted with empty picUrls.
        bindDisposable(Observable.fromIterable(beans).map(new Function<PicBean, OssUploadBean>() {
            @Override
            public OssUploadBean apply(PicBean o) throws Exception {
                return uploadPic(o);
            }
            public OssUploadBean uploadPic(PicBean d) {
                if (d.getPosition() == 1) {
                    return (OssUploadBean) OssUpload.uploadVideo(d.getPath(), 1).blockingFirst();
                } else {
                    return (OssUploadBean) OssUpload.uploadImage(d.getPath(), 0).blockingFirst();
                }
            }
        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<OssUploadBean>>() {
            @Override
            public void accept(List<OssUploadBean> ossUploadBeans) throws Exception {
                handleUploads(ossUploadBeans);
            }
            public void handleUploads(List<OssUploadBean> d) throws Exception {
                // If the view is gone, nothing is posted.
                if (lifeCycle != null) {
                    List<String> picUrls = new ArrayList<>();
                    for (OssUploadBean bean : d) {
                        if (bean == null) {
                            continue;
                        }
                        OssUploadBean.DataBean data = bean.getData();
                        if (data != null) {
                            // An upload result whose data id is 1 becomes the videoUrl; every
                            // other non-null result is added to picUrls, and null results are
                            // skipped.
                            if (data.getId() == 1) {
                                commentBean.put("videoUrl",data.getUrl());
                            }else{
                                picUrls.add(data.getUrl());
                            }
                        }
                    }
                    // picUrls is always set, even when it is empty.
                    commentBean.put("picUrls",picUrls);

                    DataManager.getInstance()
                            .postComment(commentBean)
                            .subscribe(new RemoteDataObserver(lifeCycle) {
                                @Override
                                public void onNext(Object o) {
                                    handleResult((BaseBean) o);
                                }

                                public void handleResult(BaseBean d) {
                                    LoadingDialogUtils.dismiss();
                                    SingleToast.showToast("成功提交了评价！");
                                    ((OrderCommentContract.View) lifeCycle).onSubmitSuccess();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    LoadingDialogUtils.dismiss();
                                    SingleToast.showToast("提交评价失败");
                                }
                            });
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any failed upload ends the whole submission, so no comment is posted.
                LoadingDialogUtils.dismiss();
                SingleToast.showToast("提交评价失败");
            }
        }));
    }

}
