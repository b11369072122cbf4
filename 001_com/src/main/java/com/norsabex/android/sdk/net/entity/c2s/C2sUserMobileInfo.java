/*
 * Carries an open id and a mobile source for a user mobile info request, with plain getters and
 * setters and no checks.
 */
package com.norsabex.android.sdk.net.entity.c2s;

import java.io.Serializable;

public class C2sUserMobileInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances serialized earlier loadable after compatible edits
     * such as adding a field; changing it makes all older serialized data fail to load.
     */
    private static final long serialVersionUID = -8929384773210308745L;

    private String openId;

    private String mobileSource;

    public String getMobileSource ( ) {
        return mobileSource;
    }

    public String getOpenId ( ) {
        return openId;
    }

    public void setMobileSource ( String mobileSource ) {
        this.mobileSource = mobileSource;
    }

    public void setOpenId ( String openId ) {
        this.openId = openId;
    }
}
