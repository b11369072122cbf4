/*
 * Shared lookup tables for the app: package-name lists, resource ids for icons, colors and views,
 * string labels, and raw integer and string tables. The arrays are static final, but final fixes
 * only the reference, so any caller can overwrite an element and every other reader sees the
 * change. WEATHER_ALERT_TYPES and the three news labels are read from resources through
 * AppContextProvider.getContext() during class initialization. That context must therefore be
 * usable before the class is first initialized, and the values stay fixed afterward. Several
 * tables come in day/night or light/dark pairs of equal length that differ at only a few
 * positions.
 */
package com.vivo.mirafen.basemodules.util;

import android.net.Uri;

import com.vivo.mirafen.common.R;

public class MirafenConstants {

    // mirafen public uri
    public static final Uri TOKEN_TABLE_URI = Uri.parse("content://com.vivo.mirafen.token/token_table");

    /**
     * Four package names. One of them also appears in VOICE_ASSISTANT_PACKAGES, so a membership
     * test on both lists can succeed for that package.
     */
    public static final String[] DOWNLOAD_REDIRECT_PACKAGES = new String[] {
            "com.evmerel.theme",
            "com.android.bbkmusic",
            "com.chaozh.iReader",
            "com.jingdian.tianxiameishi.android"
    };

    /**
     * Four ascending codes with gaps. Arrays.binarySearch works on them because they are sorted,
     * but a range test such as code >= 1 && code <= 233 would wrongly accept 2.
     */
    public static final int[] NEWS_TYPE_CODES = new int[] {
            1, 3, 10, 233
    };

    /**
     * Five package names. An exact string match is needed, since the entries share no common
     * prefix.
     */
    public static final String[] VOICE_ASSISTANT_PACKAGES = new String[] {
            "com.vivo.agent",
            "com.vivo.assistant",
            "com.cymerio.secure",
            "com.android.notes",
            "com.android.bbkmusic"
    };

    public static final String[] SHORTCUT_PACKAGES = new String[] {
            "com.android.dialer",
            "com.android.mms",
            "com.vivo.gallery",
            "com.android.BBKClock",
            "com.vivo.browser"
    };

    /**
     * Same order as ENGLISH_EXAM_NAME_IDS, so equal indexes name the same exam. For example, index
     * 3 pairs "IELTS" with R.string.ielts.
     */
    public static final String[] ENGLISH_EXAM_TYPES = new String[] {
            "CET4",
            "CET6",
            "GSE",
            "IELTS",
            "TOEFL"
    };

    /**
     * The four single alert icons are plain aliases of drawable ids. Unlike ALERT_WHITE_ICONS they
     * are not indexed.
     */
    public static final int ALERT_BLUE_ICON = R.drawable.alert_blue_normal;

    public static final int ALERT_YELLOW_ICON = R.drawable.alert_yellow_normal;

    public static final int ALERT_ORANGE_ICON = R.drawable.alert_orange_normal;

    public static final int ALERT_RED_ICON = R.drawable.alert_red_normal;

    public static final int WEATHER_SUNRISE_ICON = R.drawable.weather_sunrise_icon;

    public static final int WEATHER_SUNSET_ICON = R.drawable.weather_sunset_icon;

    /**
     * Length and text come from the resource array, not from this code. Because it is loaded once,
     * a later locale change does not refresh it.
     */
    public static final String[] WEATHER_ALERT_TYPES = AppContextProvider.getContext()
            .getResources().getStringArray(R.array.weather_alert_type);

    /**
     * 22 drawable ids; the last two are the sunrise and sunset flags.
     */
    public static final int[] WIDGET_DAY_ICONS = new int[] {
            R.drawable.widget_sun,
            R.drawable.widget_cloudy,
            R.drawable.widget_shade,
            R.drawable.widget_thundershower,
            R.drawable.widget_hail,
            R.drawable.widget_rain_small,
            R.drawable.widget_rain_big,
            R.drawable.widget_snow_small,
            R.drawable.widget_snow_big,
            R.drawable.widget_sleet,
            R.drawable.widget_frezzing_rain,
            R.drawable.widget_snow_ice,
            R.drawable.widget_fog,
            R.drawable.widget_sandstorm,
            R.drawable.widget_flyash,
            R.drawable.widget_cold,
            R.drawable.widget_heat,
            R.drawable.widget_wind,
            R.drawable.widget_rain_middle,
            R.drawable.widget_snow_middle,
            R.drawable.widget_sunrise_flag,
            R.drawable.widget_sunset_flag
    };

