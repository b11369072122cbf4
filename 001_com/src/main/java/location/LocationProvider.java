/*
 * Holds one shared latitude and longitude, both starting at 0 and written separately by their
 * setters; volatile makes each write visible to other threads.
 */
package location;

/** The position the collected-places queries are made from. */
public class LocationProvider {

    private static final LocationProvider INSTANCE = new LocationProvider();

    private volatile double latitude;
    private volatile double longitude;

    public static LocationProvider getInstance() {
        return INSTANCE;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
