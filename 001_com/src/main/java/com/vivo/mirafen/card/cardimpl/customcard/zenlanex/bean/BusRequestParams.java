/*
 * Serializable description of a bus query: a schema string, a station id and a request type chosen
 * from the three constants.
 */
package com.vivo.mirafen.card.cardimpl.customcard.zenlanex.bean;

import java.io.Serializable;

public class BusRequestParams implements Serializable {
    /**
     * Type codes run from 1 to 3. The no-argument constructor leaves requestType at 0, which
     * matches none of them until setRequestType or the three-argument constructor sets it.
     */
    public static final int REQUEST_MIN_GAP_20 = 1;
    public static final int REQUEST_REALTIME = 2;
    public static final int REQUEST_LIMIT_FIVE = 3;

    private String schema;
    private String stationID;
    private int requestType;

    public BusRequestParams() {
    }

    public int getRequestType() {
        return requestType;
    }

    public String getSchema() {
        return schema;
    }

    public String getStationID() {
        return stationID;
    }

    public void setRequestType(final int requestType) {
        this.requestType = requestType;
    }

    public void setSchema(final String schema) {
        this.schema = schema;
    }

    public void setStationID(final String stationID) {
        this.stationID = stationID;
    }

    public BusRequestParams(final String schema, final String stationID, final int requestType) {
        this.schema = schema;
        this.stationID = stationID;
        this.requestType = requestType;
    }
}