    /**
     * Same 22 positions as WIDGET_DAY_ICONS. Only indexes 0 and 1 use night drawables and the
     * other 20 are shared, so index 5 yields the same drawable by day or night.
     */
    public static final int[] WIDGET_NIGHT_ICONS = new int[] {
            R.drawable.widget_sun_night,
            R.drawable.widget_cloudy_night,
            R.drawable.widget_shade,
            R.drawable.widget_thundershower,
            R.drawable.widget_hail,
            R.drawable.widget_rain_small,
            R.drawable.widget_rain_big,
            R.drawable.widget_snow_small,
            R.drawable.widget_snow_big,
            R.drawable.widget_sleet,
            R.drawable.widget_frezzing_rain,
            R.drawable.widget_snow_ice,
            R.drawable.widget_fog,
            R.drawable.widget_sandstorm,
            R.drawable.widget_flyash,
            R.drawable.widget_cold,
            R.drawable.widget_heat,
            R.drawable.widget_wind,
            R.drawable.widget_rain_middle,
            R.drawable.widget_snow_middle,
            R.drawable.widget_sunrise_flag,
            R.drawable.widget_sunset_flag
    };

    /**
     * 41 entries. Indexes 0 to 36 map in order to alert_white_01 through alert_white_37, and 37 to
     * 40 reuse _34, _11, _21 and _10. For example, index 38 yields alert_white_11, the same as
     * index 10.
     */
    public static final int[] ALERT_WHITE_ICONS = new int[] {
            R.drawable.alert_white_01,
            R.drawable.alert_white_02,
            R.drawable.alert_white_03,
            R.drawable.alert_white_04,
            R.drawable.alert_white_05,
            R.drawable.alert_white_06,
            R.drawable.alert_white_07,
            R.drawable.alert_white_08,
            R.drawable.alert_white_09,
            R.drawable.alert_white_10,
            R.drawable.alert_white_11,
            R.drawable.alert_white_12,
            R.drawable.alert_white_13,
            R.drawable.alert_white_14,
            R.drawable.alert_white_15,
            R.drawable.alert_white_16,
            R.drawable.alert_white_17,
            R.drawable.alert_white_18,
            R.drawable.alert_white_19,
            R.drawable.alert_white_20,
            R.drawable.alert_white_21,
            R.drawable.alert_white_22,
            R.drawable.alert_white_23,
            R.drawable.alert_white_24,
            R.drawable.alert_white_25,
            R.drawable.alert_white_26,
            R.drawable.alert_white_27,
            R.drawable.alert_white_28,
            R.drawable.alert_white_29,
            R.drawable.alert_white_30,
            R.drawable.alert_white_31,
            R.drawable.alert_white_32,
            R.drawable.alert_white_33,
            R.drawable.alert_white_34,
            R.drawable.alert_white_35,
            R.drawable.alert_white_36,
            R.drawable.alert_white_37,
            R.drawable.alert_white_34,
            R.drawable.alert_white_11,
            R.drawable.alert_white_21,
            R.drawable.alert_white_10
    };

    /**
     * Six color ids, white at index 0 and black at index 5.
     */
    public static final int[] ALERT_COLORS = new int[] {
            R.color.alert_white,
            R.color.alert_blue,
            R.color.alert_yellow,
            R.color.alert_orange,
            R.color.alert_red,
            R.color.alert_black
    };

