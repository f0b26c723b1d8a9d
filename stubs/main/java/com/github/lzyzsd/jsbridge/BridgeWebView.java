/*
 * Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge, not served by any registry), a WebView that
 * joins page and app with a small protocol of its own:
 * - page to app: the page calls window.WebViewJavascriptBridge.send(handlerName, data, callbackId); the handler
 *   registered under that name (else the default handler) runs on the main thread, and its answer comes back
 *   through window.onBridgeResponse(callbackId, answer) when the page defines it;
 * - app to page: callHandler(name, data, callback) evaluates window.onBridgeCall(name, data) when the page defines
 *   it, and hands its result (as a string) to the callback.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addJavascriptInterface(new PageChannel(), "WebViewJavascriptBridge");
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, final CallBackFunction callBack) {
        String script = "(function(){return typeof window.onBridgeCall==='function'?"
                + "String(window.onBridgeCall(" + JSONObject.quote(handlerName) + "," + JSONObject.quote(data)
                + ")):null;})()";
        // The callback gets evaluateJavascript's JSON-encoded result, not the raw string. A page
        // answer ok arrives with its quotes as "ok", and a page without onBridgeCall gives the
        // text null. The library hands over the page's answer string as the page sent it.
        evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callBack != null) {
                    callBack.onCallBack(value);
                }
            }
        });
    }

    /** Runs the handler registered under {@code handlerName}, or the default one, and answers the page. */
    private void dispatch(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (callbackId == null || callbackId.isEmpty()) {
                    return;
                }
                evaluateJavascript("typeof window.onBridgeResponse==='function'&&window.onBridgeResponse("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")", null);
            }
        });
    }

    /** The object the page sees as window.WebViewJavascriptBridge. */
    private class PageChannel {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackId);
                }
            });
        }
    }
}
