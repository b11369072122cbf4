/*
 * Reports ad events to ReportManager as string maps: deeplink click results, H5 page exposure, ad
 * exposure and clicks. When the ad has an ad object, the same events also go to that object's
 * monitor reporting. For clicks, the text of the clicked view decides the reported button position
 * and area. getAdExposedData turns a view's corners into a JSON coordinate string. Each instance
 * also keeps a map from ad id to view, filled by putViewByAdId and read through getViewByAdId.
 */
package com.vivo.hiboard.news;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import log.Logger;
import com.vivo.hiboard.news.advertisement.AdUtils;
import com.vivo.mirafen.news.info.ADInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseExposeStrategy {
    private static final String TAG = "BaseExposeStrategy";

    /**
     * Created lazily by either accessor. A later put for the same ad id replaces the earlier view.
     */
    private HashMap<String, View> mAdViewMap;

    public void putViewByAdId(String adId, View view) {
        if (mAdViewMap == null) {
            mAdViewMap = new HashMap<>();
        }
        mAdViewMap.put(adId, view);
    }

    protected View getViewByAdId(String adId) {
        if (mAdViewMap == null) {
            mAdViewMap = new HashMap<>();
        }
        // Returns null for an ad id that was never put.
        return mAdViewMap.get(adId);
    }

    public static void adsDeeplinkCliced(String failedReason, ADInfo adInfo,
            String adArea, String callResult, String sourcePkg) {
        // Overload that always allows the monitor link to be sent.
        adsDeeplinkCliced(failedReason, adInfo, adArea, callResult, sourcePkg, true);
    }

    /**
     * @param isSendMonitor 是否允许发送监测链接，true-允许 false-禁止
     */
    public static void adsDeeplinkCliced(String failedReason, ADInfo adInfo, String adArea, String callResult, String sourcePkg,
            boolean isSendMonitor) {
        if (adInfo == null) {
            Logger.d(TAG, "adsDeeplinkClicked: adInfo is null!!!");
            return;
        }
        ADInfo.ReportADInfo reportADInfo = adInfo.getReportADInfo();
        Map<String, String> map = new HashMap();
        map.put("failed_reason", failedReason);
        map.put("position_id", reportADInfo.getPositionId());
        map.put("ad_id", reportADInfo.getAdId());
        map.put("materials", reportADInfo.getMaterials());
        map.put("source_pkg", sourcePkg);
        map.put("ad_area", adArea);
        map.put("position", reportADInfo.getPosition());
        map.put("call_result", callResult);
        map.put("token", reportADInfo.getToken());
        ReportManager.getInstance().report(1, 0, "084|001|01|035", map);

        // The monitor is told whether the deeplink call succeeded, which is true only when
        // callResult is exactly "1". With isSendMonitor false, only the ReportManager event is
        // sent.
        if (isSendMonitor && adInfo.getAdObject() != null) {
            final String callR = callResult;
            adInfo.getAdObject().reportMonitorDeepLink(TextUtils.equals(callR, "1"));
        }
    }

    public static void reportH5Exposed(ADInfo.ReportADInfo adInfo) {
        Logger.d(TAG, "reportH5Exposed: ");
        Map<String, String> map = new HashMap();
        map.put("ad_id", adInfo.getAdId());
        map.put("position_id", adInfo.getPositionId());
        map.put("materials", adInfo.getMaterials());
        map.put("token", adInfo.getToken());
        map.put("position", adInfo.getPosition());

        ReportManager.getInstance().report(1, 0, "040|003|02|035", map);
    }

    public static void adsReportExposed(ADInfo adInfo, Context context, String coordinates) {
        // adInfo must not be null. Exposure goes to AdUtils first, then to the monitor together
        // with the given coordinates.
        AdUtils.adsReportExposed(adInfo.getReportADInfo());
        //监测链接上传
        if (adInfo.getAdObject() != null) {
            adInfo.getAdObject().reportMonitorExposed(context, coordinates, 2);
        }
    }

    public static void adsReportClicked(ADInfo adInfo, int jumpType, View clickView,
            String coordinates, String callResult, String failedReason) {
        Logger.d(TAG, "adsReportClicked: jumpType = " + jumpType
                + "\n, data = " + coordinates
                + "\n, callResult = " + callResult + ", failedReason = " + failedReason);
        Context context = AppContextHolder.getContext();
        // Trace: a clicked TextView with text gets its position from AdUtils and, unless that
        // returns 4, areaCode 2 with the text as area detail. A null or non-text view gives
        // position 4, areaCode 1 and an empty detail. The monitor receives the same areaCode.
        int position = getBtnType4AdReport(clickView, adInfo, context);
        int areaCode = position == 4 ? 1 : 2;
        String areaDetail = areaCode == 1 ? "" : getBtnType4AdReportWithString(clickView);
        AdUtils.adsReportClicked(adInfo.getReportADInfo(), jumpType, String.valueOf(position), callResult, failedReason,
                adInfo.getReportADInfo().getPosition(), areaCode, areaDetail);

        //监测链接上传
        if (adInfo.getAdObject() != null) {
            adInfo.getAdObject().reportMonitorClicked(context, coordinates, areaCode, 2);
        }
    }

    /**
     * Returns 4 when the clicked view carries no button text.
     */
    private static int getBtnType4AdReport(View view, ADInfo adInfo, Context context) {
        String buttonText = getBtnType4AdReportWithString(view);
        if (!TextUtils.isEmpty(buttonText)) {
            return AdUtils.getBtnType4AdReport(buttonText, adInfo, context);
        }
        return 4;
    }

    private static String getBtnType4AdReportWithString(View view) {
        if (view != null) {
            // A null view, or any view that is not a TextView, yields the empty string, which the
            // caller treats as no button text. Buttons count as text views, since Button extends
            // TextView.
            if (view instanceof TextView) {
                String s = ((TextView) view).getText().toString();
                return s;
            }
        }
        return "";
    }

    public static String getAdExposedData(View pkgView) {
        JSONObject adExposedData = new JSONObject();
        // The two corners come from different sources. Top-left comes from getLocationOnScreen,
        // which ignores clipping. Bottom-right comes from getGlobalVisibleRect, which covers only
        // the visible part of the view in the root view's coordinates.
        int[] leftTopPoint = getLeftTop(pkgView);
        int[] rightBottomPoint = getRightBottom(pkgView);
        try {
            adExposedData.put("top_left_x", leftTopPoint[0]);
            adExposedData.put("top_left_y", leftTopPoint[1]);
            adExposedData.put("bottom_right_x", rightBottomPoint[0]);
            adExposedData.put("bottom_right_y", rightBottomPoint[1]);
            return adExposedData.toString();
        } catch (JSONException e) {
            Logger.e(TAG, "Package exposed Macro parameters failed.");
            return "";
        }
    }

    private static int[] getLeftTop(View pkgView) {
        int[] point = new int[2];
        pkgView.getLocationOnScreen(point);

        return point;
    }

    private static int[] getRightBottom(View pkgView) {
        Rect globalRect = new Rect();
        pkgView.getGlobalVisibleRect(globalRect);

        return new int[] {globalRect.right, globalRect.bottom};
    }
}
