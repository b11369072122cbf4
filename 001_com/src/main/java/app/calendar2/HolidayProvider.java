/*
 * Loads holiday data for a calendar. queryHoliday queries a content provider whose authority
 * depends on an installed package's version and the SDK level. handleCursor copies any newer file
 * blob over this app's holiday prefs file, and parseHolidayJson turns the stored "holiday" string
 * into lists of day codes. The lists are kept in fields as a cache, and buildHolidayInfo keeps
 * only the codes inside the requested range. Failures inside queryHoliday are printed and yield
 * null.
 */
package app.calendar2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.evmerel.calendar.sdk.models.HolidayInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import app.calendar.data.CalendarDate;

import app.provider.CalendarProvider;

import com.vivo.mirafen.utils.common.ReflectUtils2;

import vivo.util.VLog;

public class HolidayProvider implements CalendarProvider.CursorHandler {

    private Context context;
    /**
     * Years read by parseHolidayJson; here they only take part in the cache test in queryHoliday.
     */
    private List<String> yearList = new ArrayList<>();
    /**
     * Day codes from each block's first list; buildHolidayInfo copies those in range into the
     * holiday types.
     */
    private List<Integer> workdayList = new ArrayList<>();
    /**
     * Day codes from each block's second list, copied in range into the holiday dates.
     */
    private List<Integer> freedayList = new ArrayList<>();

    public HolidayProvider(Context context) {
        this.context = context;
    }

    /**
     * For each row whose version differs from the stored one, the blob overwrites the prefs XML
     * file directly. The prefs are then reopened and the version saved unless the write failed. Returns the stored
     * "holiday" string, or "" when none exists.
     */
    @Override
    public String handleCursor(Cursor cursor) {
        // Opened with MODE_MULTI_PROCESS so that calling getSharedPreferences again can reload the
        // file after it has changed on disk, which the overwrite below depends on.
        SharedPreferences preferences = context.getSharedPreferences("calendarsdk_holiday",
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        if (cursor != null) {
            // moveToFirst runs before the count test; with no rows the loop is skipped and the
            // stored string is returned as it is.
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    final String fileV = cursor.getString(cursor.getColumnIndex("fileversion"));
                    // Each row is compared against the stored version; an equal version skips the
                    // write but is still written back unchanged.
                    String xmlV = preferences.getString("fileversion", "");
                    VLog.e("CalendarSDK", "xmlVersion: " + xmlV + ", fileVersion: " + fileV);
                    if (!TextUtils.equals(xmlV, fileV)) {
                        final byte[] content = cursor.getBlob(cursor.getColumnIndex("filecontent"));
                        try {
                            writeHolidayFile(context, content);
                        } catch (IllegalStateException e) {
                            // A failed write stores no version for this row, so the same blob is
                            // tried again on a later call unless another row saves its version.
                            cursor.moveToNext();
                            continue;
                        }
                        // Reopened after the overwrite so the editor below starts from the new
                        // file; apply writes the whole in-memory map back, so editing the old
                        // instance would put the old contents over the blob.
                        preferences = context.getSharedPreferences("calendarsdk_holiday",
                                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                    }
                    SharedPreferences.Editor versionEdit = preferences.edit();
                    versionEdit.putString("fileversion", fileV);
                    versionEdit.apply();
                    cursor.moveToNext();
                }
            } else {
                VLog.d("CalendarSDK", "no data!");
            }
        } else {
            VLog.d("CalendarSDK", "cursor is null, lock failed, next checking for update!");
        }
        // Reached for null and empty cursors too, so an earlier stored string is still used; with
        // no stored key the result is empty and parsing finds no blocks.
        return preferences.getString("holiday", "");
    }