    /**
     * Six view ids in slot order 1 to 6. Iterating the array visits exactly six future-weather
     * slots.
     */
    public static final int[] WEATHER_FUTURE_VIEW_IDS = new int[] {
            R.id.weather_future_weather_1,
            R.id.weather_future_weather_2,
            R.id.weather_future_weather_3,
            R.id.weather_future_weather_4,
            R.id.weather_future_weather_5,
            R.id.weather_future_weather_6
    };

    /**
     * 20 raw integers with no resource reference. They match NEWS_TEXT_COLORS_NIGHT except at
     * indexes 0 and 1.
     */
    public static final int[] NEWS_TEXT_COLORS_DAY = new int[] {
            1048995,
            1050626,
            1050628,
            1052654,
            1050606,
            1050602,
            1052651,
            1050619,
            1050621,
            1052653,
            1052652,
            1050622,
            1050631,
            1050630,
            1050632,
            1050634,
            1050633,
            1050629,
            1050603,
            1050620
    };

    /**
     * Same length, 20, as the day table, so any index valid there is valid here.
     */
    public static final int[] NEWS_TEXT_COLORS_NIGHT = new int[] {
            1048999,
            1050627,
            1050628,
            1052654,
            1050606,
            1050602,
            1052651,
            1050619,
            1050621,
            1052653,
            1052652,
            1050622,
            1050631,
            1050630,
            1050632,
            1050634,
            1050633,
            1050629,
            1050603,
            1050620
    };

    /**
     * 20 raw integers. They match DARK_THEME_TINTS except at indexes 0 and 1.
     */
    public static final int[] LIGHT_THEME_TINTS = new int[] {
            1061283,
            1062914,
            1062916,
            1064942,
            1062894,
            1062890,
            1064939,
            1062907,
            1062909,
            1064941,
            1064940,
            1062910,
            1062919,
            1062918,
            1062920,
            1062922,
            1062921,
            1062917,
            1062891,
            1062908
    };

    /**
     * Same length, 20, as LIGHT_THEME_TINTS, so the two can be swapped by theme without changing
     * an index.
     */
    public static final int[] DARK_THEME_TINTS = new int[] {
            1061287,
            1062915,
            1062916,
            1064942,
            1062894,
            1062890,
            1064939,
            1062907,
            1062909,
            1064941,
            1064940,
            1062910,
            1062919,
            1062918,
            1062920,
            1062922,
            1062921,
            1062917,
            1062891,
            1062908
    };

    /**
     * 20 strings, the same length as the four integer tables above. Each begins with a kind before
     * the slash (monochrome, multicolor or palette), and 16 of the 20 are the same multicolor
     * entry.
     */
    public static final String[] COLOR_SCHEME_PATHS = new String[] {
            "monochrome/#ffffc400",
            "multicolor/default#100%",
            "multicolor/default#100%",
            "multicolor/default#100%",
            "multicolor/default#100%",
            "multicolor/default#100%",
            "multicolor/default#100%",
            "multicolor/default#100%",
            "multicolor/default#100%",
            "multicolor/default#100%",
            "multicolor/default#100%",
            "palette/white#100%_#ff82c3ff_#ff82c3ff",
            "palette/white#100%_#FFA9D1FF",
            "multicolor/default#100%",
            "multicolor/default#100%",
            "multicolor/default#100%",
            "palette/#ffffc400_#ffffc400",
            "multicolor/default#100%",
            "multicolor/default#100%",
            "multicolor/default#100%"
    };

    /**
     * Not final, so an assignment anywhere changes the value every later reader sees.
     */
    public static String CONTACTS_PACKAGE = "com.android.contacts";

    /**
     * Also not final and reassignable like CONTACTS_PACKAGE.
     */
    public static String DIALER_ACTIVITY = "com.android.dialer.TwelveKeyDialer";

    /**
     * Five key strings matched exactly as written, including the digit-only "12306".
     */
    public static final String[] TRAVEL_APP_KEYS = new String[] {
            "12306",
            "guotie",
            "tongcheng",
            "norsabex",
            "ant_forest"
    };

    /**
     * Resolved once from resources at class initialization, like the two labels below. They do not
     * follow later locale changes.
     */
    public static final String NEWS_HOT_LABEL = BaseUtils.getStringById(
            AppContextProvider.getContext(), R.string.news_label_hot);

