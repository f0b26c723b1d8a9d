/*
 * Drives WeChat authorization for three flows kept in loginType: bind (0), sync (1) and login (2).
 * bindWeChat and loginWithWeChat send a SendAuth request. The code is then read from the
 * "wechatLoginCode" preference each time the host activity resumes and exchanged through
 * DataManager. Bind reports its outcome to the optional callback; login hands the result to
 * CoreData.onLogin and Skip.resumeAfterLogin. The constructor's lifecycle hooks tie this to the
 * activity: RESUME checks for a code, and DESTROY clears the SDK handle, the code, the preference
 * and the activity reference.
 */
package com.evnerel.saifurong.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evnerel.base.ActivityT;
import com.evnerel.base.LifeCycleState;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.LoginResult;
import com.evnerel.saifurong.data.remote.RemoteError;
import com.evnerel.saifurong.data.remote.converter.ApiException;

import io.reactivex.functions.Consumer;

public class ThirdLoginUtils {
    private IWXAPI wxApi;
    private ActivityT activity;
    private NotifyT<Boolean> callback;

    /**
     * The SDK is set up before the hooks are registered, so wxApi is ready by the first RESUME.
     * callback may be null, and every use checks it.
     */
    public ThirdLoginUtils(ActivityT activity, NotifyT<Boolean> callback) {
        initWxApi(activity);
        this.activity = activity;
        this.callback = callback;
        activity.register(LifeCycleState.DESTROY, new Notify() {
            @Override
            public void run() {
                wxApi = null;
                code = null;
                // Removing the preference on destroy keeps a code that was never read from being
                // used by a later instance.
                CoreData.removePreference("wechatLoginCode");
                ThirdLoginUtils.this.activity = null;
            }
        });
        activity.register(LifeCycleState.RESUME, new Notify() {
            @Override
            public void run() {
                handleWeChatCode();
            }
        });
    }

    public ThirdLoginUtils(ActivityT activity) {
        this(activity, null);
    }

    private void initWxApi(Context context) {
        // The third argument makes the SDK check the app signature. registerApp has to run before
        // sendReq is used.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);//! 注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public void loginWithWeChat() {
        sendWeChatAuth(2);
    }

    public int getLoginType() {
        return loginType;
    }

    // 0 绑定微信，1 同步，2 微信登录
    private int loginType = -1;

    /**
     * loginType is set before the installed check, so even an attempt without WeChat changes it. A
     * code found on a later resume is handled by the type of the latest call.
     */
    private void sendWeChatAuth(int type) {
        loginType = type;
        if (wxApi.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            req.transaction = "thridLogin_wechat";
            wxApi.sendReq(req);//发送请求
        } else {
            SingleToast.showToast("未安装微信");
        }
    }

    public void bindWeChat() {
        sendWeChatAuth(0);
    }

    public void syncWeChatAccount() {
        // Sync does not go through WeChat auth. It calls getTypeStatus(0) directly, dismisses the
        // loading dialog either way and reports true or false through callback.
        loginType = 1;
        LoadingDialogUtils.show(activity);
        DataManager.getInstance()
                .getTypeStatus(0)
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        onSyncSuccess(baseBean);
                    }

                    private void onSyncSuccess(BaseBean baseBean) throws Exception {
                        LoadingDialogUtils.dismiss();
                        if (callback != null) {
                            callback.notifyT(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialogUtils.dismiss();
                        RemoteError.handle(throwable);
                        if (callback != null) {
                            callback.notifyT(false);
                        }
                    }
                });
    }

    private String code;

    private void handleWeChatCode() {
        // The preference is read on every resume and removed as soon as it is non-empty, so each
        // code is handled once. With loginType 1 or the initial -1, the code is dropped without a
        // request or loading dialog.
        code = CoreData.getPreference("wechatLoginCode");
        if (!TextUtils.isEmpty(code)) {
            // The dialog is shown only for the two types that start a request below.
            if (loginType == 0 || loginType == 2) LoadingDialogUtils.show(activity);
            CoreData.removePreference("wechatLoginCode");
            switch (loginType) {
                case 0:
                    DataManager.getInstance()
                            .verifyCodeOfType(0, code)
                            .subscribe(new Consumer<BaseBean>() {
                                @Override
                                public void accept(BaseBean baseBean) throws Exception {
                                    onBindSuccess(baseBean);
                                }

                                private void onBindSuccess(BaseBean baseBean) throws Exception {
                                    LoadingDialogUtils.dismiss();
                                    if (callback != null) {
                                        callback.notifyT(true);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LoadingDialogUtils.dismiss();
                                    RemoteError.handle(throwable);
                                    if (callback != null) {
                                        callback.notifyT(false);
                                    }
                                }
                            });
                    break;
                case 2:
                    DataManager.getInstance()
                            .loginWithToken(code)
                            .subscribe(new Consumer<LoginResult>() {
                                @Override
                                public void accept(LoginResult loginResult) throws Exception {
                                    onLoginResult(loginResult);
                                }

                                private void onLoginResult(LoginResult loginResult) throws Exception {
                                    LoadingDialogUtils.dismiss();
                                    CoreData.onLogin(loginResult);
                                    Skip.resumeAfterLogin(activity);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LoadingDialogUtils.dismiss();
                                    // A server error code 4072 sends the user to
                                    // Skip.startBoundNewPhone with the same WeChat code. Every
                                    // other error goes to RemoteError.handle.
                                    if (throwable instanceof ApiException
                                            && ((ApiException) throwable).getErrorCode() == 4072) {
                                        Skip.startBoundNewPhone(activity, code);
                                        LoadingDialogUtils.dismiss();
                                    } else
                                        RemoteError.handle(throwable);
                                }
                            });
                    break;
            }

        }
    }

}
