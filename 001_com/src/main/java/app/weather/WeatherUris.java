/*
 * Fixed content URIs for the weather provider's data, parsed once when the class loads. CITY_URI
 * and LEGACY_CITY_URI use a different authority from the rest. Both parse the identical string, so
 * they are equal Uri values for one path. Each other constant adds a single path segment under the
 * shared authority.
 */
package app.weather;

import android.net.Uri;

public class WeatherUris {
    public static final Uri CITY_URI = Uri.parse("content://com.vivo.weather.provider.city/city");
    public static final Uri WEATHER_URI = Uri.parse("content://com.vivo.weather.provider/localweather");
    public static final Uri CITY_ORDER_URI = Uri.parse("content://com.vivo.weather.provider/cityorder");
    public static final Uri HOUR_DATA_URI = Uri.parse("content://com.vivo.weather.provider/hourdata");
    public static final Uri WEATHER_MESSAGE_URI = Uri.parse("content://com.vivo.weather.provider/weathermessage");
    public static final Uri CITY_AQI_URI = Uri.parse("content://com.vivo.weather.provider/cityAQI");
    public static final Uri ALERT_URI = Uri.parse("content://com.vivo.weather.provider/alert");
    public static final Uri WEATHER_INDEX_URI = Uri.parse("content://com.vivo.weather.provider/weather_index");
    public static final Uri USUAL_CITY_URI = Uri.parse("content://com.vivo.weather.provider/usualcity");
    public static final Uri WIDGET_URI = Uri.parse("content://com.vivo.weather.provider/weather_widget");
    public static final Uri AUTHORIZATION_URI = Uri.parse("content://com.vivo.weather.provider/authorization");
    public static final Uri CONFIG_URI = Uri.parse("content://com.vivo.weather.provider/weather_config");
    public static final Uri LEGACY_CITY_URI = Uri.parse("content://com.vivo.weather.provider.city/city");
}
