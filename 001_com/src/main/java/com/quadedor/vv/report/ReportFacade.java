/*
 * Builds analytics events and hands them to the tracker SDK for several app modules. Every public
 * on* method queues its do* counterpart with ThreadUtils2.execute. Most do* methods then build a
 * parameter map through doGetParamMap and doGetParamMapBase, add the KS partner fields, let
 * checkParams adjust host_entrance and notify PageManager, and run the aggregation check and
 * logging. After that, reportEvent chooses delayed or immediate delivery. Static state is shared
 * by every event built after it is set: the public params, the extra-info map, sSrc, and the
 * cold-start flag with its recorded pid.
 */
package com.quadedor.vv.report;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.ContentSourceConfig;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.report.kssdk.KsSdkManager;
import com.quadedor.vv.report.vv.KxkSdkTecInfo;
import com.vivo.analytics.VivoSDKTracker;
import com.vivo.analytics.VivoTracker;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;

import utils.CloseUtils;
import utils.ErrorReporter;
import utils.ListUtils;
import utils.StringUtils2;
import common.AppStateManager;
import common.DisplayUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.UriParamUtils;
import com.quadedor.news.base.utils.DateUtils2;
import common.adSceneCache;

import tracking.AggregationTipEvent;
import tracking.ConfigManager;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

import page.PageManager;

import extra.ExtraArgs;
import extra.ExtraArgsProvider;
import com.quadedor.vv.small.SmallVideoSettings;

import appcontext.AppContextHolder;
import cache.CacheManager;
import network.NetworkStateChecker;
import appinfo.AppInfo2;
import ksdata.KsSdkInfo;

/**
 * 负责所有事件上报到数据中心
 *
 */
@Keep
public class ReportFacade {

    /**
     * 上报 app 模块ID
     */
    public static final int REPORT_APP_ID_UGC = 156;
    public static final int REPORT_APP_ID_UGC_SDK = 203;
    public static final int REPORT_APP_ID_RECORD = 193;
    public static final int REPORT_APP_ID_LIVE = 112;
    /**
     * 上报 app 模块ID 列表
     */
    private static final int[] APP_IDS = //
            new int[]{//
                    REPORT_APP_ID_UGC,//
                    REPORT_APP_ID_UGC_SDK,//
                    REPORT_APP_ID_RECORD,//
                    REPORT_APP_ID_LIVE,//
            };
    public static final String CONTENT_SOURCE_BROWSER_ALG = "201";
    public static final String CONTENT_SOURCE_BROWSER_TOUTIAO = "202";
    public static final String CONTENT_SOURCE_BROWSER_YIDIAN = "203";
    private static final String TAG = "ReportFacade";
    /**
     * This is a regex for a literal '|', because String.split takes a pattern; it is used to cut
     * event ids into segments.
     */
    private static final String SPLIT_LINE = "\\|";
    /**
     * 上报 sdk 通道用区分视频来源的参数值
     */
    private static final String CONTENT_SOURCE_KS = "1";
    private static final String CONTENT_SOURCE_DY = "2";
    private static final String CONTENT_SOURCE_UGC = "0";
    @SuppressFBWarnings("UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD")
    public static String sContentSource;
    /**
     * Fallback src written into sExtraInfoHostMap when the KS info has no src of its own; it is
     * only used while that map is non-null.
     */
    @SuppressFBWarnings("UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD")
    public static String sSrc;
    /**
     * 以 extra_info_host 参数上报的附加信息
     */
    @SuppressFBWarnings("UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD")
    public static Map<String, String> sExtraInfoHostMap;
    /**
     * Pairs merged into every parameter map after the computed defaults, so a key set here
     * overrides the computed value of the same name; filled by putPublicParams.
     */
    private static final Map<String, String> sPublicParams = new HashMap<String, String>();

    /**
     * 需要将 log 日志落盘的事件
     */
    private static final List<String> logCacheFilterEvents = Arrays.asList(//
            "00032|203",//
            "00001|203",//
            "00005|203",//
            "00077|203",//
            "00030|203",//
            "00031|203",//
            "00007|203",//
            "00013|203",//
            "00014|203",//
            "00015|203",//
            "00008|203",//
            "00018|203",//
            "00033|203",//
            "00020|203",//
            "00038|203",//
            "00046|203",//
            "002|009|02|203",//
            "004|001|02|203",//
            "004|001|94|203",//
            "004|001|372|203", //
            "004|001|98|203",//
            "004|001|253|203"//
    );
    /**
     * 是否为冷启动
     */
    private static boolean sIsColdStart = true;
    /**
     * Pid recorded by setColdStart(false). It stays 0 until then, and isColdStart compares the
     * current pid against it.
     */
    private static int sCurrentPid;

