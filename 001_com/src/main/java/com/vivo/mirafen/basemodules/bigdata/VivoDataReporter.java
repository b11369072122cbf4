/*
 * Singleton on top of BaseDataReporter that queues every report onto the DataReportThread handler.
 * When a queued task runs, it adds the shared keys session_id, os_version, entrance_status,
 * support_widget and userid, then calls the inherited reportSingleEvent or reportTraceEvent. The
 * session id is read back from the setting that generateSingleId writes. Because all work is
 * posted with no delay to one thread, reports and flushPending run in the order they were called.
 * The Checked variants throw on the caller's thread when no application instance exists, before
 * anything is queued.
 */
package com.vivo.mirafen.basemodules.bigdata;

import android.text.TextUtils;

import app.log.AppLog;
import com.vivo.mirafen.basemodules.util.CompatibleUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.AccountManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * to statistic upload
 * 这是一个业务通用上报类，参数的设置需要各自业务各自处理。
 */
public class VivoDataReporter extends BaseDataReporter {

    private static String TAG2 = "VivoDataReportBase";

    private static VivoDataReporter instance;

    /**
     * Holds the last generated session id, which is also persisted; reports read the persisted
     * setting, not this field.
     */
    public static String singleMirafenId;
    final String moduleId = "35";
    final String eventCode001004 = "001|004|01|035";
    final String eventCode005001 = "005|001|28|035";
    final String eventCode003003 = "003|003|01|035";
    final String eventCode002005 = "002|005|01|035";
    final String eventCode001014 = "001|014|01|035";
    final String eventCode004003 = "004|003|01|035";
    final String eventCode001016Module = "001|016|29|035";
    final String eventCode001017 = "001|017|01|035";
    final String eventCode001018 = "001|018|01|035";
    final String eventCode001016 = "001|016|02|035";
    final String eventCode00003 = "00003|035";
    final String eventCode00006 = "00006|035";
    final String eventCode00008 = "00008|035";
    final String eventCode00009 = "00009|035";
    final String eventCode00012 = "00012|035";

    /**
     * intZero is the postDelayed delay used below, so tasks run as soon as the report thread is
     * free; intOne is the event type used for errors.
     */
    private final int intZero = 0;
    private final int intOne = 1;

    private final int intTwo = 2;
    private final int intThree = 3;

    public static String typeOne = "1";

    public static String typeTwo = "2";

    public static String typeFour = "4";

    public static String typeSix = "6";

    /**
     * 获取设备的单次生命唯一标识
     */
    private String getSingleMirafenId() {
        // Reads the persisted value on each call, so an id written by generateSingleId is picked
        // up by every report that runs after it.
        return readMiraFenSetting("single_mirafen_id");
    }

    private VivoDataReporter() {

    }


    public static VivoDataReporter getInstance() {
        if (instance == null) {
            instance = new VivoDataReporter();
        }
        return instance;
    }

    /**
     * 上报未触发事件
     */
    public static void reportNoTrigger(String position, String notriggerReason) {
        // Both static helpers build a fresh map and queue it through the three-argument
        // reportEvent with event type 1.
        HashMap<String, String> result = new HashMap<>();
        result.put("position", position);
        result.put("notrigge_reason", notriggerReason);
        VivoDataReporter.getInstance().reportEvent(1, "35|10069", result);
    }

    /**
     * 上报sdk回调事件
     */
    public static void reportSdkCallback(String callbackName, String sdkType, String subCode, String msg) {
        HashMap<String, String> result = new HashMap<>();
        result.put("callback_name", callbackName);
        result.put("sdk_type", sdkType);
        result.put("subcode", subCode);
        result.put("msg", msg);
        VivoDataReporter.getInstance().reportEvent(1, "35|10068", result);
    }

    /**
     * 上报Widget内控件点击
     *
     * @param module 点击控件的独立id，用来标识点击的哪一个控件
     */
    public static void reportWidgetButton(String module, String button) {
        // Sent as a trace event with event type 0 and action type 1; the map is local, so
        // reportEntrance may write into it.
        HashMap<String, String> result = new HashMap<>();
        result.put("module", module);
        result.put("button", button);
        VivoDataReporter.getInstance().reportEntrance(0, 1, "121|001|01|035", result);
    }

