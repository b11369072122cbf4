package com.vivo.tipssdk.data.bean;

/**
 * How a tip brings the user back into another app: the recall flag, the app's package, the
 * id the app is known by and the parameter handed to it.
 */
public class RecallInfo {
    private int recallFlag;
    private String appPackage;
    private String thirdAppId;
    private String thirdParam;

    public int getRecallFlag() {
        return recallFlag;
    }

    public void setRecallFlag(int recallFlag) {
        this.recallFlag = recallFlag;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getThirdAppId() {
        return thirdAppId;
    }

    public void setThirdAppId(String thirdAppId) {
        this.thirdAppId = thirdAppId;
    }

    public String getThirdParam() {
        return thirdParam;
    }

    public void setThirdParam(String thirdParam) {
        this.thirdParam = thirdParam;
    }

    @Override
    public String toString() {
        return "RecallInfo{recallFlag=" + recallFlag + ", appPackage=" + appPackage + ", thirdAppId=" + thirdAppId + ", thirdParam=" + thirdParam + "}";
    }
}
