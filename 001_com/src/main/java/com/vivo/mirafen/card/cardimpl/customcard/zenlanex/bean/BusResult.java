/*
 * Serializable result of a bus query: an integer code and type, a schema string, and two JSON
 * payloads, one for all stations and one for the selected station, kept as raw strings.
 */
package com.vivo.mirafen.card.cardimpl.customcard.zenlanex.bean;

import java.io.Serializable;

public class BusResult implements Serializable {

    private int code;
    private int type;
    /**
     * Both JSON fields hold unparsed text. Nothing here parses or checks them, and they stay null
     * until set.
     */
    private String allStationNetJson;
    private String selectedStationNetJson;
    private String schema;

    public String getAllStationNetJson() {
        return allStationNetJson;
    }

    public int getCode() {
        return code;
    }

    public String getSchema() {
        return schema;
    }

    public String getSelectedStationNetJson() {
        return selectedStationNetJson;
    }

    public int getType() {
        return type;
    }

    public void setAllStationNetJson(String allStationNetJson) {
        this.allStationNetJson = allStationNetJson;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setSelectedStationNetJson(String selectedStationNetJson) {
        this.selectedStationNetJson = selectedStationNetJson;
    }

    public void setType(int type) {
        this.type = type;
    }
}
