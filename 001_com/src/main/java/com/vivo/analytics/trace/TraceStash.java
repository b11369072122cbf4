/*
 * Keeps the process-wide list of page trace IDs behind a holder-class singleton, alongside a
 * static cache of pierce parameters keyed by event ID. add, remove and isLast work on the shared
 * list. getTraceList exposes the live list, while cloneTraceList hands out a snapshot, and
 * getTraceId reads a value through TraceStashUtil.
 */
package com.vivo.analytics.trace;

import android.text.TextUtils;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.util.LogUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 埋点栈管理
 * (单例模式)
 */
@NoPorGuard
public class TraceStash {
    private static final String TAG = "TraceStash";
    private static LinkedList<String> traceList;

    /**
     * 类加载时就初始化
     */
    private static final class TraceStashHolder {
        private static final TraceStash INSTANCE = new TraceStash();
    }

    private TraceStash() {
        traceList = new LinkedList<>();
    }

    /**
     * 获取全局唯一实例的方法
     */
    public static TraceStash getInstance() {
        return TraceStashHolder.INSTANCE;
    }

    /**
     * 添加操作放进栈底
     */
    public synchronized void add(String traceId) {
        if (!TextUtils.isEmpty(traceId)) {
            LogUtil.i(TAG, "add: " + traceId);
            TraceStashUtil.add(traceList, traceId);
        }
    }

    public LinkedList<String> getTraceList() {
        return traceList;
    }

    /**
     * A later call with the same event ID replaces the earlier map. A null params argument is
     * ignored, so any existing entry for that ID is kept.
     */
    private static Map<String, Map<String, String>> pierceParamsCache = new HashMap<>();

    /**
     * 缓存的穿刺参数
     */
    public static void cachePierceParams(String eventId, Map<String, String> params) {
        if (params != null)
            pierceParamsCache.put(eventId, params);
    }

    public static Map<String, Map<String, String>> getPierceParamCache() {
        return pierceParamsCache;
    }

    /**
     * 移除指定的值
     */
    public synchronized void remove(String traceId) {
        // Only the first occurrence is removed when an ID appears more than once; an absent ID
        // leaves the list unchanged.
        int pos = traceList.indexOf(traceId);
        if (pos >= 0) {
            traceList.remove(pos);
        }
    }

    /**
     * 判断是否是最后一个值
     */
    public boolean isLast(String traceId) {
        // The emptiness test comes first because getLast throws on an empty list; for example,
        // with the list [a, b], isLast("b") is true and isLast("a") is false.
        return !traceList.isEmpty() && traceId.equals(traceList.getLast());
    }

    /**
     * @return 栈底的值
     */
    public String getTraceId() {
        return TraceStashUtil.getTraceId(traceList);
    }

    public LinkedList<String> cloneTraceList() {
        return new LinkedList<>(traceList);
    }
}
