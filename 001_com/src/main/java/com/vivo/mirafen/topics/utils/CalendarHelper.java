/*
 * Writes match reminders into the device calendar through the CalendarContract content provider.
 * addMatchToCalendar first resolves a local calendar with queryCalendarId, which looks one up by
 * account name, display name and access level and falls back to createCalendar when none matches.
 * It then inserts an event starting at the match time, whose sync columns carry the match id and a
 * JSON copy of the match. deleteEventsByMatchId removes events by that same match id in
 * SYNC_DATA1, so the two public methods pair up through that column. Failures are logged and
 * returned as 0, an empty string or -1 rather than thrown.
 */
package com.vivo.mirafen.topics.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.vivo.mirafen.operation_webview.R;
import com.vivo.mirafen.topics.WorldCupMatchBean;

import java.util.TimeZone;

import org.json.JSONObject;

import app.log.AppLog;

public class CalendarHelper {

    private Context context;

    public CalendarHelper(Context context) {
        this.context = context;
    }

    /**
     * Inserts a local calendar as a sync adapter and returns its row id, parsed from the last
     * segment of the returned URI. It returns 0 when the insert gives no URI or anything throws.
     * The account name, display name and access level written here are the same three values
     * queryCalendarId matches on, so later lookups find this calendar instead of creating another.
     */
    private int createCalendar() {
        try {
            ContentValues value = new ContentValues();
            value.put(CalendarContract.Calendars.ACCOUNT_NAME, "Vivo custom");
            value.put(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL");
            value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, context.getResources().getString(R.string.world_cup));
            value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, "501");
            value.put(CalendarContract.Calendars.SYNC_EVENTS, "1");
            value.put(CalendarContract.Calendars.MAX_REMINDERS, "0");
            value.put(CalendarContract.Calendars.OWNER_ACCOUNT, "Local account");
            value.putNull(CalendarContract.Calendars.CALENDAR_COLOR_KEY);
            value.put(CalendarContract.Calendars.CAL_SYNC10, System.currentTimeMillis());

            // Inserting into Calendars needs the sync-adapter flag, and the account name and type
            // in the query must match the values in the row.
            Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "Vivo custom")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL")
                    .build();
            Uri insertUri = context.getContentResolver().insert(uri, value);
            if (insertUri != null && insertUri.getLastPathSegment() != null) {
                // A non-numeric segment makes parseInt throw, and the catch below turns that into
                // 0.
                return Integer.parseInt(insertUri.getLastPathSegment());
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("CalendarHelpr", "fail to color done, exception is ", e);
        }
        return 0;
    }

    /**
     * Returns the id of the first matching calendar row. When the cursor is null or empty it
     * creates a calendar instead, so 0 means lookup and creation both failed or the query threw.
     */
    private int queryCalendarId() {
        Cursor worldCupCusor = null;
        int calendarId = 0;
        String[] projection = new String[] { CalendarContract.Calendars._ID };
        String[] selectionArgs = new String[] { "Vivo custom", context.getResources().getString(R.string.world_cup), "501"};
        try {
            worldCupCusor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, projection, "account_name=? AND calendar_displayName=? AND calendar_access_level=?", selectionArgs, null);
            if (worldCupCusor != null && worldCupCusor.moveToFirst()) {
                calendarId = worldCupCusor.getInt(0);
            } else {
                calendarId = createCalendar();
            }
        } catch (Exception e) {
            AppLog.error("CalendarHelpr", "getWoldCupCalendar Exception=" + e.getMessage());
        } finally {
            // The cursor is closed here on every path, including the one that went on to
            // createCalendar.
            if (worldCupCusor != null && !worldCupCusor.isClosed()) {
                worldCupCusor.close();
            }
        }
        return calendarId;
    }

    // 本方法修改了calendar_id、title、description、dtstart、dtend、eventTimezone。
    public String addMatchToCalendar(WorldCupMatchBean match) {
        // A null match returns an empty string before any calendar lookup or creation happens.
        if (match == null) {
            return "";
        }

        int calId = queryCalendarId();
        // A non-positive id falls back to calendar 1, so the event is still inserted when lookup
        // and creation both fail.
        calId = calId <= 0 ? 1 : calId;

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calId);
        StringBuffer titleBuffer = new StringBuffer();
        String statusText = getMatchStatusText(match);
        String opera = context.getResources().getString(R.string.world_cup) + match.getPhaseName() + match.getRoundName();
        // The title joins the status prefix, the world_cup string, phase, round, a full-width
        // colon, host, "VS" and guest. With an empty status, phase "A", round "B", host "X" and
        // guest "Y" it reads "<world_cup>AB：XVSY".
        titleBuffer.append(statusText).append(opera).append("：").append(match.getHostName()).append("VS").append(match.getGuestName());
        values.put(CalendarContract.Events.TITLE, titleBuffer.toString());
        values.put(CalendarContract.Events.DESCRIPTION, "");

        values.put(CalendarContract.Events.DTSTART, match.getEventTime());
        // The end is fixed at 105 minutes after the start, which is 105 × 60 × 1000 = 6,300,000
        // ms.
        values.put(CalendarContract.Events.DTEND, match.getEventTime() + 105 * 60 * 1000);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // deleteEventsByMatchId filters on SYNC_DATA1, so this value is the only link between an
        // event and its later deletion.
        values.put(CalendarContract.Events.SYNC_DATA1, match.getMatchId());
        values.put(CalendarContract.Events.SYNC_DATA2, "WorldCup");

        // JSONObject.put can throw JSONException, which is why the insert sits in the same try.
        JSONObject object = new JSONObject();
        try {
            object.put("groupName", match.getGroupName());
            object.put("roundName", match.getRoundName());
            object.put("phaseName", match.getPhaseName());
            object.put("eventTime", match.getEventTime());
            object.put("matchStatus", match.getMatchStatus());
            object.put("hostName", match.getHostName());
            object.put("guestName", match.getGuestName());
            object.put("matchId", match.getMatchId());
            values.put(CalendarContract.Events.SYNC_DATA3, object.toString());
            Uri uri = CalendarContract.Events.CONTENT_URI.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "Vivo custom")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL")
                    .build();
            Uri newEvent = context.getContentResolver().insert(uri, values);
            // The new event's row id is returned as a string, or "" when the provider returns no
            // URI.
            return newEvent != null ? newEvent.getLastPathSegment() : "";
        } catch (Exception e1) {
            AppLog.error("CalendarHelpr", "addMatchToCalender Exception=" + e1.getMessage());
            return "";
        }
    }

    /**
     * Status 3 or 4 gives the changed prefix and status 6 the canceled prefix. Any other status
     * gives "", so the title has no prefix.
     */
    private String getMatchStatusText(WorldCupMatchBean match) {
        if (match.getMatchStatus() == 3 || match.getMatchStatus() == 4) {
            return context.getResources().getString(R.string.changed_no_translate);
        } else if (match.getMatchStatus() == 6 || match.getMatchStatus() == 6) {
            return context.getResources().getString(R.string.canceled_no_translate);
        } else {
            return "";
        }
    }

    /**
     * Deletes every event whose SYNC_DATA1 equals matchId in any calendar and returns the
     * provider's count of deleted rows. It returns -1 when the call throws.
     */
    public int deleteEventsByMatchId(String matchId) {
        try {
            String[] selectionArs = new String[] { matchId };
            return context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.SYNC_DATA1 + "=?", selectionArs);
        } catch (Exception e) {
            AppLog.error("CalendarHelpr", "deleteEvent Exception=" + e.getMessage());
            return -1;
        }
    }
}
