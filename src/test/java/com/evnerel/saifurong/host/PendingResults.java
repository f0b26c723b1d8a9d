/*
 * Replaces createPendingResult with a broadcast round trip. It registers a receiver on the
 * application context for an action tied to this activity instance and request code, and returns a
 * broadcast PendingIntent for that action. When that intent is sent, the receiver unregisters
 * itself and reflectively calls the activity's onActivityResult with the request code, the
 * sender's result code and the received intent.
 */
package com.evnerel.saifurong.host;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part of Activity.createPendingResult (the device's activity manager, which Robolectric lacks): sending the
 * pending result hands its code and intent to the activity's onActivityResult for that request code.
 */
@Implements(Activity.class)
public class PendingResults extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Implementation
    protected PendingIntent createPendingResult(int requestCode, Intent data, int flags) {
        // The identity hash separates activities and the request code separates requests; for
        // example, code 7 gives "host.pendingResult.<hash>.7".
        String action = "host.pendingResult." + System.identityHashCode(activity) + "." + requestCode;
        Context app = activity.getApplicationContext();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent result) {
                // Unregistering first makes each pending result deliver once, even if it is sent
                // again.
                app.unregisterReceiver(this);
                ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onActivityResult", ClassParameter.from(int.class, requestCode),
                        ClassParameter.from(int.class, getResultCode()), ClassParameter.from(Intent.class, result));
            }
        }, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        // setPackage keeps the broadcast inside the app, matching the receiver that is not
        // exported. FLAG_MUTABLE is added so the extras a sender fills in can reach
        // onActivityResult.
        return PendingIntent.getBroadcast(activity, requestCode, new Intent(action).setPackage(app.getPackageName()).putExtras(data),
                flags | PendingIntent.FLAG_MUTABLE);
    }
}
