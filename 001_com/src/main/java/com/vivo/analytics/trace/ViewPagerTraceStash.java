/*
 * Holds the process-wide list of trace IDs for ViewPager pages behind a holder-class singleton.
 * add appends non-empty IDs through TraceStashUtil, init replaces the list with a copy of the
 * given one, and isLast, isEmpty, clear and getTraceId read or reset that shared list.
 */
package com.vivo.analytics.trace;

import android.text.TextUtils;

import com.vivo.analytics.NoPorGuard;

import java.util.LinkedList;

/**
 * ViewPager页面栈管理(单例模式)
 */
@NoPorGuard
public class ViewPagerTraceStash {
    private static LinkedList<String> traceList;

    /**
     * 类加载时就初始化
     */
    private static final class ViewPagerTraceStashHolder {
        private static final ViewPagerTraceStash INSTANCE = new ViewPagerTraceStash();
    }

    private ViewPagerTraceStash() {
        traceList = new LinkedList<>();
    }

    /**
     * 获取全局唯一实例的方法
     */
    public static ViewPagerTraceStash getInstance() {
        return ViewPagerTraceStashHolder.INSTANCE;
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
        // Copying means the caller's list and this stash can change independently; a null argument
        // throws NullPointerException.
        traceList = new LinkedList<>(traceIds);
    }

    public boolean isLast(String traceId) {
        // Checked for emptiness first because getLast throws on an empty list.
        return !traceList.isEmpty() && traceId.equals(traceList.getLast());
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
