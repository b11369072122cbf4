/*
 * Sends analytics events to the SDK tracker and mirrors each one to HostManager. The public post
 * methods only hop to a background thread. There, the tagged methods read the session tag, and the
 * dispatch methods check host protocol access, turn the event bean into a string map, and add
 * package, session and common fields plus the extra_info_host JSON. They then wrap the map as a
 * single or trace event and pass it to dispatchEvent, which picks the immediate or delayed SDK
 * call. Events built while no session tag is set still go to HostManager but not to the SDK
 * tracker.
 */
package app.report;

import android.text.TextUtils;

import app.common.state.ReferrerHolder;
import app.common.state.RequestIdManager;
import app.common.state.SessionIdManager;
import app.log4.HostManager;
import app.log4.LogUtil2;
import app.user.UserManager2;

import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.DeviceIdUtils;
import com.quadedor.news.base.utils.DeviceInfoUtils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.MemoryUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.news.report.KxkSdkTecInfo;
import com.quadedor.news.report.ReportRequestBean;
import com.vivo.analytics.VivoSDKTracker;
import com.vivo.analytics.VivoTracker;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnReporter {

    //  需要手动上报的数据类型
    private static final int[] manualReportTypes = new int[]{203};

    private static boolean defaultColdStart = true;

    private static int mainProcessPid;

    public static String defaultHostEntrance = "other";

    /**
     * Any non-empty value turns on session mode. It is read on the background thread when each
     * event is built, not when the event is posted.
     */
    public static String sessionTag;

    /**
     * Shared map copied into every event as extra_info_host JSON. addExtraInfoHost writes the
     * current session id into it for each event, so entries callers put here show up in all later
     * events.
     */
    public static Map<String, String> extraInfo = new HashMap<>();

    // 立刻触发上报
    public static void postImmediateEvent(String eventInfo, Object eventData) {
        // Goes through dispatchImmediateEvent, which uses the SDK's immediate path when a session
        // tag is set.
        ThreadUtils2.runInBackground(() -> reportImmediateEventTagged(eventInfo, eventData));
    }

    // 上报 trace 事件（类型 1）
    public static void postTraceEvent(String eventInfo, Object eventData) {
        ThreadUtils2.runInBackground(() -> reportTraceEventTagged(eventInfo, eventData));
    }

    // 以 Map 参数上报 trace 事件（类型 1）
    public static void postTraceMap(Map<String, String> map, String reportId) {
        // The argument order flips here: reportId becomes the event id and the map becomes the
        // event data, on the same trace path as postTraceEvent.
        ThreadUtils2.runInBackground(() -> reportTraceMapTagged(reportId, map));
    }

    // 上报 trace 事件（类型 2）
    public static void postCustomTraceEvent(String eventInfo, Object eventData) {
        ThreadUtils2.runInBackground(() -> reportCustomTraceTagged(eventInfo, eventData));
    }

    private static void ensureSdkInitialized() {
        if (HostManager.getInstance().isHostProtocolAccess()) {
        } else {
            UserManager2.getUserInfo();
        }
    }

    private static void dispatchEvent(String reportId, Object eventData, boolean isImmediate, boolean hasSession) {
        // Returns early when the id has no last segment; for example "|" splits into nothing and
        // gives an empty id.
        String id = extractEventId(reportId);
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (shouldSkipDispatch(reportId, eventData, isImmediate, hasSession)) {
            return;
        }
        boolean isTraceEvent = false;
        List traceEvents = null;
        Event event = null;
        // An Event takes the event overload and a List takes the list overload; with any other
        // type, both stay null.
        if (eventData instanceof Event) {
            event = (Event) eventData;
        } else if (eventData instanceof List) {
            isTraceEvent = true;
            traceEvents = (List) eventData;
        }

        // Without a session tag nothing reaches the SDK tracker.
        if (!hasSession) {
            return;
        }

        if (isImmediate) {
            if (isTraceEvent) {
                VivoSDKTracker.onImmediateEvent(id, traceEvents);
            } else {
                VivoSDKTracker.onImmediateEvent(id, event);
            }
        } else {
            if (isTraceEvent) {
                VivoSDKTracker.onDelayEvent(id, traceEvents);
            } else {
                VivoSDKTracker.onDelayEvent(id, event);
            }
        }
    }

    // 设置用户标签
    public static void setUserTag(String userTag) {
        // The global tracker tag is set first, then the same tag is set once for each manual
        // report type.
        try {
            VivoTracker.setUserTag(userTag);
            for (int reportType : manualReportTypes) {
                VivoSDKTracker.setUserTag(String.valueOf(reportType), userTag);
            }
        } catch (Throwable t) {
            LogUtil2.warnThrowable(t);
        }
    }

    // 添加通用字段
    private static void addCommonParams(Map<String, String> paramMap) {
        paramMap.put("content_source", getContentSource());

        // A host_entrance already in the event map is kept; only a missing one becomes
        // defaultHostEntrance.
        if (!paramMap.containsKey("host_entrance")) {
            paramMap.put("host_entrance", defaultHostEntrance);
        }

        paramMap.put("ugc_session", RequestIdManager.getInstance().getTraceId());
        // client_userid is added only under host protocol access and when
        // DeviceIdUtils.isIdEmpty() returns true.
        if (HostManager.getInstance().isHostProtocolAccess() && DeviceIdUtils.isIdEmpty()) {
            paramMap.put("client_userid", DeviceIdUtils.getDeviceId());
        }
        paramMap.put("ram_size", "" + MemoryUtils.getTotalMemory());
        KxkSdkTecInfo kxkSdkTecInfo = new KxkSdkTecInfo();
        paramMap.put("sdk_tech_info", JsonUtils2.toJson(kxkSdkTecInfo));
    }

    private static String appendExtraInfo(String reportId, Map<String, String> eventData) {
        if (CollectionUtils.isMapEmpty(eventData)) {
            return reportId;
        }
        addExtraInfoHost(eventData);
        return reportId;
    }

    private static void addExtraInfoHost(Map<String, String> eventData) {
        if (eventData == null) {
            return;
        }
        if (extraInfo != null) {
            extraInfo.put("sessionId", SessionIdManager.getInstance().getSessionId());
        }

        if (!CollectionUtils.isMapEmpty(extraInfo)) {
            String extraSourceJson = JsonUtils2.toJson(extraInfo);
            eventData.put("extra_info_host", extraSourceJson);
        }
    }

    private static Map<String, String> buildEventParams(Object eventData, boolean hasSession) {
        // A null event yields a fresh map; otherwise the bean is converted by JsonUtils2.toMap.
        Map<String, String> paramMap = eventData != null ? JsonUtils2.toMap(eventData) : null;
        return fillEventParams(paramMap, hasSession);
    }

    private static Map<String, String> fillEventParams(Map<String, String> paramMap, boolean hasSession) {
        Map<String, String> fillParams = paramMap != null ? paramMap : new HashMap<>();
        // With a session the package goes under pkg_name, without one under src_pkg_name;
        // src_app_package is set in both cases.
        String key = hasSession ? "pkg_name" : "src_pkg_name";
        String appPackage = RequestIdManager.getInstance().getAppPackageName();
        fillParams.put(key, appPackage);
        fillParams.put("src_app_package", appPackage);
        fillParams.put("src_app_version_code", String.valueOf(DeviceInfoUtils.getVersionCode()));
        if (hasSession) {
            fillParams.put("start_type", String.valueOf(isColdStart() ? 1 : 2));
            fillParams.put("content_source", getContentSource());
            fillParams.put("ugc_session", RequestIdManager.getInstance().getTraceId());
            fillParams.put("sdk_session_id", RequestIdManager.getInstance().getRequestId());

            String requestId = fillParams.get("request_id");
            String contentId = fillParams.get("content_id");
            //视频的request_id与content_id为空时
            if (TextUtils.isEmpty(requestId) || TextUtils.isEmpty(contentId)) {
                requestId = "";
                contentId = "";
            }
            ReportRequestBean reportRequestBean = new ReportRequestBean();
            reportRequestBean.requestId = requestId;
            reportRequestBean.contentId = contentId;
            fillParams.put("alg_concat_id", JsonUtils2.toJson(reportRequestBean));
            fillParams.put("global_uid", ReferrerHolder.getInstance().getReferrer());
        }
        fillParams.put("start_type", String.valueOf(defaultColdStart ? 1 : 2));
        // Common fields are added last, so they replace same-named values such as content_source
        // and ugc_session but leave an existing host_entrance as it is.
        if (hasSession) {
            addCommonParams(fillParams);
        }
        return fillParams;
    }

    // 上报vivo进行数据统计
    private static void dispatchSingleEvent(String reportId, Object eventData, boolean hasSession) {
        if (TextUtils.isEmpty(reportId)) {
            return;
        }
        // shouldSkipReport stops every report, whether single, immediate or trace, unless
        // HostManager reports host protocol access.
        if (shouldSkipReport(reportId)) {
            return;
        }
        ensureSdkInitialized();
        Map<String, String> eventParams = buildEventParams(eventData, hasSession);
        // appendExtraInfo returns reportId unchanged and only adds extra_info_host to the map. The
        // map is never empty here because fillEventParams always adds package fields.
        String newReportId = appendExtraInfo(reportId, eventParams);
        if (TextUtils.isEmpty(newReportId)) {
            return;
        }
        // 单位ms
        String createTime = String.valueOf(System.currentTimeMillis());
        // Single events take the delayed SDK path; the creation time is in milliseconds.
        dispatchEvent(newReportId, new SingleEvent(newReportId, createTime, null, eventParams), false, hasSession);
        HostManager.getInstance().reportEventParams(newReportId, eventParams);
    }

    private static void dispatchImmediateEvent(String reportId, Object eventData, boolean hasSession) {
        if (TextUtils.isEmpty(reportId)) {
            return;
        }
        if (shouldSkipReport(reportId)) {
            return;
        }
        ensureSdkInitialized();
        Map<String, String> eventParams = buildEventParams(eventData, hasSession);
        String newReportId = appendExtraInfo(reportId, eventParams);
        if (TextUtils.isEmpty(newReportId)) {
            return;
        }
        String createTime = String.valueOf(System.currentTimeMillis());
        // Same pipeline as dispatchSingleEvent, except that the event goes out on the immediate
        // path.
        dispatchEvent(newReportId, new SingleEvent(newReportId, createTime, null, eventParams), true, hasSession);
        HostManager.getInstance().reportEventParams(newReportId, eventParams);
    }

    private static void dispatchTraceEvent(String reportId, int reportType, Object eventData, boolean hasSession) {
        if (TextUtils.isEmpty(reportId)) {
            return;
        }
        if (shouldSkipReport(reportId)) {
            return;
        }
        // Unlike the single and immediate paths, trace events skip ensureSdkInitialized.
        // reportType is 1 for plain trace events and 2 for custom ones.
        Map<String, String> eventParams = buildEventParams(eventData, hasSession);
        String newReportId = appendExtraInfo(reportId, eventParams);
        if (TextUtils.isEmpty(newReportId)) {
            return;
        }
        LogUtil2.debug("KNReporter", "paramMap " + eventParams.get("host_entrance") + " eventId " + newReportId);
        // Trace events are always dispatched as immediate.
        dispatchEvent(newReportId, new TraceEvent(newReportId, reportType, eventParams), true, hasSession);
        HostManager.getInstance().reportEventParams(newReportId, eventParams);
    }

    // 取 reportId 中最后一个 "|" 之后的部分作为事件 id
    private static String extractEventId(String reportId) {
        if (TextUtils.isEmpty(reportId)) {
            return null;
        }

        // The id is the last "|" segment: "320|001|50|203" gives "203", and an id without "|" is
        // used whole.
        String[] strSet = reportId.split("\\|");
        if (strSet.length > 0) {
            return strSet[strSet.length - 1];
        } else {
            return "";
        }
    }

    /**
     * 获取 content source 字段
     */
    public static String getContentSource() {
        // Always "0"; fillEventParams and addCommonParams both put this value into content_source.
        return String.valueOf(0);
    }

    private static boolean shouldSkipDispatch(String reportId, Object eventData, boolean isImmediate, boolean hasSession) {
        if (!HostManager.getInstance().isHostProtocolAccess()) {
            return true;
        }
        return false;
    }

    private static boolean shouldSkipReport(String reportId) {
        if (TextUtils.isEmpty(reportId)) {
            return true;
        }

        if (!HostManager.getInstance().isHostProtocolAccess()) {
            return true;
        }

        return false;
    }

    public static boolean isColdStart() {
        // Returns false when running in the process whose pid is stored in mainProcessPid;
        // otherwise returns defaultColdStart.
        if (android.os.Process.myPid() == mainProcessPid) {
            return false;
        }
        return defaultColdStart;
    }

    public static boolean hasSessionTag() {
        return !TextUtils.isEmpty(sessionTag);
    }

    private static void reportSingleEventTagged(String reportId, Object eventData) {
        dispatchSingleEvent(reportId, eventData, hasSessionTag());
    }

    private static void reportImmediateEventTagged(String reportId, Object eventData) {
        dispatchImmediateEvent(reportId, eventData, hasSessionTag());
    }

    private static void reportTraceEventTagged(String reportId, Object eventData) {
        dispatchTraceEvent(reportId, 1, eventData, hasSessionTag());
    }

    private static void reportTraceMapTagged(String eventId, Map eventMap) {
        dispatchTraceEvent(eventId, 1, eventMap, hasSessionTag());
    }

    private static void reportCustomTraceTagged(String reportId, Object eventData) {
        dispatchTraceEvent(reportId, 2, eventData, hasSessionTag());
    }

    //  手动触发上报
    public static void manualReport() {
        try {
            // Manual reporting runs only when HostManager is available and host protocol access is
            // off, which is the opposite of the access check that gates event dispatch.
            if (!HostManager.getInstance().isAvailable()) {
                return;
            }
            if (HostManager.getInstance().isHostProtocolAccess()) {
                return;
            }
            for (int reportType : manualReportTypes) {
                VivoSDKTracker.manualReport(String.valueOf(reportType));
            }
        } catch (Throwable t) {
            LogUtil2.warnThrowable(t);
        }
    }

    // 延迟上报单个事件
    public static void postSingleEvent(String reportId, Object eventData) {
        // Goes through the delayed single-event path on a background thread.
        ThreadUtils2.runInBackground(() -> reportSingleEventTagged(reportId, eventData));
    }



}
