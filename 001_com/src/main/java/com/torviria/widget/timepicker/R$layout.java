/*
 * Holds int identifiers for layout resources: date, lunar date and time picker layouts, two dialog
 * layouts and a lunar toggle button layout, mostly tagged rom13_5.
 */
package com.torviria.widget.timepicker;

public final class R$layout {
    public static final int torviria_timepicker_date_picker2_rom13_5 = 2131493748;
    public static final int torviria_timepicker_date_picker_rom13_5 = 2131493749;
    public static final int torviria_timepicker_lunar_date_picker_rom13_5 = 2131493750;
    public static final int torviria_timepicker_lunardate_picker_dialog_rom13_5 = 2131493751;
    public static final int torviria_timepicker_time_picker_dialog_rom13_5 = 2131493752;
    public static final int torviria_timepicker_time_picker_rom13_5 = 2131493753;
    public static final int torviria_timepicker_time_picker_vos7_0 = 2131493754;
    /**
     * Wrapped onto two lines only because of its long name; it is still one int constant.
     */
    public static final int torviria_vtimepicker_boolbuttondatedialog_lunarboolbutton_rom_14_0 =
            2131493785;

    private R$layout() {
    }
}
