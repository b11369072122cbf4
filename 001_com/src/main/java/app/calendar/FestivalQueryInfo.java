/*
 * Holds the string values for a festival query, plus a helper that turns a millisecond timestamp
 * into a yyyyMMdd date string.
 */
package app.calendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FestivalQueryInfo {

    public String startDate;
    public String endDate;
    public String areaCode;
    public String area;
    public String language;

    /**
     * One formatter is shared by all calls and uses the default locale and time zone. So
     * formatDate(0) gives 19700101 only in zones at or east of UTC, and 19691231 west of it.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    public static String formatDate(long timestamp) {
        return dateFormat.format(new Date(timestamp));
    }

    @Override
    public String toString() {
        return "FestivalQueryInfo:: start:" + startDate
                + ",end:" + endDate + ",areaCode:" + areaCode
                + ",area:" + area
                + ",language:" + language;
    }
}
