/*
 * Holds device and install details for a client-to-server request: an open id, device identifiers
 * and a token, area, OS and client type, brand, manufacturer, product, several screen values and a
 * uuid. Setters store values as given with no validation. Screen values are kept as strings, so
 * any unit or format is up to the caller.
 */
package com.norsabex.android.sdk.net.entity.c2s;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java derives one from the fields; adding,
 * removing or retyping any field makes instances serialized before the change fail to load.
 */
public class C2sInstall implements Serializable {
    private String openId;
    private String mobileType;
    private String rimei;
    private String rarea;
    private String ostype;
    private String rdevicetoken;
    private String rmobtype;
    private String typeOfClient;
    /**
     * C2sBody also has an rcuuid; nothing copies one to the other, so a caller who fills both must
     * set each separately.
     */
    private String rcuuid;
    private String brand;
    /**
     * screenHeight, screen and rscreen are independent fields; setting one leaves the others
     * unchanged.
     */
    private String screenHeight;
    private String screen;
    private String product;
    private String manufacturer;
    private int isIosNotificationOpened;
    private String rscreen;

    public String getBrand ( ) {
        return brand;
    }

    public String getManufacturer ( ) {
        return manufacturer;
    }

    public String getOpenId ( ) {
        return openId;
    }

    public String getOstype ( ) {
        return ostype;
    }

    public String getProduct ( ) {
        return product;
    }

    public String getRarea ( ) {
        return rarea;
    }

    public String getRcuuid ( ) {
        return rcuuid;
    }

    public String getRdevicetoken ( ) {
        return rdevicetoken;
    }

    public String getRimei ( ) {
        return rimei;
    }

    public String getRmobtype ( ) {
        return rmobtype;
    }

    public String getRscreen ( ) {
        return rscreen;
    }

    public String getScreenHeight ( ) {
        return screenHeight;
    }

    public void setBrand ( String brand ) {
        this.brand = brand;
    }

    public void setManufacturer ( String manufacturer ) {
        this.manufacturer = manufacturer;
    }

    public void setMobileType ( String mobileType ) {
        this.mobileType = mobileType;
    }

    public void setOpenId ( String openId ) {
        this.openId = openId;
    }

    public void setOstype ( String ostype ) {
        this.ostype = ostype;
    }

    public void setProduct ( String product ) {
        this.product = product;
    }

    public void setRarea ( String rarea ) {
        this.rarea = rarea;
    }

    public void setRcuuid ( String rcuuid ) {
        this.rcuuid = rcuuid;
    }

    public void setRdevicetoken ( String rdevicetoken ) {
        this.rdevicetoken = rdevicetoken;
    }

    public void setRimei ( String rimei ) {
        this.rimei = rimei;
    }

    public void setRmobtype ( String rmobtype ) {
        this.rmobtype = rmobtype;
    }

    public void setRscreen ( String rscreen ) {
        this.rscreen = rscreen;
    }

    public void setScreen ( String screen ) {
        this.screen = screen;
    }

    public void setScreenHeight ( String screenHeight ) {
        this.screenHeight = screenHeight;
    }
}
