/*
 * Turns weather and alert data into drawables, background resource IDs and alert text for a
 * weather card. Weather icons are font symbols drawn by FontSymbolHelper, with tint and glyph
 * arrays chosen by day or night and by icon size, and a no-data drawable as the fallback. The
 * alert methods find a level or type by its position in a string-array resource and use that
 * position to index a parallel constant array. Backgrounds index two parallel arrays by the info's
 * background index.
 */
package com.vivo.mirafen.operation.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.basemodules.util.MirafenConstants
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.customcard.weather.WeatherInfo
import com.vivo.mirafen.util.FontSymbolHelper
import com.vivo.mirafen.widgetcard.R
import java.util.Locale
import vivo.util.VLog

object WeatherIconUtils {
    private const val TAG = "WeatherServiceUtils"

    /**
     * Read from AppContextHolder when this object is first used, so that holder must already have
     * a context by then. The alert methods take their string arrays from here rather than from the
     * context they are given.
     */
    private var resources = AppContextHolder.getContext().resources
    /**
     * The day and night arrays are parallel, and getWeatherBackgroundResId indexes both by
     * sdkBackground.
     */
    private val dayBackgroundIds = intArrayOf(
        R.drawable.w_bg_sun_day, R.drawable.w_bg_cloudy_day, R.drawable.w_bg_shade_day,
        R.drawable.w_bg_fog_day, R.drawable.w_bg_sandstorm_day, R.drawable.w_bg_rain_small_day,
        R.drawable.w_bg_thundershower_day, R.drawable.w_bg_snow_small_day, R.drawable.w_bg_flaysh_day)
    private val nightBackgroundIds = intArrayOf(
        R.drawable.w_bg_sun_night, R.drawable.w_bg_cloudy_night, R.drawable.w_bg_shade_night,
        R.drawable.w_bg_fog_night, R.drawable.w_bg_sandstorm_night, R.drawable.w_bg_rain_small_night,
        R.drawable.w_bg_thundershower_night, R.drawable.w_bg_snow_small_night, R.drawable.w_bg_flaysh_night)

    @JvmStatic
    @JvmOverloads
    fun getWeatherIcon(icon: Int, originalTemp: String?, isDay: Boolean, iconSize: Int = 1): Drawable? {
        if (icon == -1) {
            return ContextCompat.getDrawable(WidgetCardApplication.getInstance(), R.drawable.s_nodata)
        }
        // The sunset check runs first, so text containing both sunset and sunrise gets the sunset
        // symbol. iconSize 2 picks a different main colour value from every other size.
        if (originalTemp?.contains("sunset") == true) { //显示日出日落图标
            val mainColor = if (iconSize == 2) 1062913 else 1050625
            return FontSymbolHelper.createNamedSymbolDrawable(WidgetCardApplication.getInstance(), mainColor,
                "palette/#ffffc400_white#100%", 500, 24.0f, false,
                0xFFFFFFFF.toInt(), MirafenConstants.WEATHER_SUNSET_ICON)
        }
        if (originalTemp?.contains("sunrise") == true) {
            val mainColor = if (iconSize == 2) 1062912 else 1050624
            return FontSymbolHelper.createNamedSymbolDrawable(WidgetCardApplication.getInstance(), mainColor,
                "palette/#ffffc400_white#100%", 500, 24.0f, false,
                0xFFFFFFFF.toInt(), MirafenConstants.WEATHER_SUNRISE_ICON)
        }
        // Starts with the day text tints. Only iconSize 1 or 2 replaces them, so any other size
        // keeps the day tints even when isDay is false.
        var mainColor = MirafenConstants.NEWS_TEXT_COLORS_DAY
        val symbol: IntArray
        if (isDay) {
            when (iconSize) {
                1 -> mainColor = MirafenConstants.NEWS_TEXT_COLORS_DAY
                2 -> mainColor = MirafenConstants.LIGHT_THEME_TINTS
            }
            symbol = MirafenConstants.WIDGET_DAY_ICONS

        } else {
            when (iconSize) {
                1 -> mainColor = MirafenConstants.NEWS_TEXT_COLORS_NIGHT
                2 -> mainColor = MirafenConstants.DARK_THEME_TINTS
            }
            symbol = MirafenConstants.WIDGET_NIGHT_ICONS
        }
        // The icon code indexes the tint array, COLOR_SCHEME_PATHS and the symbol array together.
        // Codes outside the tint array fall through to the no-data drawable.
        if (icon > -1 && icon < mainColor.size) {
            return FontSymbolHelper.createNamedSymbolDrawable(WidgetCardApplication.getInstance(), mainColor[icon],
                MirafenConstants.COLOR_SCHEME_PATHS[icon], 500, 24.0f, false, 0xFFFFFFFF.toInt(), symbol[icon])
        }
        return ContextCompat.getDrawable(WidgetCardApplication.getInstance(), R.drawable.s_nodata)
    }

