/*
 * Holds a process-wide list of trace IDs for nested fragment pages, reached through a holder-class
 * singleton that is created on the first getInstance call. add appends non-empty IDs through
 * TraceStashUtil, init replaces the whole list, and getTraceId reads a value back through
 * TraceStashUtil.
 */
package com.vivo.analytics.trace;

import android.text.TextUtils;

import com.vivo.analytics.NoPorGuard;

import java.util.LinkedList;

/**
 * Fragment嵌套页面埋点栈管理（单例模式）
 */
@NoPorGuard
public class FragmentTraceStash {
    /**
     * Static, yet assigned by the private constructor, so it exists once getInstance has loaded
     * the holder; init later swaps in a different list object.
     */
    private static LinkedList<String> traceList;

    /**
     * 类加载时就初始化
     */
    private static final class FragmentTraceStashHolder {
        private static final FragmentTraceStash INSTANCE = new FragmentTraceStash();
    }

    private FragmentTraceStash() {
        traceList = new LinkedList<>();
    }

    /**
     * 获取全局唯一实例的方法
     */
    public static FragmentTraceStash getInstance() {
        return FragmentTraceStashHolder.INSTANCE;
    }

    /**
     * 添加操作放进栈底
     */
    public synchronized void add(String traceId) {
        if (!TextUtils.isEmpty(traceId)) {
            TraceStashUtil.add(traceList, traceId);
        }
    }

    public void init(LinkedList<String> traceIds) {
        // Copies the argument, so later changes to the caller's list do not reach this stash; a
        // null argument throws NullPointerException.
        traceList = new LinkedList<>(traceIds);
    }

    public boolean isEmpty() {
        return traceList.isEmpty();
    }

    public void clear() {
        traceList.clear();
    }

    /**
     * @return 栈底的值
     */
    public String getTraceId() {
        return TraceStashUtil.getTraceId(traceList);
    }
}
