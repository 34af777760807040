package com.talnolix.hyundaicar.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.simple.JSONObject;

/**
 * Reads values of a JSON object leniently: a missing value (or a missing object) gives null, or
 * 0 / the given default for numbers.
 */
public class DefaultJson {
    JSONObject mJson;

    public DefaultJson(JSONObject json) {
        mJson = json;
    }

    public Object get(String key) {
        return mJson == null ? null : mJson.get(key);
    }

    /**
     * The value as text; numbers and other values are given by their toString.
     */
    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    /**
     * A number, or a text holding an integer; otherwise defaultValue.
     */
    public long getLong(String key, long defaultValue) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * A text in the given format, or a number of epoch milliseconds; null when missing or not
     * readable.
     */
    public Date getDate(String key, String format) {
        Object value = get(key);
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        if (value instanceof String) {
            try {
                return new SimpleDateFormat(format).parse((String) value);
            } catch (ParseException e) {
                return null;
            }
        }
        return null;
    }
}
