/*
 * Carries the fields for binding a user: an auth code, a mobile source, an open id and an app id,
 * all plain strings set and read as given.
 */
package com.norsabex.android.sdk.net.entity.c2s;

/**
 * Unlike the other request types here, it does not implement Serializable, so Java object
 * serialization of it, or of a C2sBody holding it as rparams, throws NotSerializableException.
 */
public class C2sUserBind {
    private String authCode;
    private String mobileSource;
    private String openId;

    private String appId;

    public String getAuthCode ( ) {
        return authCode;
    }

    public String getMobileSource ( ) {
        return mobileSource;
    }

    public String getOpenId ( ) {
        return openId;
    }

    public String getAppId ( ) {
        return appId;
    }

    public void setAppId ( String appId ) {
        this.appId = appId;
    }

    public void setAuthCode ( String authCode ) {
        this.authCode = authCode;
    }

    public void setMobileSource ( String mobileSource ) {
        this.mobileSource = mobileSource;
    }

    public void setOpenId ( String openId ) {
        this.openId = openId;
    }
}
