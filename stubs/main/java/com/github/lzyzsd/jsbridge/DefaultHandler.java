/*
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge, not served by any registry): answers a call whose handler
 * name nobody registered, with an empty answer.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            // The stub answers with an empty string. The library's DefaultHandler answers with a
            // fixed, non-empty text.
            function.onCallBack("");
        }
    }
}
