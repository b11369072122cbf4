/*
 * Times page loads and reports load cost, content load cost and load failures as single events
 * through ReportFacade. markLoadStart (or setScene, which first rejects empty tags) stores a
 * wall-clock start per page or scene key in pageStartTimes. getLoadCost consumes that mark and
 * returns elapsed milliseconds. reportPageLoadEnd and SlideTracer.stopTracingForPlay both use it,
 * so one mark yields at most one cost. The map is a plain HashMap with no locking, so all calls
 * should come from one thread.
 */
package com.quadedor.vv.report.trace;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

import log.Logger;

import page.PageManager;

/**
 * 页面加载埋点: 加载耗时，加载失败
 */
public class PageTracer {
    private static final String TAG = "PageTracer";
    private static PageTracer instance;
    /**
     * Start times in epoch milliseconds keyed by page or scene tag; an entry lives from
     * markLoadStart until getLoadCost removes it, and a second mark before that replaces the
     * first.
     */
    private final Map<String, Long> pageStartTimes = new HashMap<>();

    public static PageTracer getInstance() {
        if (instance == null) {
            synchronized (PageTracer.class) {
                if (instance == null) {
                    instance = new PageTracer();
                }
            }
        }
        return instance;
    }

    /**
     * Turns a page name into the short numeric scene code sent in the report; null, empty or
     * unlisted names give -1.
     */
    private int getPageScene(String from) {
        if (TextUtils.isEmpty(from)) {
            return -1;
        }
        switch (from) {
            case "search_mid_page":
                return 5;
            case "uploader_page":
                return 1;
            case "comment_page": // 评论页
                return 2;
            case "topic_detail_page": // 话题详情
                return 3;
            case "aggregation_detail_page":
                return 4;
            case "note_detail_page": // 笔记详情页
                return 7;
            default:
                return -1;
        }
    }

    /**
     * 上报内容加载耗时
     */
    public void reportContentLoadCost(String pageName, String contentType, String url, long cost) {
        // Only costs strictly between 0 and 3600000 ms are sent: 0, a negative difference or
        // exactly one hour is dropped.
        if (cost <= 0 || cost >= 3600000L) {
            // 1h 及以上的无效数据去除
            return;
        }
        ContentLoadCostBean loadCost = new ContentLoadCostBean();
        loadCost.pageName = pageName;
        loadCost.typeString = contentType;
        loadCost.loadCost = String.valueOf(cost);
        loadCost.url = url;
        ReportFacade.onSingleDelayEvent("00341|203", loadCost);
    }

    /**
     * 加载耗时结束
     */
    public void reportPageLoadEnd(String from) {
        // The start mark is consumed here, so a second end call for the same page without a new
        // mark gets -1 and sends nothing.
        long loadTime = getLoadCost(from);
        if (loadTime < 0) {
            return;
        }
        PageLoadEvent event = new PageLoadEvent();
        event.pageCost = String.valueOf(loadTime);
        int pageScene = getPageScene(from);
        // An unknown page leaves pageScene null rather than sending -1.
        if (pageScene > 0) {
            event.pageScene = String.valueOf(pageScene);
        }
        ReportFacade.onSingleImmediateEvent("00267|203", event);

        Logger.logFormat(TAG, "loadEnd cost: %sms -> %s, %s", loadTime, from, pageScene);

        // PageManager receives the same cost that went into the event.
        PageManager.getInstance().reportCost(from, loadTime, null);
    }

    /**
     * 获取页面加载时的打点耗时
     */
    public long getLoadCost(String from) {
        // A missing key and a null value both give -1, but only the missing key is logged.
        if (!pageStartTimes.containsKey(from)) {
            // 没有开始打点
            Logger.log(TAG, "getCostByScene return (need start ts)");
            return -1L;
        }
        Long fromLong = pageStartTimes.get(from);
        if (fromLong == null) {
            return -1;
        }

        // Removing the mark makes the cost one-shot: a mark at 1000 ms and a call at 1350 ms
        // return 350, and a second call returns -1.
        pageStartTimes.remove(from);
        long loadCost = System.currentTimeMillis() - fromLong;
        Logger.logFormat(TAG, "getCostByScene cost: %sms -> %s", loadCost, from);

        return loadCost;
    }

    /**
     * 页面加载失败上报
     */
    public void reportPageLoadFail(String pageName, String errorType) {
        PageLoadFailBean beanReport = new PageLoadFailBean();
        beanReport.pageName = pageName;
        beanReport.errorTypeString = errorType;
        ReportFacade.onSingleDelayEvent("00343|203", beanReport);
    }

    /**
     * Marks the start of the play scene; SlideTracer.stopTracingForPlay reads the cost under the
     * same tag.
     */
    public void setScene(String scene) {
        // A null or empty scene leaves any existing mark untouched.
        if (TextUtils.isEmpty(scene)) {
            return;
        }
        markLoadStart(scene);
    }

    /**
     * 页面加载开始打点
     */
    public void markLoadStart(String from) {
        long ts = System.currentTimeMillis();
        // Overwrites an earlier mark for the same key, so the cost always runs from the latest
        // start.
        pageStartTimes.put(from, ts);
    }


    // -----------------------------------------------------------------------------------------------------------------
    //                                                                                                     内部类

    @Keep
    private static class PageLoadEvent {
        @SerializedName("page_cost")
        public String pageCost;
        @SerializedName("page_scene")
        public String pageScene;
    }

    @Keep
    private static class ContentLoadCostBean {
        @SerializedName("page_name")
        public String pageName;
        @SerializedName("type_string")
        public String typeString;
        @SerializedName("load_cost")
        public String loadCost;
        public String url;
    }

    @Keep
    private static class PageLoadFailBean {
        @SerializedName("page_name")
        public String pageName;
        @SerializedName("error_type_string")
        public String errorTypeString;

    }
}
