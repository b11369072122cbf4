// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// answer to a query sent to the download manager (type, result code, JSON text).
package com.vivo.adsdk.ads.api.download;

public interface IQueryDataListener {
    void onDataResponse(int type, int code, String value);
}
