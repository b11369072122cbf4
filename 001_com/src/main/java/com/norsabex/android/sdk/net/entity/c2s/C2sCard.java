/*
 * Carries the fields of a card request: an open id, an integer device type, a mobile source and a
 * device id, each with a plain getter and setter. deviceType is primitive, so an unset value reads
 * as 0. Serializable with no declared serialVersionUID, so any field change breaks loading of
 * instances serialized before it.
 */
package com.norsabex.android.sdk.net.entity.c2s;

import java.io.Serializable;

public class C2sCard implements Serializable {

    private String openId;
    private int deviceType;
    private String mobileSource;
    private String deviceId;

    public String getDeviceId ( ) {
        return deviceId;
    }

    public int getDeviceType ( ) {
        return deviceType;
    }

    public String getMobileSource ( ) {
        return mobileSource;
    }

    public String getOpenId ( ) {
        return openId;
    }

    public void setDeviceId ( String deviceId ) {
        this.deviceId = deviceId;
    }

    public void setDeviceType ( int deviceType ) {
        this.deviceType = deviceType;
    }

    public void setMobileSource ( String mobileSource ) {
        this.mobileSource = mobileSource;
    }

    public void setOpenId ( String openId ) {
        this.openId = openId;
    }

}
