/*
 * Runs three verification flows (an RPSDK audit, a GxbCrawlerSdk auth task and a MoxieSDK carrier
 * task) and reports one AuthStatus per flow to the caller's NotifyT. Each start method first
 * stores its callback in a map keyed by AuthType. It then drives the SDK, and for the RPSDK and
 * MoxieSDK flows it first fetches a task token through DataManager. Every outcome, including
 * network errors and rejected replies handled by parseResponse and handleError, ends in
 * dispatchStatus, which notifies that type's callback and removes it. Activities are held weakly
 * across network callbacks, and UI work is posted with runOnUiThread.
 */
package com.evnerel.auth.data;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.security.rp.RPSDK;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telvivo.crawler.sdk.network.entity.FinishCallBackListener;
import com.telvivo.crawler.sdk.network.entity.GxbCrawlerSdk;
import com.telvivo.crawler.sdk.network.entity.GxbParams;
import com.moxie.client.manager.MoxieCallBack;
import com.moxie.client.manager.MoxieCallBackData;
import com.moxie.client.manager.MoxieContext;
import com.moxie.client.manager.MoxieSDK;
import com.moxie.client.model.MxParam;
import com.evnerel.auth.R;
import com.evnerel.auth.base.interfaces.IAuth;
import com.evnerel.auth.base.interfaces.NotifyT;
import com.evnerel.auth.data.entity.AuthStatus;
import com.evnerel.auth.data.entity.AuthStatusData;
import com.evnerel.auth.data.entity.AuthType;
import com.evnerel.auth.data.entity.BaseBean;
import com.evnerel.auth.data.entity.TaskToken;
import com.evnerel.auth.utils.LoadingDialogUtils;
import com.evnerel.auth.utils.SingleToast;
import com.evnerel.auth.utils.rc.RCUpdateInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class Auth implements IAuth {

    /**
     * Holds at most one pending callback per AuthType; starting the same flow again replaces the
     * earlier one, and dispatchStatus removes an entry once it has fired, so each registration is
     * notified at most once.
     */
    private HashMap<AuthType, NotifyT<AuthStatus>> callbacks = new HashMap<>();

    private final Gson gson = new Gson();

    /**
     * Because && binds before ||, this is true for a null activity or one that is destroyed but
     * not finishing; a finishing activity counts as usable.
     */
    private boolean isActivityInvalid(Activity context) {
        return context == null || context.isDestroyed() && !context.isFinishing();
    }

    /**
     * 活体认证
     */
    @Override
    public void startAuthLivingAli(Activity context, NotifyT<AuthStatus> callback, String userId, String randomString) {
        callbacks.put(AuthType.LIVING_ALI, callback);

        // The network callbacks read the activity through this reference, so a pending request
        // does not keep it reachable; a cleared reference yields null, which parseResponse and
        // handleError treat as invalid.
        WeakReference<Activity> activityRef = new WeakReference<>(context);

        // The dialog opened here is closed by parseResponse or handleError, whichever the request
        // reaches first.
        LoadingDialogUtils.show(context);

        // Asks for a task token with service "realname" and type "ali"; randomString and userId
        // are passed through unchanged.
        DataManager.getInstance().requestTaskToken(
                userId, "realname", "ali", randomString)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handleError(e, activityRef.get(), AuthType.LIVING_ALI);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final Activity activity = activityRef.get();

                        // A null result means parseResponse has already dispatched a status or
                        // dropped the callback, so nothing more must happen here.
                        BaseBean baseBean = parseResponse(response, activity, AuthType.LIVING_ALI);
                        if (baseBean == null) {
                            return;
                        }

                        // taskId is kept for the later state query, while token is what
                        // RPSDK.start consumes.
                        TaskToken tt = gson.fromJson(baseBean.getData(), TaskToken.class);
                        final String taskId = tt.getTaskID();
                        final String token = tt.getToken();

                        // RPSDK.start is posted to the UI thread because this callback runs on an
                        // OkHttp worker thread.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RPSDK.start(token, context, new RPSDK.RPCompletedListener() {
                                    @Override
                                    public void onAuditResult(RPSDK.AUDIT audit, String a, String b) {
                                        Log.i("AUTH_TEST", "onAuditResult: " + "a:" + a + "---b:" + b);
                                        // Only the pass and fail outcomes confirm with the server;
                                        // the status sent to the caller comes from the audit
                                        // result, and the query only decides whether that status
                                        // is reached or parseResponse reports a failure instead.
                                        if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                                            LoadingDialogUtils.show(context);

                                            DataManager.getInstance().queryRealnameState(taskId)
                                                    .enqueue(new Callback() {
                                                        @Override
                                                        public void onFailure(Call call, IOException e) {
                                                            handleError(e, activityRef.get(), AuthType.LIVING_ALI);
                                                        }

                                                        @Override
                                                        public void onResponse(Call call, Response response) throws IOException {
                                                            final Activity activity = activityRef.get();
                                                            BaseBean baseBean = parseResponse(response, activity, AuthType.LIVING_ALI);
                                                            if (baseBean == null) {
                                                                return;
                                                            }

                                                            // activity is not null here, because parseResponse
                                                            // returns a bean only after isActivityInvalid has
                                                            // passed.
                                                            activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    dispatchStatus(new AuthStatusData(AuthType.LIVING_ALI,
                                                                            AuthStatus.AUTH_SUCCESS));
                                                                }
                                                            });
                                                        }
                                                    });
                                        } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                                            // Mirrors the pass branch, but reports AUTH_FAIL once
                                            // the state query is accepted.
                                            LoadingDialogUtils.show(context);

                                            DataManager.getInstance().queryRealnameState(taskId)
                                                    .enqueue(new Callback() {
                                                        @Override
                                                        public void onFailure(Call call, IOException e) {
                                                            handleError(e, activityRef.get(), AuthType.LIVING_ALI);
                                                        }

                                                        @Override
                                                        public void onResponse(Call call, Response response) throws IOException {
                                                            final Activity activity = activityRef.get();
                                                            BaseBean baseBean = parseResponse(response, activity, AuthType.LIVING_ALI);
                                                            if (baseBean == null) {
                                                                return;
                                                            }
                                                            activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    dispatchStatus(new AuthStatusData(AuthType.LIVING_ALI,
                                                                            AuthStatus.AUTH_FAIL));
                                                                }
                                                            });
                                                        }
                                                    });
                                        } else if (audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) {
                                            // In-audit and exception results are reported as
                                            // AUTH_UNKNOW and audit-not as AUTH_CANCEL, directly
                                            // from the RPSDK listener with no server query and no
                                            // loading dialog.
                                            dispatchStatus(new AuthStatusData(AuthType.LIVING_ALI,
                                                    AuthStatus.AUTH_UNKNOW));
                                        } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                                            dispatchStatus(new AuthStatusData(AuthType.LIVING_ALI,
                                                    AuthStatus.AUTH_CANCEL));
                                        } else if (audit == RPSDK.AUDIT.AUDIT_EXCEPTION) {
                                            dispatchStatus(new AuthStatusData(AuthType.LIVING_ALI,
                                                    AuthStatus.AUTH_UNKNOW));
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
    }

    /**
     * 信用与征信
     */
    @Override
    public void startAuthEc(Activity context, NotifyT<AuthStatus> callback, String task, HashMap<String, String> extra) {
        // An empty task returns before the callback is stored, so the caller is never notified in
        // that case.
        if (TextUtils.isEmpty(task)) {
            return;
        }

        // This flow is registered and dispatched under the ZHIMA type.
        callbacks.put(AuthType.ZHIMA, callback);
        if (extra == null) {
            extra = new HashMap<>();
        }

        // The SDK is initialised again with the application context on each call, before auth is
        // started.
        GxbParams params = new GxbParams.Builder()
                .setApp(context.getApplication())
                .build();
        GxbCrawlerSdk.INSTANCE.init(params);

        GxbCrawlerSdk.INSTANCE.auth(context, task, extra, new FinishCallBackListener() {
            @Override
            public void finish(int resultCode) {
                // Maps the SDK result code: 1 success, 0 fail, -1 cancel, 4 in progress, anything
                // else unknown; since dispatchStatus removes the callback, the first code
                // reported, even 4, is the only one the caller sees.
                if (resultCode == 1) {
                    dispatchStatus(new AuthStatusData(AuthType.ZHIMA, AuthStatus.AUTH_SUCCESS));
                } else if (resultCode == 0) {
                    dispatchStatus(new AuthStatusData(AuthType.ZHIMA, AuthStatus.AUTH_FAIL));
                } else if (resultCode == -1) {
                    dispatchStatus(new AuthStatusData(AuthType.ZHIMA, AuthStatus.AUTH_CANCEL));
                } else if (resultCode == 4) {
                    dispatchStatus(new AuthStatusData(AuthType.ZHIMA, AuthStatus.AUTHING));
                } else {
                    dispatchStatus(new AuthStatusData(AuthType.ZHIMA, AuthStatus.AUTH_UNKNOW));
                }
            }
        });
    }

    /**
     * 运营商认证
     */
    @Override
    public void startAuthOperator(Activity context, NotifyT<AuthStatus> callback,
                                  String userId, String realname, String idcard, String mobile, String randomString) {
        // Registered under OPERATOR; every branch below ends in a dispatch for this type.
        callbacks.put(AuthType.OPERATOR, callback);

        WeakReference<Activity> activityRef = new WeakReference<>(context);
        LoadingDialogUtils.show(context);

        // A null type means DataManager sends no type field for this token request.
        DataManager.getInstance()
                .requestTaskToken(userId, "operator", null, randomString)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handleError(e, activityRef.get(), AuthType.OPERATOR);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final Activity activity = activityRef.get();
                        BaseBean baseBean = parseResponse(response, activity, AuthType.OPERATOR);
                        if (baseBean == null) {
                            return;
                        }

                        TaskToken tt = gson.fromJson(baseBean.getData(), TaskToken.class);
                        String taskId = tt.getTaskID();
                        // Without a task id the Moxie task is not started, and the caller gets
                        // AUTH_UNKNOW on the UI thread instead.
                        if (!TextUtils.isEmpty(taskId)) {
                            String mobileKey = tt.getMoxieKey();

                            MxParam mxParam = new MxParam();
                            mxParam.setName(realname);
                            mxParam.setPhone(mobile);
                            mxParam.setIdcard(idcard);
                            // The API key comes from the token reply's Moxie key, and the server
                            // task id is used as the Moxie user id.
                            mxParam.setApiKey(mobileKey);
                            mxParam.setTaskType("carrier");
                            mxParam.setUserId(taskId);

                            Log.d("AUTH_TEST", "MoxieSDK  " + "taskId:" + taskId);

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MoxieSDK.getInstance().start(context, mxParam, new MoxieCallBack() {
                                        @Override
                                        public boolean onError(MoxieContext moxieContext, int errorCode, Throwable throwable) {
                                            // Every error code is reported as AUTH_FAIL first; the
                                            // code only decides between showing a toast and
                                            // returning true, or deferring to the default handler.
                                            dispatchStatus(new AuthStatusData(AuthType.OPERATOR,
                                                    AuthStatus.AUTH_FAIL));
                                            Log.i("AUTH_TEST", "onError: " + "errorCode" + errorCode +
                                                    "---throwable:" + throwable.getMessage());

                                            if (errorCode == 1) {
                                                SingleToast.showMessage(moxieContext.getContext(), "SDK打开失败!");
                                                return true;
                                            } else {
                                                return super.onError(moxieContext, errorCode, throwable);
                                            }
                                        }

                                        @Override
                                        public boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData) {
                                            if (moxieCallBackData != null) {
                                                Log.d("AUTH_TEST", "MoxieSDK Callback Data: "
                                                        + moxieCallBackData.toString());
                                                int code = moxieCallBackData.getCode();
                                                // Codes 0, -4, -2 and -3 report AUTH_FAIL and fall
                                                // through to return false; code 1 closes the Moxie
                                                // screen and reports success; codes 2 and others
                                                // dispatch nothing.
                                                switch (code) {
                                                    case 0:
                                                    case -4:
                                                    case -2:
                                                    case -3:
                                                        dispatchStatus(new AuthStatusData(AuthType.OPERATOR,
                                                                AuthStatus.AUTH_FAIL));
                                                        break;
                                                    // After an earlier failure code has already removed
                                                    // the callback, this success still closes the screen
                                                    // but notifies no one.
                                                    case 1:
                                                        moxieContext.finish();
                                                        dispatchStatus(new AuthStatusData(AuthType.OPERATOR,
                                                                AuthStatus.AUTH_SUCCESS));
                                                        return true;
                                                    case 2:
                                                        moxieCallBackData.isLoginDone();
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                            return false;
                                        }
                                    });
                                }
                            });
                        } else {
                            // Posted to the UI thread, like the success path, so the caller's
                            // callback runs there.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dispatchStatus(new AuthStatusData(AuthType.OPERATOR,
                                            AuthStatus.AUTH_UNKNOW));
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void uploadRCInfo(Application application) {
        // Delegates entirely to RCUpdateInfo; no callback is registered or dispatched.
        RCUpdateInfo.upload(application);
    }

    /**
     * Central exit for all flows: a null status removes the pending callback without notifying,
     * and a type with no entry, for example after clear or an earlier dispatch, is ignored.
     */
    private void dispatchStatus(AuthStatusData data) {
        AuthType type = data.getType();
        AuthStatus status = data.getStatus();

        if (callbacks.containsKey(type)) {
            if (status != null) {
                callbacks.get(type).notifyT(status);
            }

            callbacks.remove(type);
        }
    }

    @Override
    public void clear() {
        // Drops all pending callbacks, so results that SDKs or requests report afterwards reach no
        // one.
        callbacks.clear();
    }

    /**
     * Returns the parsed bean only for an accepted reply; on every other path it has already
     * dispatched a status, or dropped the callback silently, and returns null.
     */
    private BaseBean parseResponse(Response response, final Activity context, final AuthType type) throws IOException {
        // Dismissed before any check, so the dialog closes on every response path.
        LoadingDialogUtils.dismiss();

        // When the activity is gone the callback is removed without a status, so no toast or
        // notification targets a dead screen.
        if (isActivityInvalid(context)) {
            dispatchStatus(new AuthStatusData(type, null));
            return null;
        }

        // The body is read as a string once here and not touched again.
        String json = response.body().string();

        try {
            final BaseBean baseBean = gson.fromJson(json, BaseBean.class);
            // Both 0 and -1 count as accepted: a code of -1 returns the bean, while a code of 2 or
            // a null parse shows the server message, or a fixed fallback, and reports AUTH_FAIL.
            if (baseBean == null || baseBean.getCode() != 0 && baseBean.getCode() != -1) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String message = baseBean != null ? baseBean.getMessage() : "未知错误";
                        SingleToast.showMessage(context, message);
                        dispatchStatus(new AuthStatusData(type, AuthStatus.AUTH_FAIL));
                    }
                });
                return null;
            }
            return baseBean;
        } catch (Exception e) {
            // A malformed body, for example a JsonSyntaxException from Gson, goes to handleError,
            // which picks the JSON toast and reports AUTH_FAIL.
            handleError(e, context, type);
            return null;
        }
    }

    /**
     * Handles both transport failures and parse exceptions: it closes the dialog, then either
     * drops the callback for a gone activity or shows a toast matched to the error and reports
     * AUTH_FAIL.
     */
    private void handleError(final Throwable t, final Activity context, final AuthType type) {
        LoadingDialogUtils.dismiss();

        if (isActivityInvalid(context)) {
            dispatchStatus(new AuthStatusData(type, null));
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // SocketTimeoutException must be tested before IOException because it is a
                // subclass; in the other order a timeout would show the generic network message.
                if (t instanceof SocketTimeoutException) {
                    SingleToast.showResource(context, R.string.error_timeout);
                } else if (t instanceof JsonSyntaxException) {
                    SingleToast.showResource(context, R.string.error_json_syntax);
                } else if (t instanceof IOException) {
                    SingleToast.showResource(context, R.string.error_network);
                } else {
                    SingleToast.showResource(context, R.string.error_unknown);
                }

                dispatchStatus(new AuthStatusData(type, AuthStatus.AUTH_FAIL));
            }
        });
    }
}