    /**
     * Fills a rectangle with ALERT_COLORS at the level's position in alert_level_array. For
     * example, a level at position 2 takes ALERT_COLORS[2] as a colour resource ID. An unknown or
     * null level, or a position past the colour array, leaves the drawable with no fill.
     */
    fun createAlertBackground(level: String?, radius: Float): Drawable {
        val mDrawable: GradientDrawable = GradientDrawable()
        val levels: Array<out String> = resources.getStringArray(R.array.alert_level_array)
        var colorIndex = -1
        if (levels.contains(level)) {
            colorIndex = levels.indexOf(level)
        }
        var mAlertColor: Int? = null
        if (colorIndex >= 0 && colorIndex < MirafenConstants.ALERT_COLORS.size) {
            mAlertColor = MirafenConstants.ALERT_COLORS[colorIndex]
        }
        mDrawable.shape = GradientDrawable.RECTANGLE
        if (mAlertColor != null) {
            mDrawable.setColor(resources.getColor(mAlertColor))
        }
        mDrawable.cornerRadius = radius
        return mDrawable
    }


    /**
     * If both type and level are empty, the default icon is returned. Otherwise the level is only
     * logged, and the icon is ALERT_WHITE_ICONS at the type's position in alert_variety_array. The
     * default stays when the type is not listed or its position is past that array.
     */
    fun getAlertIcon(context: Context, type: String?, level: String?): Drawable? {
        VLog.d(TAG, "type=${type},level=${level}")
        var drawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.alert_icon_def)
        if (TextUtils.isEmpty(type) && TextUtils.isEmpty(level)) {
            return drawable
        }
        val types: Array<out String> = resources.getStringArray(R.array.alert_variety_array)
        var iconIndex = -1
        if (types.contains(type)) {
            iconIndex = types.indexOf(type)
        }
        if (iconIndex >= 0 && iconIndex < MirafenConstants.ALERT_WHITE_ICONS.size) {
            drawable = ContextCompat.getDrawable(context, MirafenConstants.ALERT_WHITE_ICONS[iconIndex])
        }
        return drawable
    }

    fun getAlertName(context: Context, originType: String?, alertTypeEn: String?): String? {
        // The local name is used when the locale counts as Chinese or no English name is given,
        // and two long names are swapped for their short forms. The alert suffix string is
        // appended in both branches.
        return if (isChineseLocale() || alertTypeEn == null || TextUtils.isEmpty(alertTypeEn)) {
            var alert: String? = originType
            if (context.getString(R.string.alert_rain_snow_ice) == alert) {
                alert = context.getString(R.string.alert_rain_snow_ice_simple)
            } else if (context.getString(R.string.alert_earth) == alert) {
                alert = context.getString(R.string.alert_earth_simple)
            }
            alert + context.getResources().getString(R.string.alert)
        } else {
            alertTypeEn + context.getResources().getString(R.string.alert)
        }
    }

    /**
     * 获取天气背景图
     */
    fun getWeatherBackgroundResId(info: WeatherInfo?): Int {
        // Null info, icon -1, or a background index past the arrays all fall back to the sunny day
        // background.
        if (info == null || info.icon == -1 || info.sdkBackground >= dayBackgroundIds.size) {
            if (AppLog.isDebug) {
                AppLog.d(TAG, "getWeatherBackgroundResId use default bg info=$info")
            }
            return R.drawable.w_bg_sun_day
        }
        var isDay = info.isDay
        // Index 7 is the small-snow slot in both arrays. For it, the icon code picks the size
        // instead: 19 gives medium, 8 gives large, and anything else gives small.
        if (info.sdkBackground == 7) { // 雪天气使用少中大不同背景图
            return if (info.icon == 19) {
                if (isDay) R.drawable.w_bg_snow_medium_day else R.drawable.w_bg_snow_medium_night
            } else if (info.icon == 8) {
                if (isDay) R.drawable.w_bg_snow_large_day else R.drawable.w_bg_snow_large_night
            } else {
                if (isDay) R.drawable.w_bg_snow_small_day else R.drawable.w_bg_snow_small_night
            }
        }
        // For example, sdkBackground 2 at night returns w_bg_shade_night.
        return if (isDay) dayBackgroundIds[info.sdkBackground] else nightBackgroundIds[info.sdkBackground]
    }

    /**
     * Returns true when the language is zh or the country is CN, so both zh_TW and en_CN count.
     */
    fun isChineseLocale(): Boolean {
        var language = Locale.getDefault().language
        var country = Locale.getDefault().country
        VLog.d(TAG, "language=" + language + ",country=" + country)
        return "zh" == language || "CN" == country
    }
}
