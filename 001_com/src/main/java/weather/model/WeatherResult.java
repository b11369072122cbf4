/*
 * Result holder pairing a code, -1 until set, with a map of WeatherInfo keyed by integer, plus a
 * readable toString.
 */
package weather.model;

import com.vivo.weathersdk.bean.info.WeatherInfo;

import java.util.Iterator;
import java.util.Map;

public class WeatherResult {
    int code = -1;
    Map<Integer, WeatherInfo> weatherInfos;

    public int getCode() {
        return code;
    }

    public Map<Integer, WeatherInfo> getWeatherInfos() {
        return weatherInfos;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setWeatherInfos(Map<Integer, WeatherInfo> weatherInfos) {
        this.weatherInfos = weatherInfos;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("code:" + code);

        sb.append(", weatherInfos:{");
        // A null map and an empty map both print as null.
        if (weatherInfos == null || weatherInfos.isEmpty()) {
            sb.append("null");
        } else {
            Iterator iterator = weatherInfos.values().iterator();
            while (iterator.hasNext()) {
                WeatherInfo info = (WeatherInfo) iterator.next();
                sb.append(info.toString() + ",\n");
            }
            // Each entry is followed by a comma and a newline; this removes only the last comma
            // and keeps its newline, so a single entry A ends as A, a newline, then the closing
            // brace.
            sb.delete(sb.length() - 2, sb.length() - 1);
        }
        sb.append("}");
        return sb.toString();
    }
}
