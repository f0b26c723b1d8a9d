package com.evnerel.saifurong.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evnerel.auth.output.EvnerelAuth;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.GetUserInfoResp;
import com.evnerel.saifurong.data.entity.LoginResult;
import com.evnerel.saifurong.data.entity.OrdersCountBean;
import com.evnerel.saifurong.data.entity.UserInfo;
import com.evnerel.saifurong.data.preferences.SPHelper;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.ChannelUtils;
import com.evnerel.saifurong.utils.rc.RCUpdateInfo;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CoreData {

    public static boolean loggedIn = true;

    private UserInfo userInfo;
    private OrdersCountBean ordersCount;

    private final UserInfo emptyUserInfo = new UserInfo();

    private final List<NotifyT<UserInfo>> userInfoListeners = new ArrayList<>();

    private CoreData() {
    }

    public static CoreData getInstance() {
        return Holder.INSTANCE;
    }

    public void applyUserInfoResp(GetUserInfoResp resp) {
        setUserInfo(resp.getUserInfo());
        setOrdersCount(resp.getOrdersCount());
    }

    public void setUserInfo(@Nullable UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    private void setOrdersCount(OrdersCountBean ordersCount) {
        this.ordersCount = ordersCount;
    }

    public OrdersCountBean getOrdersCount() {
        return ordersCount;
    }

    public static UserInfo getUserInfo() {
        return Holder.INSTANCE.userInfo;
    }

    public static UserInfo getUserInfoOrEmpty() {
        return Holder.INSTANCE.userInfo == null ? Holder.INSTANCE.emptyUserInfo : Holder.INSTANCE.userInfo;
    }

    public static void onLogin(LoginResult loginResult) {
        loggedIn = true;
        putPreference("token", loginResult.getToken());
        CoreData.getInstance().setUserInfo(loginResult.getUserInfo());

        EvnerelAuth.uploadDeviceInfo(App.getInstance());

        RCUpdateInfo.reportPhoneInfo();
        DataManager.getInstance().registerPush(ChannelUtils.getChannel()).subscribe(new RemoteDataObserver<BaseBean>(null) {
        });

        DataManager.getInstance().registerJPush().subscribe(new RemoteDataObserver<BaseBean>(null){});
    }

    public static int getId() {
        return getUserInfoOrEmpty().getId();
    }

    public static void logout() {
        removePreference("token");
        CoreData.getInstance().setUserInfo(null);
    }

    public static String getToken() {
        return getPreference("token");
    }

    public static void putPreference(@NonNull String key, String value) {
        SPHelper.getDefault().put(key, value);
    }

    public static String getPreference(@NonNull String key) {
        return SPHelper.getDefault().getString(key);
    }

    public static void removePreference(@NonNull String key) {
        SPHelper.getDefault().remove(key);
    }

    private static class Holder {
        private static final CoreData INSTANCE = new CoreData();
    }

    public static List<NotifyT<UserInfo>> getUserInfoListeners() {
        return Holder.INSTANCE.userInfoListeners;
    }

    public static void refreshUserInfo() {
        DataManager.getInstance()
                .getUserInfo()
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onUserInfoResp((GetUserInfoResp) o);
                    }

                    public void onUserInfoResp(GetUserInfoResp resp) throws Exception {
                        CoreData.getInstance().setUserInfo(resp.getUserInfo());
                        List<NotifyT<UserInfo>> userInfoListeners = CoreData.getUserInfoListeners();
                        if (userInfoListeners != null && userInfoListeners.size() > 0) {
                            for (int i = 0; i < userInfoListeners.size(); ++i) {
                                NotifyT<UserInfo> notifyT = userInfoListeners.get(i);
                                notifyT.notifyT(resp.getUserInfo());
                                // 监听者在回调中移除自身时回退索引
                                if (!userInfoListeners.contains(notifyT)) {
                                    --i;
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        List<NotifyT<UserInfo>> userInfoListeners = CoreData.getUserInfoListeners();
                        if (userInfoListeners != null && userInfoListeners.size() > 0) {
                            for (int i = 0; i < userInfoListeners.size(); ++i) {
                                NotifyT<UserInfo> notifyT = userInfoListeners.get(i);
                                notifyT.notifyT(null);
                                if (!userInfoListeners.contains(notifyT)) {
                                    --i;
                                }
                            }
                        }
                    }
                });
    }
}
