package feedad;

import android.view.View;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.common.model.ReporterInfo;

import java.util.ArrayList;

import ad.bidding.NativeAdResponse;

/**
 * Callbacks of a feed ad load of the vivo ad SDK.
 */
public interface NativeAdListener {
    void onADLoaded(NativeAdResponse response);

    void onAdShow(NativeAdResponse response);

    void onClick(NativeAdResponse response, View view, boolean isSplit, long actionTime);

    void onNoAD(AdError error);

    void onAdReportMonitorUrl(ArrayList<ReporterInfo> reporterInfos);
}
