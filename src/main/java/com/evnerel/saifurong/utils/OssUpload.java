/*
 * Uploads pictures and videos to Alibaba Cloud OSS by two routes. The form route asks the app
 * server, through getOssData with a content type, for a signed policy. It then posts the policy
 * and the file as a multipart form with a blocking OkHttp call inside map and parses the JSON
 * reply into an OssUploadBean. The direct route fetches temporary STS credentials through
 * getOssClient and stores the file with the OSS SDK's putObject. uploadPngBytes subscribes by
 * itself and reports to an OssCallback on the main thread; the other methods return Observables
 * and leave threading to the caller, with uploadFile choosing the route by size, then by
 * extension.
 */
package com.evnerel.saifurong.utils;

import android.net.Uri;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.ConfigProvider;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.entity.OssClientBean;
import com.evnerel.saifurong.data.entity.OssDataBean;
import com.evnerel.saifurong.data.entity.OssUploadBean;
import com.evnerel.saifurong.data.remote.HttpLoggingInterceptor;
import com.evnerel.saifurong.data.remote.RetrofitHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OssUpload {

    /**
     * The only method that subscribes by itself: the work runs on the io scheduler and the result
     * reaches callback on the main thread.
     */
    public static void uploadPngBytes(final byte[] pngBytes, final OssCallback<OssUploadBean, Exception> callback) {
        RetrofitHelper.getService().getOssData("image/png").map(new Function<OssDataBean, OssUploadBean>() {
            @Override
            public OssUploadBean apply(OssDataBean ossDataBean) throws Exception {
                // The bytes are sent as they are, labelled image/png.
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), pngBytes);
                // OSS form uploads take the file as the last field, so it is added after the
                // policy fields.
                MultipartBody mb = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("OSSAccessKeyId", ossDataBean.getOSSAccessKeyId())
                        .addFormDataPart("Signature", ossDataBean.getSignature())
                        .addFormDataPart("callback", ossDataBean.getCallback())
                        .addFormDataPart("key", ossDataBean.getKey())
                        .addFormDataPart("policy", ossDataBean.getPolicy())
                        .addFormDataPart("Content-Type", ossDataBean.getContentType())
                        .addFormDataPart("file", "examplePic_" + System.currentTimeMillis(), fileBody)
                        .build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(ossDataBean.getUrl());
                requestBuilder.post(mb);
                Request request = requestBuilder.build();
                Response response = null;
                try {
                    // A blocking call with a new client per upload; subscribeOn(Schedulers.io())
                    // below keeps it off the main thread. An IOException is only printed and
                    // leaves response null.
                    response = new OkHttpClient.Builder().addNetworkInterceptor(new HttpLoggingInterceptor()).build().newCall(request).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Only status 200 counts as success; a failed call or any other code falls through
                // to null.
                if (response != null && response.code() == 200) {
                    String json = response.body().string();
                    OssUploadBean bean = new Gson().fromJson(json, OssUploadBean.class);
                    return bean;
                }
                // RxJava 2 turns a null from map into an error, so this case reaches the error
                // consumer below and is reported with the same message.
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OssUploadBean>() {
                    @Override
                    public void accept(OssUploadBean ossUploadBean) throws Exception {
                        if (ossUploadBean != null) {
                            callback.onSuccess(ossUploadBean);
                        } else {
                            callback.onFailure(new Exception("上传失败！"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onFailure(new Exception("上传失败！"));
                    }
                });
    }

    /**
     * Nothing is subscribed here; the post inside map blocks, so the subscriber needs a background
     * scheduler.
     */
    public static Observable<OssUploadBean> uploadImage(final String filePath, final int position) {
        return RetrofitHelper.getService().getOssData("image/png").map(new Function<OssDataBean, OssUploadBean>() {
            @Override
            public OssUploadBean apply(OssDataBean ossDataBean) throws Exception {
                File file = new File(filePath);
                // A missing file yields null, which reaches the subscriber as an error.
                if (!file.exists()) return null;
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
                MultipartBody mb = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("OSSAccessKeyId", ossDataBean.getOSSAccessKeyId())
                        .addFormDataPart("Signature", ossDataBean.getSignature())
                        .addFormDataPart("callback", ossDataBean.getCallback())
                        .addFormDataPart("key", ossDataBean.getKey())
                        .addFormDataPart("policy", ossDataBean.getPolicy())
                        .addFormDataPart("Content-Type", ossDataBean.getContentType())
                        .addFormDataPart("file", "examplePic_" + System.currentTimeMillis(), fileBody)
                        .build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(ossDataBean.getUrl());
                requestBuilder.post(mb);
                Request request = requestBuilder.build();
                Response response = null;
                try {
                    response = new OkHttpClient.Builder().addNetworkInterceptor(new HttpLoggingInterceptor()).build().newCall(request).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (response != null && response.code() == 200) {
                    String json = response.body().string();
                    OssUploadBean bean = new Gson().fromJson(json, OssUploadBean.class);
                    // Copies position into the result's data id, which ties each result to the
                    // caller's index, for example the third selected file.
                    bean.getData().setId(position);
                    return bean;
                }
                return null;
            }
        });
    }

    /**
     * The same form route as uploadImage, but video/mp4 is the content type for both the policy
     * and the part, also for the .3gp and .mov files that uploadFile sends here.
     */
    public static Observable<OssUploadBean> uploadVideo(final String filePath, final int position) {
        // Logged when the Observable is built, not when it is subscribed; the second log follows
        // the post, so the difference between them spans both the wait and the upload.
        Log.i("DEV_TEST", "uploadVideo: "+System.currentTimeMillis());
        return RetrofitHelper.getService().getOssData("video/mp4").map(new Function<OssDataBean, OssUploadBean>() {
            @Override
            public OssUploadBean apply(OssDataBean ossDataBean) throws Exception {
                File file = new File(filePath);
                if (!file.exists()) return null;
                RequestBody fileBody = RequestBody.create(MediaType.parse("video/mp4"), file);
                MultipartBody mb = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("OSSAccessKeyId", ossDataBean.getOSSAccessKeyId())
                        .addFormDataPart("Signature", ossDataBean.getSignature())
                        .addFormDataPart("callback", ossDataBean.getCallback())
                        .addFormDataPart("key", ossDataBean.getKey())
                        .addFormDataPart("policy", ossDataBean.getPolicy())
                        .addFormDataPart("Content-Type", ossDataBean.getContentType())
                        .addFormDataPart("file", "examplePic_" + System.currentTimeMillis(), fileBody)
                        .build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(ossDataBean.getUrl());
                requestBuilder.post(mb);
                Request request = requestBuilder.build();
                Response response = null;
                try {
                    response = new OkHttpClient.Builder().addNetworkInterceptor(new HttpLoggingInterceptor()).build().newCall(request).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.i("DEV_TEST", "uploadVideo: "+System.currentTimeMillis());
                if (response != null && response.code() == 200) {
                    String json = response.body().string();
                    OssUploadBean bean = new Gson().fromJson(json, OssUploadBean.class);
                    bean.getData().setId(position);
                    return bean;
                }
                return null;
            }
        });
    }


    /**
     * Uploads a picture or a video (by its file name's extension). A file larger than
     * directThreshold bytes goes through uploadImageDirect, the OSS SDK upload, instead of the
     * form post.
     */
    public static Observable<OssUploadBean> uploadFile(final String filePath, final int position, long directThreshold) {
        // File.length() is 0 for a missing file, so such a path never takes the direct route. For
        // example, with a 10 MB threshold a 12 MB clip goes direct and a 2 MB clip goes by form.
        if (new File(filePath).length() > directThreshold) {
            return uploadImageDirect(filePath, position);
        }
        // Lower-casing makes "CLIP.MOV" count as a video; any other extension, or none, is sent as
        // a picture.
        String lower = filePath.toLowerCase();
        if (lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".mov")) {
            return uploadVideo(filePath, position);
        }
        return uploadImage(filePath, position);
    }

    // 直传
    public static Observable<OssUploadBean> uploadImageDirect(final String filePath, final int position) {
        // Fetches temporary credentials and uploads with the OSS SDK. The endpoint is built from
        // the region: for example, "oss-cn-hangzhou" becomes "oss-cn-hangzhou.aliyuncs.com". Away
        // from the app's own server it is the configured server; the SDK sends an address-form
        // endpoint's Host only from the configuration's ipWithHeader.
        return RetrofitHelper.getService().getOssClient()
                .map(new Function<OssClientBean, OssUploadBean>() {
                    @Override
                    public OssUploadBean apply(OssClientBean ossClientBean) throws Exception {
                        String endpoint = ConfigProvider.isRelease() ? ossClientBean.getRegion() + ".aliyuncs.com"
                                : ConfigProvider.getBaseUrl();
                        // The STS key id, secret and token from the server are wrapped in a
                        // provider that signs this client's requests.
                        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(
                                ossClientBean.getAccessKeyId(), ossClientBean.getAccessKeySecret(),
                                ossClientBean.getSecurityToken());
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setIpWithHeader(Uri.parse(endpoint).getHost());
                        // A fresh client is built for each upload with the application instance as
                        // context.
                        OSS oss = new OSSClient(App.getInstance(), endpoint, provider, conf);
                        // The name has the form time-id-position plus the extension (.png for a
                        // picture), for example "1700000000000-42-3.png". The returned url is this
                        // name alone, without getPath().
                        String lower = filePath.toLowerCase();
                        // Taken from the lower-cased path, so "a.MP4" is stored with ".mp4".
                        String ext = lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".mov")
                                ? lower.substring(lower.lastIndexOf('.')) : ".png";
                        String objectName = System.currentTimeMillis() + "-" + CoreData.getId() + "-" + position + ext;
                        // The object key is the server's path prefix followed by the generated
                        // name.
                        PutObjectRequest putObjectRequest = new PutObjectRequest(ossClientBean.getBucket(),
                                ossClientBean.getPath() + objectName, filePath);
                        OssUploadBean bean = null;
                        try {
                            // putObject blocks until the upload ends, so this also needs a
                            // background scheduler.
                            PutObjectResult putObjectResult = oss.putObject(putObjectRequest);
                            // Any other status leaves bean null.
                            if (putObjectResult.getStatusCode() == 200) {
                                bean = new OssUploadBean();
                                OssUploadBean.DataBean dataBean = new OssUploadBean.DataBean();
                                dataBean.setUrl(objectName);
                                dataBean.setId(position);
                                bean.setData(dataBean);
                            }
                        } catch (ClientException e) {
                            e.printStackTrace();
                        } catch (ServiceException e) {
                            Log.e("RequestId", e.getRequestId());
                            Log.e("ErrorCode", e.getErrorCode());
                            Log.e("HostId", e.getHostId());
                            Log.e("RawMessage", e.getRawMessage());
                        }
                        // A null bean reaches the subscriber as an error under RxJava 2.
                        return bean;
                    }
                });
    }

}
