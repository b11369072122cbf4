/*
 * Turns UI, card, news, ad and video events into string-keyed parameter maps and sends each one
 * through the VivoDataReporter singleton under a fixed event id. Callers reach the methods through
 * getInstance, except reportActionPage, which is static. Duration methods take start and end
 * times, skip the report when start is -1, and send end minus start. Video play durations may
 * instead go to a separate accumulating duration reporter. Several methods share a rule: a tab of
 * "3" swaps the event id and strips some keys. The only state kept here is the lazily created
 * instance and a static cached version string.
 */
package com.vivo.mirafen.basemodules.bigdata;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import app.log.AppLog;
import app.threading.ExecutorHelper;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.mirafen.setting.NewsSettingStorage;
import mirafen.feature.MiraFenFeatureController;

import java.util.HashMap;
import java.util.Map;

/**
 * Each call builds a fresh map and hands it off, so reporting methods can be called in any order.
 * The fields are the singleton, the cached version string and the log tag used by the logging
 * calls.
 */
public class BigDataReporter2 {
    /**
     * Static cache behind getJoviVersion. Empty means no version has been found yet, so a failed
     * lookup leaves it empty and the next call with a context queries the package manager again.
     */
    private static String joviVersion = "";
    /**
     * Null until the first getInstance call creates it; later calls return the same object.
     */
    private static BigDataReporter2 instance;
    private String logTag = "VivoDataReportHelper";

