/*
 * Sends content to WeChat through its Open SDK: a web page link, an image, or a mini program card.
 * Each method wraps its payload in a WXMediaMessage and puts that message in a
 * SendMessageToWX.Req. It then creates an IWXAPI from the given context and the app id string, and
 * sends the request only when isWXAppInstalled reports true. Otherwise it shows the
 * uninstalled-WeChat toast and nothing is sent. No state is kept between calls, and each call
 * creates its own API instance.
 */
package com.evnerel.saifurong.utils.wx;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evnerel.saifurong.ConfigProvider;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.utils.SingleToast;

public class ShareUtils {

    /**
     * The caller's scene value goes straight into req.scene, so the caller picks the share target.
     * The thumbnail is attached only when thumbData is non-null and non-empty; otherwise the link
     * is shared without one.
     */
    public static void shareWebpage(Context context, String url, String title, String description, byte[] thumbData, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (null != thumbData && thumbData.length > 0) {
            msg.thumbData = thumbData;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every web page share carries this same fixed transaction string.
        req.transaction = "WxWebShare";
        req.message = msg;
        req.scene = scene;
        // The request is fully built before the install check, so when WeChat is missing the built
        // request is simply dropped.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        boolean isInstalled = wxapi.isWXAppInstalled();
        if (isInstalled) {
            wxapi.sendReq(req);
        } else {
            SingleToast.showToast(R.string.pay_wechat_uninstalled);
        }
    }

    /**
     * Here thumbData becomes the full image payload (imageData), not a thumbnail, and it is passed
     * on without any length check. No transaction is set on this request.
     */
    public static void shareImage(Context context, String title, String description, byte[] thumbData, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        boolean isInstalled = api.isWXAppInstalled();
        if (isInstalled) {
            WXImageObject image = new WXImageObject();
            image.imageData = thumbData;
            WXMediaMessage msg = new WXMediaMessage(image);
            msg.title = title;
            msg.description = description;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.scene = scene;

            api.sendReq(req);
        } else {
            SingleToast.showToast(R.string.pay_wechat_uninstalled);
        }
    }

    /**
     * Unlike the other two methods, no scene parameter is taken. The card always goes to a chat
     * session, and shareLogo is set as the thumbnail unchecked.
     */
    public static void shareMiniProgram(Context context, String miniProgramUrl, String miniProgramTitle,
                                        String shareScript, byte[] shareLogo, String miniProgramPath) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        boolean isInstalled = api.isWXAppInstalled();
        if (isInstalled) {
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = miniProgramUrl;
            // The same isRelease() check picks both the id and miniprogramType below, so the two always
            // switch together.
            miniProgram.userName = ConfigProvider.isRelease() ? "YOUR_MINI_PROGRAM_ID" : "YOUR_MINI_PROGRAM_TEST_ID";
            miniProgram.path = miniProgramPath;
            // 0: release, 2: preview
            miniProgram.miniprogramType = ConfigProvider.isRelease() ? 0 : 2;
            WXMediaMessage msg = new WXMediaMessage(miniProgram);
            msg.title = miniProgramTitle;
            msg.description = shareScript;
            msg.thumbData = shareLogo;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction is left as an empty string for mini program shares.
            req.transaction = "";
            req.scene = SendMessageToWX.Req.WXSceneSession;
            req.message = msg;
            api.sendReq(req);
        } else {
            SingleToast.showToast(R.string.pay_wechat_uninstalled);
        }
    }
}
