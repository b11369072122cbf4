package app.provider;

import android.database.Cursor;

/** Reads of the calendar data providers (holidays, workdays). */
public class CalendarProvider {
    /** Turns a provider's cursor into the string the reader keeps. */
    public interface CursorHandler {
        String handleCursor(Cursor cursor);
    }
}
