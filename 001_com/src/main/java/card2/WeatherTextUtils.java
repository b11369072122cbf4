/*
 * Turns raw weather and time strings into display text, using the app's string resources for
 * sunrise, sunset and the Celsius unit.
 */
package card2;

import android.content.Context;
import android.content.res.Resources;

import com.vivo.mirafen.widgetcard.R;

public class WeatherTextUtils {

    /**
     * Null comes back as null; otherwise the context must be non-null because its resources are
     * read.
     */
    public static String getWeatherText(String weatherText, Context context) {
        if (null == weatherText){
            return weatherText;
        }
        Resources resources = context.getResources();
        // Checked in order, so text containing both words becomes the sunset string; any other
        // text, such as "25", becomes "25" followed by the Celsius unit string.
        if (weatherText.contains("sunset")) {
            weatherText = resources.getString(R.string.weather_sunset);
        } else if (weatherText.contains("sunrise")) {
            weatherText = resources.getString(R.string.weather_sunrise);
        } else {
            weatherText = weatherText + resources.getString(R.string.temperature_unit_celsius);
        }
        return weatherText;
    }

    public static String formatTime(String time) {
        if (null == time) {
            return time;
        }
        // Expects exactly one space between a leading part and the time; "d 08:30:15" gives
        // "08:30", while "08:30" alone or a double space returns null, and a time with no colon
        // comes back unchanged.
        String[] split = time.split(" ");
        if (split.length != 2) {
            return null;
        }
        String aTime = split[1];
        String[] hFormate = aTime.split(":");
        if (hFormate.length >= 2) {
            //仅显示到分
            aTime = hFormate[0] + ":" + hFormate[1];
        }
        return aTime;
    }
}
