/*
 * Gives the form-input checks: regular expressions for passwords, pay passwords, phone numbers,
 * e-mail and express numbers, plus length checks for nicknames, names and addresses. Every check
 * first rejects null or empty input through TextUtils.isEmpty, so the patterns never see null.
 */
package com.evnerel.saifurong.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks for forms. Each returns false for null or empty text.
 */
public class CheckUtils {

    /** 6 to 20 characters of letters and digits, with at least one of each. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,20}$");
    /** Exactly 6 digits. */
    private static final Pattern PAY_PASSWORD = Pattern.compile("^\\d{6}$");
    /** 11 digits starting with 1. */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** 6 to 30 letters and digits. */
    private static final Pattern EXPRESS_NUMBER = Pattern.compile("^[A-Za-z\\d]{6,30}$");

    public static boolean isValidPassword(String password) {
        // The lookaheads require both a letter and a digit. For example, abc123 passes, while
        // abcdef and 123456 fail.
        return !TextUtils.isEmpty(password) && PASSWORD.matcher(password).matches();
    }

    public static boolean isValidPayPassword(String password) {
        return !TextUtils.isEmpty(password) && PAY_PASSWORD.matcher(password).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /** 2 to 12 characters. */
    public static boolean isValidNickName(String nickName) {
        // The length is counted after trimming. Text of only spaces passes the empty check but
        // trims to length 0 and fails, and " a " trims to 1 and fails.
        return !TextUtils.isEmpty(nickName) && nickName.trim().length() >= 2 && nickName.trim().length() <= 12;
    }

    /** At most 15 characters. */
    public static boolean checkNameLength(String name) {
        // Unlike the nickname check, this counts untrimmed characters, so spaces use up the 15.
        return !TextUtils.isEmpty(name) && name.length() <= 15;
    }

    /** At most 50 characters. */
    public static boolean checkAddressLength(String address) {
        return !TextUtils.isEmpty(address) && address.length() <= 50;
    }

    public static boolean isExpressNumber(String number) {
        return !TextUtils.isEmpty(number) && EXPRESS_NUMBER.matcher(number).matches();
    }
}
