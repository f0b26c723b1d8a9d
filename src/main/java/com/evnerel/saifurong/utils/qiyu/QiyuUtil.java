/*
 * Opens the customer-service chat with a consult source naming the calling activity and its title.
 * It first fetches the user's masked id and info so the chat knows who is asking. If that fetch
 * fails, the error is handled and the chat opens anyway, without user info.
 */
package com.evnerel.saifurong.utils.qiyu;

import android.app.Activity;

import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.remote.RemoteError;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

/**
 * Opens the customer-service chat, telling it which screen the user came from and, from the signed request
 * DataManager.getQiyuData makes, who the user is.
 */
public class QiyuUtil {

    public static void openCustomerService(Activity activity) {
        CharSequence title = activity.getTitle();
        // The source is built before the request so that the success and error paths open the chat
        // with the same source. A null title stays null.
        ConsultSource source = new ConsultSource(activity.getClass().getName(),
                title == null ? null : title.toString(), null);
        DataManager.getInstance().getQiyuData().subscribe(qiyuData -> {
            YSFUserInfo userInfo = new YSFUserInfo();
            userInfo.userId = qiyuData.getUserIdMask();
            userInfo.data = qiyuData.getUserInfo();
            // The user info is set before the chat opens, so the session starts already tied to
            // this user.
            Unicorn.setUserInfo(userInfo);
            Unicorn.openServiceActivity(activity, "在线客服", source);
        }, e -> {
            // The error is reported through RemoteError, and the user still reaches the chat, just
            // without identification.
            RemoteError.handle(e);
            Unicorn.openServiceActivity(activity, "在线客服", source);
        });
    }
}
