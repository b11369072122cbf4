/*
 * Measures page load time per scene string. markPageStart stores a wall-clock start time.
 * onPageLoadEnd takes that start through computeCost, reports the elapsed milliseconds with a
 * numeric scene code as an immediate event, and passes the same duration to the host manager's
 * reportDuration. A scene must be marked before its end call, and each start is used at most once
 * because computeCost removes it.
 */
package com.quadedor.news.report.trace;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import app.report.KnReporter;

import app.log4.HostManager;
import app.log4.LogUtil2;

public class KNPageTracer {

    private static KNPageTracer instance;

    /**
     * Pending start timestamps keyed by scene; an entry lives from markPageStart until the
     * matching computeCost removes it.
     */
    private final Map<String, Long> loadStartTimes = new HashMap<>();

    public static KNPageTracer getInstance() {
        if (instance == null) {
            synchronized (KNPageTracer.class) {
                if (instance == null) {
                    instance = new KNPageTracer();
                }
            }
        }

        return instance;
    }

    /**
     * Maps a page name to its report code; empty, null or unknown names give SCENE_NONE (-1).
     */
    private int getPageScene(String scene) {
        if (TextUtils.isEmpty(scene)) {
            return KNPageTracer.PageScene.SCENE_NONE;
        }

        int result;
        switch (scene) {
            case "uploader_page":
                result = KNPageTracer.PageScene.SCENE_UPLOADER;

                break;
            case "comment_page":
                result = KNPageTracer.PageScene.SCENE_COMMENT;

                break;
            case "topic_detail_page":
                result = KNPageTracer.PageScene.SCENE_TOPIC;

                break;
            case "aggregation_detail_page":
                result = KNPageTracer.PageScene.SCENE_AGGR;

                break;
            case "double_column_page":
                result = KNPageTracer.PageScene.SCENE_DOUBLE;

                break;
            case "search_mid_page":
                result = KNPageTracer.PageScene.SCENE_SEARCH;

                break;
            default:
                result = KNPageTracer.PageScene.SCENE_NONE;

                break;
        }

        return result;
    }

    public void onPageLoadEnd(String scene) {
        long cost = computeCost(scene);
        // A negative cost means no start was recorded, so nothing is reported, logged or passed to
        // the host manager.
        if (cost < 0) {
            return;
        }

        PageLoadEvent event = new PageLoadEvent();
        event.pageCost = String.valueOf(cost);
        int scised = getPageScene(scene);
        // Only positive codes are set, so for an unknown scene page_scene stays null.
        if (scised > 0) {
            event.pageScene = String.valueOf(scised);
        }
        KnReporter.postImmediateEvent("00267|203", event);

        LogUtil2.debugFormat("KNPageTracer", "loadEnd cost: %sms -> %s, %s",
                cost, scene, scised);

        HostManager.getInstance().reportDuration(scene, cost, null);
    }

    /**
     * Returns the milliseconds since the stored start for the scene, or -1 when there is none; a
     * start at 1000 and a call at 1350 give 350.
     */
    public long computeCost(String scene) {
        if (!loadStartTimes.containsKey(scene)) {
            LogUtil2.debug("KNPageTracer", "getCostByScene return (need start ts)");
            return -1;
        }
        Long startTs = loadStartTimes.get(scene);
        if (startTs == null) {
            return -1;
        }
        // Removing the entry makes a second end call for the same scene return -1 until
        // markPageStart runs again.
        loadStartTimes.remove(scene);

        long cost = (System.currentTimeMillis() - startTs);
        LogUtil2.debugFormat("KNPageTracer", "getCostByScene cost: %sms -> %s", cost,
                scene);

        return cost;
    }

    /**
     * A repeated start overwrites the earlier timestamp, so the cost is measured from the latest
     * mark.
     */
    public void markPageStart(String scene) {
        long ts = System.currentTimeMillis();
        loadStartTimes.put(scene, ts);
    }

    @Keep
    private static class PageLoadEvent {

        /** 页面加载耗时 */
        @SerializedName("page_cost")
        public String pageCost;

        @SerializedName("page_scene")
        public String pageScene;

    }

    private static class PageScene {

        private static final int SCENE_NONE = -1;
        private static final int SCENE_UPLOADER = 1;
        private static final int SCENE_COMMENT = 2;
        private static final int SCENE_TOPIC = 3;
        private static final int SCENE_AGGR = 4;
        private static final int SCENE_SEARCH = 5;
        private static final int SCENE_DOUBLE = 6;

    }

}
