/*
 * Pulls the "resultStatus" entry out of the result map Alipay's PayTask.payV2 returns, so callers
 * can compare it with "9000".
 */
package com.evnerel.saifurong.feature.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay's answer from PayTask.payV2: the map's "resultStatus" entry ("9000" means paid).
 */
public class PayResult {

    private String resultStatus;

    /**
     * For a null map, or a map without that key, resultStatus stays null, and comparing it to
     * "9000" then reads as not paid.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
