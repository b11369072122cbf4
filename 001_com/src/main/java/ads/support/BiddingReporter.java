/*
 * Builds flat string maps for each step of a bidding flow: token request and response, bid request
 * and response, material request and response, exposure, click and final result. Each map goes to
 * ReportUtils.sendBiddingReporter with a fixed endpoint and its own cfrom code. Request
 * identifiers are copied from AdRequestInfo when one is given. The four media-request and token
 * reports are skipped unless the media config sets event reporting to 1; the other reports send
 * unconditionally. Map arguments are serialised to JSON text through toJson.
 */
package ads.support;

import android.text.TextUtils;

import thirdad.AdRequestInfo;

import com.vivo.adsdk.ads.config.MediaConfig;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BiddingReporter {
    private static final String TAG = "a";

    /**
     * Converts a map to a JSON object string. Returns "" for a null map, and also when JSONObject
     * construction throws, in which case the exception message is logged.
     */
    private static String toJson(Map<String, String> map) {
        if (map == null) {
            return "";
        }
        try {
            return new JSONObject(map).toString();
        } catch (Exception e) {
            VADLog.d(TAG, e.getMessage());
            return "";
        }
    }

    /**
     * The SDK number and the serialised parameters are always sent. The five identifiers are added
     * only for a non-null adRequestInfo, so a null info still sends the report, just without them.
     */
    public static void reportRequestMaterial(int i, AdRequestInfo adRequestInfo, Map<String, String> map) {
        HashMap hashMap = new HashMap();
        hashMap.put("mreq_SDK", "" + i);
        hashMap.put("mreq_parameters", toJson(map));
        if (adRequestInfo != null) {
            hashMap.put("uuid", adRequestInfo.getUuid());
            hashMap.put("token", adRequestInfo.getToken());
            hashMap.put("puuid", adRequestInfo.getPuuid());
            hashMap.put("muuid", adRequestInfo.getMuuid());
            hashMap.put("thirdsdkpstid", adRequestInfo.getThirdSdkPositionId());
        }
        hashMap.put("cfrom", "10027");
        ReportUtils.sendBiddingReporter("https://reports.example/reportRequestMaterialBidding", hashMap);
    }

    /**
     * Result is sent as "1" for success and "0" for failure. The reason key is present only when
     * str is non-empty.
     */
    public static void reportResponseMaterial(int i, AdRequestInfo adRequestInfo, boolean z, String str) {
        HashMap hashMap = new HashMap();
        hashMap.put("mresp_SDK", "" + i);
        if (adRequestInfo != null) {
            hashMap.put("uuid", adRequestInfo.getUuid());
            hashMap.put("token", adRequestInfo.getToken());
            hashMap.put("puuid", adRequestInfo.getPuuid());
            hashMap.put("muuid", adRequestInfo.getMuuid());
            hashMap.put("thirdsdkpstid", adRequestInfo.getThirdSdkPositionId());
        }
        hashMap.put("result", "" + (z ? 1 : 0));
        if (!TextUtils.isEmpty(str)) {
            hashMap.put("reason", str);
        }
        hashMap.put("cfrom", "10028");
        ReportUtils.sendBiddingReporter("https://reports.example/reportResponseMaterialBidding", hashMap);
    }

    /**
     * Carries only four identifiers, without the third-party position ID. With a null info, only
     * cfrom is sent.
     */
    public static void reportClick(AdRequestInfo adRequestInfo) {
        HashMap hashMap = new HashMap();
        if (adRequestInfo != null) {
            hashMap.put("uuid", adRequestInfo.getUuid());
            hashMap.put("token", adRequestInfo.getToken());
            hashMap.put("puuid", adRequestInfo.getPuuid());
            hashMap.put("muuid", adRequestInfo.getMuuid());
        }
        hashMap.put("cfrom", "10030");
        ReportUtils.sendBiddingReporter("https://reports.example/reportClickBidding", hashMap);
    }

    public static void reportExposure(AdRequestInfo adRequestInfo, ADModel aDModel) {
        HashMap hashMap = new HashMap();
        if (adRequestInfo != null) {
            hashMap.put("uuid", adRequestInfo.getUuid());
            hashMap.put("token", adRequestInfo.getToken());
            hashMap.put("puuid", adRequestInfo.getPuuid());
            hashMap.put("muuid", adRequestInfo.getMuuid());
            // customizedDownload is resolved in order: the info's own value unless it is
            // Integer.MIN_VALUE, which is treated as unset; then the ad model's value; then 0. For
            // example, info MIN_VALUE with a model value of 2 sends "2", and info MIN_VALUE with a
            // null model sends "0".
            hashMap.put("customizedDownload", String.valueOf(adRequestInfo.getCustomizedDownload() != Integer.MIN_VALUE ? adRequestInfo.getCustomizedDownload() : aDModel != null ? aDModel.getCustomizedDownload() : 0));
        }
        hashMap.put("cfrom", "10029");
        ReportUtils.sendBiddingReporter("https://reports.example/reportExposureBidding", hashMap);
    }

    /**
     * Skipped when reporting is disabled. The parameters map is serialised through toJson, so a
     * null map is sent as "".
     */
    public static void reportRequestToken(String str, int i, String str2, Map<String, String> map) {
        if (isReportingDisabled()) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("media_reqid", str);
        hashMap.put("req_SDK", "" + i);
        hashMap.put("req_parameters", toJson(map));
        hashMap.put("thirdsdkpstid", str2);
        hashMap.put("cfrom", "10024");
        ReportUtils.sendBiddingReporter("https://reports.example/reportRequestBiddingToken", hashMap);
    }

    /**
     * Same gating as the token request. Result is sent as "1" or "0" alongside the serialised
     * response parameters.
     */
    public static void reportResponseToken(String str, int i, String str2, Map<String, String> map, boolean z) {
        if (isReportingDisabled()) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("media_reqid", str);
        hashMap.put("resp_SDK", "" + i);
        hashMap.put("resp_parameters", toJson(map));
        hashMap.put("result", "" + (z ? 1 : 0));
        hashMap.put("thirdsdkpstid", str2);
        hashMap.put("cfrom", "10025");
        ReportUtils.sendBiddingReporter("https://reports.example/reportResponseBiddingToken", hashMap);
    }

    /**
     * Here puuid comes from the caller rather than from AdRequestInfo.
     */
    public static void reportRequest(String str, String str2) {
        if (isReportingDisabled()) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("media_reqid", str);
        hashMap.put("puuid", str2);
        hashMap.put("cfrom", "10023");
        ReportUtils.sendBiddingReporter("https://reports.example/reportRequestBidding", hashMap);
    }

    /**
     * jSONArray must be non-null, because toString is called on it directly after the gating
     * check.
     */
    public static void reportResponse(String str, JSONArray jSONArray) {
        if (isReportingDisabled()) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("media_reqid", str);
        hashMap.put("resp_param", jSONArray.toString());
        hashMap.put("cfrom", "10026");
        ReportUtils.sendBiddingReporter("https://reports.example/reportResponseBidding", hashMap);
    }

    /**
     * Not gated by the media config and carries no request identifiers. It posts to the bare host
     * URL with no path.
     */
    public static void reportResult(boolean z) {
        HashMap hashMap = new HashMap();
        hashMap.put("result", "" + (z ? 1 : 0));
        hashMap.put("cfrom", "10031");
        ReportUtils.sendBiddingReporter("https://reports.example", hashMap);
    }

    /**
     * Reporting counts as disabled when no media config is loaded or when its event-reporting flag
     * is anything other than 1; for example, both 0 and 2 disable it.
     */
    private static boolean isReportingDisabled() {
        MediaConfig mediaConfig = VivoADSdkConfig.getInstance().getMediaConfig();
        return mediaConfig == null || mediaConfig.getEventReporting() != 1;
    }
}
