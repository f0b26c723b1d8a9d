/*
 * Turns a failed remote call into user feedback. An ApiException gets its server message and extra
 * handling for some codes. Other failures map by exception type to a fixed toast text. The order
 * of the instanceof checks matters: SocketTimeoutException is itself an IOException, so it must be
 * tested before the generic network case.
 */
package com.evnerel.saifurong.data.remote;

import com.google.gson.JsonSyntaxException;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.remote.converter.ApiException;
import com.evnerel.saifurong.utils.SingleToast;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class RemoteError {

    public static void handle(Throwable throwable) {
        if (throwable instanceof ApiException) {
            handleApiException((ApiException) throwable);
        } else if (throwable instanceof SocketTimeoutException) {
            SingleToast.showToast(R.string.error_timeout);
        } else if (throwable instanceof JsonSyntaxException) {
            SingleToast.showToast(R.string.error_json_syntax);
        } else if (throwable instanceof IOException) {
            SingleToast.showToast(R.string.error_network);
        } else if (throwable instanceof HttpException) {
            SingleToast.showToast(((HttpException) throwable).message());
        } else {
            SingleToast.showToast(R.string.error_unknown);
        }
    }

    private static void handleApiException(ApiException throwable) {
        int errorCode = throwable.getErrorCode();
        // A code of -1 shows no toast. Every other code shows the server message before any
        // code-specific action.
        if (errorCode != -1) {
            SingleToast.showToast(throwable.getErrorMsg());
        }
        switch (errorCode) {
            // Code 501 clears the local session and opens the login screen from the current top
            // activity.
            case 501:
                CoreData.logout();
                Skip.startLogin(App.getInstance().getTopActivity());
                break;
            case 4501:
                // Code 4501 sets the credit flag on the cached user info to true.
                CoreData.getUserInfo().setCredit(true);
                break;
            default:
                break;
        }
    }
}
