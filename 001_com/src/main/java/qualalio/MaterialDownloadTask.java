/*
 * Downloads an ad's icon and images one after another on the calling thread and reports through
 * DownloadCallback, returning 0 when every URL is handled and 1 at the first failure. URLs for
 * which MaterialHelper.isNativeExpressDownload is true are skipped. Each other URL is fetched as a
 * GET with four retries and priority 5, and call() blocks on its future before moving on.
 */
package qualalio;

import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.marterial.MaterialHelper;
import com.vivo.adsdk.common.net.request.AdFileRequest;
import com.vivo.adsdk.vivohttp.RequestCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import ad.bidding.NativeAdResponse;

public class MaterialDownloadTask implements Callable<Integer> {

    private boolean wifiOnly;
    private DownloadCallback callback;
    private NativeAdResponse adInfo;

    public MaterialDownloadTask(boolean wifiOnly, NativeAdResponse adInfo, DownloadCallback callback) {
        this.wifiOnly = wifiOnly;
        this.adInfo = adInfo;
        this.callback = callback;
    }

    @Override
    public Integer call() {
        // A null response is reported as a failure with status 16 and zero cost before any timing
        // starts.
        if (adInfo == null) {
            if (callback != null) {
                callback.onMaterialFailed(adInfo, 16, 0);
            }
            return 1;
        }

        final long startTime = System.currentTimeMillis();
        final List<String> imgUrls = new ArrayList<>();

        // The icon URL goes first, so it is fetched before the images.
        imgUrls.add(adInfo.getIconUrl());
        imgUrls.addAll(adInfo.getImgUrl());

        for (String url : imgUrls) {
            if (!MaterialHelper.from().isNativeExpressDownload(url)) {
                Future<File> future = AdFileRequest.from(wifiOnly)
                        .setFileName(MaterialDownload.generateFileName(url))
                        .setIsNativeExpress(true)
                        .requestGet()
                        .setRetryTimes(4)
                        .setRequestedPriority(5)
                        .setUrl(url)
                        .setRequestCallback(new RequestCallback<File>() {
                            @Override
                            public void onSuccess(File response) {
                            }

                            @Override
                            public void onFailed(int status, long responseCode, String errorMsg) {
                                // Status comes from the request, and cost is measured from the
                                // start of call().
                                if (callback != null) {
                                    callback.onMaterialFailed(adInfo, status, System.currentTimeMillis() - startTime);
                                }
                            }
                        })
                        .submit();

                try {
                    // Blocks until the request finishes. A null file or any exception ends the
                    // task with 1, and no callback is made here, so only the request's onFailed
                    // reports the failure.
                    File file = future.get();
                    if (file == null) {
                        return 1;
                    }
                } catch (Throwable e) {
                    return 1;
                }
            }
        }

        if (callback != null) {
            callback.onMaterialsReady(adInfo);
        }
        return 0;
    }
}