    /**
     * Static, so it needs no instance. Both arguments go into the map as given.
     */
    public static void reportActionPage(String actionType, String page) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("action_type", actionType);
        dataMap.put("page", page);
        VivoDataReporter.getInstance().reportChecked(1, 0, "35|10|19|102", dataMap);
    }

    /**
     * Shared by reportCardClick and reportCardClickWithExtra. open_id, button_name and ban_type
     * are added only when non-empty, so passing "" or null for any of them leaves that key out of
     * the event.
     */
    private Map<String, String> buildCardParams(int cardId, String cardType, String module,
                                                String packageName, String openId, int listPos, String buttonName, String banReason) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("card_id", String.valueOf(cardId));
        paramMap.put("type", cardType);
        paramMap.put("module", module);
        paramMap.put("source_pkg", packageName);
        if (!TextUtils.isEmpty(openId)) {
            paramMap.put("open_id", openId);
        }
        // A listPos of 0 is sent as 1; other values pass through. So 0 gives "1", 1 gives "1", 5
        // gives "5" and -2 gives "-2". The same rule recurs in several methods below.
        paramMap.put("listpos", String.valueOf(listPos == 0 ? (listPos + 1) : listPos));
        if (!TextUtils.isEmpty(buttonName)) {
            paramMap.put("button_name", buttonName);
        }
        if (!TextUtils.isEmpty(banReason)) {
            paramMap.put("ban_type", banReason);
        }
        return paramMap;
    }

    /**
     * The first call creates the instance and later calls return it. There is no per-instance
     * state besides logTag.
     */
    public static BigDataReporter2 getInstance() {
        if (null == instance) {
            instance = new BigDataReporter2();
        }
        return instance;
    }

    /**
     * Returns the cached static value once it is non-empty. Otherwise it reads the versionName of
     * the queried package, stores it and returns it. With no context it returns whatever is
     * cached, possibly "".
     */
    private String getJoviVersion(Context ctx) {
        // A null context skips the lookup and returns the cache as is, "" on a first call.
        if (ctx == null) {
            AppLog.error(logTag, "get Jovi Version code, null context");
            return joviVersion;
        }
        // Skips the package manager once a version has been cached.
        if (!TextUtils.isEmpty(joviVersion)) {
            return joviVersion;
        }
        PackageManager pm = ctx.getPackageManager();
        PackageInfo packageInfo;
        try {
            // The exception from an uninstalled package is caught below. The cache then stays
            // empty and the method returns "".
            packageInfo = pm.getPackageInfo("com.vivo.assistant", 0);
            if (packageInfo != null) {
                joviVersion = packageInfo.versionName;
            }
        } catch (Exception e) {
            AppLog.error(logTag, "can not get jovi version code");
        }

        return joviVersion;
    }

    public void reportMirafenReboot() {
        // Runs on every call, before the map is built and whatever branch follows.
        VivoDataReporter.getInstance().generateSingleId(2);
        Map<String, String> dataMap = null;
        try {
            // elapsedRealtime counts milliseconds since boot, including time asleep.
            long powerOnTime = SystemClock.elapsedRealtime();
            // The limit is 10 * 60 * 1000 = 600000 ms. At 125000 ms since boot both time keys are
            // sent. At 900000 ms dataMap stays null and the event goes out with no parameters.
            if (powerOnTime < 10 * 60 * 1000) {
                dataMap = new HashMap<>();
                dataMap.put("power_on_time", String.valueOf(powerOnTime));
                dataMap.put("cur_time", String.valueOf(System.currentTimeMillis()));
            }
        } catch (Exception e) {
            AppLog.info(logTag, "reportMirafenReboot: e = " + e);
        }
        // Sent with a null map when more than ten minutes have passed since boot or building the
        // map threw.
        VivoDataReporter.getInstance().reportEntrance(1, 0, "028|001|238|035", dataMap);
    }

    /**
     * 桌面框架上报内容服务错误率
     */
    public void reportDpError(String sence, String url, String code) {
        // Each argument goes under the key shown, unchanged and without an empty check.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sence", sence);
        paramMap.put("dp_url", url);
        paramMap.put("error_code", code);
        VivoDataReporter.getInstance().reportEventChecked(0, "35|10021", paramMap);
    }

    /**
     * cpId is sent as its decimal string under type, and keyword under title.
     */
    public void reportCardInfo(String cardId, int cpId, String keyword, String url) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("card_id", cardId);
        paramMap.put("type", String.valueOf(cpId));
        paramMap.put("title", keyword);
        paramMap.put("url", url);
        VivoDataReporter.getInstance().reportEntrance(0, 0, "001|023|28|035", paramMap);
    }

    public void reportVideoPlay(String upId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("video_id", upId);
        VivoDataReporter.getInstance().reportEntrance(0, 0, "053|001|02|035", paramMap);
    }

    public void reportSearchKeyword(String keyword, String jumpUrl) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("kwd", keyword);
        // status and search_type are fixed values and are the same for every call.
        paramMap.put("status", "2");
        paramMap.put("search_type", "1");
        paramMap.put("jump_page", jumpUrl);
        VivoDataReporter.getInstance().reportChecked(1, 1, "010|015|01|035", paramMap);
    }

    /**
     * Arguments are stored crosswise: buttonName under module, packageName under button, and
     * module under source_pkg. A caller must pass values in that order to fill the keys as
     * intended.
     */
    public void reportModuleButton(String buttonName, String packageName, String module, String openId, int listPos) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("module", buttonName);
        paramMap.put("button", packageName);
        paramMap.put("source_pkg", module);
        // open_id is added only when non-empty, so an empty or null openId leaves the key out.
        if (!TextUtils.isEmpty(openId)) {
            paramMap.put("open_id", openId);
        }
        // 0 is sent as 1; other positions as given.
        paramMap.put("listpos", String.valueOf(listPos == 0 ? (listPos + 1) : listPos));
        VivoDataReporter.getInstance().reportChecked(0, 1, "001|022|01|035", paramMap);
    }

    /**
     * Sends only a duration, with a null parameter map.
     */
    public void reportStayDuration(Long start, Long end) {
        String startTime = String.valueOf(start);
        long duration = end - start;
        // start is compared through its string form, so a start of -1 marks an unset start and
        // nothing is sent. The duration computed above is then discarded.
        if (TextUtils.equals(startTime, "-1")) {
            return;
        }
        VivoDataReporter.getInstance().reportEventWithDurationChecked(0, "00030|035", null, duration);
    }

    public void reportCardExposureDuration(int cardId, Long start, Long end, String pageId,
                                           String page, String algorithmSrc) {
        String startTime = String.valueOf(start);
        long duration = end - start;
        if (TextUtils.equals(startTime, "-1")) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        // card_status is always "1". The card id is sent under category, not card_id.
        paramMap.put("card_status", String.valueOf(1));
        paramMap.put("source_id", pageId);
        // Read from a static field at call time. page_origin is left out while it is still null.
        String appVersion = MiraFenStatusManager.appVersion;
        if (appVersion != null) {
            paramMap.put("page_origin", appVersion);
        }
        paramMap.put("page_tab", page);
        paramMap.put("algorithm_src", algorithmSrc);
        paramMap.put("category", String.valueOf(cardId));
        VivoDataReporter.getInstance().reportEventWithDurationChecked(0, "00021|035", paramMap, duration);
    }

    /**
     * pageId goes under page.
     */
    public void reportNewsRead(String id, String pageId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("news_id", id);
        paramMap.put("page", pageId);
        VivoDataReporter.getInstance().reportEntrance(0, 0, "113|001|02|035", paramMap);
    }

    /**
     * Each argument is stored unchanged; position goes under page and listOrRecommend under
     * button.
     */
    public void reportNewsClick(String listOrRecommend, String packageName, String position, String algorithmSrc, String category, String reqid, String id) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("button", listOrRecommend);
        paramMap.put("source_pkg", packageName);
        paramMap.put("page", position);
        paramMap.put("algorithm_src", algorithmSrc);
        paramMap.put("category", category);
        paramMap.put("req_id", reqid);
        paramMap.put("news_id", id);
        VivoDataReporter.getInstance().reportEntrance(0, 0, "114|001|01|035", paramMap);
    }

    public void reportEnterKeyword(String keyword) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("enter_kwd", keyword);
        // Same event id as reportRecommendKeywordClick? No: the two differ only in their event id
        // strings, while both carry a single keyword key.
        VivoDataReporter.getInstance().reportEntrance(1, 1, "080|002|01|035", paramMap);
    }

    public void reportRecommendKeywordClick(String keyword) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("recom_kwd", keyword);
        VivoDataReporter.getInstance().reportEntrance(1, 1, "080|001|01|035", paramMap);
    }

    /**
     * Shares recom_kwd with the click report above; only the event id string differs.
     */
    public void reportRecommendKeywordExpose(String keyword) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("recom_kwd", keyword);
        VivoDataReporter.getInstance().reportEntrance(1, 1, "080|001|02|035", paramMap);
    }

    public void reportKeywordNewsClick(String keyword, String id) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("kwd", keyword);
        paramMap.put("news_id", id);
        VivoDataReporter.getInstance().reportEntrance(1, 1, "081|001|01|035", paramMap);
    }

    public void reportKeywordNewsExpose(String keyword, String id) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("kwd", keyword);
        paramMap.put("news_id", id);
        // Same keys as reportKeywordNewsClick, with a different event id and different leading
        // flag arguments.
        VivoDataReporter.getInstance().reportEntrance(1, 0, "081|001|02|035", paramMap);
    }

    public void reportFromSource(String source) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("from", source);
        // source is stored unchanged under from.
        VivoDataReporter.getInstance().reportEntrance(1, 0, "35|135|1|7", paramMap);
    }

    /**
     * 上报数据
     *
     * @param source 页面来源
     * @param status 是否手动切换
     * @param model 是定制还是经典
     */
    public void reportModelSwitch(String source, String status, String model) {
        // Stores the three values as given; model goes under model_name.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("from", source);
        paramMap.put("is_manual_switch", status);
        paramMap.put("model_name", model);
        VivoDataReporter.getInstance().reportEntrance(1, 0, "35|135|1|14", paramMap);
    }

    /**
     * Passes a null tab, so reportNewsActionDetail always takes its non-"3" branch here and sends
     * no tab key.
     */
    public void reportNewsAction(String page, String action, String id, int clickType, String packageName,
                                 int algorithmSrc, int category, String reqId) {
        reportNewsActionDetail(page, action, id, clickType, packageName, null, algorithmSrc, category, reqId);
    }

    public void reportNewsActionDetail(String page, String action, String id, int clickType,
                                       String packageName, String tab, int algorithmSrc, int category, String reqId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action_type", action);
        paramMap.put("news_id", id);
        // operation_id is present only for a non-empty page. It is kept in both branches below.
        if (!TextUtils.isEmpty(page)) {
            paramMap.put("operation_id", page);
        }
        // page carries clickType as a decimal string, not the page argument.
        paramMap.put("page", String.valueOf(clickType));
        paramMap.put("package", packageName);
        if (!TextUtils.isEmpty(tab)) {
            paramMap.put("tab", tab);
        }
        String eventId;
        // For tab "3" the page, tab and package keys are removed and a second event id is used.
        // Otherwise the map keeps them and goes out under the first id.
        if (TextUtils.equals(tab, "3")) {
            paramMap.remove("page");
            paramMap.remove("tab");
            paramMap.remove("package");
            eventId = "35|125|2|10";
        } else {
            eventId = "016|001|01|035";
        }
        // Added after the branch, so these three keys reach both event ids.
        paramMap.put("algorithm_src", String.valueOf(algorithmSrc));
        paramMap.put("category", String.valueOf(category));
        paramMap.put("req_id", reqId);
        VivoDataReporter.getInstance().reportEntrance(0, 0, eventId, paramMap);
    }

    public void reportClassicModule(long tab, int operation) {
        Map<String, String> paramMap = new HashMap<>();
        // Reads the classic state at call time: "0" when classic, "1" otherwise. status is always
        // "1".
        paramMap.put("module_status", NewsStateType.INSTANCE.isClassic() ? "0" : "1");
        paramMap.put("status", "1");
        paramMap.put("page_tab", String.valueOf(tab));
        paramMap.put("todo", String.valueOf(operation));
        VivoDataReporter.getInstance().reportEntrance(0, 0, "35|129|1|10", paramMap);
    }

    public void reportCardOrigin(int cardId, String packageName) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("card_id", String.valueOf(cardId));
        // The package name goes under origin.
        paramMap.put("origin", packageName);
        VivoDataReporter.getInstance().reportEntrance(0, 0, "004|002|01|035", paramMap);
    }

    /**
     * 上报hiboard 停留进入后台时间
     */
    public void reportAppVersionDuration(Long start, Long end) {
        // The version comes from getJoviVersion with the application context and is "" when no
        // version could be resolved.
        String startTime = String.valueOf(start);
        long duration = end - start;
        // A start of -1 skips the report.
        if (TextUtils.equals(startTime, "-1")) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("app_version", getJoviVersion(BaseModuleApplication.getApplication()));
        VivoDataReporter.getInstance().reportEventWithDurationChecked(0, "00002|035", paramMap, duration);
    }

    /**
     * Called directly by callers and by reportVideoPlayDuration for topic "5".
     */
    public void reportVideoPlayStatus(long duration, String id, int listPos, String token, String cp, long allVideoDuration,
                                      String speed, int percentage, boolean autoplay) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("video_id", id);
        // Always adds 1: listPos 0 gives "1", 4 gives "5" and -1 gives "0". This differs from the
        // 0-to-1 rule used by the card methods.
        paramMap.put("listpos", String.valueOf(listPos + 1));
        paramMap.put("token", token);
        paramMap.put("cp", cp);
        paramMap.put("vedio_duration", String.valueOf(allVideoDuration));
        // package is a fixed string here, whatever the caller's context.
        paramMap.put("package", "com.vivo.mirafen");
        paramMap.put("speed", speed);
        paramMap.put("position", String.valueOf(percentage));
        // A boolean is sent as "1" or "0".
        paramMap.put("autoplay", autoplay ? "1" : "0");
        VivoDataReporter.getInstance().reportEventWithDuration(0, "35|10028", paramMap,
                duration);
    }

    public void reportVideoFeedClick(String id, int tabThree, String token, String packageName, String cp) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("video_id", id);
        // tabThree is sent one higher, so 0 becomes "1".
        paramMap.put("listpos", String.valueOf((tabThree + 1)));
        paramMap.put("token", token);
        paramMap.put("package", packageName);
        paramMap.put("cp", cp);
        VivoDataReporter.getInstance().reportEntrance(0, 0, "35|131|1|10", paramMap);
    }

    /**
     * Builds a video operation event. A tab of "3" replaces operation_id with specialOperationId,
     * adds type and removes the source, token, ext, package and tab keys.
     */
    public void reportVideoOperation(String operationId, String specialOperationId, int operationType, String id,
                                     int progress, String source, String token, String packageName, String tab,
                                     String adParam, int algorithmSrc, int category, String reqId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("video_id", id);
        paramMap.put("operation_id", operationId);
        // progress is stored under listpos as is, with no adjustment.
        paramMap.put("listpos", String.valueOf(progress));
        // Known source names map to codes: main_view 1, flashnews_2 2, wlan_view 3, other_app 4,
        // self_topic 5. Any other value, including flashnews_1 and null, is stored unchanged.
        if (TextUtils.equals("main_view", source)) {
            paramMap.put("source", "1");
        } else if (TextUtils.equals("flashnews_2", source)) {
            paramMap.put("source", "2");
        } else if (TextUtils.equals("wlan_view", source)) {
            paramMap.put("source", "3");
        } else if (TextUtils.equals("other_app", source)) {
            paramMap.put("source", "4");
        } else if (TextUtils.equals("self_topic", source)) {
            paramMap.put("source", "5");
        } else {
            paramMap.put("source", source);
        }
        paramMap.put("token", token);
        paramMap.put("package", packageName);
        paramMap.put("ext", adParam);
        paramMap.put("algorithm_src", String.valueOf(algorithmSrc));
        paramMap.put("category", String.valueOf(category));
        paramMap.put("req_id", reqId);
        // tab is added only when non-empty; for "3" it is removed again below.
        if (!TextUtils.isEmpty(tab)) {
            paramMap.put("tab", tab);
        }
        String eventId;
        // For tab "3" specialOperationId overwrites the operation_id put above.
        if (TextUtils.equals("3", tab)) {
            paramMap.put("operation_id", specialOperationId);
            // Only operationType 1 gives type "1". Any other value, such as 0 or 7, gives "2".
            if (operationType == 1) {
                paramMap.put("type", "1");
            } else {
                paramMap.put("type", "2");
            }
            paramMap.remove("tab");
            paramMap.remove("source");
            paramMap.remove("token");
            paramMap.remove("ext");
            paramMap.remove("package");
            eventId = "35|125|1|10";
        } else {
            eventId = "052|001|01|035";
        }
        // Both branches go out through the same call, so the flag arguments are shared.
        VivoDataReporter.getInstance().reportEntrance(0, 1, eventId, paramMap);
    }

    /**
     * Maps a view name to a page source code string. main_view depends on the floated state: "8"
     * when floated, "2" otherwise.
     */
    public String getPageSourceId(String source) {
        if (TextUtils.equals(source, "main_view")) {
            return String.valueOf(NewsStateType.INSTANCE.isFloated() ? 8 : 2); //8为悬浮窗 2为主页卡片
        } else if (TextUtils.equals(source, "wlan_view")) {
            return String.valueOf(1);
        } else if (TextUtils.equals(source, "video_feed_view")) {
            return String.valueOf(3);   //3为视频流
        } else if (TextUtils.equals(source, "flashnews_1")) {
            return String.valueOf(4);
        } else if (TextUtils.equals(source, "flashnews_2")) {
            return String.valueOf(5);
        } else if (TextUtils.equals(source, "news_details")) {
            return String.valueOf(7);
        } else if (TextUtils.equals(source, "news_channel")) {
            return String.valueOf(9);
        } else if (TextUtils.equals(source, "findpage_channel")) {
            return String.valueOf(10);
        } else {
            // An unknown source is returned unchanged, so null gives null and "other_app" gives
            // "other_app".
            return source;
        }
    }

    /**
     * Like reportVideoOperation, but type comes from the caller as a string, and listPos and
     * category are passed already as strings.
     */
    public void reportVideoSource(String type, String operationId, String specialOperationId, String id, String listPos,
                                  String from, String token, String packageName, String tab, String adParam, int algorithmSrc,
                                  String category, String reqId, String newsId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("video_id", id);
        paramMap.put("operation_id", operationId);
        paramMap.put("listpos", listPos);
        if (TextUtils.equals("main_view", from)) {
            paramMap.put("source", "1");
        } else if (TextUtils.equals("flashnews_2", from) || TextUtils.equals("flashnews_1"
        , from)) {
            paramMap.put("source", "2");
        } else if (TextUtils.equals("wlan_view", from)) {
            paramMap.put("source", "3");
        } else if (TextUtils.equals("other_app", from)) {
            paramMap.put("source", "4");
        } else if (TextUtils.equals("self_topic", from)) {
            paramMap.put("source", "5");
        } else {
            paramMap.put("source", from);
        }
        paramMap.put("token", token);
        paramMap.put("package", packageName);
        if (!TextUtils.isEmpty(tab)) {
            paramMap.put("tab", tab);
        }
        paramMap.put("ext", adParam);
        String eventId;
        // For tab "3" specialOperationId overwrites operation_id, type is added, and tab, source,
        // ext, package and token are removed.
        if (TextUtils.equals("3", tab)) {
            paramMap.put("operation_id", specialOperationId);
            paramMap.put("type", type);
            paramMap.remove("tab");
            paramMap.remove("source");
            paramMap.remove("ext");
            paramMap.remove("package");
            paramMap.remove("token");
            eventId = "35|125|1|7";
        } else {
            eventId = "052|001|02|035";
        }
        // Added after the branch, so both event ids carry these keys.
        paramMap.put("algorithm_src", String.valueOf(algorithmSrc));
        paramMap.put("category", category);
        paramMap.put("req_id", reqId);
        // An empty or null newsId is sent as "", so the key is always present.
        paramMap.put("root_news_id", TextUtils.isEmpty(newsId) ? "" : newsId);
        VivoDataReporter.getInstance().reportEntrance(0, 0, eventId, paramMap);
    }

    /**
     * Arguments land under other keys: source under listpos, video_id under token, and host under
     * package.
     */
    public void reportVideoListClick(String id, String source, String video_id, String host, String cp) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("video_id", id);
        paramMap.put("listpos", source);
        paramMap.put("token", video_id);
        paramMap.put("package", host);
        paramMap.put("cp", cp);
        VivoDataReporter.getInstance().reportEntrance(0, 0, "35|131|1|7", paramMap);
    }

    public void reportVideoDuration(long start, long end, String id, String topic) {
        String startTime = String.valueOf(start);
        long duration = end - start;
        // Sends nothing when start is -1 or id is empty. topic goes under token.
        if (!TextUtils.equals(startTime, "-1") && !TextUtils.isEmpty(id)) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("video_id", id);
            paramMap.put("token", topic);
            VivoDataReporter.getInstance().reportEventWithDuration(0, "35|10027", paramMap,
                    duration);
        }
    }

    /**
     * Reports a finished play span or a progress tick for one video. It applies two guards, builds
     * a shared map, and routes by topic to this class's event calls, to the separate duration
     * reporter, or to reportVideoPlayStatus.
     */
    public void reportVideoPlayDuration(Long start, Long end, String id, String special_id, String page,
                                        String topic, long allVideoDuration, String token, String upId,
                                        String adParam, String tab, String ext, int listPos, String speed,
                                        int percentage, boolean autoplay, int overall_progress, String source,
                                        String cp,int algorithmSrc, int category, String reqId,String fromId,boolean isProgress, int maxPro,
                                        boolean isInList) {
        String startTime = String.valueOf(start);
        long duration = end - start;
        // A start of -1 marks no recorded start and ends the call.
        if (TextUtils.equals(startTime, "-1")) {
            return;
        }
        // Spans under 300 ms are dropped: 250 ms sends nothing, while 300 ms goes on.
        if (duration < 300) {
            return;//默认播放时长小于300ms则不进行上报
        }
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("news_id", id);
        paramMap.put("from", topic);
        // Added only when non-empty, and removed again when the topic "4" branch applies.
        if (!TextUtils.isEmpty(tab)) {
            paramMap.put("tab", tab);
        }
        // Topic "4" with a non-empty special_id uses special_id as operation_id and drops tab.
        // Otherwise page becomes operation_id.
        if ("4".equals(topic) && !TextUtils.isEmpty(special_id)) {
            paramMap.put("operation_id", special_id);
            paramMap.remove("tab");
        } else {
            paramMap.put("operation_id", page);
        }
        paramMap.put("vedio_duration", String.valueOf(allVideoDuration));
        paramMap.put("token", token);
        // adParam goes under package and upId under edgerec_id.
        paramMap.put("package", adParam);
        paramMap.put("edgerec_id", upId);
        paramMap.put("ext", ext);
        // A negative listPos leaves listpos out. Otherwise it is sent one higher: 0 gives "1".
        if (listPos >= 0) {
            paramMap.put("listpos", String.valueOf((listPos + 1)));
        }
        paramMap.put("speed", speed);
        paramMap.put("position", String.valueOf(percentage));
        paramMap.put("autoplay", autoplay ? "1" : "0");
        paramMap.put("max_pro",String.valueOf(maxPro));
        paramMap.put("algorithm_src", String.valueOf(algorithmSrc));
        paramMap.put("category", String.valueOf(category));
        paramMap.put("req_id", reqId);
        // position_head is added only when algorithmSrc is 1, as "list" or "detail" from isInList.
        if (algorithmSrc == 1) {
            paramMap.put("position_head", isInList ? "list" : "detail");
        }
        // from_id is sent only for category 4, and root_news_id, taken from source, only for
        // category 3. Empty values become "".
        if (category == 4) {
            paramMap.put("from_id", TextUtils.isEmpty(fromId) ? "" : fromId);
        }
        if (category == 3) {
            paramMap.put("root_news_id", TextUtils.isEmpty(source) ? "" : source);
        }
        // Topics "1", "2" and "3" share the same routing and differ only in the direct send call
        // used below.
        if ("2".equals(topic) || "3".equals(topic)) {
            // A progress tick goes to the separate reporter's onProgressUpdate and returns, so
            // nothing is sent from here.
            if (isProgress) {
                TouTiaoVideoDurationReporter.Companion.getInstance().onProgressUpdate(id, paramMap, duration);
                return;
            }
            TouTiaoVideoDurationReporter instance = TouTiaoVideoDurationReporter.Companion.getInstance();
            // When the separate reporter reports a positive total duration, this span is added
            // there instead of sent now. With 0 or less it is sent directly.
            if (instance.getTotalDuration() > 0) {
                instance.accumulateProgress(id, paramMap, duration);
            } else {
                VivoDataReporter.getInstance().reportEventWithDuration(0, "00027|035", paramMap,
                        duration);
            }
        } else if ("1".equals(topic)) {
            if (isProgress) {
                TouTiaoVideoDurationReporter.Companion.getInstance().onProgressUpdate(id, paramMap, duration);
                return;
            }
            TouTiaoVideoDurationReporter instance = TouTiaoVideoDurationReporter.Companion.getInstance();
            if (instance.getTotalDuration() > 0) {
                instance.accumulateProgress(id, paramMap, duration);
            } else {
                // Topic "1" sends through the checked variant, while topics "2" and "3" use
                // reportEventWithDuration.
                VivoDataReporter.getInstance().reportEventWithDurationChecked(0, "00027|035", paramMap,
                        duration);
            }
        } else if ("5".equals(topic)) {
            reportVideoPlayStatus(duration, id, listPos, token, cp, allVideoDuration, speed, percentage, autoplay);
        }
    }

    /**
     * cpid goes under positionid, adParam under id and topic under token.
     */
    public void reportAdClick(String cpid, String adParam, String topic) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("positionid", cpid);
        paramMap.put("id", adParam);
        paramMap.put("token", topic);
        VivoDataReporter.getInstance().reportEvent(1, "35|10064", paramMap);
    }

    public void reportNewsAutoplay(String newsId, boolean autoplay, int category, String rootNewsId, String fromId, String requestId, int algorithmSrc, boolean isProgress) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("news_id", newsId);
        paramMap.put("autoplay", autoplay ? "1" : "0");
        paramMap.put("algorithm_src", String.valueOf(algorithmSrc));
        paramMap.put("category", String.valueOf(category));
        // root_news_id only for category 3 and from_id only for category 4. Empty values are sent
        // as "".
        if (category == 3) {
            paramMap.put("root_news_id", TextUtils.isEmpty(rootNewsId) ? "" : rootNewsId);
        }
        if (category == 4) {
            paramMap.put("from_id", TextUtils.isEmpty(fromId) ? "" : fromId);
        }
        paramMap.put("req_id", requestId);
        // position_head is added only when algorithmSrc is 1, chosen here by isProgress.
        if (algorithmSrc == 1) {
            paramMap.put("position_head", isProgress ? "list" : "detail");
        }
        VivoDataReporter.getInstance().reportEvent(1, "35|10040", paramMap);
    }

    public void reportAdExposure(String posId, String unique) {
        // The arguments shift: posId becomes cpid, unique becomes page, and the device unique id
        // becomes ad_traceid.
        reportAdPageExpose(posId, unique, SystemPropertyUtil2.getUniqueId());
    }

    /**
     * A start of -1 skips the report; otherwise source goes under source_pkg with the duration.
     */
    public void reportSourceDuration(Long start, Long end, String source) {
        String startTime = String.valueOf(start);
        long duration = end - start;
        if (TextUtils.equals(startTime, "-1")) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("source_pkg", source);
        VivoDataReporter.getInstance().reportEventWithDuration(0, "00032|035", paramMap, duration);
    }

    /**
     * pkg goes under page and category under ad_traceid.
     */
    public void reportAdPageExpose(String cp, String pkg, String category) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("cpid", cp);
        dataMap.put("page", pkg);
        dataMap.put("ad_traceid", category);
        VivoDataReporter.getInstance().reportEvent(1, "35|10063", dataMap);
    }

    public void setReportEnabled(boolean switchs) {
        // Only forwards the flag to the reporter; nothing is stored here.
        VivoDataReporter.getInstance().setReportEnabled(switchs);
    }

    /**
     * Shares the event id of reportAdPageExpose, with page fixed at "1" and an added
     * biddingSuccess key.
     */
    public void reportBiddingResult(String cp, String tokenId, String biddingSuccess) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("cpid", cp);
        dataMap.put("page", "1");
        dataMap.put("ad_traceid", tokenId);
        // Only emptiness counts: null or "" gives "0", and any non-empty text, even "0", gives
        // "1".
        dataMap.put("biddingSuccess",
                TextUtils.isEmpty(biddingSuccess) ? "0"
                        : "1");
        VivoDataReporter.getInstance().reportEvent(1, "35|10063", dataMap);
    }

    /**
     * recommendPackage is stored under package and packageName under recommend_package.
     */
    public void reportRecommendPackageExpose(String recommendPackage, String packageName, int screen, String module, String algorithmId, String sourcePkg, String openId, int listPos) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("package", recommendPackage);
        paramMap.put("module", module);
        paramMap.put("screen", String.valueOf(screen));
        paramMap.put("recommend_package", packageName);
        paramMap.put("algorithm_id", algorithmId);
        paramMap.put("source_pkg", sourcePkg);
        if (!TextUtils.isEmpty(openId)) {
            paramMap.put("open_id", openId);
        }
        // 0 is sent as 1; other positions as given.
        paramMap.put("listpos", String.valueOf(listPos == 0 ? (listPos + 1) : listPos));
        VivoDataReporter.getInstance().reportChecked(1, 0, "001|021|02|035", paramMap);
    }

    /**
     * The debug log runs on the calling thread. The guards, the map building and the send run
     * later on the executor, so an early return there is not seen by the caller.
     */
    public void reportVideoFeedBrowseDuration(String operationId, Long start, Long end, String tab, String topic, String videoId,
                                              String from, String action, String packageName, String category) {
        AppLog.debugLegacy(logTag, "reportBrowserDuration4VideoFeed: enterTime = " + start + ", exitTime = " + end + ", " + "videoIds = " + videoId);
        ExecutorHelper.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                String startTime = String.valueOf(start);
                long duration = end - start;
                // Checked inside the task: a start of -1 or an empty videoId sends nothing.
                if (TextUtils.equals(startTime, "-1") || TextUtils.isEmpty(videoId)) {
                    return;
                }
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("video_id", videoId);
                paramMap.put("operation_id", operationId);
                // Same source codes as reportVideoSource, including flashnews_1 as "2".
                if (TextUtils.equals("main_view", from)) {
                    paramMap.put("source", "1");
                } else if (TextUtils.equals("flashnews_2", from) ||
                        TextUtils.equals("flashnews_1", from)) {
                    paramMap.put("source", "2");
                } else if (TextUtils.equals("wlan_view", from)) {
                    paramMap.put("source", "3");
                } else if (TextUtils.equals("other_app", from)) {
                    paramMap.put("source", "4");
                } else if (TextUtils.equals("self_topic", from)) {
                    paramMap.put("source", "5");
                } else {
                    paramMap.put("source", from);
                }

                // action goes under token and category under tab.
                paramMap.put("token", action);
                paramMap.put("package", packageName);
                paramMap.put("tab", category);
                // algorithm_src is read from the global config when the task runs, not from an
                // argument.
                paramMap.put("algorithm_src",
                        NewsGlobalConfig.Companion.getInstance().getUserRecSource());
                String eventId;
                // For category "3" the tab argument goes under type and topic under listpos. tab,
                // source and package are removed and a second event id is used.
                if ("3".equals(category)) {
                    paramMap.put("type", tab);
                    paramMap.put("listpos", topic);
                    paramMap.remove("tab");
                    paramMap.remove("source");
                    paramMap.remove("package");
                    eventId = "35|10015";
                } else {
                    eventId = "00043|035";
                }
                VivoDataReporter.getInstance().reportEventWithDuration(0, eventId, paramMap, duration);
            }
        }, "reportBrowserDuration4VideoFeed");
    }

    /**
     * The caller's map is logged entry by entry and then sent as it is, with nothing added.
     */
    public void reportChildrenModeClick(HashMap<String, String> dataMap) {
        AppLog.debugLegacy(logTag, "reportChildrenModeClickTrackEvent ");
        for (String key : dataMap.keySet()) {
            AppLog.debugLegacy(logTag, "reportChildrenModeClickTrackEvent key = " + key + " value = " +  dataMap.get(key));
        }
        VivoDataReporter.getInstance().reportChecked(1, 0, "029|001|01|072", dataMap);
    }


    /**
     * mode is sent under position and modulePosition under fastapp_module.
     */
    public void reportFastAppExpose(String packageName, int mode, String module, int screen,
                                    int modulePosition, String sourcePkg, String openId, String algorithmId, int listPos) {
        Map<String, String> paramMap = new HashMap<>();
        // String.valueOf turns a null packageName into the text "null" instead of omitting it.
        paramMap.put("package", String.valueOf(packageName));
        paramMap.put("position", String.valueOf(mode));
        paramMap.put("module", module);
        paramMap.put("screen", String.valueOf(screen));
        paramMap.put("fastapp_module", String.valueOf(modulePosition));
        paramMap.put("source_pkg", sourcePkg);
        if (!TextUtils.isEmpty(openId)) {
            paramMap.put("open_id", openId);
        }
        paramMap.put("algorithm_id", algorithmId);
        paramMap.put("listpos", String.valueOf(listPos == 0 ? (listPos + 1) : listPos));
        VivoDataReporter.getInstance().reportChecked(0, 1, "001|021|01|035", paramMap);
    }

    /**
     * Passes "" as the ban reason, so ban_type is never sent. It shares its event id with
     * reportCardClickWithExtra and reportServiceCard.
     */
    public void reportCardClick(int cardId, String cardType, String module,
                                String packageName, String openId, int listPos, String buttonName) {
        Map<String, String> paramMap = buildCardParams(cardId, cardType, module, packageName, openId, listPos,
                buttonName, "");
        VivoDataReporter.getInstance().reportChecked(0, 1, "001|002|01|035", paramMap);
    }

    /**
     * ban_type is added only when banReason is non-empty.
     */
    public void reportCardClickWithExtra(int cardId, String cardType, String module,
                                         String packageName, String openId, int listPos, String buttonName, String banReason) {
        Map<String, String> paramMap = buildCardParams(cardId, cardType, module, packageName, openId, listPos, buttonName,
                banReason);
        VivoDataReporter.getInstance().reportChecked(0, 1, "001|002|01|035", paramMap);
    }

    /**
     * Only two values reach the map: packageName under name and shortcutName under button.
     */
    public void reportQuickEntry(String packageName, String shortcutName, String shortcutOpenId, String buttonName) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("name", packageName);
        paramMap.put("button", shortcutName);
        VivoDataReporter.getInstance().reportChecked(1, 1, "092|002|01|035", paramMap);
    }

    /**
     * cardType goes under card_id. A listPos of 0 is sent as 1.
     */
    public void reportCardStatus(int cardType, int cardStatus, int listPos) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("card_id", String.valueOf(cardType));
        paramMap.put("status", String.valueOf(cardStatus));
        paramMap.put("listpos", String.valueOf(listPos == 0 ? (listPos + 1) : listPos));
        VivoDataReporter.getInstance().reportChecked(1, 0, "001|024|01|035", paramMap);
    }

    public void reportPushStatus(String action) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("status", action);
        paramMap.put("c_from", "1");
        // pushID is the start time read from the status manager, as a decimal string.
        paramMap.put("pushID", String.valueOf(MiraFenStatusManager.getInstance().getStartTime()));
        VivoDataReporter.getInstance().reportChecked(1, 1, "001|005|01|035", paramMap);
    }

    /**
     * Builds its own map rather than using buildCardParams. It adds service keys and sends under
     * the same event id as the card click reports.
     */
    public void reportServiceCard(int cardId, String cardType, String module,
                                  String packageName, String serviceId, int serviceType, String button, String dest,
                                  int listPos) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("card_id", String.valueOf(cardId));
        paramMap.put("type", cardType);
        paramMap.put("module", module);
        paramMap.put("source_pkg", packageName);
        paramMap.put("service_id", serviceId);
        paramMap.put("service_version", String.valueOf(serviceType));
        // service_type is always "2", while serviceType is sent under service_version.
        paramMap.put("service_type", "2");
        paramMap.put("button_name", button);
        paramMap.put("jp_to", dest);
        paramMap.put("listpos", String.valueOf(listPos == 0 ? (listPos + 1) : listPos));
        VivoDataReporter.getInstance().reportChecked(0, 1, "001|002|01|035", paramMap);
    }

    /**
     * via goes under type, packageName under title and button under url.
     */
    public void reportCardTypeClick(int cardType, int via, String packageName, String button) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("card_id", String.valueOf(cardType));
        paramMap.put("type", String.valueOf(via));
        paramMap.put("title", packageName);
        paramMap.put("url", button);
        VivoDataReporter.getInstance().reportEntrance(0, 1, "000|001|01|035", paramMap);
    }

    public void reportShortcutClick(int cardType, String packageName, String buttonName) {
        Map<String, String> paramMap = new HashMap<>();
        // cardType goes under shortcut and packageName under type.
        paramMap.put("shortcut", String.valueOf(cardType));
        paramMap.put("type", packageName);
        paramMap.put("button", buttonName);
        VivoDataReporter.getInstance().reportChecked(1, 0, "049|001|01|035", paramMap);
    }

    public void reportServiceClick(int cardId, String packageName) {
        Map<String, String> paramMap = new HashMap<>();
        // packageName goes under dest.
        paramMap.put("card_id", String.valueOf(cardId));
        paramMap.put("dest", packageName);
        VivoDataReporter.getInstance().reportChecked(1, 1, "001|003|01|035", paramMap);
    }

    public void reportEntranceStatus(Context context, String packageName) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("name", packageName);
        // session_id is read from a static field of the reporter at call time.
        paramMap.put("session_id", VivoDataReporter.singleMirafenId);
        // "2" when the compat feature check passes for this context, otherwise "1".
        paramMap.put("entrance_status", BaseUtils.isCompatFeatureEnabled(context) ? "2" : "1");
        VivoDataReporter.getInstance().reportChecked(1, 0, "35|127|1|7", paramMap);
    }

    public void reportPopClick(String packageName, String shortcutName, String module) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("pop", packageName);
        paramMap.put("button", shortcutName);
        // shortcut is added only when module is non-empty.
        if (!TextUtils.isEmpty(module)) {
            paramMap.put("shortcut", module);
        }
        VivoDataReporter.getInstance().reportChecked(0, 0, "35|122|1|10", paramMap);
    }

    /**
     * Adds shared keys to the caller's map and then sends that same map, so the caller sees the
     * added entries afterwards.
     */
    public void addCommonParams(Map<String, String> dataMap) {
        dataMap.put("is_indep", "1");
        // "1" when the feature controller reports its feature enabled, else "0".
        dataMap.put("is_low_mem", MiraFenFeatureController.getInstance().isFeatureEnabled() ? "1" : "0");
        dataMap.put("is_closed", NewsSettingStorage.INSTANCE.getClosedStatus());
        dataMap.put("is_home", SystemPropertyUtil2.isUpslideBackSupported() ? "1" : "0");
        // info_set_status is present only while the info set is enabled.
        if (NewsSettingStorage.INSTANCE.isInfoSetEnabled()) {
            dataMap.put("info_set_status", NewsSettingStorage.INSTANCE.getInfoSetStatus());
        }
        VivoDataReporter.getInstance().reportChecked(0, 1, "001|001|28|035", dataMap);
    }

    /**
     * isAccept goes under is_adopt and id under source_id.
     */
    public void reportAdoptDuration(Long start, Long end, String isAccept, String id) {
        String startTime = String.valueOf(start);
        long duration = end - start;
        // A start of -1 skips the report.
        if (TextUtils.equals(startTime, "-1")) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("is_adopt", isAccept);
        paramMap.put("source_id", id);
        VivoDataReporter.getInstance().reportEventWithDurationChecked(0, "00033|035",
                paramMap, duration);
    }

    /**
     * 停留时长上报
     */
    public void reportOpenIdDuration(Long start, Long end, String wlanId, String sourcePkg) {
        String startTime = String.valueOf(start);
        long duration = end - start;
        if (TextUtils.equals(startTime, "-1")) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        // wlanId is sent under open_id.
        paramMap.put("open_id", wlanId);
        paramMap.put("source_pkg", sourcePkg);
        VivoDataReporter.getInstance().reportEventWithDuration(0, "00039|035", paramMap
                , duration);
    }

    /**
     * The video style page was shown; from is where it was opened ("1" settings, "2" immersive
     * page, "3" first run or dialog). This code names no event id for it: logged, not sent.
     */
    public void reportVideoStylePageShow(String from) {
        AppLog.debugLegacy(logTag, "reportVideoStylePageShow: no event id, not sent: from = " + from);
    }

    /**
     * The video style page was left: where it was opened, whether an option was tapped ("1"/"0")
     * and the style kept ("1" small video, "2" horizontal). No event id in this code: logged, not
     * sent.
     */
    public void reportVideoStylePageLeave(String from, String clicked, String style) {
        AppLog.debugLegacy(logTag, "reportVideoStylePageLeave: no event id, not sent: from = " + from
                + ", clicked = " + clicked + ", style = " + style);
    }
}
