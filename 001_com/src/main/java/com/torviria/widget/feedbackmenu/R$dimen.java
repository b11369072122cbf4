/*
 * Names every dimension resource of the feedback menu as an integer identifier: arrow size and
 * offset, corner radii at four levels, elevation, grid spacing, item and second-item sizes,
 * paddings and text sizes, shown item counts and margins. Many measures come in pairs, one with a
 * rom13_5 or rom15_0 suffix and one with a vos7_0 suffix, and each keeps its own identifier.
 * Constants with no initializer are blank finals that get their value in the static block. Java
 * rejects the class if the block leaves any of them unassigned or assigns one twice.
 */
package com.torviria.widget.feedbackmenu;

public final class R$dimen {
    /**
     * The arrow set has a height, an offset and a width, each in a rom13_5 form only. The offset
     * has its value in the initializer, and the height and width are set in the static block.
     */
    public static final int torviria_vfeedback_menu_arrow_height_rom13_5;
    public static final int torviria_vfeedback_menu_arrow_offset_rom13_5 = 2131168480;
    public static final int torviria_vfeedback_menu_arrow_width_rom13_5;
    public static final int torviria_vfeedback_menu_bottom_safe_space_rom13_5;
    /**
     * There are four corner radius levels, leve0 through leve3, and code that picks one by level
     * must use these names exactly as written.
     */
    public static final int torviria_vfeedback_menu_corner_radius_leve0_rom13_5 = 2131168483;
    public static final int torviria_vfeedback_menu_corner_radius_leve1_rom13_5 = 2131168484;
    public static final int torviria_vfeedback_menu_corner_radius_leve2_rom13_5 = 2131168485;
    public static final int torviria_vfeedback_menu_corner_radius_leve3_rom13_5 = 2131168486;
    public static final int torviria_vfeedback_menu_default_offset_y_rom13_5;
    public static final int torviria_vfeedback_menu_default_offset_y_vos7_0;
    public static final int torviria_vfeedback_menu_elevation_rom13_5;
    public static final int torviria_vfeedback_menu_grid_view_horizontal_spacing_rom13_5;
    public static final int torviria_vfeedback_menu_grid_view_vertical_spacing_rom13_5;
    public static final int torviria_vfeedback_menu_grid_view_vertical_spacing_vos7_0;
    public static final int torviria_vfeedback_menu_item_divider_height_rom13_5 = 2131168493;
    public static final int torviria_vfeedback_menu_item_group_divider_height_rom13_5 = 2131168494;
    /**
     * The left icon has both a marginend entry and a size entry, each in a rom13_5 and a vos7_0
     * form. The marginend pair takes its values in the initializers, while the size pair is set in
     * the static block.
     */
    public static final int torviria_vfeedback_menu_item_left_icon_size_marginend_rom13_5 = 2131168495;
    public static final int torviria_vfeedback_menu_item_left_icon_size_marginend_vos7_0 = 2131168496;
    public static final int torviria_vfeedback_menu_item_left_icon_size_rom13_5;
    public static final int torviria_vfeedback_menu_item_left_icon_size_vos7_0;
    public static final int torviria_vfeedback_menu_item_margin_start_end_rom13_5;
    public static final int torviria_vfeedback_menu_item_margin_start_end_vos7_0;
    public static final int torviria_vfeedback_menu_item_maxWidth_rom13_5;
    public static final int torviria_vfeedback_menu_item_maxWidth_vos7_0;
    public static final int torviria_vfeedback_menu_item_minHeight_rom13_5;
    public static final int torviria_vfeedback_menu_item_minHeight_vos7_0;
    public static final int torviria_vfeedback_menu_item_minWidth_rom13_5;
    public static final int torviria_vfeedback_menu_item_minWidth_vos7_0;
    /**
     * For item padding and left icon padding, the counterpart of the vos7_0 entry carries rom15_0,
     * not rom13_5.
     */
    public static final int torviria_vfeedback_menu_item_padding_rom15_0 = 2131168507;
    public static final int torviria_vfeedback_menu_item_padding_vos7_0 = 2131168508;
    public static final int torviria_vfeedback_menu_item_right_icon_size_rom13_5;
    /**
     * The right selected icon size has no vos7_0 counterpart, like the right icon size above it.
     */
    public static final int torviria_vfeedback_menu_item_right_selected_icon_size_rom13_5 = 2131168510;
    public static final int torviria_vfeedback_menu_item_text_size_rom13_5 = 2131168511;
    public static final int torviria_vfeedback_menu_item_text_size_vos7_0 = 2131168512;
    public static final int torviria_vfeedback_menu_left_icon_padding_rom15_0 = 2131168513;
    public static final int torviria_vfeedback_menu_left_icon_padding_vos7_0 = 2131168514;
    /**
     * Three maxshowitemcount entries are kept as dimensions: a plain one, a pad one and a
     * with_second_item one. None of them has a vos7_0 counterpart.
     */
    public static final int torviria_vfeedback_menu_maxshowitemcount_pad_rom13_5;
    public static final int torviria_vfeedback_menu_maxshowitemcount_rom13_5;
    public static final int torviria_vfeedback_menu_maxshowitemcount_with_second_item_rom13_5;
    public static final int torviria_vfeedback_menu_second_item_min_height_rom13_5 = 2131168518;
    public static final int torviria_vfeedback_menu_second_item_min_height_vos7_0 = 2131168519;
    public static final int torviria_vfeedback_menu_second_item_min_width_rom13_5 = 2131168520;
    public static final int torviria_vfeedback_menu_second_item_min_width_vos7_0 = 2131168521;
    public static final int torviria_vfeedback_menu_second_item_padding_start_end_rom13_5;
    public static final int torviria_vfeedback_menu_second_item_padding_start_end_vos7_0;
    public static final int torviria_vfeedback_menu_second_item_padding_top_bottom_rom13_5 = 2131168524;
    public static final int torviria_vfeedback_menu_second_item_padding_top_bottom_vos7_0 = 2131168525;
    public static final int torviria_vfeedback_menu_second_item_text_size_rom13_5 = 2131168526;
    public static final int torviria_vfeedback_menu_second_item_text_size_vos7_0;
    public static final int torviria_vfeedback_menu_top_bottom_margin_rom13_5 = 2131168528;
    public static final int torviria_vfeedback_menu_top_bottom_margin_vos7_0 = 2131168529;
    /**
     * The reddot margin is the only entry named for vtoolbar, and it has no vos7_0 counterpart.
     */
    public static final int torviria_vfeedback_reddot_marginend_vtoolbar_rom13_5 = 2131168530;
    /**
     * The second item max width and the vlistpopupwindow tabletpad max height also have no vos7_0
     * counterpart, and both are set in the static block.
     */
    public static final int torviria_vfeedback_second_item_max_width_rom13_5;
    public static final int torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5;

