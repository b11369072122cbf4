/*
 * Reports warm-up (preload) progress and deep-link parameter problems as delayed single events.
 * Stage timestamps are kept per content hash in stageTimes. reportCostInfo turns stages 100, 101
 * and 102 into click, layout and show costs. onFirstFrame sends that report and drops the hash's
 * entries. checkQueryParams scans every query parameter of a deep link and reports empty, literal
 * null or non-numeric values. markOnce records per-stage flags for one-time reports. The sparse
 * arrays have no locking.
 */
package com.quadedor.vv.report.trace;

import android.net.Uri;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseLongArray;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.report.ReportFacade;

import utils.FloatUtils;
import utils.UriParamUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 预加载上报
 */
public class WarmupTracer {
    private static volatile WarmupTracer instance;

    /**
     * 数值类型的参数
     */
    private static final List<String> numericParams = Arrays.asList("width", "height", "timeout", "publishTime",
            "type", "videoType", "likeStatus", "likeCount", "clickTs");
    /**
     * 各阶段的时间戳: key -> 内容, value -> (阶段 -> 时间戳)
     */
    private final SparseArray<SparseLongArray> stageTimes = new SparseArray<>();

    /**
     * 已上报的标记：只会上报一次
     */
    private final SparseBooleanArray reportedFlags = new SparseBooleanArray();

    public static WarmupTracer getInstance() {
        if (instance == null) {
            synchronized (WarmupTracer.class) {
                if (instance == null) {
                    instance = new WarmupTracer();
                }
            }
        }
        return instance;
    }

    /**
     * 记录上报：只上报一次
     */
    public boolean markOnce(int stage) {
        // The first call for a stage returns true and sets its flag; later calls return false,
        // because the flags are never cleared here.
        if (!reportedFlags.get(stage)) {
            reportedFlags.put(stage, true);
            return true;
        }
        return false;
    }

    /**
     * 检查全部参数的值，为空或非法时上报
     */
    public void checkQueryParams(Uri dpUri) {
        // dpUri must be non-null and hierarchical, since Uri.getQueryParameterNames throws for an
        // opaque URI.
        Set<String> names = dpUri.getQueryParameterNames();
        for (String name : names) {
            // For a repeated name, getQueryParameter returns only the first value.
            String value = dpUri.getQueryParameter(name);
            if (value == null) {
                reportDeeplinkError(dpUri, "param_null", name + "=");
            } else if (value.isEmpty()) {
                reportDeeplinkError(dpUri, "param_null", name + "=");
            } else if (value.toLowerCase(Locale.US).equals("null")) {
                reportDeeplinkError(dpUri, "param_null", name + "=null");
            } else if (numericParams.contains(name)) {
                // Thirteen-character values are parsed as long and others as int; any result equal
                // to the -1 default is treated as invalid, so a literal "-1" is reported too.
                if (value.length() == 13) {
                    long ts = FloatUtils.parseLong(value, -1L);
                    if (ts == -1L) {
                        reportDeeplinkError(dpUri, "param_invalid", name + "=" + value);
                    }
                } else {
                    int i = FloatUtils.parseInt(value, -1);
                    if (i == -1) {
                        reportDeeplinkError(dpUri, "param_invalid", name + "=" + value);
                    }
                }
            }
        }
    }

    /**
     * 记录该内容，该阶段的起始时间
     */
    public void recordStageTime(int contentHash, int stage, long time) {
        // Creates the per-content map on first use; recording the same stage again overwrites its
        // time.
        SparseLongArray map = stageTimes.get(contentHash);
        if (map == null) {
            map = new SparseLongArray();
        }
        map.put(stage, time);
        stageTimes.put(contentHash, map);
    }

    /**
     * 上报：包含链路用时
     */
    public void reportCostInfo(String contentId, int contentHash, boolean warmup) {
        SparseLongArray map = stageTimes.get(contentHash);
        if (map == null || map.size() == 0) {
            return;
        }
        // SparseLongArray.get returns 0 for a missing stage, so any unrecorded stage fails the
        // check below and nothing is sent.
        long clickTime = map.get(100);
        long clickTimestamp = map.get(101);
        long layoutTime = map.get(102);
        if (clickTime <= 0 || clickTimestamp <= 0 || layoutTime <= 0) {
            return;
        }

        // 点击到显示完成: 当前时间 - 点击时间戳
        long nowTs = System.currentTimeMillis();

        // 点击到链路用时
        long clickCost = clickTimestamp - clickTime;
        // Negative differences from out-of-order stamps are clamped to 0 instead of being sent.
        if (clickCost < 0) {
            clickCost = 0;
        }
        // 链路用时到布局
        long layoutCost = layoutTime - clickTimestamp;
        if (layoutCost < 0) {
            layoutCost = 0;
        }
        // 到显示
        long showCost = nowTs - clickTimestamp;
        if (showCost < 0) {
            showCost = 0;
        }
        CostInfoReportBean infoReportBean = new CostInfoReportBean();
        infoReportBean.contentId = contentId;
        infoReportBean.clickCost = String.valueOf(clickCost);
        infoReportBean.layoutCost = String.valueOf(layoutCost);
        infoReportBean.showCost = String.valueOf(showCost);
        infoReportBean.isWarmup = warmup ? "1" : "0";
        // Entries are not removed here; onFirstFrame removes them after calling this.
        ReportFacade.onSingleDelayEvent("00344|203", infoReportBean);
    }

