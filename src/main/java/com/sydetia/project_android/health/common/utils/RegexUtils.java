/*
 * Matches whole strings only: null gives false, and "13812345678 " with a trailing space fails.
 */
package com.sydetia.project_android.health.common.utils;

import java.util.regex.Pattern;

public class RegexUtils {
    // 中国大陆手机号：1 开头的 11 位数字，第二位 3-9
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileExact(CharSequence input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }
}
