// Stand-in for the ad render SDK's host listener (the maker's ad SDK, not served by any registry):
// what the SDK asks of the app that shows its ads. The app implements it; the stand-in only
// declares it.
package r7;

import android.content.Context;

import com.vivo.adsdk.ads.api.IActionDismiss;

public interface AdExportListener {
    boolean canSupportAggregateAdFlag();

    String getAppDpSource();

    String getNoUnlockOptions();

    IActionDismiss getUgcSdkActionDismissWrapper(String source);

    int getUnLockStatus();

    void hideNavBar(Context context);

    boolean isLocked();

    void notifyAdStartDownload(String source, String adId);

    void onAdMonitorSendRequestServer(String adId, String reqId);

    void onSingleDelayEvent(String eventId, Object event);

    void onTraceImmediateEvent(String eventId, Object event);

    void unlockEvent();

    void unlockEventCallBack(Context context, v7.AdUnlockCallback adUnlockCallback);
}
