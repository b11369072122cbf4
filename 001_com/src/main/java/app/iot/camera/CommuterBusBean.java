/*
 * Extends the shared commute fields with a departure point and the current city, and turns the
 * route array into CommuterBusRoute objects, each of which filters its own Route2 legs. It passes
 * true to the base constructor, so its duration gets no added minute.
 */
package app.iot.camera;

import java.util.ArrayList;
import java.util.List;

import app.log.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommuterBusBean extends CommuterBaseBean {
    private double aMapDepartureLatitude;
    private double aMapDepartureLongitude;
    private List<CommuterBusRoute> busRoutes;
    private String currentCity = "";
    private String departureAddress;
    private double departureLatitude;
    private double departureLongitude;

    public CommuterBusBean(JSONObject jsonObj) {
        super(jsonObj, true);
        // The base constructor has already logged and returned on null; this second check skips
        // the reads below, leaving the departure numbers at zero, the address null and currentCity
        // empty.
        if (jsonObj == null) {
            AppLog.debugLegacy("CommuterBusBean", "CommuterBusBean: jsonObj is null !!! ");
            return;
        }
        this.departureLongitude = jsonObj.optDouble("departureLongtitude");
        this.aMapDepartureLongitude = jsonObj.optDouble("aMapDepartureLongtitude");
        this.departureLatitude = jsonObj.optDouble("departureLatitude");
        this.aMapDepartureLatitude = jsonObj.optDouble("aMapDepartureLatitude");
        this.departureAddress = jsonObj.optString("departureAddress");
        this.currentCity = jsonObj.optString("currentCity");
        JSONArray busRouteArray = jsonObj.optJSONArray("busRouteDataList");
        AppLog.debugLegacy("CommuterBusBean", "CommuterBusBean: busRouteArray = " + busRouteArray);
        // busRoutes stays null, not an empty list, when the array is absent or empty, so readers
        // of getBusRoutes must check for null. A non-object element still yields a
        // CommuterBusRoute, holding default values, rather than being skipped.
        if (busRouteArray != null && busRouteArray.length() > 0) {
            this.busRoutes = new ArrayList<>();
            for (int i = 0; i < busRouteArray.length(); i++) {
                this.busRoutes.add(new CommuterBusRoute(busRouteArray.optJSONObject(i)));
            }
        }
    }

    public double getAMapDepartureLatitude() {
        return this.aMapDepartureLatitude;
    }

    public double getAMapDepartureLongitude() {
        return this.aMapDepartureLongitude;
    }

    public List<CommuterBusRoute> getBusRoutes() {
        return this.busRoutes;
    }

    public String getCurrentCity() {
        return this.currentCity;
    }

    public String getDepartureAddress() {
        return this.departureAddress;
    }

    public double getDepartureLatitude() {
        return this.departureLatitude;
    }

    public double getDepartureLongitude() {
        return this.departureLongitude;
    }
}
