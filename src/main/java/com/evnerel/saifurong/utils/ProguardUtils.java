/*
 * Masks a phone number, keeping characters 0–2 and 7–10: "12345678901" becomes "123****8901".
 */
package com.evnerel.saifurong.utils;

public class ProguardUtils {

    // 隐藏手机号中间四位
    public static String maskPhone(String phone) {
        return phone.substring(0, 3)
                .concat("****")
                .concat(phone.substring(7, 11));
    }

}
