/*
 * Entry activity that WeChat opens with a result. onCreate and onNewIntent both pass the intent to
 * handleIntent, which calls back onReq or onResp, and each callback finishes the page. A
 * successful SendAuth response stores its code under the preference "wechatLoginCode" for later
 * reading.
 */
package com.evnerel.saifurong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evnerel.saifurong.data.CoreData;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页：授权登录/绑定的结果。授权成功时把 code 存入 "wechatLoginCode"，
 * 由 ThirdLoginUtils 在页面 onResume 时读取；随后关闭本页。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent when the running instance is reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not handled; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a granted authorization leaves a code; a cancelled or refused one leaves none.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            CoreData.putPreference("wechatLoginCode", ((SendAuth.Resp) baseResp).code);
        }
        finish();
    }
}
