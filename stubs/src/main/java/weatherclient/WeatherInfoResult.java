// Stand-in for the maker's weather client SDK query result (not served): the weather infos the weather provider
// returned (null when it returned none) and its result code.
package weatherclient;

import java.util.List;

public class WeatherInfoResult {
    private final int code;
    private final List<Object> weatherInfos;

    public WeatherInfoResult(int code, List<Object> weatherInfos) {
        this.code = code;
        this.weatherInfos = weatherInfos;
    }

    public int getCode() { return code; }

    public List<Object> getWeatherInfos() { return weatherInfos; }
}
