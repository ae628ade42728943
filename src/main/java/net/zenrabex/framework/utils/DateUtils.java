package net.zenrabex.framework.utils;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the API and the database write them, e.g. "2026-12-17T09:30:00+0900".
 */
public class DateUtils {

    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String format(Date date) {
        return format(date, DATE_TIME_FORMAT);
    }

    /**
     * @return the date, or null for null, empty or unreadable text
     */
    public static Date parseDate(String text) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).parse(text);
        } catch (ParseException e) {
            MLog.e(e.getMessage());
            return null;
        }
    }

    /**
     * @param month 1 to 12
     * @return its English name, e.g. "January"
     */
    public static String getMonthEnglish(Integer month) {
        return new DateFormatSymbols(Locale.ENGLISH).getMonths()[month - 1];
    }
}
