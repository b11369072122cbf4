/*
 * Feed ad whose download state is fanned out to any number of keyed listeners. The constructor
 * fills the base fields and starts the download helper at once when there are no params or the
 * params bind the app store. Otherwise the helper is created by a later startDownload call. The
 * helper's status callbacks are forwarded to every registered listener. registerContainerView
 * makes sure the caller's first child is a VivoNativeAdContainer before handing it to the base
 * binding.
 */
package ad.bidding;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.immersive.AdDownloadHelper;
import com.vivo.adsdk.ads.view.VivoNativeAdContainer;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.VOpenLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import callback.NativeAdListener;

public class DownloadFeedAd extends BaseFeedAd {
    //tag
    private String trackingTag;

    public DownloadFeedAd(Context context, ADModel adModel, FeedAdParams adParams, NativeAdListener adListener, String positionId
                          ) {
        this.adModel = adModel;
        this.adParams = adParams;
        listener = adListener;
        this.positionId = positionId;
        this.context = context;
        // Derived from this instance's hashCode and passed to the download helper.
        trackingTag = "adsdk-" + hashCode();
        if (adParams == null || adParams.isBindAppStore()) {
            startDownload();
        }
    }

    /**
     * Keyed, so adding under an existing key replaces that listener.
     */
    private ConcurrentHashMap<String, IDownloadListener> downloadListeners = new ConcurrentHashMap<>();

    @Override
    public void addDownloadListener(String listenerKey, IDownloadListener listener) {
        if (!TextUtils.isEmpty(listenerKey) && (listener != null)) {
            downloadListeners.put(listenerKey, listener);
        }
        // A new listener triggers a status and progress request, whose result reaches listeners
        // through the forwarding callbacks below. Before startDownload there is no helper, and
        // nothing is requested.
        if (!TextUtils.isEmpty(listenerKey) && (listener != null) && downloadHelper != null) {
            // 获取状态并通知
            downloadHelper.requestPackageStatusAndProgress();
        }
    }


    @Override
    public void startDownload() {
        // Creates and attaches the helper at most once; repeat calls do nothing.
        if (downloadHelper == null) {
            downloadHelper = new AdDownloadHelper(adModel, context, false, trackingTag, true);
            downloadHelper.setDownloadListener(new IDownloadListener() {
                @Override
                public void onPackageStatusChange(int packageStatus, int progress, DownloadData data) {
                    // Each helper callback is repeated to every registered listener, in map
                    // iteration order.
                    for (Map.Entry<String, IDownloadListener> entry : downloadListeners.entrySet()) {
                        IDownloadListener val = entry.getValue();
                        val.onPackageStatusChange(packageStatus, progress, data);
                    }
                }

                @Override
                public void syncPackageStatus(int packageStatus, String packageName, int progress) {
                    for (Map.Entry<String, IDownloadListener> entry : downloadListeners.entrySet()) {
                        IDownloadListener val = entry.getValue();
                        val.syncPackageStatus(packageStatus, packageName, progress);
                    }
                }
            });
            downloadHelper.attach();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void registerContainerView(ViewGroup container, FrameLayout.LayoutParams layoutParams, List<View> clickList,
                                      List<View> creativeList) {

        // A null container is ignored, and nothing is bound.
        if (container == null) {
            return;
        }
        try {
            // The first child of the container is treated as the ad view. If it is not already a
            // VivoNativeAdContainer, it is moved into a new one that takes its place as the first
            // child of the parent. When the parent has no children, the removal throws and the
            // exception is only logged.
            View adView = container.getChildAt(0);
            if (!(adView instanceof VivoNativeAdContainer)) {
                container.removeViewAt(0);
                VivoNativeAdContainer ad = new VivoNativeAdContainer(container.getContext());
                ad.addView(adView);
                container.addView(ad, 0);
                // The new wrapper, not the original view, becomes the bound container, so exposure
                // is measured on the wrapper.
                super.bindContainer(ad, clickList, creativeList);
            } else {
                super.bindContainer((VivoNativeAdContainer) adView, clickList, creativeList);
            }
        } catch (Exception e) {
            VOpenLog.w("VivoNativeResponse", e.getMessage() + "");
        }
    }

    @Override
    public String getSource() {
        return "";
    }

}
