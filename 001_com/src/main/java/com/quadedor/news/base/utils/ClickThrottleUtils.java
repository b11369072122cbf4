package com.quadedor.news.base.utils;

import java.util.HashMap;
import java.util.Map;

public class ClickThrottleUtils {
    private static final Map<String, Long> lastCallTimes = new HashMap<>();

    /**
     * 检查时间间隔是否小于预期间隔
     *
     * @param key 键
     * @param intervalMillis 期望的间隔时间（毫秒）
     * @return true 如果实际间隔小于期望间隔（应该限制或拒绝操作）
     */
    private static boolean isWithinInterval(String key, int intervalMillis) {
        long nowMillis = System.currentTimeMillis();
        // With no previous call, the last time is 0, so the first call is never throttled.
        long lastCallMillis = lastCallTimes.containsKey(key) ? lastCallTimes.get(key) : 0;
        long diffMillis = nowMillis - lastCallMillis;

        // The timestamp is updated even when the call is throttled, so continuous rapid calls keep
        // being rejected.
        lastCallTimes.put(key, nowMillis);

        // 如果时间间隔小于预期，说明操作过于频繁，应该限制
        return diffMillis < intervalMillis;
    }

    /**
     * 判断点击事件是否过于频繁，默认间隔时间为 500 毫秒
     *
     * @return true 如果点击事件过于频繁
     */
    public static boolean isClickTooFast() {
        return isTooFast(500);
    }

    /**
     * 判断操作是否过于频繁，使用默认键
     *
     * @param intervalMillis 期望的间隔时间（毫秒）
     * @return true 如果操作过于频繁
     */
    public static boolean isTooFast(int intervalMillis) {
        // All callers share the single "default" key, so throttling spans different buttons.
        return isWithinInterval("default", intervalMillis);
    }
}
