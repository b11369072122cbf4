/*
 * Holds int identifiers for integer resources: four named for date picker modes and five named
 * after scroll picker settings such as data, alignment, selected position and visible item count.
 */
package com.torviria.widget.timepicker;

public final class R$integer {
    public static final int torviria_vtimepicker_vdatepicker_fos_calendar_vos_calendar = 2131361864;
    public static final int torviria_vtimepicker_vdatepicker_fos_scroll_vos_calendar = 2131361865;
    public static final int torviria_vtimepicker_vdatepicker_fos_scroll_vos_scroll = 2131361866;
    public static final int torviria_vtimepicker_vdatepicker_whole_scroll = 2131361867;
    /**
     * This is an id, not the setting itself; the integer must be read through a resource lookup.
     */
    public static final int scroll_data = 2131361873;
    public static final int scroll_items_align = 2131361874;
    public static final int scroll_maximum_width_text_position = 2131361875;
    public static final int scroll_selected_item_position = 2131361876;
    public static final int scroll_visible_item_count = 2131361877;

    private R$integer() {
    }
}