    static {
        // Runs once at class initialization and gives each blank final above its identifier; any
        // new constant declared without a value needs a matching line here.
        torviria_vfeedback_menu_arrow_height_rom13_5 = 2131168479;
        torviria_vfeedback_menu_arrow_width_rom13_5 = 2131168481;
        torviria_vfeedback_menu_bottom_safe_space_rom13_5 = 2131168482;
        torviria_vfeedback_menu_default_offset_y_rom13_5 = 2131168487;
        torviria_vfeedback_menu_default_offset_y_vos7_0 = 2131168488;
        torviria_vfeedback_menu_elevation_rom13_5 = 2131168489;
        torviria_vfeedback_menu_grid_view_horizontal_spacing_rom13_5 = 2131168490;
        torviria_vfeedback_menu_grid_view_vertical_spacing_rom13_5 = 2131168491;
        torviria_vfeedback_menu_grid_view_vertical_spacing_vos7_0 = 2131168492;
        torviria_vfeedback_menu_item_left_icon_size_rom13_5 = 2131168497;
        torviria_vfeedback_menu_item_left_icon_size_vos7_0 = 2131168498;
        torviria_vfeedback_menu_item_margin_start_end_rom13_5 = 2131168499;
        torviria_vfeedback_menu_item_margin_start_end_vos7_0 = 2131168500;
        torviria_vfeedback_menu_item_maxWidth_rom13_5 = 2131168501;
        torviria_vfeedback_menu_item_maxWidth_vos7_0 = 2131168502;
        torviria_vfeedback_menu_item_minHeight_rom13_5 = 2131168503;
        torviria_vfeedback_menu_item_minHeight_vos7_0 = 2131168504;
        torviria_vfeedback_menu_item_minWidth_rom13_5 = 2131168505;
        torviria_vfeedback_menu_item_minWidth_vos7_0 = 2131168506;
        torviria_vfeedback_menu_item_right_icon_size_rom13_5 = 2131168509;
        torviria_vfeedback_menu_maxshowitemcount_pad_rom13_5 = 2131168515;
        torviria_vfeedback_menu_maxshowitemcount_rom13_5 = 2131168516;
        torviria_vfeedback_menu_maxshowitemcount_with_second_item_rom13_5 = 2131168517;
        torviria_vfeedback_menu_second_item_padding_start_end_rom13_5 = 2131168522;
        torviria_vfeedback_menu_second_item_padding_start_end_vos7_0 = 2131168523;
        torviria_vfeedback_menu_second_item_text_size_vos7_0 = 2131168527;
        torviria_vfeedback_second_item_max_width_rom13_5 = 2131168531;
        torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5 = 2131168687;
    }

    /**
     * Private and empty so the holder is never instantiated; only its static constants are meant
     * to be read.
     */
    private R$dimen() {
    }
}
