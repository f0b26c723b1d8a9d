/*
 * Hands the given text straight to EncryptUtils.md5String, so the signature depends only on that
 * exact text, byte for byte.
 */
package com.evnerel.saifurong.utils.qiyu;

import com.evnerel.saifurong.utils.EncryptUtils;

/**
 * Signs the parameters sent for the customer-service data.
 */
public class SignUtil {

    /**
     * The MD5 of the given text (the JSON of the parameters), as hex.
     */
    public static String sign(String content) {
        return EncryptUtils.md5String(content);
    }
}