    /**
     * DeepLink 可能的异常参数情况
     */
    public void reportDeeplinkError(Uri dpUri, String errorType, String errorValue) {
        DeeplinkErrorReportBean deeplinkErrorReportBean = new DeeplinkErrorReportBean();
        // A null dpUri leaves dpUrl null but the event is still sent.
        if (dpUri != null) {
            deeplinkErrorReportBean.dpUrl = dpUri.toString();
        }
        deeplinkErrorReportBean.srcAppPackage = UriParamUtils.getParam(dpUri, "appPkg", null);
        deeplinkErrorReportBean.srcAppVersionCode = UriParamUtils.getParam(dpUri, "appVer", null);
        deeplinkErrorReportBean.errorTypeString = errorType;
        deeplinkErrorReportBean.errorMsg = errorValue;
        ReportFacade.onSingleDelayEvent("00346|203", deeplinkErrorReportBean);
    }

    /**
     * 预加载过程阶段的打点
     */
    public void reportWarmupStage(Uri dpUri, String contentId, String warmupStage, long cost, boolean success, String errorType) {
        // 预加载的过程
        WarmupStageReportBean beanStage = new WarmupStageReportBean();
        beanStage.contentId = contentId;
        beanStage.warmupStage = warmupStage;
        // A cost of 0 or less, as on the failure path, leaves warmupCost null.
        if (cost > 0) {
            beanStage.warmupCost = String.valueOf(cost);
        }
        beanStage.warmupResult = success ? "1" : "0";
        beanStage.errorTypeString = errorType;
        if (dpUri != null) {
            beanStage.srcAppPackage = UriParamUtils.getParam(dpUri, "appPkg", null);
            beanStage.srcAppVersionCode = UriParamUtils.getParam(dpUri, "appVer", null);
        }
        ReportFacade.onSingleDelayEvent("00345|203", beanStage);
    }

    /**
     * 预加载过程阶段的打点-失败
     */
    public void reportWarmupStageFailure(Uri dpUri, String contentId, String warmupStage, String resultType) {
        // Failure reports carry no cost; resultType becomes the error type.
        reportWarmupStage(dpUri, contentId, warmupStage, 0, false, resultType);
    }

    /**
     * 预加载成功
     */
    public void reportWarmupSuccess(String pkg) {
        WarmupSuccessReportBean warmupSuccessReportBean = new WarmupSuccessReportBean();
        warmupSuccessReportBean.callingPkg = pkg;
        // The same package string fills both fields.
        warmupSuccessReportBean.srcAppPackage = pkg;
        ReportFacade.onSingleDelayEvent("00277|203", warmupSuccessReportBean);
    }


    // ------------------------------------------------------------------------------------------------------------
    //                                                                                                    数据内部类

    /**
     * value 为空或非法
     */
    @Keep
    private static class DeeplinkErrorReportBean {
        /**
         * Gson names for the deep-link error event.
         */
        @SerializedName("dp_url")
        public String dpUrl;
        @SerializedName("src_app_package")
        public String srcAppPackage;
        @SerializedName("src_app_version_code")
        public String srcAppVersionCode;
        @SerializedName("error_type_string")
        public String errorTypeString;
        @SerializedName("error_msg")
        public String errorMsg;
    }

    /**
     * 预加载过程阶段的打点
     */
    @Keep
    private static class WarmupStageReportBean {
        @SerializedName("content_id")
        public String contentId;
        @SerializedName("warmup_stage")
        public String warmupStage;
        @SerializedName("warmup_cost")
        public String warmupCost;
        @SerializedName("warmup_result")
        public String warmupResult;
        @SerializedName("error_type_string")
        public String errorTypeString;
        @SerializedName("src_app_package")
        public String srcAppPackage;
        @SerializedName("src_app_version_code")
        public String srcAppVersionCode;
    }

    /**
     * 各阶段的耗时
     */
    @Keep
    private static class CostInfoReportBean {
        @SerializedName("content_id")
        public String contentId;
        @SerializedName("is_warmup")
        public String isWarmup;
        @SerializedName("click_cost")
        public String clickCost;
        @SerializedName("layout_cost")
        public String layoutCost;
        @SerializedName("show_cost")
        public String showCost;
    }

    /**
     * 预加载成功打点
     */
    @Keep
    private static class WarmupSuccessReportBean {
        /**
         * Gson names for the warm-up success event.
         */
        @SerializedName("calling_pkg")
        public String callingPkg;
        @SerializedName("src_app_package")
        public String srcAppPackage;
    }

    /** Whether stage times are being kept for the page (a warm-up trace started and was not reported). */
    public boolean isTracing(int contentHash) {
        // True from the first recordStageTime for the hash until onFirstFrame removes its entries.
        SparseLongArray map = stageTimes.get(contentHash);
        return map != null && map.size() > 0;
    }

    /** The page's first video showed its first frame: the trace is reported once and ends. */
    public void onFirstFrame(String videoId, int contentHash, String warmupTag) {
        // A non-null, non-empty warmupTag marks the report as a warm-up.
        reportCostInfo(videoId, contentHash, warmupTag != null && !warmupTag.isEmpty());
        // Removed even when reportCostInfo sent nothing, so a repeat call for the same hash
        // reports nothing.
        stageTimes.remove(contentHash);
    }
}
