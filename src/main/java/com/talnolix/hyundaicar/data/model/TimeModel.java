/*
 * Wraps a single Date and answers schedule questions about it: which meal slot it falls in, its
 * weekday counted from Monday, the Monday of its week, and whether it lies before, after or
 * between times given as strings. The no-argument constructor takes the device clock, or the fixed
 * AppInfo time when USE_FAKE_CURRENT_TIME is set. Each comparison formats the held Date with a
 * caller-chosen pattern and parses the result back, so comparisons work only at that pattern's
 * precision.
 */
package com.talnolix.hyundaicar.data.model;

import com.talnolix.hyundaicar.AppInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeModel extends ObservedModel {
    /**
     * Indexed by TIME_BREAKFAST, TIME_LUNCH and TIME_DINNER, so the order of its three entries
     * must match those constants.
     */
    public static final String[] timeNames = {"조식", "중식", "석식"};
    public static final int TIME_BREAKFAST = 0;
    public static final int TIME_LUNCH = 1;
    public static final int TIME_DINNER = 2;

    Date mTime;
    public TimeModel() {
        if (AppInfo.USE_FAKE_CURRENT_TIME) {
            String dateStr = AppInfo.FAKE_CURRENT_TIME;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
            try {
                // If FAKE_CURRENT_TIME does not match yyyyMMddHHmm, the exception is swallowed and
                // mTime stays null.
                mTime = formatter.parse(dateStr);
            } catch (ParseException e) {
            }
        } else {
            mTime = new Date();
        }
    }
    public TimeModel(Date date) {
        mTime = date;
    }

    public int getMealTime() {
        // Read as a number, the HHmm digits order like clock time. So 07:44 becomes 744 and is
        // breakfast, 07:45 becomes 745 and is lunch, 12:59 is still lunch, and 13:00 or later is
        // dinner.
        int value = Integer.parseInt(toFormat("HHmm")) ;
        if  (value < 745)
            return TIME_BREAKFAST;
        else if  (value < 1300)
            return TIME_LUNCH;
        return TIME_DINNER;
    }

    public Date getMondayOfWeek() {
        int dayOfWeek = getDayOfWeek();
        // Steps back whole 24-hour spans, so the clock time is kept. For example, Wednesday 10:30
        // has dayOfWeek 2 and yields Monday 10:30, which is 172,800,000 ms earlier.
        return new Date(getTime().getTime() - dayOfWeek * 24 * 60 * 60000L);
    }

    // 0 = Monday ... 6 = Sunday
    public int getDayOfWeek() {
        Calendar cal = new GregorianCalendar();
        cal.setTime(getTime());

        // Calendar numbers Sunday 1 through Saturday 7, so subtracting 2 gives Monday 0 through
        // Saturday 5 and Sunday -1, which the next check remaps.
        int dayOfWeek = (cal.get(Calendar.DAY_OF_WEEK)-2);
        if (dayOfWeek == -1)
            dayOfWeek = 6;
        return dayOfWeek;
    }
    /**
     * Inclusive at both ends because the strict checks are used. With format HHmm, begin 0900 and
     * end 1800, a time of exactly 18:00 is not after 1800 and counts as inside. A null bound
     * leaves that side open, and a string that fails to parse makes the result false.
     */
    boolean isBetween(String begin, String end, String format) {
        try {
            if (begin != null && before(begin, format, false))
                return false;
            return end == null || !after(end, format, false);
        }
        catch (ParseException ex) {
            return false;
        }
    }

    static boolean before(String src, String dest, SimpleDateFormat formatter, boolean isEquals) throws  ParseException {
        Date source = formatter.parse(src);
        Date destination = formatter.parse(dest);
        return source.before(destination) || (isEquals && source.equals(destination));
    }
    public boolean before(String dest, String format, boolean isEquals) throws  ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        // Formatting mTime first truncates it to the pattern, so with yyyyMMdd any time on the
        // same day counts as equal to dest.
        return before(formatter.format(mTime), dest, formatter, isEquals);
    }

    public boolean after(String dest, String format, boolean isEquals) throws  ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        // Swaps the arguments of the static before, so the result is true when dest precedes the
        // held time.
        return before(dest, formatter.format(mTime), formatter, isEquals);
    }

    public String toFormat(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(mTime);
    }



    public Date getTime() {
        return mTime;
    }
}
