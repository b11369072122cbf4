package app.calendar.week;

import java.util.Calendar;
import java.util.Locale;

/**
 * The first day of the week used when the system calendar setting gives none.
 */
public class WeekDefaults {

    /**
     * The locale's first day of the week, as a Calendar day constant (SUNDAY = 1 ... SATURDAY = 7),
     * the form MonthDisplayHelper takes.
     */
    public static int getDefault() {
        return Calendar.getInstance(Locale.getDefault()).getFirstDayOfWeek();
    }
}
