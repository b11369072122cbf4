// Stand-in for the vivo upgrade library's identifier source (com.vivo.upgradelibrary.common.bean.Identifier; no
// registry serves it; most of the upgrade library stands in the tree): the device ids the host may give the upgrade
// check; by default none (null) and the ad id is not limited.
package com.vivo.upgradelibrary.common.bean;

public abstract class Identifier {
    public String getImei() { return null; }

    public String getVaid() { return null; }

    public String getGuid() { return null; }

    public String getGaid() { return null; }

    public boolean getGaidLimited() { return false; }
}
