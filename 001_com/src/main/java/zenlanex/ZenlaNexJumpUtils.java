/*
 * Routes the bus card's jumps to a line page, a station search or a station page. Each jump tries
 * an installed app through a deep link first, or falls back to a web page launched through the
 * main app module's activity service. getAvailableMapType picks which of two fixed map deep links,
 * or a caller-supplied quick-app URL, can resolve, and jumpForSearchStation takes that result to
 * launch it. Web fallback URLs are built from the city id, the bean's ids and the account uuid,
 * and openUrlInBrowser launches only when some activity can handle the intent.
 */
package zenlanex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.log.AppLog;

import com.vivo.mirafen.basemodules.util.JumpUtils3;
import com.vivo.mirafen.card.cardimpl.customcard.zenlanex.bean.BusLineInfoBean;
import com.vivo.mirafen.card.cardimpl.customcard.zenlanex.bean.BusStationInfoBean;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.util.JumpUtils2;

public class ZenlaNexJumpUtils {
    private static final String TAG = "ZenlaNexJumpUtils";

    /**
     * Builds the web line-detail URL, where an empty order becomes targetOrder=9; for example,
     * cityId 12, lineId L1 and no order give
     * ...?cityId=12&targetOrder=9&lineId=L1&from=vivo&udid=<uuid>#/lineDetails.
     */
    private static String buildLineDetailUrl(String cityId, BusLineInfoBean busLine) {
        return "https://vivo.open.chelaile.net.cn/mobi-chelaile/?cityId=" +
                cityId +
                "&targetOrder=" +
                (TextUtils.isEmpty(busLine.getOrder()) ? "9" : busLine.getOrder()) +
                "&lineId=" +
                busLine.getLineId() +
                "&from=vivo&udid=" + AccountManager.getInstance().getUuid() +
                "#/lineDetails";
    }

    /**
     * Uses the same web page pattern for a station: the city id and the station's sid, plus the
     * account uuid, routed to the #/stationDetails fragment.
     */
    private static String buildStationDetailUrl(String cityId, BusStationInfoBean station) {
        return "https://vivo.open.chelaile.net.cn/mobi-chelaile/?cityId=" +
                cityId +
                "&stationId=" +
                station.getSid() +
                "&from=vivo&udid=" + AccountManager.getInstance().getUuid() +
                "#/stationDetails";
    }

    // 1: baidu map, 2: gaode map, 3: quick app url, 0: none available
    public static int getAvailableMapType(Context context, String url) {
        // The order of checks sets the priority: when both map links resolve, the first wins and 1
        // is returned. The url is checked only when neither map link resolves, and an empty or
        // null url gives 0.
        if (JumpUtils2.INSTANCE.isValidDeepLink("baidumap://map/routepage?type=bus&src=com.vivo.assistant.busline", context)) {
            return 1;
        } else if (JumpUtils2.INSTANCE.isValidDeepLink("androidamap://route?sourceApplication=softname&dev=0&m=0&t=1", context)) {
            return 2;
        } else if (!TextUtils.isEmpty(url) && JumpUtils2.INSTANCE.isValidDeepLink(url, context)) {
            return 3;
        } else {
            return 0;
        }
    }

    private static void openUrlInBrowser(Context context, String url) {
        // An empty or null url is logged and dropped, and the caller gets no signal that nothing
        // opened.
        if (TextUtils.isEmpty(url)) {
            AppLog.error(TAG, "url is empty");
            return;
        }
        Intent launchIntent = new Intent();
        launchIntent.setAction(Intent.ACTION_VIEW);
        launchIntent.setData(Uri.parse(url));
        // Android requires NEW_TASK when the launching context is not an Activity; CLEAR_TASK
        // clears the target's existing task before the new activity starts.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The intent is launched only when some activity resolves the URI; otherwise the method
        // returns without a log.
        if (launchIntent.resolveActivity(context.getPackageManager()) != null) {
            AppLog.debugLegacy(TAG, "jump by browser");
            // The launch goes through the service registered under "mainapp"; when that service is
            // absent, the intent is quietly not started.
            IMainAppModuleService impl = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
            if (impl != null) {
                impl.startToActivityFromDismiss(launchIntent, context, -1, "");
            }
        }
    }

    /**
     * 车来了跳转到指定路线详情页
     */
    public static void jumpForBusLineDetail(Context context, String cityId, BusLineInfoBean buslineinfo) {
        // Both the city id and the bean feed the deep link and the web fallback, so missing either
        // ends the jump with only an error log.
        if (TextUtils.isEmpty(cityId) || buslineinfo == null) {
            AppLog.error(TAG, "jumpForBusLineDetail, cityId or buslineinfo is null");
            return;
        }

        AppLog.debugLegacy(TAG, "jump for bus line detail");
        String url = "chelaile://panelhost/?cityId=" + cityId + "&lineId=" + buslineinfo.getLineId();
        // Resolution decides the path: an installed app that handles the deep link gets it
        // directly; otherwise the same line opens as a web page.
        boolean isAvaliable = JumpUtils2.INSTANCE.isValidDeepLink(url, context);
        if (isAvaliable) {
            AppLog.debugLegacy(TAG, "bus line detail jump by app");
            JumpUtils3.jumpToDeeplink(url, "com.ygkj.chelaile.standard", context, "com.vivo.mirafen", true);
        } else {
            AppLog.debugLegacy(TAG, "bus line detail jump by browser");
            openUrlInBrowser(context, buildLineDetailUrl(cityId, buslineinfo));
        }

    }

    /**
     * 车来了跳转到查看更多线路页
     */
    public static void jumpForSearchStation(Context context, int chooseMapType, String quickUrl) {
        // chooseMapType is meant to come from getAvailableMapType. Values 1 and 2 launch without
        // checking resolution again, while any other value, 0 included, falls through to the
        // quickUrl check, so 0 with a valid quickUrl still jumps.
        if (chooseMapType == 1) {
            JumpUtils3.jumpToDeeplink("baidumap://map/routepage?type=bus&src=com.vivo.assistant.busline", "com.baidu.BaiduMap", context, "com.vivo.mirafen", true);
            AppLog.debugLegacy(TAG, "jump by baidu map");
        } else if (chooseMapType == 2) {
            AppLog.debugLegacy(TAG, "jump by gaode map");
            JumpUtils3.jumpToDeeplink("androidamap://route?sourceApplication=softname&dev=0&m=0&t=1", "com.autonavi.minimap", context, "com.vivo.mirafen", true);
        } else if (!TextUtils.isEmpty(quickUrl) && JumpUtils2.INSTANCE.isValidDeepLink(quickUrl, context)) {
            JumpUtils3.jumpToDeeplink(quickUrl, "", context, "mirafen", true);
            AppLog.debugLegacy(TAG, "jump by quick app");
        } else {
            AppLog.debugLegacy(TAG, "jumpForSearchStationInfo, not jump");
        }
    }

    /**
     * 车来了跳转到车站查看更多页
     */
    public static void jumpForMoreStationInfo(Context context, String cityId, BusStationInfoBean station) {
        AppLog.debugLegacy(TAG, "jump for more station info");

        // Only station is checked here; cityId goes into the web URL exactly as given.
        if (station == null) {
            AppLog.error(TAG, "station info is null, return");
            return;
        }

        openUrlInBrowser(context, buildStationDetailUrl(cityId, station));

    }
}
