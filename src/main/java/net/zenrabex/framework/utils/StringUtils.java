package net.zenrabex.framework.utils;

import android.net.Uri;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }

    /**
     * The tweet text (title, article URL, landing page), encoded for the twitter:// URI.
     */
    public static String createTwitterMessage(String title, String shortUrl, String lpUrl) {
        return Uri.encode(title + "\n" + shortUrl + "\n" + lpUrl);
    }

    /**
     * The LINE message (title, article URL, landing page), encoded for the line:// URI path.
     */
    public static String createLineMessage(String title, String shortUrl, String lpUrl) {
        return Uri.encode(title + "\n" + shortUrl + "\n" + lpUrl);
    }

    /**
     * @return e.g. "$3,500,000"; empty when the amount is unknown
     */
    public static String convertDollar(Integer amount) {
        if (amount == null) {
            return "";
        }
        return "$" + NumberFormat.getIntegerInstance(Locale.US).format(amount);
    }

    /**
     * @return e.g. "Last update 12/17 09:30"; empty before the first check
     */
    public static String convertLastUpdate(Date checkedAt) {
        if (checkedAt == null) {
            return "";
        }
        return "Last update " + DateUtils.format(checkedAt, "MM/dd HH:mm");
    }

    /**
     * @return e.g. "01/12 - 01/25"
     */
    public static String parseTermDate(Date startDate, Date endDate) {
        return DateUtils.format(startDate, "MM/dd") + " - " + DateUtils.format(endDate, "MM/dd");
    }
}
