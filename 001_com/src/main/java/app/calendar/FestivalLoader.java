/*
 * Loads festival rows from a calendar content provider and hands them to a CalendarListener.
 * queryFestivals builds a filter from a FestivalQueryInfo and starts a query on the inner handler,
 * with the listener passed as the cookie. onQueryComplete turns each cursor row into a
 * FestivalInfo. It reports status 0 with the list, or -1 with null when the cursor is missing or
 * reading it throws.
 */
package app.calendar;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import vivo.util.VLog;

import titleView.CalendarListener;

import app.calendar.festival.FestivalInfo;

import query.ContentQueryHandler;

public class FestivalLoader {

    /**
     * Column order matters because onQueryComplete reads the cursor by index: area is 0, language
     * 1, startDate 2, endDate 3, names 4 and area_code 5.
     */
    private static final String[] projection = new String[]{
            "area",
            "language",
            "startDate",
            "endDate",
            "names",
            "area_code"
    };

    private Context context;
    private Uri uri = Uri.parse("content://com.vivo.calendar/holidays");
    private FestivalQueryHandler queryHandler;

    public FestivalLoader(Context context) {
        queryHandler = new FestivalQueryHandler(context);
        this.context = context;
    }

    class FestivalQueryHandler extends ContentQueryHandler {

        FestivalQueryHandler(Context context) {
            super(context);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // The cookie is the listener given to queryFestivals, and without it no result can be
            // reported.
            if (cookie == null) {
                VLog.e("CalendarSDK", "OnFestivalGotListener for getFestivalFromLocal is null");
                return;
            }
            CalendarListener listener = (CalendarListener) cookie;
            if (cursor == null) {
                VLog.e("CalendarSDK", "cursor is null");
                listener.onFestivalsGot(-1, null);
                return;
            }

            // An empty result is not an error and reports status 0 with an empty list. Once the
            // cursor is non-null, the finally block closes it on every path, including after an
            // exception.
            try {
                if (cursor.moveToFirst()) {
                    List<FestivalInfo> festivals = new ArrayList<>(cursor.getCount());
                    do {
                        FestivalInfo f = new FestivalInfo();
                        f.setAreas(cursor.getString(0));
                        f.setAreaCode(cursor.getString(5));
                        f.setLanguage(cursor.getString(1));
                        f.setName(cursor.getString(4));
                        f.setStartDate(cursor.getString(2));
                        festivals.add(f);
                    } while (cursor.moveToNext());
                    listener.onFestivalsGot(0, festivals);
                } else {
                    listener.onFestivalsGot(0, new ArrayList<FestivalInfo>());
                }
            } catch (Exception e) {
                VLog.e("CalendarSDK", "read cursor catch exception");
                e.printStackTrace();
                listener.onFestivalsGot(-1, null);
            } finally {
                cursor.close();
            }

        }
    }

    public void queryFestivals(FestivalQueryInfo queryInfo, CalendarListener listener) {
        String selection = "startDate>=? AND startDate<=? AND area_code=? AND language=?";
        String[] selectionArgs = new String[]{queryInfo.startDate, queryInfo.endDate, queryInfo.areaCode, queryInfo.language};
        // Both date bounds are inclusive (>= and <=). Each of the four query values fills one
        // placeholder in the order shown, and the query uses token 1 with no sort order.
        queryHandler.startQuery(1, listener, uri, projection, selection, selectionArgs, null);
    }
}
