/*
 * Plain mutable holder: each getter returns exactly what its setter last stored, with no checks,
 * so the int fields read 0 and the strings null until set.
 */
package com.vivo.tipssdk.data.bean;

/**
 * One entry of the app package list returned by getAppPackageInfo.
 */
public class DataEntry {
    private int id;
    private String appName;
    private String appPackage;
    /**
     * Kept as the raw int it is given; nothing here limits it to 0 or 1, so readers should not
     * treat it as a boolean.
     */
    private int independentApp;
    private int specialTag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public int getIndependentApp() {
        return independentApp;
    }

    public void setIndependentApp(int independentApp) {
        this.independentApp = independentApp;
    }

    public int getSpecialTag() {
        return specialTag;
    }

    public void setSpecialTag(int specialTag) {
        this.specialTag = specialTag;
    }
}
