// Stand-in for the maker's weather client SDK weather request (weatherrequest.WeatherRequest; not served): the kind
// of weather data a query asks the weather provider for.
package weatherrequest;

public class WeatherRequest {
    private final int type;

    public WeatherRequest(int type) { this.type = type; }

    public int getType() { return type; }
}