    public HolidayInfo queryHoliday(CalendarDate startDate, CalendarDate endDate) {

        // Both ends become day codes through toJulianDay, with the month passed plus one just as
        // toDayCodes passes Calendar.MONTH plus one, so range tests compare like values.
        int startIndex = CalendarDate.toJulianDay(startDate.getYear(),
                startDate.getMonth() + 1, startDate.getDayOfMonth());
        int endIndex = CalendarDate.toJulianDay(endDate.getYear(),
                endDate.getMonth() + 1, endDate.getDayOfMonth());
        HolidayInfo holidayInfo = null;
        // Any empty list triggers a load from the provider; the cache is used only when all three
        // lists hold entries.
        if (yearList.isEmpty() || workdayList.isEmpty() || freedayList.isEmpty()) {
            Cursor cursor = null;
            VLog.d("CalendarSDK", "load from file");
            try {
                cursor = context.getContentResolver().query(buildUri(),
                        null, null, buildVersionArgs(), null);
                // parseHolidayJson assigns the lists only after reading the whole string, so a
                // parse failure leaves the previous lists in place.
                parseHolidayJson(handleCursor(cursor));
                holidayInfo = buildHolidayInfo(startIndex, endIndex);
            } catch (Exception e) {
                // Any failure, including a NumberFormatException from toDayCodes, is printed and
                // the method returns null.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    // The cursor is closed here and not in handleCursor, which only reads it.
                    cursor.close();
                }
            }
        } else {
            VLog.d("CalendarSDK", "load from cache");
            holidayInfo = buildHolidayInfo(startIndex, endIndex);
        }
        return holidayInfo;
    }

    /**
     * The start and end day codes go into the level and count fields. Bounds are inclusive:
     * workdays 100, 105 and 120 with a range of 104 to 120 give types [105, 120]. An empty list
     * leaves its setter uncalled.
     */
    private HolidayInfo buildHolidayInfo(int startIndex, int endIndex) {
        HolidayInfo info = new HolidayInfo();
        info.setHolidayLevel(startIndex);
        info.setHolidayCount(endIndex);
        if (!workdayList.isEmpty()) {
            List<Integer> tempList = new ArrayList<>();
            for (Integer day : workdayList) {
                if (day >= startIndex && day <= endIndex) {
                    tempList.add(day);
                }
            }
            info.setHolidayTypes(tempList);
        }

        if (!freedayList.isEmpty()) {
            List<Integer> tempList = new ArrayList<>();
            for (Integer day : freedayList) {
                if (day >= startIndex && day <= endIndex) {
                    tempList.add(day);
                }
            }
            info.setHolidayDates(tempList);
        }
        return info;
    }

    // Converts "year.dayOfYear" entries into day codes.
    private ArrayList<Integer> toDayCodes(ArrayList<String> strs) {
        ArrayList<Integer> workdays = new ArrayList<>();
        // One Calendar is reused for every entry; DAY_OF_YEAR is set after YEAR so it takes
        // precedence over the month and day fields carried over from the previous entry.
        Calendar curCalendar = new GregorianCalendar();
        for (int i = 0; i < strs.size(); i++) {
            String[] days = strs.get(i).split("\\.");
            // Entries without a dot are skipped, and any parts after the second are ignored.
            if (days.length >= 2) {
                // A non-numeric part throws NumberFormatException, which ends the whole load in
                // queryHoliday.
                int year = Integer.valueOf(days[0]);
                int index = Integer.valueOf(days[1]);
                curCalendar.set(Calendar.YEAR, year);
                curCalendar.set(Calendar.DAY_OF_YEAR, index);
                // Example: a day index of 32 resolves to February 1 of that year, so toJulianDay
                // receives month 2 and day 1.
                workdays.add(CalendarDate.toJulianDay(curCalendar.get(Calendar.YEAR),
                        curCalendar.get(Calendar.MONTH) + 1, curCalendar.get(Calendar.DAY_OF_MONTH)));
            }
        }
        return workdays;
    }

    // Each "year:" block holds the year, then a workday list and a free-day list, each closed by "}".
    private void parseHolidayJson(String json) {
        ArrayList<String> workday = new ArrayList<>();
        ArrayList<String> noticeDay = new ArrayList<>();
        ArrayList<String> years = new ArrayList<>();
        // An empty string, or one with no block, leaves startIndex at -1, so all lists come out
        // empty.
        int startIndex = json.indexOf("year:", 0);
        while (startIndex > 0) {
            int endIndex = json.indexOf(",", startIndex);
            years.add(json.substring(startIndex + 5, endIndex));
            startIndex = endIndex;
            endIndex = json.indexOf("}", startIndex);
            // The workday text starts ten characters past the year's comma, ends before the next
            // "}", and is split on commas.
            workday.addAll(Arrays.asList(json.substring(startIndex + 10, endIndex).split(",")));
            startIndex = endIndex;
            endIndex = json.indexOf("}", startIndex + 1);
            // The free-day text starts eleven characters past the first "}" and ends at the second
            // one.
            noticeDay.addAll(Arrays.asList(json.substring(startIndex + 11, endIndex).split(",")));
            // The search resumes from the second "}", so each block is read strictly after the
            // previous one.
            startIndex = json.indexOf("year:", endIndex);
        }
        workdayList = toDayCodes(workday);
        freedayList = toDayCodes(noticeDay);
        yearList = years;
        VLog.d("CalendarSDK", "workday: " + workdayList);
        VLog.d("CalendarSDK", "freeday: " + freedayList);
    }

    /**
     * Overwrites the XML file that backs the "calendarsdk_holiday" prefs, in shared_prefs beside
     * the files dir. Open and write errors are rethrown as IllegalStateException, which
     * handleCursor catches to skip the row.
     */
    private void writeHolidayFile(Context context, byte[] content) {
        FileOutputStream fileOutputStream = null;
        try {
            File fileDir = context.getFilesDir();
            if (fileDir != null) {
                String path = fileDir.getParent();
                if (!TextUtils.isEmpty(path)) {
                    fileOutputStream = new FileOutputStream(path +
                            "/shared_prefs/calendarsdk_holiday.xml");
                    fileOutputStream.write(content);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        } finally {
            // The stream is closed even after a failure, and errors from close are ignored.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    private String[] buildVersionArgs() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        // The version comes from the current year: a year N past 2013 gives N minus 2013 followed
        // by ".0", so five years past gives "5.0". A year of 2013 or earlier gives "3.0".
        String version = year > 2013 ? (year - 2013 + ".0") : "3.0";
        return new String[]{"Calendar", "1", version};
    }

    private boolean isNewProvider(Context context) {
        int abeVersionCode = getAbeVersionCode(context);
        // The newer provider authority needs both the package version threshold and an SDK level
        // above 27.
        return abeVersionCode >= 40700 && Build.VERSION.SDK_INT > 27;
    }

    private int getAbeVersionCode(Context context) {
        // Stays 0 when the package is not installed, which selects the older authority.
        int abeVersion = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.vivo.abe", 0);
            abeVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return abeVersion;
    }

    private Uri buildUri() {
        Uri uri;
        String versionPart = isNewProvider(context) ? "com.vivo.abe.unifiedconfig.provider"
                : "com.vivo.daemonservice.unifiedconfigprovider";
        Uri contentUri = Uri.parse("content://" + versionPart + "/configs");
        // ContentProvider.maybeAddUserId is hidden, so it is called through reflection
        uri = (Uri) ReflectUtils2.invokeStaticMethodForResult("android.content.ContentProvider",
                "maybeAddUserId", new Class[]{Uri.class, int.class},
                new Object[]{contentUri, 0});
        return uri;
    }
}
