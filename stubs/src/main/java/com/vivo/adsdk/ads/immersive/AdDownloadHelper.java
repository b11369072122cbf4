// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// download button logic of one ad. No app store behind the stand-in: the app is reported "not
// installed" (unless the package is on the phone), download requests are logged and dropped, and a
// status query answers "not downloaded" (status 0, progress 0) to the listener.
package com.vivo.adsdk.ads.immersive;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.vivo.adsdk.ads.api.download.AppDownloadMgr;
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.common.model.ADModel;

public class AdDownloadHelper {
    private static final String TAG = "AdDownloadHelper";
    private final ADModel adModel;
    private final Context context;
    private final boolean isBidding;
    private final String tag;
    private final boolean needRegister;
    private ImmersiveParams immersiveParams;
    private IDownloadListener downloadListener;
    private boolean attached;

    public AdDownloadHelper(ADModel adModel, Context context, boolean isBidding, String tag, boolean needRegister) {
        this.adModel = adModel;
        this.context = context;
        this.isBidding = isBidding;
        this.tag = tag;
        this.needRegister = needRegister;
    }

    public void setImmersiveParams(ImmersiveParams p) { immersiveParams = p; }
    public void setDownloadListener(IDownloadListener l) { downloadListener = l; }
    public void attach() { attached = true; }
    public void destroy() { attached = false; downloadListener = null; }

    public boolean isInstall(Context ctx) {
        String pkg = adModel == null ? null : adModel.getAppPackage();
        Context c = ctx != null ? ctx : context;
        if (pkg == null || c == null) return false;
        try {
            c.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void adDownload() { Log.i(TAG, "adDownload: no app store in this build"); }
    public void startAdDownload() { adDownload(); }
    public void pauseAdDowload() { }
    public void resumeAdDownload() { }
    public void cancelAdDowload() { }

    public void requestPackageStatusAndProgress() {
        IDownloadListener l = downloadListener;
        String pkg = adModel == null ? null : adModel.getAppPackage();
        if (l != null && pkg != null) l.syncPackageStatus(AppDownloadMgr.APP_STORE_DOWNLOAD_TYPE, pkg, 0);
    }
}