    /**
     * 上报统计逻辑
     */
    public void reportChecked(int event_type, int action_type, String event_id, Map<String, String> params) {
        // The check runs on the caller's thread, so a missing application throws here, before any
        // work is queued.
        if (BaseModuleApplication.getApplication() == null) {
            throw new IllegalArgumentException("can not get application instance when report");
        }
        reportEntrance(event_type, action_type, event_id, params);
    }

    @Override
    public void setInitDelay(boolean initDelay) {
        super.setInitDelay(initDelay);
    }

    /**
     * The report switch the app and main view flip: true puts reporting into the delayed mode
     * (events are cached until the move_in_mirafen init runs), false reports directly.
     */
    public void setReportEnabled(boolean enabled) {
        setInitDelay(enabled);
    }

    /**
     * 产生本次用户使用的 会话SessionId
     */
    public void generateSingleId(int from) {
        // The id is the current time in milliseconds followed by five random digits: for example,
        // 123456789 with digits 0,4,7,1,9 gives "12345678904719". A leading zero digit is kept
        // because the digits are appended as text.
        Random ra = new Random();
        StringBuilder stringBuilder = new StringBuilder();
        int charNum = 5;
        for (int i = 0; i < charNum; i++) {
            stringBuilder.append(ra.nextInt(10));
        }
        singleMirafenId = System.currentTimeMillis() + stringBuilder.toString();
        // Persisted so that getSingleMirafenId returns it to every report that runs afterwards;
        // the from argument is only logged.
        writeMiraFenSetting("single_mirafen_id", singleMirafenId);
        AppLog.debugLegacy(TAG2, "create single Id," + singleMirafenId + ",from:" + from);
    }

