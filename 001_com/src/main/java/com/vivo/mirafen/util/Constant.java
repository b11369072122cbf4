/*
 * Holds process-wide lookup tables: resource IDs for weather views and icons, alert levels and
 * quick-function tiles, per-country language lists, package name lists and two endpoint strings.
 * Several arrays are parallel, so an entry must be added or removed at the same index in each of
 * them. All values are set during static initialisation. The language map is filled by the static
 * block only after the arrays it stores exist. The class is abstract and has only static members,
 * so callers read the fields directly and never create an instance.
 */
package com.vivo.mirafen.util;

import android.net.Uri;

import com.vivo.mirafen.R;

import java.util.HashMap;

public abstract class Constant {

    /**
     * Groups a provider URI, parsed once when the class initialises, with two integer codes;
     * nothing in this class reads either value.
     */
    public static abstract class ConsentRecord {
        public static final Uri CONSENT_RECORD_URI =
                Uri.parse("content://com.vivo.abe.user.conset.record.provider");
        public static final int[] consentRecordCodes = {13000, 13001};
    }

    /**
     * Six forecast slot view IDs in ascending order, so index 0 is slot 1 and index 5 is slot 6;
     * any index above 5 throws.
     */
    public static final int[] futureWeatherViewIds = {R.id.weather_future_weather_1,
            R.id.weather_future_weather_2, R.id.weather_future_weather_3,
            R.id.weather_future_weather_4, R.id.weather_future_weather_5,
            R.id.weather_future_weather_6};

    // Each entry: comma-separated language codes, then the matching display names
    private static final String[] inLanguages = {"hi,en,bn,gu,mr,ne,ta,te,ur",
            "\u0939\u093f\u0928\u094d\u0926\u0940,English,\u09ac\u09be\u0982\u09b2\u09be,"
                    + "\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0,\u092e\u0930\u093e\u0920\u0940,"
                    + "\u0928\u0947\u092a\u093e\u0932\u0940,\u0ba4\u0bae\u0bbf\u0bb4\u0bcd,"
                    + "\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41,\u0627\u0631\u062f\u0648"};
    /**
     * Both strings must split into the same number of comma-separated items, because position k of
     * the codes matches position k of the names: here "in" pairs with "Indonesia" and "en" with
     * "English".
     */
    private static final String[] idLanguages = {"in,en", "Indonesia,English"};
    private static final String[] thLanguages = {"th,en", "ไทย,English"};
    /**
     * A single language still uses the two-element layout, with no commas in either string, so a
     * split yields one code and one name.
     */
    private static final String[] phLanguages = {"en", "English"};
    private static final String[] vnLanguages = {"vi,en", "Tiếng Việt,English"};
    private static final String[] sgLanguages = {"en,es", "English,español"};
    private static final String[] pkLanguages = {"ur,en", "اردو,English"};
    private static final String[] bdLanguages = {"bn,en", "বাংলা,English"};
    /**
     * Declared as a raw HashMap, so get returns Object and callers must cast the value to
     * String[]; the empty braces create an anonymous subclass of HashMap<String, String[]>. The
     * map is public and mutable. Its keys are upper-case two-letter codes, and a lookup with any
     * other key or letter case returns null.
     */
    public static final HashMap countryLanguageMap = new HashMap<String, String[]>() {
    };

    static {
        // Java runs static initialisers in textual order, so this block runs after the array
        // fields above and every value stored is already non-null.
        countryLanguageMap.put("IN", inLanguages);
        countryLanguageMap.put("ID", idLanguages);
        countryLanguageMap.put("TH", thLanguages);
        countryLanguageMap.put("PH", phLanguages);
        countryLanguageMap.put("VN", vnLanguages);
        countryLanguageMap.put("SG", sgLanguages);
        countryLanguageMap.put("PK", pkLanguages);
        countryLanguageMap.put("BD", bdLanguages);
    }

