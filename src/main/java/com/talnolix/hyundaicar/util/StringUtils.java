package com.talnolix.hyundaicar.util;

import java.text.DecimalFormat;

public class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(String value, boolean trim) {
        if (value == null) {
            return true;
        }
        return isEmpty(trim ? value.trim() : value);
    }

    /**
     * Null-safe equals: two nulls are equal.
     */
    public static boolean isEqual(Object a, Object b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    /**
     * "1130" becomes "11:30". Null gives "", and a value shorter than "HHmm" is returned unchanged.
     */
    public static String addColonHHmm(String hhmm) {
        if (hhmm == null) {
            return "";
        }
        if (hhmm.length() < 4) {
            return hhmm;
        }
        return hhmm.substring(0, 2) + ":" + hhmm.substring(2, 4);
    }

    /**
     * The price with thousands separators, e.g. 12000 becomes "12,000".
     */
    public static String formatPrice(long price) {
        return new DecimalFormat("#,###").format(price);
    }

    /**
     * 0 gives 'A', 1 gives 'B', and so on.
     */
    public static char getAlphabetSeq(int index) {
        return (char) ('A' + index);
    }

    public static String nvl(String value, String defaultValue) {
        return isEmpty(value) ? defaultValue : value;
    }
}
