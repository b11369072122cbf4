/*
 * Creates one process-wide CalendarServiceImpl on first use and hands it out with double-checked
 * locking. The volatile field makes the finished instance visible to other threads.
 */
package app.calendar.data;

import android.content.Context;

import footerStub.CalendarServiceImpl;

public class CalendarServiceLocator {
    private volatile static CalendarService instance;

    public static CalendarService getInstance(Context context) {
        if (instance == null) {
            synchronized (CalendarServiceLocator.class) {
                if (instance == null) {
                    // Only the Context from the first call is kept; later calls ignore theirs.
                    instance = new CalendarServiceImpl(context);
                }
            }
        }
        return instance;
    }
}
