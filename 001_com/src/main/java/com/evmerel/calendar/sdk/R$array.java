/*
 * Holds integer identifiers for the calendar SDK's array resources, so code can fetch each array
 * through the platform's resource lookup by constant instead of by name. The class holds only
 * constants, and its private constructor keeps it from being instantiated.
 */
package com.evmerel.calendar.sdk;

/**
 * The values are unique and run consecutively in the same order as the names, so each name maps to
 * exactly one id; any new entry needs a value that no other constant already uses.
 */
public final class R$array {
    public static final int calendarsdk_animal_years = 2130903044;
    public static final int calendarsdk_celestial_stem = 2130903045;
    public static final int calendarsdk_heavenly_branchs = 2130903046;
    public static final int calendarsdk_heavenly_stems = 2130903047;
    /**
     * One holiday-date array per month, twelve in all, named with the suffixes used here (jan
     * through dec, with july, june and sept spelled out as shown).
     */
    public static final int calendarsdk_holiday_date_apr = 2130903048;
    public static final int calendarsdk_holiday_date_aug = 2130903049;
    public static final int calendarsdk_holiday_date_dec = 2130903050;
    public static final int calendarsdk_holiday_date_feb = 2130903051;
    public static final int calendarsdk_holiday_date_jan = 2130903052;
    public static final int calendarsdk_holiday_date_july = 2130903053;
    public static final int calendarsdk_holiday_date_june = 2130903054;
    public static final int calendarsdk_holiday_date_mar = 2130903055;
    public static final int calendarsdk_holiday_date_may = 2130903056;
    public static final int calendarsdk_holiday_date_nov = 2130903057;
    public static final int calendarsdk_holiday_date_oct = 2130903058;
    public static final int calendarsdk_holiday_date_sept = 2130903059;
    public static final int calendarsdk_lunar_days_prefix = 2130903060;
    public static final int calendarsdk_lunar_days_suffix = 2130903061;
    public static final int calendarsdk_lunar_holiday = 2130903062;
    public static final int calendarsdk_lunar_holiday_date = 2130903063;
    public static final int calendarsdk_lunar_months = 2130903064;
    /**
     * A second set of twelve per-month arrays under the simple_gregorian_holiday prefix, using the
     * same month suffixes as the holiday_date group above.
     */
    public static final int calendarsdk_simple_gregorian_holiday_apr = 2130903065;
    public static final int calendarsdk_simple_gregorian_holiday_aug = 2130903066;
    public static final int calendarsdk_simple_gregorian_holiday_dec = 2130903067;
    public static final int calendarsdk_simple_gregorian_holiday_feb = 2130903068;
    public static final int calendarsdk_simple_gregorian_holiday_jan = 2130903069;
    public static final int calendarsdk_simple_gregorian_holiday_july = 2130903070;
    public static final int calendarsdk_simple_gregorian_holiday_june = 2130903071;
    public static final int calendarsdk_simple_gregorian_holiday_mar = 2130903072;
    public static final int calendarsdk_simple_gregorian_holiday_may = 2130903073;
    public static final int calendarsdk_simple_gregorian_holiday_nov = 2130903074;
    public static final int calendarsdk_simple_gregorian_holiday_oct = 2130903075;
    public static final int calendarsdk_simple_gregorian_holiday_sept = 2130903076;
    public static final int calendarsdk_solar_term = 2130903077;
    public static final int calendarsdk_terrestrial_branch = 2130903078;
    /**
     * The Thai lunar day, month and phase arrays each come paired with a _debug variant that has
     * its own separate id.
     */
    public static final int calendarsdk_thai_lunar_day = 2130903079;
    public static final int calendarsdk_thai_lunar_day_debug = 2130903080;
    public static final int calendarsdk_thai_lunar_month = 2130903081;
    public static final int calendarsdk_thai_lunar_month_debug = 2130903082;
    public static final int calendarsdk_thai_lunar_phase = 2130903083;
    public static final int calendarsdk_thai_lunar_phase_debug = 2130903084;
    public static final int calendarsdk_vivo_day_name = 2130903085;
    public static final int calendarsdk_vivo_month_name = 2130903086;
    public static final int calendarsdk_year_name = 2130903087;

    /**
     * Private so that no instance is ever created; all members are reached statically.
     */
    private R$array() {
    }
}
