// Stand-in for the maker's weather client SDK entry (weatherclient.LocationSettingsNavigator; not served): asks the
// system weather provider for weather and for whether this app may read it. The weather provider is not part of
// this host: the authorization state is 0 (not authorized) and every query returns no weather (code -1).
package weatherclient;

import android.content.Context;

import weatherrequest.LocationRequest;
import weatherrequest.WeatherRequest;

public final class LocationSettingsNavigator {
    /** Result code of a query the weather provider could not answer. */
    public static final int CODE_NO_PROVIDER = -1;
    /** Authorization state: not authorized. */
    public static final int STATE_NOT_AUTHORIZED = 0;

    private static volatile LocationSettingsNavigator sInstance;
    private final Context context;

    private LocationSettingsNavigator(Context context) {
        this.context = context;
    }

    public static LocationSettingsNavigator getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LocationSettingsNavigator.class) {
                if (sInstance == null) {
                    Context app = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    sInstance = new LocationSettingsNavigator(app);
                }
            }
        }
        return sInstance;
    }

    public int getAuthorizationState() {
        return STATE_NOT_AUTHORIZED;
    }

    public WeatherInfoResult queryWeatherInfo(WeatherRequest weatherRequest, LocationRequest locationRequest) {
        return new WeatherInfoResult(CODE_NO_PROVIDER, null);
    }
}
