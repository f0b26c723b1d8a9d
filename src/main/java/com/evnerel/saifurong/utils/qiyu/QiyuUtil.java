package com.evnerel.saifurong.utils.qiyu;

import android.app.Activity;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

/**
 * Opens the customer-service chat, telling it which screen the user came from.
 */
public class QiyuUtil {

    public static void openCustomerService(Activity activity) {
        CharSequence title = activity.getTitle();
        ConsultSource source = new ConsultSource(activity.getClass().getName(),
                title == null ? null : title.toString(), null);
        Unicorn.openServiceActivity(activity, "在线客服", source);
    }
}
