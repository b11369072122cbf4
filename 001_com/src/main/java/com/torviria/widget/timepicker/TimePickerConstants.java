/*
 * Declares an empty final class that defines no fields or methods.
 */
package com.torviria.widget.timepicker;

public final class TimePickerConstants {
}
