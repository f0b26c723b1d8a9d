/*
 * Hashes a string or bytes with MD5 and renders the digest as uppercase hexadecimal: md5String
 * feeds md5ToHex, which hashes through digest and formats through bytesToHex.
 */
package com.evnerel.saifurong.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <pre>
 *     desc  : 加密相关工具类
 * </pre>
 */
public final class EncryptUtils {

    /**
     * 十六进制表。
     */
    private static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    // MD5加密，32位
    public static String md5String(String pass) {
        // Null or empty input gives an empty string rather than a digest; other text is encoded
        // with the platform default charset.
        if(pass == null || pass.length() == 0){
            return "";
        }
        return md5ToHex(pass.getBytes());
    }

    /**
     * 对srcData进行MD5加密，转化成十六进制字符串。
     */
    public static String md5ToHex(byte[] srcData) {
        return bytesToHex(md5Bytes(srcData));
    }

    /**
     * 对srcData进行MD5加密, 放入到digest传递给外部
     */
    public static byte[] md5Bytes(byte[] src) {
        return digest(src, "MD5");
    }

    /**
     * 对src进行算法名为algorithm的加密
     */
    private static byte[] digest(byte[] src, String algorithm) {
        // Null or empty input, or an algorithm the platform lacks, yields null, which bytesToHex
        // turns into an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        byte[] result = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(src);
            result = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将src转化为十六进制字符串，每个字节对应两个十六进制数。
     * 例如，当src长度为4的byte数组，则val数组大小为8。
     *
     * @param src 字节数组。
     */
    private static String bytesToHex(byte[] src) {
        if (src == null) {
            return "";
        }
        int len = src.length;
        if (len <= 0) {
            return "";
        }
        // Two chars per byte, so a 16-byte MD5 digest gives 32 characters.
        char[] val = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            // Masking undoes sign extension: byte 0xAB is -85, -85 >> 4 is -6, and -6 & 0x0F is
            // 10, which gives 'A'; the low nibble gives 'B'.
            val[j++] = HEX_DIGITS[(src[i] >> 4) & 0x0F];
            val[j++] = HEX_DIGITS[src[i] & 0x0F];
        }
        return new String(val);
    }
}