    /**
     * Built during class initialisation, so CommonUtils.getOsName() is called once and the clock
     * package at index 3 stays fixed for the process: one package when the name equals "vos", the
     * other for any other name. An exception thrown by that call would make the whole Constant
     * class fail to initialise.
     */
    public final static String[] defaultAppPackages = new String[]{
            "com.android.settings", "com.android.mms", "com.vivo.gallery",
            CommonUtils.getOsName().equals("vos") ? "com.android.deskclock"
                    : "com.android.BBKClock",
            "com.vivo.browser"
    };
    /**
     * Unlike defaultAppPackages, this list does not depend on the OS name.
     */
    public final static String[] thirdPartyAppPackages = new String[]{"com.evmerel.theme",
            "com.android.bbkmusic", "com.chaozh.iReader", "com.jingdian.tianxiameishi.android"
    };

    /**
     * The four badges run blue, yellow, orange, red, the same order as alertTypeTitles, so one
     * level index in 0..3 selects both a badge and a title.
     */
    public static final int blueCircleDrawable = R.drawable.shape_solid_357af6_circle;
    public static final int yellowCircleDrawable = R.drawable.shape_solid_f7d046_circle;
    public static final int orangeCircleDrawable = R.drawable.shape_solid_fc9205_circle;
    public static final int redCircleDrawable = R.drawable.shape_solid_eb5556_circle;

    public static final int sunriseIconRes = R.drawable.weather_sunrise_icon;
    public static final int sunsetIconRes = R.drawable.weather_sunset_icon;

    public static final int[] alertTypeTitles = {R.string.weather_alert_type_blue,
            R.string.weather_alert_type_yellow, R.string.weather_alert_type_orange,
            R.string.weather_alert_type_red};
    /**
     * The four weather icon arrays have 18 entries each in one shared condition order, so a single
     * condition index selects large or small, day or night art. A new condition must go at the
     * same position in all four arrays.
     */
    public static final int[] dayWeatherIcons = {R.drawable.m_sun, R.drawable.m_cloudy,
            R.drawable.m_shade, R.drawable.m_thundershower, R.drawable.m_hail,
            R.drawable.m_rain_small, R.drawable.m_rain_big, R.drawable.m_snow_small,
            R.drawable.m_snow_big, R.drawable.m_sleet, R.drawable.m_frezzing_rain,
            R.drawable.m_snow_ice, R.drawable.m_fog, R.drawable.m_sandstorm, R.drawable.m_flyash,
            R.drawable.m_cold, R.drawable.m_heat, R.drawable.m_wind};
    /**
     * Only indices 0 and 1 differ from the day set; every other entry reuses the day drawable.
     */
    public static final int[] nightWeatherIcons = {R.drawable.m_sun_night, R.drawable.m_cloudy_night,
            R.drawable.m_shade, R.drawable.m_thundershower, R.drawable.m_hail,
            R.drawable.m_rain_small, R.drawable.m_rain_big, R.drawable.m_snow_small,
            R.drawable.m_snow_big, R.drawable.m_sleet, R.drawable.m_frezzing_rain,
            R.drawable.m_snow_ice, R.drawable.m_fog, R.drawable.m_sandstorm, R.drawable.m_flyash,
            R.drawable.m_cold, R.drawable.m_heat, R.drawable.m_wind};
    public static final int[] daySmallWeatherIcons = {R.drawable.s_sun, R.drawable.s_cloudy,
            R.drawable.s_shade, R.drawable.s_thundershower, R.drawable.s_hail,
            R.drawable.s_rain_small, R.drawable.s_rain_big, R.drawable.s_snow_small,
            R.drawable.s_snow_big, R.drawable.s_sleet, R.drawable.s_frezzing_rain,
            R.drawable.s_snow_ice, R.drawable.s_fog, R.drawable.s_sandstorm, R.drawable.s_flyash,
            R.drawable.s_cold, R.drawable.s_heat, R.drawable.s_wind};
    /**
     * As in the large set, only the first two small icons have night variants.
     */
    public static final int[] nightSmallWeatherIcons = {R.drawable.s_sun_night,
            R.drawable.s_cloudy_night, R.drawable.s_shade, R.drawable.s_thundershower,
            R.drawable.s_hail, R.drawable.s_rain_small, R.drawable.s_rain_big,
            R.drawable.s_snow_small, R.drawable.s_snow_big, R.drawable.s_sleet,
            R.drawable.s_frezzing_rain, R.drawable.s_snow_ice, R.drawable.s_fog,
            R.drawable.s_sandstorm, R.drawable.s_flyash, R.drawable.s_cold, R.drawable.s_heat,
            R.drawable.s_wind};

