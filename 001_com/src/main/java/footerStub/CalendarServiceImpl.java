/*
 * Passes festival and holiday queries straight to the loader and provider built in the
 * constructor, and works out lunar labels locally. The month grid and the single-day lookup both
 * go through lunarLabel, which turns an ICU Chinese calendar's day and month fields into entries
 * of the two name tables.
 */
package footerStub;

import android.content.Context;
import android.icu.util.ChineseCalendar;
import android.util.MonthDisplayHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.calendar.FestivalLoader;
import app.calendar.FestivalQueryInfo;
import app.calendar.data.CalendarDate;
import app.calendar.data.CalendarService;
import app.calendar.festival.CalendarParams;
import app.calendar.festival.FestivalFilter;
import app.calendar.festival.FestivalParams;
import app.calendar2.HolidayProvider;

import com.evmerel.calendar.sdk.models.HolidayInfo;

import titleView.CalendarListener;

/**
 * The calendar card's data: festivals from the calendar app's holidays provider (FestivalLoader),
 * public holidays and workdays (HolidayProvider), and the Chinese lunar date of each day, worked
 * out with the ICU Chinese calendar.
 */
public class CalendarServiceImpl implements CalendarService {
    /**
     * Indexed by lunar day minus one, so days 1 to 30 map to entries 0 to 29; a lunar month has 29
     * or 30 days.
     */
    private static final String[] LUNAR_DAYS = {
            "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"
    };
    /**
     * Indexed by ChineseCalendar.MONTH, which is zero-based, so 0 is the first lunar month; a leap
     * month has the same MONTH value as the month it repeats and is told apart only by
     * IS_LEAP_MONTH.
     */
    private static final String[] LUNAR_MONTHS = {
            "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"
    };

    private final FestivalLoader festivalLoader;
    private final HolidayProvider holidayProvider;

    public CalendarServiceImpl(Context context) {
        festivalLoader = new FestivalLoader(context);
        holidayProvider = new HolidayProvider(context);
    }

    @Override
    public void queryFestivals(FestivalParams params, CalendarListener calendarListener) {
        FestivalQueryInfo queryInfo = new FestivalQueryInfo();
        queryInfo.startDate = FestivalQueryInfo.formatDate(params.getStartDate().getTimeInMillis());
        queryInfo.endDate = FestivalQueryInfo.formatDate(params.getEndDate().getTimeInMillis());
        queryInfo.area = params.getArea();
        // The area code is given the same value as the area.
        queryInfo.areaCode = params.getArea();
        queryInfo.language = params.getLanguage();
        festivalLoader.queryFestivals(queryInfo, calendarListener);
    }

    /** Fills each cell of the month grid with the lunar label of its day (days of the months around included). */
    @Override
    public void fillLunarDays(MonthDisplayHelper helper, String[][] lunarDays) {
        for (int row = 0; row < lunarDays.length; row++) {
            for (int col = 0; col < lunarDays[row].length; col++) {
                int day = helper.getDayAt(row, col);
                // Each cell's date starts on the 1st of the shown month, so shifting it by a month
                // can never overflow into a third month.
                GregorianCalendar date = new GregorianCalendar(helper.getYear(), helper.getMonth(), 1);
                if (!helper.isWithinCurrentMonth(row, col)) {
                    // Out-of-month cells in row 0 belong to the previous month and all others to
                    // the next. Example: showing March, a row 0 cell with day 28 goes from 1 March
                    // to 1 February, then becomes 28 February.
                    date.add(Calendar.MONTH, row == 0 ? -1 : 1);
                }
                // The day is set only after the month shift; shifting a date already on day 31
                // could roll it past the target month.
                date.set(Calendar.DAY_OF_MONTH, day);
                lunarDays[row][col] = lunarLabel(date.getTimeInMillis());
            }
        }
    }

    @Override
    public FestivalFilter getLunarInfo(CalendarDate date) {
        FestivalFilter info = new FestivalFilter();
        // Only the name is filled, with the lunar label of that date.
        info.setName(lunarLabel(date.getTimeInMillis()));
        return info;
    }

    @Override
    public HolidayInfo getHolidayInfo(CalendarParams param) {
        return holidayProvider.queryHoliday(param.getStartDate(), param.getEndDate());
    }

    /** The lunar day ("初五"), or the lunar month's name on its first day ("正月", "闰四月"). */
    private static String lunarLabel(long millis) {
        // A new calendar each call in the default time zone, so calls share no state.
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTimeInMillis(millis);
        int dayOfMonth = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        if (dayOfMonth == 1) {
            String month = LUNAR_MONTHS[lunar.get(ChineseCalendar.MONTH)];
            return lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" + month : month;
        }
        // Example: lunar day 15 gives index 14, "十五".
        return LUNAR_DAYS[dayOfMonth - 1];
    }
}
