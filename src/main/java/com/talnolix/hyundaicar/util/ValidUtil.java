/*
 * Static regex checks for email, user ID and password input. Each method returns false when
 * StringUtils.isEmpty reports the value empty, compiles its pattern on every call and requires the
 * whole string to match. validUserId and validUserPwd use the *_TO_BE patterns, and validId and
 * validPwd use the others. Both password methods try three patterns in order and accept on the
 * first match.
 */
package com.talnolix.hyundaicar.util;

import java.util.regex.Pattern;

public class ValidUtil {
    public static final String EMAIL_ID_PATTERN = "^[_a-zA-Z0-9-\\.]+@[\\.a-zA-Z0-9-]+\\.[a-zA-Z]+$";

    public static final String PWD_PATTERN_1_TO_BE = "^(?=.*\\d)(?=.*[a-zA-Z]).{8,20}$";
    public static final String PWD_PATTERN_2_TO_BE = "^(?=.*\\d)(?=.*[~`!@#$%\\^&*()-]).{8,20}$";
    public static final String PWD_PATTERN_3_TO_BE = "^(?=.*\\d)(?=.*[~`!@#$%\\^&*()-])(?=.*[a-zA-Z]).{8,20}$";

    /**
     * One letter or underscore, then 4 to 19 letters, digits or underscores, so 5 to 20 characters
     * in all: "_user1" passes, while "1user" and "abcd" fail.
     */
    public static final String ID_PATTERN_TO_BE = "^[_a-zA-Z]{1}+[_a-zA-Z0-9]{4,19}";
    public static final String ID_PATTERN = "^((?=[^\\d].*?)[a-zA-Z\\d]*.(?!.*\\s){5,10})$";
    public static final String PWD_PATTERN_1 = "^((?=.*\\d)(?=.*[a-zA-Z]).{8,20})$"; //숫자+영문자
    public static final String PWD_PATTERN_2 = "^((?=.*\\d)(?=.*[`~!@#$%^&*()\\-_+=}{\\[\\]:;'\\\"\\\\\\|?/>.<,]).{8,20})$";  //숫자+특수문자
    public static final String PWD_PATTERN_3 = "^((?=.*[a-zA-Z])(?=.*[`~!@#$%^&*()\\-_+=}{\\[\\]:;'\\\"\\\\\\|?/>.<,]).{8,20})$"; //영문자+특수문자

    public static boolean validEmail(String v) {
        if (StringUtils.isEmpty(v)) { return false; }
        Pattern p = Pattern.compile(EMAIL_ID_PATTERN);
        // Only email input is trimmed; the ID and password methods match the raw value, so a
        // leading or trailing space makes them fail.
        return p.matcher(v.trim()).matches();
    }

    public static boolean validUserId(String v) {
        if (StringUtils.isEmpty(v)) { return false; }
        Pattern p = Pattern.compile(ID_PATTERN_TO_BE);
        return p.matcher(v).matches();
    }

    public static boolean validUserPwd(String v) {
        if (StringUtils.isEmpty(v)) { return false; }
        Pattern p = Pattern.compile(PWD_PATTERN_1_TO_BE);
        if (p.matcher(v).matches()) return true;
        p = Pattern.compile(PWD_PATTERN_2_TO_BE);
        if (p.matcher(v).matches()) return true;
        p = Pattern.compile(PWD_PATTERN_3_TO_BE);
        return p.matcher(v).matches();
    }

    public static boolean validId(String v) {
        if (StringUtils.isEmpty(v)) { return false; }
        Pattern p = Pattern.compile(ID_PATTERN);
        return p.matcher(v).matches();
    }

    public static boolean validPwd(String v) {
        if (StringUtils.isEmpty(v)) { return false; }
        Pattern p = Pattern.compile(PWD_PATTERN_1);
        if (p.matcher(v).matches()) return true;
        p = Pattern.compile(PWD_PATTERN_2);
        if (p.matcher(v).matches()) return true;
        p = Pattern.compile(PWD_PATTERN_3);
        return p.matcher(v).matches();
    }
}
