package com.galmeto.base.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class VerificationUtils {

    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    private VerificationUtils() {
    }

    /**
     * 是否是合法的手机号
     */
    public static boolean machPhoneNum(CharSequence phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return PHONE_PATTERN.matcher(phone.toString().trim()).matches();
    }
}
