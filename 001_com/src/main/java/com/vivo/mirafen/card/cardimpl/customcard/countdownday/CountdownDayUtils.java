/*
 * Stores countdown-day entries through a ContentResolver and computes their dates on the solar and
 * lunar calendars. queryAll reads the rows sorted by nextTime and measures each entry's day gap
 * with SolarCalendar.daysBetween. It deletes past entries with repeat mode 0 and moves past
 * repeating entries forward with the solar or lunar next-date helpers. It then writes those
 * changes back and reads the rows again. Solar dates pass through yyyy-MM-dd text in the default
 * time zone, and lunar dates are counted in days from anchors around 2000-01-01 using the packed
 * lunarInfo table. Patterns and names are read from resources through AppContextProvider when each
 * class initialises, so the application context must exist before first use.
 */
package com.vivo.mirafen.card.cardimpl.customcard.countdownday;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.log.AppLog;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.widgetcard.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CountdownDayUtils {
    /**
     * Resource date pattern used as the prefix of formatWeekday's pattern, with "EEEE" appended
     * after it.
     */
    private static final String dateFormat = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.format_yyyyMMdd_no_translate);
    /**
     * Entry name checked in nextYearMillis; an entry with exactly this name gets its yearly day
     * recomputed by qingmingDay instead of keeping the old day.
     */
    private static final String sweepingTombDate = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.sweeping_tomb_day_no_translate);

    /**
     * @Description 数据库增删改查操作
     **/
    public static class CountdownDayStore {

        /**
         * Writes the five data columns and no id, while update and deleteByName address rows only
         * by the id column.
         */
        public static void insert(Context context, CountdownDayInfo countdownDayInfo) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("name", countdownDayInfo.getName());
            values.put("type", countdownDayInfo.getType());
            values.put("calendarType", countdownDayInfo.getCalendarType());
            values.put("repeatMode", countdownDayInfo.getRepeatMode());
            values.put("nextTime", countdownDayInfo.getNextTime());
            resolver.insert(ProviderUris.COUNTDOWN_DAY_URI, values);
        }

        /**
         * Overwrites all five data columns of the row whose id matches; the id must be the stored
         * one, as read back by queryAll.
         */
        public static void update(Context context, CountdownDayInfo countdownDayInfo) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("name", countdownDayInfo.getName());
            values.put("type", countdownDayInfo.getType());
            values.put("calendarType", countdownDayInfo.getCalendarType());
            values.put("repeatMode", countdownDayInfo.getRepeatMode());
            values.put("nextTime", countdownDayInfo.getNextTime());
            resolver.update(ProviderUris.COUNTDOWN_DAY_URI, values, "id=?", new String[]{countdownDayInfo.getId()});
        }

        /**
         * Deletes by the id column only; the name column plays no part despite the method name.
         */
        public static void deleteByName(Context context, String id) {
            ContentResolver resolver = context.getContentResolver();
            resolver.delete(ProviderUris.COUNTDOWN_DAY_URI, "id=?", new String[]{id});
        }

        /**
         * queryAll sorts by nextTime ascending, so the first size entries are the nearest dates.
         * The sublist is copied into a new ArrayList so the result does not stay a view of the
         * full list. A negative size reaches subList and throws.
         */
        public static ArrayList<CountdownDayInfo> queryTop(Context context, int size) {
            ArrayList<CountdownDayInfo> countdownDayInfoArrayList = queryAll(context);
            if (countdownDayInfoArrayList.size() <= size) {
                return countdownDayInfoArrayList;
            }
            return new ArrayList<CountdownDayInfo>(countdownDayInfoArrayList.subList(0, size));
        }

        //按nextTime升序查询所有数据；已过期且不重复的删除，已过期且重复的推算下一次时间后更新，然后重新查询
        public static ArrayList<CountdownDayInfo> queryAll(Context context) {
            // outList holds entries dated today or later, updateList holds repeating entries moved
            // forward, and deleteList holds past entries with repeat mode 0.
            ArrayList<CountdownDayInfo> outList = new ArrayList<>();
            ArrayList<CountdownDayInfo> updateList = new ArrayList<>();
            ArrayList<CountdownDayInfo> deleteList = new ArrayList<>();
            // Captured once, so gaps in the first and second pass are measured from the same
            // instant.
            long currentTime = System.currentTimeMillis();
            Cursor cursor = null;
            ContentResolver resolver = context.getContentResolver();
            try {
                // A null projection returns all columns, and the ascending nextTime order is what
                // queryTop relies on.
                cursor = resolver.query(ProviderUris.COUNTDOWN_DAY_URI, null, null, null, "nextTime ASC");
                if (null != cursor && cursor.getCount() > 0) {
                    // If a column is absent, getColumnIndexOrThrow throws
                    // IllegalArgumentException, the catch below takes it, and an empty list is
                    // returned.
                    int idColumn = cursor.getColumnIndexOrThrow("id");
                    int nameColumn = cursor.getColumnIndexOrThrow("name");
                    int type = cursor.getColumnIndexOrThrow("type");
                    int calendarType = cursor.getColumnIndexOrThrow("calendarType");
                    int repeatMode = cursor.getColumnIndexOrThrow("repeatMode");
                    int nextTime = cursor.getColumnIndexOrThrow("nextTime");
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idColumn);
                        String name = cursor.getString(nameColumn);
                        String typeString = cursor.getString(type);
                        String typeCalendar = cursor.getString(calendarType);
                        int repeat = cursor.getInt(repeatMode);
                        long time = cursor.getLong(nextTime);
                        // Whole calendar days from today to nextTime: negative when the date has
                        // passed, 0 for today, capped at 9999.
                        int gap = SolarCalendar.daysBetween(currentTime, time);

                        CountdownDayInfo countdownDayInfo = new CountdownDayInfo(id, name, typeString, typeCalendar, repeat, time, gap);
                        // Only dates before today count as expired; an entry whose gap is 0 is
                        // returned as it is.
                        if (gap < 0) {
                            // Repeat mode 0 entries are not moved forward; they are queued for
                            // deletion and left out of outList.
                            if (countdownDayInfo.getRepeatMode() == 0) {
                                if (!deleteList.contains(countdownDayInfo)) {
                                    deleteList.add(countdownDayInfo);
                                }
                                continue;
                            }
                            // Each pass moves nextTime by one period and recomputes the gap until
                            // it is no longer negative. Example: a weekly entry dated 10 days ago
                            // becomes -3 after one step and 4 after the second, where the loop
                            // stops.
                            while (gap < 0) {
                                // Lunar entries handle only modes 2 and 3; the other modes fall
                                // through that switch with nextTime unchanged.
                                if (countdownDayInfo.isChinese()) {
                                    switch (countdownDayInfo.getRepeatMode()) {
                                        case 2:
                                            // Converts the stored solar instant to lunar year,
                                            // month and day; nextLunarMillis then finds the next
                                            // lunar month that can hold that day.
                                            int[] date = LunarCalendar.millisToLunarFields(countdownDayInfo.getNextTime());
                                            countdownDayInfo.setNextTime(LunarCalendar.nextLunarMillis(date[0], date[1], date[2]));
                                            if (!deleteList.contains(countdownDayInfo)) {
                                                updateList.add(countdownDayInfo);
                                            }
                                            break;
                                        case 3:
                                            int[] fields = LunarCalendar.millisToLunarFields(countdownDayInfo.getNextTime());
                                            // Mode 3 on a lunar entry goes to nextLeapMonthMillis
                                            // with the current lunar fields.
                                            countdownDayInfo.setNextTime(LunarCalendar.nextLeapMonthMillis(fields[0], fields[1], fields[2]));
                                            if (!deleteList.contains(countdownDayInfo)) {
                                                updateList.add(countdownDayInfo);
                                            }
                                            break;
                                    }
                                } else {
                                    // For solar entries, mode 1 moves forward by a week, mode 2 by
                                    // a month and mode 3 by a year.
                                    switch (countdownDayInfo.getRepeatMode()) {
                                        case 1:
                                            int[] fields = SolarCalendar.millisToFields(countdownDayInfo.getNextTime());
                                            countdownDayInfo.setNextTime(SolarCalendar.nextWeekMillis(fields[0], fields[1], fields[2]));
                                            if (!deleteList.contains(countdownDayInfo)) {
                                                updateList.add(countdownDayInfo);
                                            }
                                            break;
                                        case 2:
                                            int[] fields1 = SolarCalendar.millisToFields(countdownDayInfo.getNextTime());
                                            countdownDayInfo.setNextTime(SolarCalendar.nextMonthMillis(fields1[0], fields1[1], fields1[2]));
                                            if (!deleteList.contains(countdownDayInfo)) {
                                                updateList.add(countdownDayInfo);
                                            }
                                            break;
                                        case 3:
                                            int[] fields2 = SolarCalendar.millisToFields(countdownDayInfo.getNextTime());
                                            // The name is passed so that nextYearMillis can
                                            // recompute the sweeping-tomb day for the target year.
                                            countdownDayInfo.setNextTime(SolarCalendar.nextYearMillis(fields2[0], fields2[1], fields2[2], countdownDayInfo.getName()));
                                            if (!deleteList.contains(countdownDayInfo)) {
                                                updateList.add(countdownDayInfo);
                                            }
                                            break;
                                    }
                                }
                                // Recomputed against the same currentTime, so the loop ends as
                                // soon as the new date is today or later.
                                gap = SolarCalendar.daysBetween(currentTime, countdownDayInfo.getNextTime());
                            }
                        } else {
                            if (!outList.contains(countdownDayInfo)) {
                                outList.add(countdownDayInfo);
                            }
                        }
                    }
                }
                // When any row changed, the deletes and updates are applied first and outList is
                // rebuilt from a fresh query. Entries moved forward may now sort in a different
                // place by nextTime.
                if (deleteList.size() != 0 || updateList.size() != 0) {
                    if (deleteList.size() > 0) {
                        for (CountdownDayInfo info : deleteList) {
                            deleteByName(context, info.getId());
                        }
                    }
                    if (updateList.size() > 0) {
                        for (CountdownDayInfo info : updateList) {
                            update(context, info);
                        }
                    }
                    outList.clear();
                    // The first cursor is closed here before the variable is reassigned, because
                    // the finally block closes only the last cursor.
                    BaseUtils.closeQuietly(cursor);
                    cursor = resolver.query(ProviderUris.COUNTDOWN_DAY_URI, null, null, null, "nextTime ASC");
                    if (null != cursor && cursor.getCount() > 0) {
                        int idColumn = cursor.getColumnIndexOrThrow("id");
                        int nameColumn = cursor.getColumnIndexOrThrow("name");
                        int type = cursor.getColumnIndexOrThrow("type");
                        int calendarType = cursor.getColumnIndexOrThrow("calendarType");
                        int repeatMode = cursor.getColumnIndexOrThrow("repeatMode");
                        int nextTime = cursor.getColumnIndexOrThrow("nextTime");
                        while (cursor.moveToNext()) {
                            String id = cursor.getString(idColumn);
                            String name = cursor.getString(nameColumn);
                            String typeString = cursor.getString(type);
                            String typeCalendar = cursor.getString(calendarType);
                            int repeat = cursor.getInt(repeatMode);
                            long time = cursor.getLong(nextTime);
                            // No expiry check on this pass; rows were already moved forward or
                            // deleted, and the gap is recomputed only to fill the returned
                            // objects.
                            int gap = SolarCalendar.daysBetween(currentTime, time);

                            CountdownDayInfo countdownDayInfo = new CountdownDayInfo(id, name, typeString, typeCalendar, repeat, time, gap);
                            if (!outList.contains(countdownDayInfo)) {
                                outList.add(countdownDayInfo);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                // Runs whether the query succeeded or threw, releasing whichever cursor is
                // current.
                BaseUtils.closeQuietly(cursor);
            }
            // Empty when the provider returned no rows or an exception came before any entry was
            // added.
            return outList;
        }

    }

    /**
     * @Description 公历日期计算
     **/
    public static class SolarCalendar {

        /**
         * Month lengths indexed 0 to 11 with February as 28; char is used here only as a small
         * integer.
         */
        private static final char[] monthDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

        /**
         * Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
         */
        private static boolean isLeapYear(int year) {
            return (year % 4 == 0 && year % 100 != 0 || year % 400 == 0);
        }

        /**
         * Takes a zero-based month (1 is February), unlike the one-based months of millisToFields;
         * daysInMonth(2024, 1) returns 29.
         */
        private static int daysInMonth(int year, int month) {
            int dayCount = monthDays[month];
            if (month == 1 && isLeapYear(year))
                dayCount++;
            return dayCount;
        }

        /**
         * Both instants are cut to local midnight by going through fields and back, so the time of
         * day is ignored. Example: 23:00 today and 01:00 tomorrow give 1. Large future gaps are
         * capped at 9999, while negative gaps are not capped.
         */
        public static int daysBetween(long time1, long time2) {
            int[] date1 = millisToFields(time1);
            int[] date2 = millisToFields(time2);
            time1 = toMillis(date1[0], date1[1], date1[2]);
            time2 = toMillis(date2[0], date2[1], date2[2]);
            int result = (int) ((time2 - time1) / 86400000);
            if (result > 9999) {
                result = 9999;
            }
            return result;
        }

        /**
         * Returns {year, month 1-12, day} in the default time zone, by formatting and splitting
         * the yyyy-MM-dd text.
         */
        public static int[] millisToFields(long millis) {
            int[] result = new int[3];
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(millis);
            String time = format.format(date);
            String[] timeSplits = time.split("-");
            result[0] = Integer.parseInt(timeSplits[0]);
            result[1] = Integer.parseInt(timeSplits[1]);
            result[2] = Integer.parseInt(timeSplits[2]);
            return result;
        }

        /**
         * SimpleDateFormat is lenient by default, so single-digit fields parse and an out-of-range
         * day rolls over: toMillis(2023, 4, 31) gives local midnight of May 1. Any parse failure
         * returns 0.
         */
        public static long toMillis(int year, int month, int day) {
            try {
                String time = year + "-" + month + "-" + day;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = format.parse(time);
                if (null != date) {
                    return date.getTime();
                }
            } catch (Throwable e) {
            }
            return 0;
        }

        //星期处理
        public static String formatWeekday(long millis) {
            // Formats with the resource pattern followed by the full weekday name in the default
            // locale.
            Date dateTime = new Date(millis);
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat + "EEEE");
            return sdf.format(dateTime);
        }

        //星期处理
        public static String formatWithWeekday(long millis) {
            // Formats as yyyy-MM-dd plus the weekday name, then replaces one resource string with
            // another in the result.
            Date dateTime = new Date(millis);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");
            String weekday = sdf.format(dateTime).replace(AppContextProvider.getContext().getString(R.string.week_no_translate),
                    AppContextProvider.getContext().getString(R.string.week_zhou_no_translate));
            return weekday;
        }

        public static long nextWeekMillis(int year, int month, int day) {
            // Adds exactly seven days of milliseconds to local midnight of the given date.
            long result = toMillis(year, month, day) + 7 * 86400000L;
            return result;
        }

        /**
         * Moves to the next month, but for the handled day-31 cases it skips to the month after.
         * Jan 31 gives Mar 31, and Mar, May, Aug or Oct 31 gives the date two months on. Feb 29
         * gives the same date four years later, and December wraps to January of the next year.
         */
        public static long nextMonthMillis(int year, int month, int day) {
            if (month == 1) {
                if (day == 31) {
                    month = month + 2;
                } else {
                    month = month + 1;
                }
            } else if (month == 2) {
                if (day == 29) {
                    return toMillis(year + 4, month, day);
                } else {
                    month = month + 1;
                }
            } else if (month == 3 || month == 5 || month == 8 || month == 10) {
                if (day == 31) {
                    month = month + 2;
                } else {
                    month = month + 1;
                }
            } else if (month == 12) {
                year = year + 1;
                month = 1;
            } else {
                month = month + 1;
            }

            return toMillis(year, month, day);
        }

        /**
         * Feb 29 moves four years ahead; any other date moves one year.
         */
        public static long nextYearMillis(int year, int month, int day, String name) {
            if (month == 2 && day == 29) {
                year = year + 4;
            } else {
                year = year + 1;
            }
            // Only the day is replaced for the sweeping-tomb entry; the month stays as stored.
            if (TextUtils.equals(name, sweepingTombDate)) {
                day = qingmingDay(year);
                AppLog.debugLegacy("CountdownDayUtils", "sweeping tomb year:" + year + "  day:" + day);
            }
            return toMillis(year, month, day);
        }

        //清明时间获取
        public static int qingmingDay(int year) {
            // 各世纪的C值，支持1700-3099年
            double C[] = new double[]{
                    5.15, 5.37, 5.59,
                    4.82, 5.02, 5.26, 5.48,
                    4.7, 4.92, 5.135, 5.36,
                    4.6, 4.81, 5.04, 5.26
            };
            // One year returns a fixed day before the range checks and the formula.
            if (year == 2232) {
                return 4;
            }
            // Years outside 1700 to 3099 throw RuntimeException, which queryAll's catch takes when
            // it comes from there.
            if (year < 1700) {
                throw new RuntimeException("Date before 1700 is not supported");
            }
            if (year >= 3100) {
                throw new RuntimeException("Date after 3100 is not supported");
            }

            // y is the year within its century and c indexes C from 0 for the 1700s. For 2025, y
            // is 25 and c is 3, so (int)(4.82 + 6.055 - 6) gives 4.
            int y = year % 100;
            int c = year / 100 - 17;

            int day = (int) (C[c] + 0.2422 * y - y / 4);
            return day;
        }
    }

    /**
     * @Description 农历 计算
     **/
    public static class LunarCalendar {

        // 1900-2100年，每年两项：[0]位0-7为1表示正月至八月是小月；[1]位0-3对应九月至十二月，位4-7为闰月月份
        private static final char[] lunarInfo = {
                0x2d, 0x84, 0xad, 0x08, 0x5a, 0x01, 0xd5, 0x54, 0xb4, 0x09, 0x64, 0x05, 0x59, 0x45, 0x95, 0x0a,
                0xa6, 0x04, 0x55, 0x24, 0xad, 0x08, 0x5a, 0x62, 0xda, 0x04, 0xb4, 0x05, 0xb4, 0x55, 0x52, 0x0d,
                0x94, 0x0a, 0x4e, 0x3a, 0x56, 0x02, 0x6d, 0x71, 0x6d, 0x01, 0xda, 0x02, 0xf2, 0x62, 0xa9, 0x05,
                0x49, 0x0d, 0x2a, 0x45, 0x2b, 0x09, 0x56, 0x01, 0xb5, 0x20, 0x6d, 0x01, 0x59, 0x69, 0xd4, 0x0a,
                0xa8, 0x05, 0xa9, 0x56, 0xa5, 0x04, 0x2b, 0x09, 0x9e, 0x38, 0xb6, 0x08, 0xec, 0x74, 0x6c, 0x05,
                0xd4, 0x0a, 0xe4, 0x6a, 0x52, 0x05, 0x95, 0x0a, 0x5a, 0x42, 0x5b, 0x04, 0xb6, 0x04, 0xb4, 0x22,
                0x6a, 0x05, 0x52, 0x75, 0xc9, 0x0a, 0x52, 0x05, 0x35, 0x55, 0x4d, 0x02, 0x5b, 0x02, 0x5e, 0x31,
                0xb5, 0x02, 0x6a, 0x8a, 0x68, 0x05, 0xa9, 0x0a, 0x8a, 0x6a, 0x2a, 0x05, 0x2d, 0x09, 0xaa, 0x48,
                0x5a, 0x01, 0xb5, 0x09, 0xb0, 0x39, 0x64, 0x05, 0x25, 0x75, 0x95, 0x0a, 0x96, 0x04, 0x4d, 0x54,
                0xad, 0x04, 0xda, 0x04, 0xd4, 0x44, 0xb4, 0x05, 0x54, 0x85, 0x52, 0x0d, 0x92, 0x0a, 0x56, 0x6a,
                0x56, 0x02, 0x6d, 0x02, 0x6a, 0x41, 0xda, 0x02, 0xb2, 0xa1, 0xa9, 0x05, 0x49, 0x0d, 0x4a, 0x7d,
                0x2a, 0x09, 0x56, 0x01, 0xad, 0x50, 0x6d, 0x01, 0xd9, 0x02, 0xd1, 0x3a, 0xa8, 0x05, 0x29, 0x85,
                0xa5, 0x0c, 0x2a, 0x09, 0x96, 0x58, 0xb6, 0x08, 0x6c, 0x09, 0x64, 0x45, 0xd4, 0x0a, 0xa4, 0x05,
                0x51, 0x25, 0x95, 0x0a, 0x2a, 0x72, 0x5b, 0x04, 0xb6, 0x04, 0xac, 0x52, 0x6a, 0x05, 0xd2, 0x0a,
                0xc2, 0x4a, 0x4a, 0x05, 0x55, 0x94, 0x2d, 0x0a, 0x5a, 0x02, 0x75, 0x61, 0xb5, 0x01, 0x6a, 0x03,
                0x61, 0x45, 0xa9, 0x0a, 0x4a, 0x05, 0x25, 0x25, 0x2d, 0x09, 0x9a, 0x68, 0xda, 0x00, 0xb5, 0x09,
                0xa8, 0x59, 0x54, 0x0b, 0xa4, 0x0a, 0x91, 0x3a, 0x96, 0x04, 0xad, 0xb0, 0xad, 0x04, 0xda, 0x04,
                0xf4, 0x62, 0xb4, 0x05, 0x54, 0x0b, 0x44, 0x5d, 0x52, 0x0a, 0x95, 0x04, 0x55, 0x22, 0x6d, 0x02,
                0x5a, 0x71, 0xda, 0x02, 0xaa, 0x05, 0xb2, 0x55, 0x49, 0x0b, 0x4a, 0x0a, 0x2d, 0x39, 0x36, 0x01,
                0x6d, 0x80, 0x6d, 0x01, 0xd9, 0x02, 0xe9, 0x6a, 0xa8, 0x05, 0x29, 0x0b, 0x9a, 0x4c, 0xaa, 0x08,
                0xb6, 0x08, 0xb4, 0x38, 0x6c, 0x09, 0x54, 0x75, 0xd4, 0x0a, 0xa4, 0x05, 0x45, 0x55, 0x95, 0x0a,
                0x9a, 0x04, 0x55, 0x44, 0xb6, 0x04, 0x6a, 0x82, 0x6a, 0x05, 0xd2, 0x0a, 0x92, 0x6a, 0x4a, 0x05,
                0x55, 0x0a, 0x2a, 0x4a, 0x5a, 0x02, 0xb5, 0x02, 0xb2, 0x31, 0x69, 0x03, 0x31, 0x73, 0xa9, 0x0a,
                0x4a, 0x05, 0x2d, 0x55, 0x2d, 0x09, 0x5a, 0x01, 0xd5, 0x48, 0x74, 0x09, 0x68, 0x89, 0x54, 0x0b,
                0xa4, 0x0a, 0xa9, 0x6a, 0x95, 0x04, 0xad, 0x08, 0x6a, 0x44, 0xba, 0x04, 0x74, 0x05, 0xb0, 0x25,
                0x54, 0x0b};
        // 闰月为大月的年份（年份-1900）
        private static final int[] specialYears = {6, 14, 17, 19, 22, 25, 33, 36, 38, 41, 44, 52, 55, 79, 87, 117, 136, 147, 150, 155, 158, 185, 193};

        /**
         * The three name arrays are indexed by decimal digit, by month minus one and by day minus
         * one.
         */
        private static final String[] yearNames = AppContextProvider.getContext().getResources().getStringArray(R.array.chinese_year_string_array);
        private static final String[] monthNames = AppContextProvider.getContext().getResources().getStringArray(R.array.chinese_month_string_array);
        private static final String[] dayNames = AppContextProvider.getContext().getResources().getStringArray(R.array.chinese_day_string_array);

        /**
         * Joins the lunar year written digit by digit, the month name (with the leap prefix for
         * negative months) and the day name.
         */
        public static String formatChineseDate(long millis) {
            int[] fields = LunarCalendar.millisToLunarFields(millis);
            return toChineseDigits(fields[0])
                    + monthName(fields[1]) + dayName(fields[2]);
        }

        /**
         * Prepends each decimal digit's name, so the most significant digit comes first: 2024
         * becomes yearNames[2], [0], [2], [4]. Zero or a negative year gives an empty string.
         */
        private static String toChineseDigits(int year) {
            StringBuilder sb = new StringBuilder();
            while (year > 0) {
                int digit = year % 10;
                sb.insert(0, yearNames[digit]);
                year = year / 10;
            }
            return sb.toString();
        }

        /**
         * Leap months are encoded as negative numbers: -4 gives the leap prefix followed by
         * monthNames[3].
         */
        public static String monthName(int month) {
            if (month > 0) {
                return monthNames[month - 1];
            } else {
                return AppContextProvider.getContext().getResources().getString(R.string.leap_no_translate) + monthNames[Math.abs(month) - 1];
            }
        }

        public static String dayName(int day) {
            return dayNames[day - 1];
        }

        /**
         * Returns the solar fields by counting days from local 2000-01-01. For years after 1999 it
         * starts at 34, adds each lunar month (leap months included) from the 2000 first month up
         * to the target, then adds the day. First month, day 1 of 2000 gives 35 days, which is Feb
         * 5. For 1999, month 11 day 25 gives 0 (Jan 1), and month 12 day 1 gives 6 (Jan 7).
         */
        public static int[] lunarToSolarFields(int lunarYear, int lunarMonth, int lunarDay) {
            int days = 0;
            if (lunarYear != 1999) {
                // 农历2000年正月初一为公历2000年2月5日
                days = 34;
                int year = 2000;
                int month = 1;
                // Walks months in calendar order through nextLunarMonth, so a leap month is
                // counted after its regular month.
                while (lunarYear != year || lunarMonth != month) {
                    days += lunarMonthDays(year, month);
                    month = nextLunarMonth(year, month);
                    if (month == 1) {
                        year++;
                    }
                }
                days += lunarDay;
            } else {
                if (lunarMonth == 11) {
                    days = lunarDay - 25;
                } else {
                    days = 5 + lunarDay;
                }
            }

            long year2000start = SolarCalendar.toMillis(2000, 1, 1);
            // Whole days times milliseconds are added to local midnight, then split back into
            // fields, so the result is a date and not a time.
            long millis = days * 86400000L + year2000start;
            return SolarCalendar.millisToFields(millis);
        }

        /**
         * Counts zero-based days from 2000-01-01, then adds 25 so the count becomes a day number
         * inside 1999's lunar month 11. Jan 1 2000 gives 25 and returns {1999, 11, 25}.
         */
        public static int[] solarToLunarFields(int solarYear, int solarMonth,
                                               int solarDay) {
            int days = 0;
            for (int i = 2000; i < solarYear; i++) {
                if (SolarCalendar.isLeapYear(i)) {
                    days += 366;
                } else {
                    days += 365;
                }
            }
            for (int i = 1; i < solarMonth; i++) {
                // daysInMonth takes zero-based months, hence i - 1 for the one-based solar month.
                days += SolarCalendar.daysInMonth(solarYear, i - 1);
            }
            days = days + solarDay - 1;
            // 公历2000-01-01为农历1999年十一月廿五
            days = days + 25;
            int year = 1999;
            int month = 11;
            int dayInMonth = lunarMonthDays(year, month);

            // Subtracts whole lunar months while the remainder exceeds the current month's length;
            // a leap month shows up as a negative month number.
            while (days > dayInMonth) {
                days -= dayInMonth;
                month = nextLunarMonth(year, month);
                if (month == 1) {
                    year++;
                }
                dayInMonth = lunarMonthDays(year, month);
            }
            return new int[]{year, month, days};
        }


        public static int[] millisToLunarFields(long millis) {
            int[] fields = SolarCalendar.millisToFields(millis);
            return LunarCalendar.solarToLunarFields(fields[0], fields[1],
                    fields[2]);
        }

        /**
         * From a positive month m, the next month is -m when m is that year's leap month,
         * otherwise m + 1. From leap month -m it continues at m + 1, and 13 wraps to 1. The year
         * index is year - 1900 into the table.
         */
        private static int nextLunarMonth(int year, int month) {
            int nextMonth = Math.abs(month) + 1;
            if (month > 0) {
                int y = year - 1900;
                int leapMonth = (lunarInfo[y * 2 + 1] >> 4) & 0x0f;
                if (leapMonth == month) {
                    nextMonth = -month;
                }
            }
            return nextMonth == 13 ? 1 : nextMonth;
        }

        /**
         * Regular months 1 to 8 read bits of the year's first byte and 9 to 12 read the low bits
         * of the second; a set bit means 29 days and a clear bit 30. A negative month equal to the
         * year's leap month is 29 days unless the year is listed in specialYears; any other
         * negative month gives 0.
         */
        private static int lunarMonthDays(int year, int month) {
            int y = year - 1900;
            boolean bigMonth = true;
            if (1 <= month && month <= 8) {
                if (((lunarInfo[y * 2] >> (month - 1)) & 0x01) == 1) {
                    bigMonth = false;
                }
            } else if (9 <= month && month <= 12) {
                if (((lunarInfo[y * 2 + 1] >> (month - 9)) & 0x01) == 1) {
                    bigMonth = false;
                }
            } else {
                int leapMonth = (lunarInfo[y * 2 + 1] >> 4) & 0x0f;
                if (leapMonth == Math.abs(month)) {
                    bigMonth = false;
                    for (int i = 0; i < specialYears.length; i++) {
                        if (specialYears[i] == y) {
                            bigMonth = true;
                        }
                    }
                } else {
                    // 该年没有此闰月
                    return 0;
                }
            }
            return bigMonth ? 30 : 29;
        }

        /**
         * Negated so that it compares directly with the negative encoding of leap months; returns
         * 0 when the year has none.
         */
        private static int leapMonthOf(int year) {
            int y = year - 1900;
            int leapMonth = (lunarInfo[y * 2 + 1] >> 4) & 0x0f;
            return -leapMonth;
        }

        /**
         * Steps to the next lunar month, leap months included, that is long enough to hold
         * lunarDay, so day 30 skips 29-day months. The year goes up whenever the month wraps to 1,
         * and the search stops at 2100.
         */
        public static long nextLunarMillis(int lunarYear, int lunarMonth, int lunarDay) {
            int nextMonth = nextLunarMonth(lunarYear, lunarMonth);

            do {
                if (nextMonth == 1) {
                    lunarYear++;
                }
                if (lunarDay <= LunarCalendar.lunarMonthDays(lunarYear, nextMonth)) {
                    break;
                }
                nextMonth = nextLunarMonth(lunarYear, nextMonth);
            } while (lunarYear < 2100);

            // Returns local midnight of the solar date matching the chosen lunar month and day.
            int[] fields = lunarToSolarFields(lunarYear, nextMonth, lunarDay);
            return SolarCalendar.toMillis(fields[0], fields[1], fields[2]);
        }

        /**
         * If month is not the year's negated leap month, it uses the same month and day one lunar
         * year later. Otherwise it searches later years before 2100 for the same leap month with
         * more days than day.
         */
        public static long nextLeapMonthMillis(int year, int month, int day) {
            if (leapMonthOf(year) != month) {
                int[] fields = lunarToSolarFields(year + 1, month, day);
                return SolarCalendar.toMillis(fields[0], fields[1], fields[2]);
            } else {
                for (int i = year + 1; i < 2100; i++) {
                    if (month == leapMonthOf(i)) {
                        if (day < lunarMonthDays(i, month)) {
                            int[] fields = lunarToSolarFields(i, month, day);
                            return SolarCalendar.toMillis(fields[0], fields[1], fields[2]);
                        }

                    }
                }
            }
            // Reached when no matching leap month is found before 2100.
            return 0;
        }

        /**
         * Same conversion as lunarToSolarFields followed by a parse of the yyyy-M-d text; returns
         * 0 on any failure.
         */
        public static long lunarToMillis(int year, int month, int day) {
            try {
                int[] fields = LunarCalendar.lunarToSolarFields(year, month, day);
                String time = fields[0] + "-" + fields[1] + "-" + fields[2];
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = format.parse(time);
                if (null != date) {
                    return date.getTime();
                }
            } catch (Throwable e) {
            }
            return 0;
        }

    }
}
