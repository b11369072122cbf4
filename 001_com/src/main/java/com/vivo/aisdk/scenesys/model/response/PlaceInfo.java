/*
 * Holds a place reported in a scene result: a centre point, radius, coordinate system, enter and
 * leave times and Wi-Fi identifiers. parseData fills every field from one JSON object, and the
 * getters read them back.
 */
package com.vivo.aisdk.scenesys.model.response;

import com.vivo.aisdk.scenesys.util.ApiTypeMapper;
import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.scenesys.model.base.ISceneResult;
import com.vivo.aisdk.scenesys.model.base.TimePair;

import org.json.JSONObject;

/**
 * description: 区域信息
 */
public class PlaceInfo extends ISceneResult{

    private double lat;
    private double lng;
    private double radius;
    /**
     * Holds COOR_TYPE_WGS84 or COOR_TYPE_BD09 as sent; any other value is stored unchecked.
     */
    private int coorType;
    private TimePair enterTime;
    private TimePair leaveTime;
    private String wifiBSSID;
    private String wifiBSSIDList;

    public static final int COOR_TYPE_WGS84 = 0;    // WGS84坐标
    public static final int COOR_TYPE_BD09 = 1;     // 百度坐标

    public PlaceInfo(ApiResponse response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The defaults -100 and -200 lie outside the valid latitude and longitude ranges, so a
        // missing coordinate cannot be mistaken for a real one.
        lat = data.optDouble("lat",-100);
        lng = data.optDouble("lng",-200);
        // With no "radius" key the radius is 100.
        radius = data.optDouble("radius",100);
        coorType = data.optInt("coordinate",COOR_TYPE_WGS84);
        // Absent times are read as 0 before ApiTypeMapper.toTimePair converts them.
        enterTime = ApiTypeMapper.toTimePair(data.optLong("enterTime",0));
        leaveTime = ApiTypeMapper.toTimePair(data.optLong("leaveTime",0));
        // Missing BSSID keys leave these fields null instead of empty.
        wifiBSSID = data.optString("wifiBSSID",null);
        wifiBSSIDList = data.optString("wifiBSSIDList",null);
    }

    /**
     * Returns the same value as getLng; getLatitude likewise mirrors getLat.
     */
    public double getLongitude(){ return lng;}

    public double getLatitude(){ return lat;}

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getRadius() {
        return radius;
    }

    public String getWifiBSSID() {
        return wifiBSSID;
    }

    public String getWifiBSSIDList() {
        return wifiBSSIDList;
    }

    public int getCoorType() {
        return coorType;
    }

    public TimePair getEnterTime() {
        return enterTime;
    }

    public TimePair getLeaveTime() {
        return leaveTime;
    }

    @Override
    public String toString() {
        return "PlaceInfo{" +
                "lat=" + lat +
                ", lng=" + lng +
                ", radius=" + radius +
                ", coorType=" + coorType +
                ", enterTime=" + enterTime +
                ", leaveTime=" + leaveTime +
                ", wifiBSSID='" + wifiBSSID + '\'' +
                ", wifiBSSIDList='" + wifiBSSIDList + '\'' +
                '}';
    }
}
