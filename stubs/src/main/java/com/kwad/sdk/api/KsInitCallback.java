// Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api; not served by any registry): told how init went (nothing by default).
package com.kwad.sdk.api;

public abstract class KsInitCallback {
    public void onSuccess() { }

    public void onFail(int code, String msg) { }
}
