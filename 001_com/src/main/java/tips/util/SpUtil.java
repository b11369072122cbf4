/*
 * Keeps small notification and display state in SharedPreferences. The "sp_noti_timestamp" file
 * holds a last-notify timestamp and a monthly counter stored as the text "year,month,count".
 * getNotifyTimes and incrementNotifyTimes work out the current year and month the same way, so the
 * counter resets when the month changes. A separate file records whether a module has been shown,
 * under a key from AlgorithmConfig.buildSpKey. Writes use apply(), which updates memory at once
 * and writes to disk in the background.
 */
package tips.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Calendar;

public final class SpUtil {

    private static final String NOTIFY_TIMESTAMP = "sp_noti_timestamp";

    private static final String NOTIFY_TIMESTAMP_KEY = "sp_noti_timestamp_key";

    private static final String SMART_NOTIFY_TIMES = "smart_notify_times";

    /**
     * Returns field index of the stored text (0 is year, 1 is month, 2 is count). It returns 0
     * when the text is empty, does not split into exactly three parts, or that part is not an
     * integer. With month field 7 and count field 2, index 1 gives 7 and index 2 gives 2; a
     * two-part text like "7,2" gives 0 for every index.
     */
    private static int parseNotifyTimesField(String smartNotifyTimes, int index) {
        int field = 0;

        if (!TextUtils.isEmpty(smartNotifyTimes)) {
            String[] array = smartNotifyTimes.split(",");
            if (array.length == 3) {
                try {
                    field = Integer.parseInt(array[index]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return field;
    }

    public static void setModuleShown(Context context) {
        final String SP_NAME_MODULE_SHOW = "sp_name_module_show";
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SP_NAME_MODULE_SHOW, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(AlgorithmConfig.buildSpKey(context, 1), true);
        editor.apply();
    }

    static void saveNotifyTimestamp(Context context, long value) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(NOTIFY_TIMESTAMP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(NOTIFY_TIMESTAMP_KEY, value);
        editor.apply();
    }

    static int getNotifyTimes(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(NOTIFY_TIMESTAMP, Context.MODE_PRIVATE);

        Calendar calendar = Calendar.getInstance();

        int nYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, which matches what
        // incrementNotifyTimes writes.
        int nMonth = calendar.get(Calendar.MONTH) + 1;

        String preValue = sharedPreferences.getString(SMART_NOTIFY_TIMES, "");
        TipsLog.info("SpUtil", "getNotifyTimes: preValue = " + preValue);

        // A count stored for another month, or an unreadable value, reads as 0. With stored month
        // 4 and current month 5, the result is 0 whatever the stored count.
        return nYear == parseNotifyTimesField(preValue, 0)
                && nMonth == parseNotifyTimesField(preValue, 1)
                ? parseNotifyTimesField(preValue, 2) : 0;
    }

    static long getNotifyTimestamp(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(NOTIFY_TIMESTAMP, Context.MODE_PRIVATE);
        // Gives 0 when no timestamp has been saved.
        return sharedPreferences.getLong(NOTIFY_TIMESTAMP_KEY, 0L);
    }

    static void incrementNotifyTimes(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(NOTIFY_TIMESTAMP, Context.MODE_PRIVATE);

        Calendar calendar = Calendar.getInstance();

        int nYear = calendar.get(Calendar.YEAR);
        int nMonth = calendar.get(Calendar.MONTH) + 1;

        String preValue = sharedPreferences.getString(SMART_NOTIFY_TIMES, "");
        // The old count is reused only when the stored month matches the current one, so the
        // first increment of a new month starts again from zero.
        int count = nYear == parseNotifyTimesField(preValue, 0)
                && nMonth == parseNotifyTimesField(preValue, 1)
                ? parseNotifyTimesField(preValue, 2) : 0;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // For example, a stored count of 2 for this month is written back as 3.
        editor.putString(SMART_NOTIFY_TIMES, nYear + "," + nMonth + "," + (count + 1));
        editor.apply();
    }


    public static boolean isModuleShown(Context context) {
        final String SP_NAME_MODULE_SHOW = "sp_name_module_show";
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SP_NAME_MODULE_SHOW, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(
                AlgorithmConfig.buildSpKey(context, 1), false);
    }
}
