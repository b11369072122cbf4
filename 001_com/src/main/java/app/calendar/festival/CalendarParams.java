/*
 * Carries a start and end CalendarDate for a calendar query. Callers fill a Builder and call
 * build(), which puts both dates into a new instance unless the start is after the end. In that
 * case it logs an error and returns null, so callers must check the result.
 */
package app.calendar.festival;

import app.calendar.data.CalendarDate;

import vivo.util.VLog;

public class CalendarParams {
    private CalendarDate endDate;
    private CalendarDate startDate;

    public static class Builder {
        private CalendarDate endDate = null;
        private CalendarDate startDate = null;

        public Builder setStartDate(CalendarDate value) {
            this.startDate = value;
            return this;
        }

        public Builder setEndDate(CalendarDate value) {
            this.endDate = value;
            return this;
        }

        /**
         * Returns null, after logging, when the date check fails. An unset startDate throws
         * NullPointerException before any check.
         */
        public CalendarParams build() {
            if (this.startDate.isAfter(this.endDate)) {
                VLog.e("CalendarSDK", "start must be a date before end");
                return null;
            }
            CalendarParams params = new CalendarParams();
            params.setStartDate(this.startDate);
            params.setEndDate(this.endDate);
            return params;
        }
    }

    /**
     * Private, so Builder.build() is the only way to get an instance, but the public setters still
     * let the dates change afterwards without the order check.
     */
    private CalendarParams() {
    }

    public CalendarDate getStartDate() {
        return this.startDate;
    }

    public CalendarDate getEndDate() {
        return this.endDate;
    }

    public void setStartDate(CalendarDate startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(CalendarDate endDate) {
        this.endDate = endDate;
    }
}
