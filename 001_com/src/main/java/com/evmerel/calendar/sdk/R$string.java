/*
 * Holds integer identifiers for the calendar SDK's string resources, such as holiday and festival
 * names and year and month labels, for lookup through the platform's resources; the private
 * constructor prevents instantiation.
 */
package com.evmerel.calendar.sdk;

public final class R$string {
    public static final int calendarsdk_autumnal_equinox = 2131820791;
    public static final int calendarsdk_farther_day = 2131820792;
    /**
     * Some holidays have both a long and a short form, each with its own id.
     */
    public static final int calendarsdk_harvest_festival_long = 2131820793;
    public static final int calendarsdk_harvest_festival_short = 2131820794;
    public static final int calendarsdk_month = 2131820795;
    public static final int calendarsdk_mother_day = 2131820796;
    public static final int calendarsdk_national_memorial_day_long = 2131820797;
    public static final int calendarsdk_national_memorial_day_short = 2131820798;
    public static final int calendarsdk_per_leapmonth = 2131820799;
    public static final int calendarsdk_spring_eve = 2131820800;
    public static final int calendarsdk_thanks_giving_day = 2131820801;
    public static final int calendarsdk_year = 2131820802;

    private R$string() {
    }
}
