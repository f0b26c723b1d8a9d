/*
 * Uploads three identity photos, then submits their URLs with the name and ID number. Each path is
 * tagged with slot 1, 2 or 3 and uploaded in turn on the IO scheduler. The results are collected
 * into a list and, back on the main thread, mapped to their server fields before submitRisk is
 * called. Uploaded URLs are cached by local path in uploadedUrls for the presenter's life, so a
 * resubmit skips photos already uploaded.
 */
package com.evnerel.saifurong.feature.auth.identity;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.OssUploadBean;
import com.evnerel.saifurong.data.entity.PicBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.LoadingDialogUtils;
import com.evnerel.saifurong.utils.OssUpload;
import com.evnerel.saifurong.utils.SingleToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AuthIdentityPresenter extends BasePresenter<AuthIdentityContract.View> implements AuthIdentityContract.Presenter {
    /**
     * Maps a local file path to the URL its upload returned. It is filled only when an upload
     * yields data, and read before each upload.
     */
    private HashMap<String, String> uploadedUrls = new HashMap<>();

    public AuthIdentityPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void submitIdentity(final String name, final String idNo, String frontPic, String backPic, String handPic) {
        LoadingDialogUtils.show(lifeCycle.getContext());
        List<PicBean> pics = new ArrayList<>();
        // The second PicBean argument is the slot number that travels with the upload and later
        // picks the request field; these are the same codes the activity uses for its type field.
        pics.add(new PicBean(frontPic, 1));
        pics.add(new PicBean(backPic, 2));
        pics.add(new PicBean(handPic, 3));
        Disposable disposable = Observable.fromIterable(pics)
                .map(new Function<PicBean, OssUploadBean>() {
                    @Override
                    public OssUploadBean apply(PicBean picBean) throws Exception {
                        //已上传过的图片直接使用缓存的地址
                        if (uploadedUrls.containsKey(picBean.getPath())) {
                            OssUploadBean uploadBean = new OssUploadBean();
                            OssUploadBean.DataBean dataBean = new OssUploadBean.DataBean();
                            dataBean.setId(picBean.getPosition());
                            dataBean.setUrl(uploadedUrls.get(picBean.getPath()));
                            uploadBean.setData(dataBean);
                            return uploadBean;
                        }
                        // blockingFirst waits for the upload inside map, which runs on the IO
                        // thread, so the three uploads run one after another. An upload error
                        // propagates to the error consumer below.
                        OssUploadBean uploadBean = OssUpload.uploadImageDirect(picBean.getPath(), picBean.getPosition()).blockingFirst();
                        if (uploadBean != null && uploadBean.getData() != null) {
                            String url = uploadBean.getData().getUrl();
                            uploadedUrls.put(picBean.getPath(), url);
                        }
                        return uploadBean;
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<OssUploadBean>>() {
                    @Override
                    public void accept(List<OssUploadBean> ossUploadBeans) throws Exception {
                        onPicsUploaded(ossUploadBeans);
                    }

                    public void onPicsUploaded(List<OssUploadBean> ossUploadBeans) throws Exception {
                        if (lifeCycle != null) {
                            // The dialog is dismissed before submitRisk starts, so no loading
                            // dialog shows during that request.
                            LoadingDialogUtils.dismiss();
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("uid", CoreData.getId());
                            params.put("name", name);
                            params.put("idNum", idNo);
                            for (OssUploadBean ossUploadBean : ossUploadBeans) {
                                // A null upload result is skipped, which leaves its field out of
                                // params.
                                if (ossUploadBean == null)
                                    continue;
                                String path = ossUploadBean.getData().getUrl();
                                int position = ossUploadBean.getData().getId();
                                // The slot id selects the field; for example, an entry with id 2
                                // puts its URL under idCardBackPicName.
                                if (position == 1) {
                                    params.put("idCardFrontPicName", path);
                                } else if (position == 2) {
                                    params.put("idCardBackPicName", path);
                                } else if (position == 3) {
                                    params.put("faceWithCardPicName", path);
                                }
                            }
                            DataManager.getInstance().submitRisk(params)
                                    .subscribe(new RemoteDataObserver<BaseBean>(lifeCycle) {
                                        @Override
                                        public void onNext(BaseBean baseBean) {
                                            onIdentitySubmitted(baseBean);
                                        }

                                        public void onIdentitySubmitted(BaseBean baseBean) {
                                            // Base handling runs first, then the view is told, and
                                            // the view closes itself with result 200.
                                            super.onNext(baseBean);
                                            //资料上传成功
                                            lifeCycle.onIdentitySubmitted();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                        }
                                    });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure while uploading dismisses the dialog and shows a toast. The
                        // view is not called, so the user stays on the form.
                        LoadingDialogUtils.dismiss();
                        SingleToast.showToast("上传图片失败");
                    }
                });
        bindDisposable(disposable);
    }
}
