package com.dordevio.android.fshop_b2b.utils;

import java.util.regex.Pattern;

/**
 * 校验工具类
 */
public class Validators {
    /** 6-20位数字与字母组合：letters and digits only, with at least one of each. */
    private static final Pattern PASSWORD = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$");
    /** 手机号：11 digits, a mainland mobile number starting 13-19. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9][0-9]{9}$");

    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isMobiPhoneNum(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
