/*
 * A serializable holder for one bus request: the schema to pass back, the station ID to query, and
 * a requestType meant to be one of the three REQUEST_ constants. The no-argument constructor
 * leaves both strings null and requestType at 0, which matches none of those constants.
 */
package com.vivo.hiboard.card.staticcard.customcard.realtimebus.bean;

import java.io.Serializable;

/**
 * @ClassName BusRequestParams
 * @Description 请求参数实体类
 */

public class BusRequestParams implements Serializable {
    /**
     * 请求限制：20s
     */
    public static final int REQUEST_MIN_GAP_20 = 1;
    /**
     * 请求限制：无
     */
    public static final int REQUEST_REALTIME  =2;

    /**
     * 请求限制：5
     */
    public static final int REQUEST_LIMIT_FIVE  =3;


    /**
     * schema回传
     */
    private String schema;

    /**
     * 请求参数：stationID
     */
    private String stationID ;

    /**
     * 请求参数：1：20s ，2：无限制
     */
    private int requestType ;

    public BusRequestParams() {
    }

    /**
     * Stores the values as given, without checking requestType against the constants.
     */
    public BusRequestParams(String schema,String stationID,int requestType) {
        this.schema = schema;
        this.stationID = stationID;
        this.requestType = requestType;
    }


    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getStationID() {
        return stationID;
    }

    public void setStationID(String stationID) {
        this.stationID = stationID;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }
}
