/*
 * Serializable record of a bus city: an id, a display name and an integer state, with plain
 * getters and setters and a toString that prints all three fields for logging.
 */
package com.vivo.mirafen.card.cardimpl.customcard.zenlanex.bean;

import java.io.Serializable;

public class BusCityBean implements Serializable {
    /**
     * Starts at 0 until setState is called; this class gives no meaning to the value.
     */
    private int state;

    private String cityId;

    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getState() {
        return state;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "BusCityBean{" +
                        "state=" + state +
                        ", cityId='" + cityId + '\'' +
                        ", cityName='" + cityName + '\'' +
                        '}';
    }
}
