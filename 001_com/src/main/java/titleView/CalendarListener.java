package titleView;

import java.util.List;

import app.calendar.festival.FestivalInfo;

/** Hears the festivals read from the calendar's holidays provider. */
public interface CalendarListener {
    /** code 0 with the festivals found (maybe none), -1 with null when the query failed. */
    void onFestivalsGot(int code, List<FestivalInfo> festivals);
}
