// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the host's privacy choices handed to third-party ad SDKs; every permission defaults to "no".
package com.vivo.adsdk.ads.api;

public class VcustomCondition {
    public boolean isCanGetInstallPackages() { return false; }
    public boolean isCanUseLocation() { return false; }
    public boolean isCanUseImei() { return false; }
    public boolean isCanUseAndroidId() { return false; }
    public boolean isCanUseIp() { return false; }
    public boolean isCanObserveInstallStatus() { return false; }
    public boolean isCanUseSensor() { return false; }
    public boolean isCanUseMacAddress() { return false; }
    public boolean isCanUseWifiState() { return false; }
    public boolean isCanUsePhoneState() { return false; }
    public boolean isCanUseOaid() { return false; }
}
