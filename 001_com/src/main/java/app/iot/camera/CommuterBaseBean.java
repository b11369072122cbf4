/*
 * Reads the destination and trip fields shared by the commute cards from one JSON object; the bus
 * and self-driving beans call this constructor first and then read their own keys from the same
 * object.
 */
package app.iot.camera;

import app.log.AppLog;

import org.json.JSONObject;

public class CommuterBaseBean {
    protected double aMapDestLatitude;
    protected double aMapDestLongitude;
    protected String destAddress;
    protected double destLatitude;
    protected double destLongitude;
    protected int destType;
    protected int durationMinutes;
    protected String title;

    /**
     * A null object only logs and leaves title and address null and every number zero; a missing
     * coordinate key reads as NaN through optDouble.
     */
    public CommuterBaseBean(JSONObject jsonObject, boolean isConv) {
        if (jsonObject == null) {
            AppLog.info("CommuterBaseBean", "CommuterSelfDrivingBean: jsonObject is null!!!");
            return;
        }
        this.title = jsonObject.optString("commuterTitle");
        this.destLongitude = jsonObject.optDouble("destLongtitude");
        this.aMapDestLongitude = jsonObject.optDouble("aMapDestLongtitude");
        this.destLatitude = jsonObject.optDouble("destLatitude");
        this.aMapDestLatitude = jsonObject.optDouble("aMapDestLatitude");
        this.destAddress = jsonObject.optString("destAddress");
        // duration is taken as seconds and cut to whole minutes by integer division, and one
        // minute is added when isConv is false. Example: 150 gives 2, or 3 when isConv is false; a
        // missing duration gives 0 or 1.
        this.durationMinutes = jsonObject.optInt("duration") / 60;
        if (!isConv) {
            this.durationMinutes++;
        }
        this.destType = jsonObject.optInt("destType");
    }

    public double getAMapDestLatitude() {
        return this.aMapDestLatitude;
    }

    public double getAMapDestLongitude() {
        return this.aMapDestLongitude;
    }

    public String getDestAddress() {
        return this.destAddress;
    }

    public double getDestLatitude() {
        return this.destLatitude;
    }

    public double getDestLongitude() {
        return this.destLongitude;
    }

    public int getDestType() {
        return this.destType;
    }

    public int getDurationMinutes() {
        return this.durationMinutes;
    }

    public String getTitle() {
        return this.title;
    }
}
