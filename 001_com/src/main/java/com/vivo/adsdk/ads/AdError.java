/*
 * Describes a failed ad operation as a numeric code with an optional message and an optional shake
 * setting. All three values can be changed through setters after construction.
 */
package com.vivo.adsdk.ads;

public class AdError {
    private int mErrorCode;
    /**
     * Starts empty, so the one-argument constructor gives an empty message rather than null.
     */
    private String mErrorMsg = "";
    /**
     * Boxed, so it stays null until setShakeSwitch is called, and toString leaves it out.
     */
    private Integer mShakeSwitch;

    public AdError(int errorCode) {
        mErrorCode = errorCode;
    }

    public AdError(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public void setShakeSwitch(Integer shakeSwitch) {
        mShakeSwitch = shakeSwitch;
    }

    public Integer getShakeSwitch() {
        return mShakeSwitch;
    }

    @Override
    public String toString() {
        return "errorCode:" + mErrorCode + ", errorMsg:" + mErrorMsg;
    }
}
