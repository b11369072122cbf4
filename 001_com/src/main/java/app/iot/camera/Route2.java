/*
 * Reads one bus leg's name and numeric type; a null object leaves the name null and the type 0,
 * which CommuterBusRoute treats as empty and drops.
 */
package app.iot.camera;

import app.log.AppLog;

import org.json.JSONObject;

public class Route2 {
    private String routeName;
    private int routeType;

    public Route2(JSONObject jsonObj) {
        if (jsonObj == null) {
            AppLog.debugLegacy("Route", "Route: jsonObj is null!!!");
            return;
        }
        this.routeName = jsonObj.optString("route");
        this.routeType = jsonObj.optInt("type");
    }

    public String getRouteName() {
        return this.routeName;
    }

    public int getRouteType() {
        return this.routeType;
    }
}
