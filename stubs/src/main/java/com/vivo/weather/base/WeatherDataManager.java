// Stand-in for the vivo weather app's data access (com.vivo.weather.base.WeatherDataManager; the weather provider is
// a ROM app, no registry serves it): no weather provider is installed, so location weather is off, the current
// weather is an empty entry (every text "", icon 0), and there are no alerts and no forecast.
package com.vivo.weather.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class WeatherDataManager {
    public static class WeatherEntry {
        public String getCityId() { return ""; }
        public String getCity() { return ""; }
        public String getTemperature() { return ""; }
        public String getCondition() { return ""; }
        public String getLowTemp() { return ""; }
        public String getHighTemp() { return ""; }
        public int getIcon() { return 0; }
        public String getUpdateTime() { return ""; }
        public String getSunrise() { return ""; }
        public String getSunset() { return ""; }
        public String getTimeZone() { return ""; }
    }

    public static class ForecastEntry {
        private final String weatherType;
        private final String temperatureRange;
        private final String date;
        private final boolean day;

        public ForecastEntry(String weatherType, String temperatureRange, String date, boolean day) {
            this.weatherType = weatherType;
            this.temperatureRange = temperatureRange;
            this.date = date;
            this.day = day;
        }

        public String getWeatherType() { return weatherType; }
        public String getTemperatureRange() { return temperatureRange; }
        public String getDate() { return date; }
        public boolean isDay() { return day; }
    }

    private final Context context;

    public WeatherDataManager(Context context) { this.context = context; }

    public boolean isLocationEnabled() { return false; }

    public WeatherEntry getWeather(boolean located, boolean refresh) { return new WeatherEntry(); }

    public HashMap<Integer, String> getAlerts(String cityId, String city) { return new HashMap<>(); }

    public ArrayList<ForecastEntry> getForecast(String cityId, String city, String updateTime, String timeZone, int days) {
        return new ArrayList<>();
    }
}
