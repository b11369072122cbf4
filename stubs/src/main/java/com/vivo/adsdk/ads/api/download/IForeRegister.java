// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// asks a listener to register again after the store service came back.
package com.vivo.adsdk.ads.api.download;

public interface IForeRegister {
    void onForeRegister();
}
