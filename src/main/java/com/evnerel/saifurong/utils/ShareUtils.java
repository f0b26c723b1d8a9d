/*
 * Sends WeChat share requests for a webpage, an image or a mini program through the WeChat open
 * SDK. Each method wraps its media object in a WXMediaMessage, puts that in a SendMessageToWX.Req
 * and sends it only when WeChat is installed. Otherwise it shows the pay_wechat_uninstalled toast
 * through SingleToast.
 */
package com.evnerel.saifurong.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evnerel.saifurong.R;

public class ShareUtils {

    /**
     * shareType goes straight into req.scene, so the caller picks the target scene with the SDK's
     * SendMessageToWX.Req scene constants.
     */
    public static void shareWebpage(Context mContext, String url, String title, String desc, byte[] bitmapBytes, int shareType) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;// 分享标题
        msg.description = desc;
        // A null or zero-length thumbnail is not assigned, so the message is sent without one.
        if (bitmapBytes != null && bitmapBytes.length > 0)
            msg.thumbData = bitmapBytes;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "WxWebShare";
        req.message = msg;
        req.scene = shareType;
        // Unlike the other two methods, this one builds the message and request before the
        // installed check, so that work is dropped when WeChat is missing.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        boolean isIns = iwxapi.isWXAppInstalled();
        if (isIns)
            iwxapi.sendReq(req);
        else {
            SingleToast.showToast(R.string.pay_wechat_uninstalled);
        }
    }

    /**
     * No thumbData or transaction is set here; the full image bytes travel in
     * WXImageObject.imageData.
     */
    public static void shareImage(Context mContext, String title, String desc, byte[] bitmapBytes, int shareType) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        boolean isIns = iwxapi.isWXAppInstalled();
        if (isIns) {
            WXImageObject imageObject = new WXImageObject();
            imageObject.imageData = bitmapBytes;

            WXMediaMessage msg = new WXMediaMessage(imageObject);
            msg.title = title;
            msg.description = desc;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.scene = shareType;
            iwxapi.sendReq(req);
        } else {
            SingleToast.showToast(R.string.pay_wechat_uninstalled);
        }
    }

    /**
     * The scene is fixed at 0 instead of being passed in. The mini program page comes from
     * minaPath, and url is only the webpage link on the object.
     */
    public static void shareMiniProgram(Context mContext, String url, String title, String desc, byte[] bytes, String minaPath) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        boolean isIns = iwxapi.isWXAppInstalled();
        if (isIns) {
            WXMiniProgramObject object = new WXMiniProgramObject();
            object.webpageUrl = url; // 兼容低版本的网页链接
            object.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序的原始id
            object.path = minaPath;
            WXMediaMessage msg = new WXMediaMessage(object);
            msg.title = title; // 小程序消息title
            msg.description = desc;// 小程序消息desc
            msg.thumbData = bytes;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf("");
            req.scene = 0;
            req.message = msg;
            iwxapi.sendReq(req);
        } else {
            SingleToast.showToast(R.string.pay_wechat_uninstalled);
        }
    }
}
