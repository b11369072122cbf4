/*
 * Serializable holder for one pcuuid string, reachable both as a public field and through
 * accessors.
 */
package com.norsabex.android.sdk.net.entity.s2c;

import java.io.Serializable;

public class S2cInstallModel implements Serializable {

    public String  pcuuid;

    public String getPcuuid() {
        return pcuuid;
    }

    public void setPcuuid(String pcuuid) {
        this.pcuuid = pcuuid;
    }



}