    public static final String NEWS_TOP_LABEL = BaseUtils.getStringById(
            AppContextProvider.getContext(), R.string.news_label_top);

    public static final String NEWS_DISLIKE_LABEL = BaseUtils.getStringById(
            AppContextProvider.getContext(), R.string.news_label_dislike);

    /**
     * Five string ids in ENGLISH_EXAM_TYPES order. The trailing comma is legal Java and adds no
     * element.
     */
    public static final int[] ENGLISH_EXAM_NAME_IDS = new int[] {
            R.string.cet4,
            R.string.cet6,
            R.string.gse,
            R.string.ielts,
            R.string.toefl,
    };

    // 各卡片的图标
    public static final int[] CARD_ICON_IDS = new int[] {
            R.drawable.app_recommand_card_icon,
            R.drawable.smart_jovi_icon,
            R.drawable.weather_card_icon,
            R.drawable.schedule_card_icon,
            R.drawable.tips_card_icon,
            R.drawable.word_card_cion,
            R.drawable.dorroria_card_icon,
            R.drawable.applet_card_icon,
            R.drawable.app_recommand_card_icon,
            R.drawable.app_recommand_card_icon,
            R.drawable.app_recommand_card_icon,
            R.drawable.iqoo_secure_card_icon_fos,
            R.drawable.game_card_icon,
            R.drawable.app_recommand_card_icon,
            R.drawable.app_recommand_card_icon,
            R.drawable.calculator_card_icon,
            R.drawable.app_timer_card_icon,
            R.drawable.world_clock,
            R.drawable.life_services_card_icon,
            R.drawable.app_recommand_card_icon,
            R.drawable.app_recommand_card_icon,
            R.drawable.app_recommand_card_icon,
            R.drawable.app_countdown_day_card_icon,
            R.drawable.quick_news_card_icon,
            R.drawable.contact_card_icon,
            R.drawable.app_recommand_card_icon,
            R.drawable.calendar_card_icon,
            R.drawable.childrenmode_card_icon,
            R.drawable.app_recommand_card_icon,
            R.drawable.screen_time_card_icon,
            R.drawable.health_card_icon,
            R.drawable.jovi_schedule_icon,
            R.drawable.favorite_app_icon,
            R.drawable.focusenews_icon,
            R.drawable.dinosaur_icon,
            R.drawable.game_square_icon,
            R.drawable.realtime_bus_card_icon,
            R.drawable.aircrafbattle_icon
    };

    // 各卡片的布局
    public static final int[] CARD_LAYOUT_IDS = {
            R.layout.app_recommand_card_view,
            R.layout.assistant_card_view,
            R.layout.weather_card_view,
            R.layout.schedule_card_view,
            R.layout.tips_card_view,
            R.layout.word_card_view,
            R.layout.applet_recommand_card_view,
            R.layout.applet_card_layout,
            R.layout.applet_card_layout,
            R.layout.applet_card_layout,
            R.layout.iqoo_secure_card_layout,
            R.layout.game_card_layout,
            R.layout.applet_card_layout,
            R.layout.applet_card_layout,
            R.layout.calculator_card_view,
            R.layout.timer_card_view,
            R.layout.worldclock_card_view,
            R.layout.applet_card_layout,
            R.layout.applet_card_layout,
            R.layout.applet_card_layout,
            R.layout.countdown_day_card_view,
            R.layout.news_card_view,
            R.layout.contact_card_view,
            R.layout.applet_card_layout,
            R.layout.calendar_card_layout,
            R.layout.childrenmode_card_view,
            R.layout.applet_card_layout,
            R.layout.screen_time_view,
            R.layout.health_card_layout,
            R.layout.jovi_schedule_card_view,
            R.layout.favorite_card_view,
            R.layout.epidemic_card_view,
            R.layout.dinosaur_card_layout,
            R.layout.game_square_card_view,
            R.layout.realtime_bus_card_view,
            R.layout.aircraft_battle_card_layout
    };

}
