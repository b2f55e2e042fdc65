/*
 * Stand-in for the liangmutian "mypicker" module's DateUtil, which no registry here serves: today's
 * year and date, a date string split into numbers, and a date string re-formatted.
 */
package com.example.liangmutian.mypicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtil {
    /** Forms in which dates come, longest first so that no time of day is dropped. */
    private static final String[] INPUT_FORMATS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** The numbers of a date string in order: [year, month (1-12), day, ...]. */
    public static List<Integer> getDateForString(String date) {
        List<Integer> parts = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(date == null ? "" : date);
        while (m.find()) {
            parts.add(Integer.parseInt(m.group()));
        }
        return parts;
    }

    /** The date in the given pattern; a string that is no date comes back unchanged. */
    public static String formatDate(String date, String pattern) {
        if (date == null || date.isEmpty()) {
            return date;
        }
        for (String format : INPUT_FORMATS) {
            SimpleDateFormat in = new SimpleDateFormat(format, Locale.CHINA);
            in.setLenient(false);
            try {
                Date parsed = in.parse(date);
                return new SimpleDateFormat(pattern, Locale.CHINA).format(parsed);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return date;
    }
}
