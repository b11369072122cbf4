/*
 * Converts Gregorian dates to Chinese lunar dates using a packed table of one long per lunar year,
 * supplied by subclasses through yearInfo, minInfo and maxInfo. solarToLunar first turns the solar
 * date into a day count from the table's base. It subtracts whole lunar years, then whole months,
 * placing the leap month right after its regular month; the remainder gives the day. In each
 * year's long, bits 0–3 hold the leap month, bits 15 down to 4 mark months 1–12 as 30 days, and
 * bit 16 marks a 30-day leap month.
 */
package lunar;

import app.calendar.data.CalendarDate;

import vivo.util.VLog;

public abstract class LunarTable {
    /**
     * A mutable lunar date that keeps maxDaysOfMonth and leapMonth for its current year and month,
     * so advance can roll over. It is an inner class and uses the enclosing table's decoders.
     */
    public class LunarDate {
        public int year = 0;
        public int month = 0;
        public int day = 0;
        public int maxDaysOfMonth = 0;
        public int leapMonth = 0;
        public boolean isLeapMonth = false;

        /**
         * Steps one day forward. At month end, a regular month equal to leapMonth is followed by
         * its leap copy with the same number. Otherwise the number moves on, and after month 12
         * the year rises and leapMonth is reloaded. Example: day 29 of month 4, with max 29 and
         * leapMonth 4, becomes day 1 of leap month 4.
         */
        public void advance() {
            if (day < maxDaysOfMonth) {
                day++;
            } else {
                day = 1;

                if (!isLeapMonth && leapMonth == month) {
                    isLeapMonth = true;
                    maxDaysOfMonth = leapMonthDays(year);
                    return;
                }

                // Leaving a leap month, or a month with no leap copy, moves to the next month
                // number.
                isLeapMonth = false;

                if (12 == month) {
                    month = 1;
                    year++;
                    leapMonth = leapMonth(year);
                    maxDaysOfMonth = monthDays(year, month);
                } else {
                    month++;
                    maxDaysOfMonth = monthDays(year, month);
                }
            }
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(" year:").append(year);
            sb.append(" month:").append(month);
            sb.append(" day:").append(day);
            sb.append(" maxDaysOfMonth:").append(maxDaysOfMonth);
            sb.append(" leapMonth:").append(leapMonth);
            sb.append(" isLeapMonth:").append(isLeapMonth);

            return sb.toString();
        }
    }

    abstract long[] yearInfo();

    abstract YearInfo minInfo();

    abstract YearInfo maxInfo();

    public LunarDate toLunar(CalendarDate sd) {
        return solarToLunar(sd.getYear(), sd.getMonth() + 1, sd.getDayOfMonth());
    }

    /**
     * solarMonth is 1-based, which is why toLunar adds 1. A date outside the table's range returns
     * null.
     */
    public LunarDate solarToLunar(int solarYear, int solarMonth, int solarDay) {
        int i;
        int offset;

        if (isOutOfRange(solarYear, solarMonth, solarDay)) {
            return null;
        }

        LunarDate result = new LunarDate();

        offset = daysSinceBase(solarYear, solarMonth, solarDay);

        // Subtracts whole lunar year lengths from the first table year onward. The first year
        // whose length exceeds the remaining offset is the lunar year.
        for (i = minInfo().startYear; i <= maxInfo().startYear; i++) {
            int tmp = yearDays(i);
            if (offset < tmp) {
                break;
            }
            offset -= tmp;
        }

        //update year affect maxday of month.
        result.year = i;
        result.leapMonth = leapMonth(result.year);
        result.month = 1;

        // On the step after the leap month, i is decremented so that this pass handles the leap
        // copy before the next regular month. With leapMonth 6 the order is 1..6, leap 6, then
        // 7..12.
        for (i = 1; i <= 12; i++) {
            int tmp;
            if (result.leapMonth > 0 && i == (result.leapMonth + 1) &&
                    !result.isLeapMonth) {
                --i;
                result.isLeapMonth = true;
                tmp = leapMonthDays(result.year);
                result.maxDaysOfMonth = tmp;
                result.month = result.leapMonth;
            } else {
                tmp = monthDays(result.year, i);
                result.maxDaysOfMonth = tmp;
                result.isLeapMonth = false;
            }

            if (offset < tmp) {
                break;
            }
            offset -= tmp;
            result.month++;
        }

        // The offset is zero-based within the month, so an offset of 0 is day 1.
        result.day = offset + 1;

        return result;
    }

    /**
     * The difference between the Julian day number of the solar date and minInfo().baseOffset;
     * solarToLunar counts lunar years forward from this value.
     */
    private int daysSinceBase(int year, int month, int day) {
        return CalendarDate.toJulianDay(year, month, day) - minInfo().baseOffset;
    }

    /**
     * Packs the date as year*10000 + month*100 + day, so integer comparison orders dates; month 3,
     * day 5 adds 305. Both bounds are inclusive.
     */
    boolean isOutOfRange(int solarYear, int solarMonth, int solarDay) {
        int curDate = solarYear * 10000 + solarMonth * 100 + solarDay;
        if ((curDate < minInfo().startDate) || (curDate > maxInfo().startDate)) {
            VLog.e("Lunar", "solar out of range! " + curDate);
            return true;
        }

        return false;
    }

    /**
     * 闰月的月份，正月为 1，0 表示没有闰月
     */
    int leapMonth(int year) {
        // The index is year - minInfo().startYear, so a year outside the table throws
        // ArrayIndexOutOfBoundsException.
        long yearData = yearInfo()[year - minInfo().startYear];
        return (int) ((yearData) & 0xf);
    }

    /**
     * Bit 16 selects 30 or 29 days; a year with no leap month gives 0.
     */
    int leapMonthDays(int year) {
        if (leapMonth(year) != 0) {
            long yearData = yearInfo()[year - minInfo().startYear];
            return (((yearData & 0x10000) != 0) ? 30 : 29);
        }
        return 0;
    }

    /**
     * The shift binds before &, so month 1 tests 0x8000 and month 12 tests 0x10. A set bit means
     * 30 days.
     */
    int monthDays(int year, int month) {
        long yearData = yearInfo()[year - minInfo().startYear];
        return ((0x10000 >> month & yearData) == 0 ? 29 : 30);
    }

    /**
     * Starts from twelve 29-day months (348) and adds 1 for each set bit from 0x8000 down to 0x10,
     * then the leap month's length. Seven long months plus a 29-day leap month give 348 + 7 + 29 =
     * 384.
     */
    int yearDays(int year) {
        int days = 348;
        for (int i = 0x8000; i > 0x8; i >>= 1) {
            long yearData = yearInfo()[year - minInfo().startYear];
            days += ((yearData & i) != 0) ? 1 : 0;
        }
        return days + leapMonthDays(year);
    }

    /**
     * Table bounds. Within this class only startYear, startDate and baseOffset are read.
     */
    static class YearInfo {
        YearInfo(int startYear, int endYear, int startMonth, int endMonth, int startDay, int endDay,
                 int dayOffset, int startDate, int baseOffset) {

            this.startYear = startYear;
            this.endYear = endYear;
            this.startMonth = startMonth;
            this.endMonth = endMonth;
            this.startDay = startDay;
            this.endDay = endDay;
            this.dayOffset = dayOffset;
            this.startDate = startDate;
            this.baseOffset = baseOffset;
        }

        final int startYear;

        final int endYear;

        final int startMonth;

        final int endMonth;
        final int startDay;

        final int endDay;

        final int dayOffset;

        final int startDate;// = year_start * 10000 + month_start * 100 + day_start;
        final int baseOffset;
    }
}
