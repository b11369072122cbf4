/*
 * Integer resource ids for the app-category label strings, kept as constants. The twelve ids run
 * one apart, in the alphabetical order of their names.
 */
package com.cymerio.secure.screentimeusagestats;

public final class R$string {
    /**
     * The private constructor means this class is only a holder for constants and is never
     * instantiated.
     */
    private R$string() {}

    public static final int time_manager_app_type_camera = 2131823168;
    public static final int time_manager_app_type_chat = 2131823169;
    public static final int time_manager_app_type_game = 2131823170;
    public static final int time_manager_app_type_life = 2131823171;
    public static final int time_manager_app_type_money = 2131823172;
    public static final int time_manager_app_type_other = 2131823173;
    public static final int time_manager_app_type_read = 2131823174;
    public static final int time_manager_app_type_system = 2131823175;
    public static final int time_manager_app_type_tools = 2131823176;
    public static final int time_manager_app_type_trade = 2131823177;
    public static final int time_manager_app_type_video = 2131823178;
    public static final int time_manager_app_type_work = 2131823179;
}