    public void flushPending() {
        // Posted to the report thread, so ensureInitialized runs after the reports that were
        // already queued.
        DataReportThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VivoDataReporter.super.ensureInitialized();
            }
        }, intZero);
    }

    /**
     * 上报统计逻辑
     */
    public void reportEvent(final int event_type, final String event_id, final Map<String, String> params) {
        DataReportThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The caller's map is copied, so later changes by the caller and the keys added
                // here stay separate.
                Map<String, String> tmpParams = new HashMap<String, String>();
                if (params != null) {
                    if (!params.isEmpty()) {
                        tmpParams.putAll(params);
                    }
                }
                // The common keys are put after the copy, so they replace any caller values under
                // the same names, entrance_status included.
                tmpParams.put("session_id", getSingleMirafenId());
                //os version
                tmpParams.put("os_version", String.valueOf(SystemPropertyUtil2.getOsVersion()));
                //entrance_status
                tmpParams.put("entrance_status", "1");
                //support_widget
                tmpParams.put("support_widget",
                        CompatibleUtils.isSupportMirafenWidget(BaseModuleApplication.getApplication()) ? "1" : "0");

                // A "duration" param, if present, is also parsed as the event duration: "1500"
                // gives 1500, while "abc" is logged and leaves 0.
                long duration = 0L;
                if (tmpParams.containsKey("duration")) {
                    try {
                        String durationStr = tmpParams.get("duration");
                        if (durationStr != null) {
                            duration = Long.parseLong(durationStr);
                        }
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(TAG2, "parse error", e);
                    }
                }
                tmpParams.put("userid", AccountManager.getInstance().getOpenId());
                // The timestamp is taken when the task runs on the report thread, not when
                // reportEvent was called.
                VivoDataReporter.this.reportSingleEvent(event_type, event_id, tmpParams, System.currentTimeMillis(), duration);
            }
        }, intZero);
    }

    public void reportEventWithDuration(final int event_type, final String event_id, final Map<String, String> params, final long duration) {
        DataReportThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The time is read before the keys are gathered. The duration comes from the
                // argument, and any "duration" key in params is only passed along as a param.
                long curTime = System.currentTimeMillis();
                Map<String, String> tmpParams = new HashMap<String, String>();
                if (params != null) {
                    if (!params.isEmpty()) {
                        tmpParams.putAll(params);
                    }
                }
                tmpParams.put("session_id", getSingleMirafenId());
                //os version
                tmpParams.put("os_version", String.valueOf(SystemPropertyUtil2.getOsVersion()));
                //entrance_status
                tmpParams.put("entrance_status", "1");

                //support_widget
                tmpParams.put("support_widget",
                        CompatibleUtils.isSupportMirafenWidget(BaseModuleApplication.getApplication()) ? "1" : "0");

                tmpParams.put("userid", AccountManager.getInstance().getOpenId());
                VivoDataReporter.this.reportSingleEvent(event_type, event_id, tmpParams, curTime, duration);
            }
        }, intZero);
    }

    /**
     * 上报统计逻辑 with an action type: a trace event, as reportEntrance sends it, from a copy of the
     * caller's map.
     */
    public void reportEvent(int event_type, int action_type, String event_id, Map<String, String> params) {
        reportEntrance(event_type, action_type, event_id,
                params == null ? null : new HashMap<String, String>(params));
    }

    /**
     * 上报入口操作
     */
    public void reportEntrance(final int event_type, final int action_type, final String event_id, final Map<String, String> params) {
        DataReportThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The caller's map is used as is, so the keys below are written into it on the
                // report thread; reportEvent with an action type passes a copy instead.
                Map<String, String> tmpParams = null;
                if (params != null) {
                    tmpParams = params;
                } else {
                    tmpParams = new HashMap<String, String>();
                }
                //session id
                tmpParams.put("session_id", getSingleMirafenId());
                //os version
                tmpParams.put("os_version", String.valueOf(SystemPropertyUtil2.getOsVersion()));
                //entrance_status
                if (!tmpParams.containsKey("entrance_status")) {
                    // An entrance_status supplied by the caller is kept here, unlike the
                    // reportEvent paths, which always send "1".
                    tmpParams.put("entrance_status", "1");
                }
                //support_widget
                tmpParams.put("support_widget",
                        CompatibleUtils.isSupportMirafenWidget(BaseModuleApplication.getApplication()) ? "1" : "0");
                tmpParams.put("userid", AccountManager.getInstance().getOpenId());
                // Both type codes go unchanged to the inherited reportTraceEvent; this path adds
                // no timestamp or duration of its own.
                VivoDataReporter.this.reportTraceEvent(event_type, action_type, event_id, tmpParams);
            }
        }, intZero);
    }

    /**
     * 错误统计
     *
     * @param type    错误类型
     * @param code    错误码
     * @param message 错误详情
     */

    public void reportError(String type, String code, String message) {
        HashMap<String, String> result = new HashMap<>();
        result.put("type", type);
        result.put("errorcode", code);
        // The message is stored under the page key, and only when it is non-empty.
        if (!TextUtils.isEmpty(message)) {
            result.put("page", message);
        }
        VivoDataReporter.getInstance().reportEvent(intOne, "35|10008", result);
    }

    /**
     * 上报统计逻辑
     */

    public void reportEventChecked(int type, String eventId, Map<String, String> params) {
        // Same guard as reportChecked, followed by the copying three-argument reportEvent path.
        if (BaseModuleApplication.getApplication() == null) {
            throw new IllegalArgumentException("can not get application instance when report");
        }
        reportEvent(type, eventId, params);
    }

    /**
     * 上报统计逻辑,带行为时长
     */

    public void reportEventWithDurationChecked(int type, String eventId, Map<String, String> params,
                                               long duration) {
        // Same guard; the duration argument is what gets reported, because this path never parses
        // a "duration" param.
        if (BaseModuleApplication.getApplication() == null) {
            throw new IllegalArgumentException("can not get application instance when report");
        }
        reportEventWithDuration(type, eventId, params, duration);
    }

}