    /**
     * There are 19 entries, parallel to dorroRiaIconsMy and dorroRiaTitles. Phone clone
     * appears twice, at 2 and 13, because it has two titles, so neither entry may be dropped as a
     * duplicate.
     */
    public static final int[] dorroRiaIcons = {R.drawable.qf_icon_speed_up,
            R.drawable.qf_icon_space_clear, R.drawable.qf_icon_phone_clone,
            R.drawable.qf_icon_calculator, R.drawable.qf_icon_recorder,
            R.drawable.qf_icon_super_screenshot, R.drawable.qf_icon_alarm_clock,
            R.drawable.qf_icon_google, R.drawable.qf_icon_app_lock,
            R.drawable.qf_icon_scanner_doc, R.drawable.qf_icon_scanner_shop,
            R.drawable.qf_icon_scanner_pay, R.drawable.qf_icon_paytm,
            R.drawable.qf_icon_phone_clone, R.drawable.qf_icon_sanner,
            R.drawable.qf_icon_flash_light,
            R.drawable.icon_hotel, R.drawable.icon_flight, R.drawable.icon_movie
    };
    /**
     * This is the alternate icon set. It must keep the same length and index order as
     * dorroRiaIcons. Entries without a variant reuse the base drawable.
     */
    public static final int[] dorroRiaIconsMy = {R.drawable.qf_icon_speed_up_my,
            R.drawable.qf_icon_space_clear_my, R.drawable.qf_icon_phone_clone_my,
            R.drawable.qf_icon_calculator, R.drawable.qf_icon_recorder,
            R.drawable.qf_icon_super_screenshot_my, R.drawable.qf_icon_alarm_clock,
            R.drawable.qf_icon_google, R.drawable.qf_icon_app_lock_my,
            R.drawable.qf_icon_scanner_doc, R.drawable.qf_icon_scanner_shop,
            R.drawable.qf_icon_scanner_pay, R.drawable.qf_icon_paytm,
            R.drawable.qf_icon_phone_clone_my, R.drawable.qf_icon_sanner_my,
            R.drawable.qf_icon_flash_light_my, R.drawable.icon_hotel_my,
            R.drawable.icon_flight_my, R.drawable.icon_movie_my
    };

    /**
     * Index i titles the tile whose icons are dorroRiaIcons[i] and dorroRiaIconsMy[i]. The two
     * phone-clone tiles get different title strings at indices 2 and 13.
     */
    public static final int[] dorroRiaTitles = {R.string.quick_function_title_speed_up,
            R.string.quick_function_title_space_clear, R.string.quick_function_title_send_exchange,
            R.string.quick_function_title_calculator,
            R.string.quick_function_recoder, R.string.quick_function_title_super_screenshot,
            R.string.quick_function_title_alarm_clock,
            R.string.quick_function_title_google,
            R.string.quick_function_title_app_lock, R.string.quick_function_title_scanner_doc,
            R.string.quick_function_title_scanner_shop,
            R.string.quick_function_title_scanner_pay,
            R.string.quick_function_title_paytm, R.string.quick_function_title_easy_exchange,
            R.string.quick_function_title_scanner, R.string.quick_function_title_flash_light,
            R.string.hotel_title, R.string.flight_ticket, R.string.type_movie
    };

    /**
     * Public, mutable and shared across the process; it starts true and nothing in this class
     * changes it.
     */
    public static boolean loaded = true;

    /**
     * Both endpoint strings are non-final, so any code can reassign them at runtime and every
     * later reader sees the new value.
     */
    public static String asiaThemeApiUrl = "https://asia-theme-api.example/api/card/list.do";
    public static String ruThemeApiUrl = "https://ru-theme-api.example/api/card/list.do";
}