    /**
     * Builds the default map from moduleInfo, changing that map in place when it is non-null, and
     * adds partner fields. It then runs checkParams with the fixed id "unit_event_id", passing the
     * caller's eventId in the page-key slot so host_entrance can be replaced from
     * SmallVideoSettings. Nothing is sent to the tracker here.
     */
    public static void addParams(Map<String, String> moduleInfo, String eventId) {
        Map<String, String> params = ReportFacade.doGetParamMapBase(moduleInfo);
        appendParamsForPartnerSource(params);
        checkParams("unit_event_id", params, eventId);
    }

    /**
     * 事件参数拼装
     *
     * @param eventId 事件 ID
     * @param data 数据
     * @return 最终上报的事件 ID
     */
    private static String appendParamsForPartnerSource(String eventId, Map<String, String> data) {
        // The id comes back unchanged in both branches; only the map is changed.
        if (ListUtils.isEmpty(data)) {
            return eventId;
        }

        ReportFacade.appendParamsForPartnerSource(data);
        return eventId;
    }

    /**
     * 获取 eventId 最后一段
     *
     * @param eventId 上报事件的eventId，例如 00001|xxx|xxx|xxx，截取得到 xxx
     */
    private static String getEventIdLastDigit(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return null;
        }

        // For example, "004|001|02|203" splits into four parts and returns "203". For "|", split
        // drops the trailing empty strings and leaves no parts, so "" is returned and reportEvent
        // drops the event.
        String[] sp = eventId.split(SPLIT_LINE);
        return sp.length > 0 ? sp[sp.length - 1] : "";
    }

    /**
     * 按页面标识校正 host_entrance 参数
     */
    private static void checkParams(String eventId, Map<String, String> params, String pageKey) {
        String temp = params.get("host_entrance");
        // A page-keyed host entrance wins only when SmallVideoSettings returns a non-empty value
        // that differs from the current one; otherwise the map is left as is and the case is only
        // logged in debug builds.
        if (!TextUtils.isEmpty(pageKey)) {
            String push = SmallVideoSettings.getInstance().getHostEntrance(pageKey);
            if (TextUtils.isEmpty(push) || TextUtils.equals(push, temp)) {
                if (ErrorReporter.isDebug()) {
                    Logger.verbose(TAG + "_checkParams", "eventId: %s, fake: %s, hostEntrance: %s",
                            eventId, push, temp);
                }
            } else {
                params.put("host_entrance", push);
                Logger.info(TAG + "_checkParams", "eventId: %s, fake: %s, hostEntrance: %s", eventId,
                        push, temp);
            }
        } else {
            if (ErrorReporter.isDebug()) {
                Logger.verbose(TAG + "_checkParams", "eventId: %s, hostEntrance: %s", eventId, temp);
            }
        }

        // This runs in every branch after any override, so PageManager always sees the final
        // host_entrance.
        PageManager.getInstance().onEvent(eventId, params);
    }

    /**
     * @return true if 当前没有网络，不允许上报
     */
    private static boolean disAllowNetwork() {
        // When offline, this raises an error report and returns true; reportEvent then drops the
        // event rather than keeping it for later.
        boolean currentNetwork = NetworkStateChecker.isNetworkConnected();
        if (!currentNetwork) {
            ErrorReporter.report("disAllowNetwork , but report event !!");
        }
        return !currentNetwork;
    }

    private static Map<String, String> doGetParamMap(Object data) {
        // Null data yields a fresh map; otherwise JsonUtils.toMap converts the object to a string
        // map before defaults are added.
        return doGetParamMapBase(data == null ? null : JsonUtils.toMap(data));
    }

    private static Map<String, String> doGetParamMapBase(Map<String, String> temp) {
        // 先构建默认参数
        Map<String, String> data = temp;
        // A non-null map is filled in place, so the caller's map is the one returned and changed.
        if (data == null) {
            data = new HashMap<>();
        }

        // Only these two source fields keep a value the caller supplied; the fields set below
        // overwrite caller keys with the same name.
        if (!data.containsKey("src_app_package")) {
            data.put("src_app_package", ConfigReader.getSrcAppPackage());
        }
        if (!data.containsKey("src_app_version_code")) {
            data.put("src_app_version_code", ConfigReader.getSrcAppVersionCode());
        }
        data.put("pkg_name", AppStateManager.getInstance().getPkgName());
        data.put("content_source", getReportContentSource());
        // 中转页-外部跳转-页面来源参数
        String transfer = getTransferPageSource();
        if (!TextUtils.isEmpty(transfer)) {
            data.put("transfer_page_source", transfer);
        }
        data.put("ugc_session", AppStateManager.getInstance().getUgcSession());
        data.put("sdk_session_id", AppStateManager.getInstance().getSdkSessionId());
        data.put("app_version_name", DisplayUtils.getAppVersionName());

        // trackId 优先取 data 中传的，没有再从 ConfigManager 中获取
        String requestId = ConfigManager.getInstance().getRequestId();
        String contentId = ConfigManager.getInstance().getContentId();
        String pRequestId = data.get("request_id");
        String pContentId = data.get("content_id");
        // The caller's ids are used only as a pair. With request_id "r1" but no content_id, both
        // ids come from ConfigManager.
        if (!TextUtils.isEmpty(pRequestId) && !TextUtils.isEmpty(pContentId)) {
            requestId = pRequestId;
            contentId = pContentId;
        }

        // 上报 AlgconcatID - request_id,content_id
        ReportRequestBean requestBean = new ReportRequestBean();
        requestBean.requestId = requestId;
        requestBean.contentId = contentId;
        // alg_concat_id holds the chosen pair, JSON-encoded through ReportRequestBean.
        String algConcatId = JsonUtils.encode(requestBean);
        data.put("alg_concat_id", algConcatId);

        NetWorkManager networkManager = NetWorkManager.getInstance();
        data.put("global_uid", networkManager.getGlobalUid());
        // KS/DY 上报渠道标识
        KsSdkInfo ksSdkInfo = KsSdkManager.getInstance().getSdkInfo(data);
        // host_entrance stays "" unless KsSdkManager finds SDK info for this map. The same value
        // decides play_mode: "2" when KsSdkManager treats it as SDK play mode, otherwise "1".
        String hostEntrance = "";
        // 是否是广告内容 (是否是ks sdk内容)
        if (ksSdkInfo != null) {
            hostEntrance = ExtraArgsProvider.getHostEntrance();
            data.put("is_ad_content", String.valueOf(ksSdkInfo.isAdContent));
        }
        // 播放模式
        data.put("play_mode", KsSdkManager.getInstance().isSdkPlayMode(hostEntrance) ? "2" : "1");
        // 启动方式
        data.put("start_type", String.valueOf(sIsColdStart ? 1 : 2));
        data.put("host_entrance", hostEntrance);
        KxkSdkTecInfo info = new KxkSdkTecInfo();
        // 数据依赖方处理 sdk_tech_info 添加kxkExtraArg扩展字段
        ExtraArgs extraArgs = ExtraArgsProvider.getExtraArgs();
        if (extraArgs != null) {
            info.kxkExtraArg = extraArgs.kxkExtraArg;
        }
        data.put("sdk_tech_info", JsonUtils.encode(info));

        // In tid mode, pp_status records protocol access and the tid client user id is always
        // sent. Outside it, client_userid is added only with protocol access and a stored id.
        if (networkManager.isTidMode()) {
            // 协议授权状态
            data.put("pp_status", networkManager.protocolAccess() ? "1" : "0");
            data.put("client_userid", adSceneCache.getTidClientUserId());
        } else if (networkManager.protocolAccess() && adSceneCache.hasClientUserId()) {
            data.put("client_userid", adSceneCache.getClientUserId());
        }
        // Public params go in after all computed fields, so they override them. scheme_code comes
        // last and is only set when the configured scheme is non-empty.
        data.putAll(sPublicParams);

        String scheme = ConfigReader.schemeCode;
        if (!StringUtils2.isEmpty(scheme)) {
            data.put("scheme_code", scheme);
        }

        return data;
    }

    /**
     * Order matters here. The map is built and partner-adjusted before checkParams, so the
     * host_entrance override and PageManager see the final data. The aggregation check, debug log
     * and log cache all run before the event is created. The emit time is taken when this method
     * runs, not when the public method was called.
     */
    private static void doOnSingleDelayEvent(String eventId, Object data, String pageKey) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        // The cache is prepared only when the protocol is accepted; the event is still built and
        // sent otherwise.
        preHandler();

        // 参数拼装
        Map<String, String> reportData = ReportFacade.doGetParamMap(data);
        eventId = ReportFacade.appendParamsForPartnerSource(eventId, reportData);
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        checkParams(eventId, reportData, pageKey);

        // 上报埋点 聚合检测
        AggregationTipEvent.getInstance().check(eventId, reportData);

        printDebugLog(eventId, true, true, reportData);

        logCacheCollect(eventId, reportData);

        // 创建事件
        String emitTime = String.valueOf(System.currentTimeMillis());
        SingleEvent singleEvent = new SingleEvent(eventId, emitTime, null, reportData);
        // Sent with immediate=false. doOnSingleImmediateEvent differs only in the debug label and
        // immediate=true.
        reportEvent(eventId, singleEvent, false);
    }

    private static void doOnSingleImmediateEvent(String eventId, Object data, String pageKey) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        preHandler();

        // 参数拼装
        Map<String, String> reportData = ReportFacade.doGetParamMap(data);
        eventId = ReportFacade.appendParamsForPartnerSource(eventId, reportData);
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        checkParams(eventId, reportData, pageKey);

        // 上报埋点 聚合检测
        AggregationTipEvent.getInstance().check(eventId, reportData);

        printDebugLog(eventId, true, false, reportData);

        logCacheCollect(eventId, reportData);

        // 创建事件
        String emitTime = String.valueOf(System.currentTimeMillis());
        SingleEvent singleEvent = new SingleEvent(eventId, emitTime, null, reportData);
        reportEvent(eventId, singleEvent, true);
    }

    /**
     * Trace counterpart of the delay path. It passes no page key, so checkParams never overrides
     * host_entrance here. It sends a TraceEvent with the given eventType as a delayed event.
     */
    private static void doOnTraceDelayEvent(String originId, int eventType, Object data) {
        if (TextUtils.isEmpty(originId)) {
            return;
        }

        // 参数拼装
        Map<String, String> reportData = ReportFacade.doGetParamMap(data);
        String eventId = ReportFacade.appendParamsForPartnerSource(originId, reportData);
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        checkParams(eventId, reportData, null);

        // 上报埋点 聚合检测
        AggregationTipEvent.getInstance().check(eventId, reportData);

        printDebugLog(eventId, false, true, reportData);

        logCacheCollect(eventId, reportData);

        TraceEvent traceEvent = new TraceEvent(eventId, eventType, reportData);
        reportEvent(eventId, traceEvent, false);
    }

    /**
     * Parameters are built for each event only to run the aggregation check; they are not attached
     * to the events, which are sent as received. lastEventId ends as the id of the last non-null
     * event, even an empty one, and that id alone picks the tracker channel for the whole list.
     */
    private static void doOnTraceImediateEvent(List<Event> traceEvents) {
        if (ListUtils.isEmpty(traceEvents)) {
            Logger.log(TAG, "traceEvents == null || traceEvents.size() == 0");
            return;
        }
        preHandler();

        String lastEventId = null;
        for (Event e : traceEvents) {
            if (e == null) {
                continue;
            }
            lastEventId = e.getEventId();
            if (TextUtils.isEmpty(lastEventId)) {
                continue;
            }
            Map<String, String> params = ReportFacade.doGetParamMap(e.getParams());
            String eventId = ReportFacade.appendParamsForPartnerSource(lastEventId, params);
            if (TextUtils.isEmpty(eventId)) {
                continue;
            }
            // 上报埋点 聚合检测
            AggregationTipEvent.getInstance().check(eventId, params);
        }
        // If that last id is empty or has no segment, reportEvent sends nothing for the list.
        reportEvent(lastEventId, traceEvents, true);
    }

    /**
     * Same flow as the delayed trace path, but with a page key for checkParams and immediate
     * delivery.
     */
    private static void doOnTraceImmediateEvent(String originId, int eventType, Object data,
            String pageKey) {
        if (TextUtils.isEmpty(originId)) {
            return;
        }

        // 参数拼装
        Map<String, String> reportData = ReportFacade.doGetParamMap(data);
        String eventId = ReportFacade.appendParamsForPartnerSource(originId, reportData);
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        checkParams(eventId, reportData, pageKey);

        // 上报埋点 聚合检测
        AggregationTipEvent.getInstance().check(eventId, reportData);

        printDebugLog(eventId, false, false, reportData);

        // log 缓存
        logCacheCollect(eventId, reportData);

        TraceEvent traceEvent = new TraceEvent(eventId, eventType, reportData);
        reportEvent(eventId, traceEvent, true);
    }

    /**
     * Defaults are built first and the caller's entries are copied over them, so every caller key
     * wins here. In doGetParamMap, by contrast, computed fields overwrite caller keys. This path
     * does not write the log cache.
     */
    private static void doOnTraceImmediateEvent(String eventId, int eventType,
            Map<String, String> paramsDataTemp) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        // 参数拼装
        Map<String, String> reportData = ReportFacade.doGetParamMap(null);
        if (paramsDataTemp != null) {
            // 如果原始参数中有同名字段, 使用原始参数的
            for (Map.Entry<String, String> entry : paramsDataTemp.entrySet()) {
                reportData.put(entry.getKey(), entry.getValue());
            }
        }
        eventId = ReportFacade.appendParamsForPartnerSource(eventId, reportData);
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        checkParams(eventId, reportData, null);

        // 上报埋点 聚合检测
        AggregationTipEvent.getInstance().check(eventId, reportData);

        printDebugLog(eventId, false, false, reportData);

        TraceEvent traceEvent = new TraceEvent(eventId, eventType, reportData);
        reportEvent(eventId, traceEvent, true);

    }

    /**
     * @return 当前宿主包名对应的小程序包名，无对应时为 null
     */
    private static String getMiniAppPkg() {
        String pkg = AppContextHolder.getContext().getPackageName();
        switch (pkg) {
            case "com.android.VideoPlayer": {
                return "com.kaixinkan.ugc.video.mini_video";
            }
            case "com.vivo.browser":
                return "com.kaixinkan.ugc.video.mini_browser";
            default:
        }
        return null;
    }

    /**
     * Exposes the same default map the events use; the map returned is either a new one or the
     * conversion of data.
     */
    public static Map<String, String> getParamMap(Object data) {
        Map<String, String> uriParams = ReportFacade.doGetParamMap(data);
        return uriParams;
    }

    public static String getReportContentSource() {
        // For example, "st04" gives "2" and "st01" gives "1"; an empty value or any other value
        // gives "0".
        String ss = ContentSourceConfig.getInstance().getContentSource();
        if (TextUtils.isEmpty(ss)) {
            return CONTENT_SOURCE_UGC;
        }

        switch (ss) {
            case "st04": {
                return CONTENT_SOURCE_DY;
            }
            case "st01": {
                return CONTENT_SOURCE_KS;
            }
            default:
                return CONTENT_SOURCE_UGC;
        }
    }

    private static String getTransferPageSource() {
        try {
            // Reads the jumpScene query parameter of the stored jump URI. A missing URI or
            // parameter, or any exception while parsing, yields null, which leaves
            // transfer_page_source out.
            String uri = AppStateManager.getInstance().getJumpUri();
            if (TextUtils.isEmpty(uri)) {
                return null;
            }
            String jumpScene = UriParamUtils.getParam(Uri.parse(uri), "jumpScene", null);
            if (TextUtils.isEmpty(jumpScene)) {
                return null;
            }
            return jumpScene;
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * 是否是冷启动
     * <p>
     * 当前进程 pid 与记录的 pid 一致时，就不是冷启动了
     */
    public static boolean isColdStart() {
        // Once setColdStart(false) has stored this process's pid, the answer is false whatever the
        // flag says. While no pid matches, sIsColdStart decides.
        if (android.os.Process.myPid() == sCurrentPid) {
            return false;
        }

        return sIsColdStart;
    }

    private static void logCacheCollect(String eventId, Object data) {
        // The match is exact on the full id: "00001|203" is written to the log, but "00001|156" is
        // not.
        if (!logCacheFilterEvents.contains(eventId)) {
            return;
        }

        String msg = String.format("%s", JsonUtils.encode(data));
        Logger.debug("PlayerSDK-Report-" + eventId, msg);
    }

    /**
     * 上报聚合点手动调用
     */
    public static void manualReportBySDK() {
        // Skips when aggregation reporting is disabled or the protocol is not accepted.
        if (!ConfigManager.getInstance().isAggregationReportEnabled()) {
            // 未开启聚合上报
            return;
        }

        if (NetWorkManager.getInstance().protocolUnAccess()) {
            // 协议未授权
            return;
        }

        // This local array shadows the field and holds only the UGC and UGC SDK ids, so manual
        // reports go to those two modules.
        final String[] APP_IDS = new String[]{
                REPORT_APP_ID_UGC + "",
                REPORT_APP_ID_UGC_SDK + "",
        };

        for (int i = 0; i < APP_IDS.length; i++) {
            VivoSDKTracker.manualReport(APP_IDS[i]);
        }
    }

    /**
     * Each public on* method only queues its do* counterpart with ThreadUtils2.execute. The caller
     * returns before the map is built, and static state is read when the task runs.
     */
    public static void onSingleDelayEvent(String eventId, Object data) {
        ThreadUtils2.execute(() -> doOnSingleDelayEvent(eventId, data, null));
    }

    public static void onSingleImmediateEvent(String eventId, Object data) {
        ThreadUtils2.execute(() -> doOnSingleImmediateEvent(eventId, data, null));
    }

    public static void onTraceDelayEvent(String eventId) {
        // A trace without data gets a map of defaults only from doGetParamMap(null); type 1 marks
        // a plain trace.
        ThreadUtils2.execute(() -> doOnTraceDelayEvent(eventId, 1, null));
    }

    public static void onTraceDelayEventBySDK(String eventId) {
        ThreadUtils2.execute(() -> doOnTraceDelayEvent(eventId, 1, null));
    }

    public static void onTraceImediateEventBySDK(List<Event> traceEvents) {
        ThreadUtils2.execute(() -> doOnTraceImediateEvent(traceEvents));
    }

    public static void onTraceImmediateEvent(String eventId, Object data) {
        ThreadUtils2.execute(() -> doOnTraceImmediateEvent(eventId, 1, data,
                null));
    }

    /**
     * 埋点，带有页面标识，用户处理不同来源的同一个位置的参数
     */
    public static void onTraceImmediateEventWithPageKey(String eventId, Object data,
            String pageKey) {
        ThreadUtils2.execute(
                () -> doOnTraceImmediateEvent(eventId, 1, data, pageKey));
    }

    public static void onTraceJumpDelayEvent(String eventId, Object data) {
        // Jump variants pass eventType 2 instead of 1.
        ThreadUtils2.execute(() -> doOnTraceDelayEvent(eventId, 2, data));
    }

    public static void onTraceJumpImmediateEvent(String eventId, Object data) {
        ThreadUtils2.execute(
                () -> doOnTraceImmediateEvent(eventId, 2, data, null));
    }

    public static void onTraceJumpImmediateEventBySDK(String eventId, Object data) {
        ThreadUtils2.execute(
                () -> doOnTraceImmediateEvent(eventId, 2, data, null));
    }

    /**
     * 上报之前的预处理
     */
    private static void preHandler() {
        // No cache preparation happens until the protocol is accepted.
        if (NetWorkManager.getInstance().protocolUnAccess()) {
            return;
        }
        CacheManager.prepare();
    }

    private static void printDebugLog(String eventId, boolean isSingle, boolean isDelay,
            Object data) {
        // Debug builds only. The message goes to the logger and, with a timestamp, to
        // CloseUtils.appendLog under the same tag, which gains a "_single" suffix for single
        // events.
        if (!AppInfo2.isDebug()) {
            return;
        }
        String tag = isSingle ? TAG + "_single" : TAG;
        String immediate = "immediate";
        String delay = "delay";
        String msg = String.format("[%s][eventId]:%s, [data]:%s", isDelay ? delay : immediate,
                eventId, JsonUtils.encode(data));
        Logger.log(tag, msg);

        String record = String.format("%s:%s",
                DateUtils2.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()), msg);
        CloseUtils.appendLog(tag, record);
    }

    public static void putPublicParams(String key, String value) {
        // Empty keys are ignored; a repeated key replaces the earlier value for all later events.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        sPublicParams.put(key, value);
    }

    private static void reportEvent(String eventId, Object event, boolean immediate) {
        // The tracker is addressed by the last id segment, for example "203" for "00032|203",
        // which matches the app module ids.
        String eventIdInfo = getEventIdLastDigit(eventId);
        if (TextUtils.isEmpty(eventIdInfo)) {
            // 事件为空
            return;
        }
        if (disAllowNetwork()) {
            // 无网状态下不允许上报
            return;
        }

        int eventType = 0;
        Event traceEvent = null;
        List traceEvents = null;

        // An Event goes out on its own, while a List goes out as a batch.
        if (event instanceof Event) {
            eventType = 0;
            traceEvent = (Event) event;
        } else if (event instanceof List) {
            eventType = 1;
            traceEvents = (List) event;
        }

        if (immediate) {
            if (eventType != 0) {
                VivoSDKTracker.onImmediateEvent(eventIdInfo, traceEvents);
            } else {
                VivoSDKTracker.onImmediateEvent(eventIdInfo, traceEvent);
            }
        } else {
            if (eventType != 0) {
                VivoSDKTracker.onDelayEvent(eventIdInfo, traceEvents);
            } else {
                VivoSDKTracker.onDelayEvent(eventIdInfo, traceEvent);
            }
        }
    }

    public static void setColdStart(boolean coldStart) {
        // 非冷启动时记录当前进程 pid
        if (!coldStart) {
            // Recording the pid makes isColdStart report false for the rest of this process.
            sCurrentPid = android.os.Process.myPid();
        }
        sIsColdStart = coldStart;
    }

    public static void setUserId(String userId) {
        // Throwable is caught so a tracker failure while tagging never reaches the caller. The tag
        // is set globally and then for each id in APP_IDS.
        try {
            VivoTracker.setUserTag(userId);
            for (int id : APP_IDS) {
                VivoSDKTracker.setUserTag(String.valueOf(id), userId);
            }
        } catch (Throwable throwable) {
            Logger.error(throwable);
        }
    }

    public static void onSingleDelayEvent(String eventId, Object data, String pageKey) {
        ThreadUtils2.execute(() -> doOnSingleDelayEvent(eventId, data, pageKey));
    }

    public static void onSingleImmediateEvent(String eventId, Object data, String pageKey) {
        ThreadUtils2.execute(() -> doOnSingleImmediateEvent(eventId, data, pageKey));
    }

    public static void onTraceDelayEvent(String eventId, Object data) {
        ThreadUtils2.execute(() -> doOnTraceDelayEvent(eventId, 1, data));
    }

    public static void onTraceDelayEventBySDK(String eventId, Object data) {
        ThreadUtils2.execute(() -> doOnTraceDelayEvent(eventId, 1, data));
    }

    /**
     * Takes the map before the event id; the map's entries override the defaults in
     * doOnTraceImmediateEvent.
     */
    public static void onTraceImmediateEvent(Map<String, String> vdata, String eventId) {
        ThreadUtils2.execute(() -> doOnTraceImmediateEvent(eventId, 1, vdata));
    }

    private static void appendParamsForPartnerSource(Map<String, String> params) {
        if (params == null) {
            return;
        }

        // 拼装KS参数
        KsSdkInfo ksSdkInfo = KsSdkManager.getInstance().getSdkInfo(params);
        // KS fields are added only when KsSdkManager finds SDK info for these params.
        if (ksSdkInfo != null) {
            params.put("host_source", String.valueOf(ksSdkInfo.hostSource));
            params.put("ext_video_type", String.valueOf(ksSdkInfo.extVideoType));
            params.put("sdk_isfirst_video", ksSdkInfo.isFirstVideo ? "1" : "0");

            if (sExtraInfoHostMap != null) {
                // src in the shared map prefers the KS info's own src, then sSrc; with both empty,
                // the previous value stays. The map is static, so this write carries over to later
                // events.
                if (!StringUtils2.isEmpty(ksSdkInfo.src)) {
                    sExtraInfoHostMap.put("src", ksSdkInfo.src);
                } else if (!StringUtils2.isEmpty(sSrc)) {
                    sExtraInfoHostMap.put("src", sSrc);
                }
            }
            params.put("ext_video_type", String.valueOf(ksSdkInfo.extVideoType));
        }

        // extra_info_host is added as the map's JSON whenever the shared map has entries, even
        // without KS info.
        if (!ListUtils.isEmpty(sExtraInfoHostMap)) {
            params.put("extra_info_host", JsonUtils.encode(sExtraInfoHostMap));
        }
    }

    /**
     * A delayed trace whose event type is chosen by the caller.
     */
    public static void onTraceDelayEvent(String eventId, int eventType, Object data) {
        ThreadUtils2.execute(() -> doOnTraceDelayEvent(eventId, eventType, data));
    }
}
