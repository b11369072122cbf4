package com.quadedor.vv.small.manager;

import android.text.TextUtils;

/**
 * Tells the weather entrances of the host apart: the weather page and its banner
 * ("mirafen_weather", "mirafen_weather_banner") and the weather double-column lists
 * ("weather_double_column_..."). A channel or scene counts as weather when its name holds "weather".
 */
public class WeatherChannelChecker {

    public static boolean isWeatherChannel(String channel) {
        return !TextUtils.isEmpty(channel) && channel.contains("weather");
    }

    public static boolean isWeatherSource(String entrance) {
        return TextUtils.equals(entrance, "mirafen_weather")
                || TextUtils.equals(entrance, "mirafen_weather_banner")
                || (entrance != null && entrance.startsWith("weather_double_column_"));
    }
}
