/*
 * Bind-state DTO whose getters never return null: a missing isBind or pushSwitch reads as false,
 * and a missing authCode as "", each with an error log.
 */
package com.vivo.railwaysdk.network.dto;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.util2.Logger;

@Keep
public class UserBindStateDto {

    private static final String TAG = "UserBindStateDto";

    private Boolean isBind;

    private Boolean pushSwitch;

    /**
     * authCode and serviceCode are public, so reading them directly skips the null defaults.
     * serviceCode has no getter.
     */
    public String authCode;

    public String serviceCode;

    public String getAuthCode() {
        if (authCode == null) {
            Logger.error(TAG, "authCode is null");
            return "";
        }
        return authCode;
    }

    public Boolean getBind() {
        if (this.isBind == null) {
            Logger.error(TAG, "isBind is null");
            return Boolean.FALSE;
        }
        return this.isBind;
    }

    public Boolean getPushSwitch() {
        if (pushSwitch == null) {
            Logger.error(TAG, "pushSwitch is null");
            return Boolean.FALSE;
        }
        return this.pushSwitch;
    }

    @NonNull
    @Override
    public String toString() {
        // Goes through the getters, so null fields log errors and print as false or empty.
        // serviceCode is left out.
        return "bind = " + getBind() + " , pushSwitch = " + getPushSwitch() + " , authCode = " + getAuthCode();
    }
}
