/*
 * Declares four calendar operations: a festival query that reports through a listener, filling a
 * 2-D string array for a MonthDisplayHelper grid, and two lookups that return a FestivalFilter for
 * a CalendarDate and a HolidayInfo for CalendarParams.
 */
package app.calendar.data;

import android.util.MonthDisplayHelper;

import app.calendar.festival.CalendarParams;
import app.calendar.festival.FestivalFilter;
import app.calendar.festival.FestivalParams;

import com.evmerel.calendar.sdk.models.HolidayInfo;

import titleView.CalendarListener;

public interface CalendarService {
    void queryFestivals(FestivalParams params, CalendarListener calendarListener);

    void fillLunarDays(MonthDisplayHelper helper, String[][] lunarDays);

    FestivalFilter getLunarInfo(CalendarDate date);

    HolidayInfo getHolidayInfo(CalendarParams param);
}
