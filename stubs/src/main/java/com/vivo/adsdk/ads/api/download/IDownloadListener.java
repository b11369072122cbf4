// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// app-download status callbacks (type of download manager, status, progress).
package com.vivo.adsdk.ads.api.download;

public interface IDownloadListener {
    void onPackageStatusChange(int downloadMgrType, int packageStatus, DownloadData downloadData);
    void syncPackageStatus(int downloadMgrType, String packageName, int packageStatus);
}
