// Stand-in for the Pangle / CSJ ads SDK (com.bytedance.sdk.openadsdk; not served by any registry): what the host lets the SDK read; by default nothing.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean isCanUseLocation() { return false; }

    public boolean isCanUsePhoneState() { return false; }

    public boolean isCanUseWifiState() { return false; }

    public boolean isCanUseWriteExternal() { return false; }

    public boolean isCanUseAndroidId() { return false; }

    public boolean alist() { return false; }

    public String getDevOaid() { return null; }
}
