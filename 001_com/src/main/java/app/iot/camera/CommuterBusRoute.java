/*
 * Parses one bus option: a recommend flag, station and tips text, and a list of Route2 legs from
 * which entries with neither a name nor a type are dropped.
 */
package app.iot.camera;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.log.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommuterBusRoute {
    private boolean recommend;
    private List<Route2> routeList;
    private String station;
    private String tips;

    public CommuterBusRoute(JSONObject jsonObj) {
        if (jsonObj == null) {
            AppLog.debugLegacy("CommuterBusRoute", "CommuterBusRoute: jsonObj is null !!! ");
            return;
        }
        this.recommend = jsonObj.optBoolean("isRecommend");
        this.station = jsonObj.optString("station");
        this.tips = jsonObj.optString("tips");
        JSONArray routeArray = jsonObj.optJSONArray("routeList");
        // routeList stays null when the array is missing or empty, but becomes an empty list when
        // every element is filtered out.
        if (routeArray != null && routeArray.length() > 0) {
            this.routeList = new ArrayList();
            for (int i = 0; i < routeArray.length(); i++) {
                JSONObject routeObj = routeArray.optJSONObject(i);
                Route2 route = new Route2(routeObj);
                // A null element gives a Route2 with a null name and type 0, so it is dropped by
                // this test.
                if (!TextUtils.isEmpty(route.getRouteName()) || route.getRouteType() != 0) {
                    this.routeList.add(route);
                }
            }
        }
    }

    public List<Route2> getRouteList() {
        return this.routeList;
    }

    public boolean isRecommend() {
        return this.recommend;
    }
}
