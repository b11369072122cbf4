/*
 * Holds one timetable stop parsed from a JSON string with snake_case keys; only the name and
 * arrival time have getters, while departure and stop times appear only in toString.
 */
package app.iot.camera;

import app.log.AppLog;

import org.json.JSONObject;

public class Station {
    private String arriveTime;
    private String departTime;
    private String name;
    private String stopTime;

    public Station() {
    }

    public String getArriveTime() {
        return this.arriveTime;
    }

    public String getName() {
        return this.name;
    }

    public String toString() {
        return "Station{arriveTime='" + this.arriveTime + '\'' + ", departTime='" + this.departTime + '\'' + ", stopTime='" + this.stopTime + '\'' + ", name='" + this.name + '\'' + '}';
    }

    /**
     * Text that is not a JSON object makes the JSONObject constructor throw; the exception is
     * logged and all four fields stay null, as with the empty constructor.
     */
    public Station(String jsonStr) {
        try {
            JSONObject object = new JSONObject(jsonStr);
            this.arriveTime = object.optString("arrive_time");
            this.departTime = object.optString("depart_time");
            this.stopTime = object.optString("stop_time");
            this.name = object.optString("name");
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable("Station", "Station: e = ", e);
        }
    }
}
