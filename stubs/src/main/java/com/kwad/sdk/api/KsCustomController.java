// Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api; not served by any registry): what the host lets the SDK read; by default nothing.
package com.kwad.sdk.api;

public abstract class KsCustomController {
    public boolean canReadLocation() { return false; }

    public boolean canUsePhoneState() { return false; }

    public boolean canUseOaid() { return false; }

    public boolean canUseMacAddress() { return false; }

    public boolean canReadInstalledPackages() { return false; }

    public boolean canUseStoragePermission() { return false; }

    public boolean canUseNetworkState() { return false; }
}
