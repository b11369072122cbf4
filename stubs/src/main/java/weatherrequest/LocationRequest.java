// Stand-in for the maker's weather client SDK location request (weatherrequest.LocationRequest; not served): which
// location data a weather query asks the weather provider for (bit flags).
package weatherrequest;

public class LocationRequest {
    private int queryFlags;

    public void setQueryFlags(int queryFlags) { this.queryFlags = queryFlags; }

    public int getQueryFlags() { return queryFlags; }
}
