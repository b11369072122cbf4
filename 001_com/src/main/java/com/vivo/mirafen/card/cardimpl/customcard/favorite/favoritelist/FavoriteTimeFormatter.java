/*
 * Turns a millisecond timestamp into row text relative to the current time, read fresh on each
 * call, so results change as time passes. Both methods read localized tails from the application's
 * resources; one gives a short relative form and the other a dated form.
 */
package com.vivo.mirafen.card.cardimpl.customcard.favorite.favoritelist;

import android.content.Context;
import android.text.format.DateUtils;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.widgetcard.R;

import java.text.DateFormat;

public class FavoriteTimeFormatter {
    /**
     * 时间显示规则：1.创建时间不早于当前时间，显示日期；
     *              2.一分钟内，显示 time_passed；
     *              3.一小时内，显示分钟差；
     *              4.一天内，显示小时差；
     *              5.360天内，显示日期；
     *              6.更久，显示带年份的日期
     *
     * @param createTime 创建时间
     */
    public static String formatShortTime(long createTime) {
        String timeString = "";
        Context context = BaseModuleApplication.getApplication();

        long today = System.currentTimeMillis();
        long different = today - createTime;
        long beyondSystem = 0;
        // A timestamp at or after now, as with a clock change, shows only its date.
        if (different <= beyondSystem) {
            timeString = DateFormat.getDateInstance().format(createTime);
        } else if (different <= 1 * 60 * 1000) {
            //60000毫秒=1分钟
            timeString = context.getResources().getString(R.string.time_passed);
        } else if (different < 1 * 60 * 1000 * 60) {
            //一小时内
            int fact = 60000;
            // Integer division floors, so 119,999 ms gives 1.
            timeString = different / fact + context.getResources().getString(R.string.time_update_tail);
        } else if (different < 24 * 60 * 1000 * 60) {
            //一天内
            int fact = 3600000;
            // For example, 23.9 hours gives 23.
            timeString = different / fact + context.getResources().getString(R.string.time_hour_update_tail);
        } else {
            // A year here is 360 days, 31,104,000,000 ms; older entries also show the year.
            long year = 360L * 86400 * 1000;
            if (different < year) {
                timeString = DateUtils.formatDateTime(context, createTime,
                        DateUtils.FORMAT_SHOW_DATE);
            } else {
                timeString = DateUtils.formatDateTime(context, createTime,
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
            }
        }
        return timeString;
    }

    /**
     * 时间显示规则：1.创建时间不早于当前时间，显示日期；
     *              2.其余情况显示带年份的日期，再以"·"连接：
     *                一分钟内 time_passed，一小时内分钟差，一天内小时差，更久显示时间
     *
     * @param createTime 创建时间
     */
    public static String formatFullTime(long createTime) {
        String timeString = "";
        Context context = BaseModuleApplication.getApplication();

        long today = System.currentTimeMillis();
        long different = today - createTime;
        long beyondSystem = 0;
        int fact = 60000;
        // The thresholds match formatShortTime, but every branch after the first begins with the
        // full date.
        if (different <= beyondSystem) {
            timeString = DateFormat.getDateInstance().format(createTime);
        } else if (different <= 1 * fact) {
            timeString = DateUtils.formatDateTime(context, createTime,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)
                    + "·" + context.getResources().getString(R.string.time_passed);
        } else if (different < 1 * fact * 60) {
            //一小时内
            timeString = DateUtils.formatDateTime(context, createTime,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)
                    + "·" + different / fact
                    + context.getResources().getString(R.string.time_update_tail);
        } else if (different < 24 * fact * 60) {
            //一天内
            int timeFact = 3600000;
            timeString = DateUtils.formatDateTime(context, createTime,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)
                    + "·" + different / timeFact
                    + context.getResources().getString(R.string.time_hour_update_tail);
        } else {
            // Past a day the suffix is the time of day instead of a relative count.
            timeString = DateUtils.formatDateTime(context, createTime,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)
                    + "·" + DateUtils.formatDateTime(context, createTime,
                    DateUtils.FORMAT_SHOW_TIME);
        }
        return timeString;
    }

}
