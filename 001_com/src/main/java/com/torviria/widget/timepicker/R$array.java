/*
 * Holds int identifiers for array resources; each static final field is a compile-time constant,
 * so calling code embeds the number.
 */
package com.torviria.widget.timepicker;

public final class R$array {
    public static final int VScrollArrayDefault = 2130903040;
    public static final int Week_name = 2130903041;
    public static final int day_name = 2130903092;
    public static final int month_name = 2130903099;
    public static final int year_name = 2130903123;

    private R$array() {
    }
}
