/*
 * Client-side request throttle whose state is kept in MMKV. Server LimitInfo sets the window
 * length in minutes, the maximum requests per window and an on/off flag. isLimit counts each
 * allowed call inside the current window and returns true once another call would exceed the
 * maximum. A call after the window ends opens a new window counting itself as 1. isLimit and
 * updateLimitInfo(LimitInfo) synchronize on the singleton.
 */
package com.norsabex.android.sdk.net;

import com.norsabex.android.sdk.net.entity.s2c.LimitInfo;
import com.norsabex.android.sdk.net.utils.MMKVWrapper;

public class ClientLimitHelper {

    /**
     * 最大间隔次数
     */
    private static final String KEY_LIMIT_MAX_INTERVIEW_TIMES = "maxInterviewTimes";

    /**
     * 间隔时间 单位 min
     */
    private static final String KEY_LIMIT_TIME_INTERVAL = "timeInterval";

    /**
     * 开始间隔的时间 单位millis
     */
    private static final String KEY_LIMIT_INTERVAL_START_TIME = "limitIntervalStartTime";

    /**
     * 当前间隔请求次数
     */
    private static final String KEY_REQUEST_COUNT = "requestCount";

    /**
     * 限制开关
     */
    private static final String KEY_LIMIT_FLAG = "limitFlag";

    /**
     * 一分钟
     */
    private static final long ONE_MINUTE = 60 * 1000;

    private ClientLimitHelper() {
    }

    public synchronized void updateLimitInfo(LimitInfo limitInfo) {
        if (limitInfo == null) {
            return;
        }
        // 更新间隔时间和次数
        if (timeInterval() != limitInfo.getTimeInterval() || maxInterviewTimes() != limitInfo.getMaxInterviewTimes()) {
            // Both values are rewritten together whenever either differs from what is stored.
            MMKVWrapper.getMultiInstance().putLong(KEY_LIMIT_TIME_INTERVAL, limitInfo.getTimeInterval());
            MMKVWrapper.getMultiInstance().putLong(KEY_LIMIT_MAX_INTERVIEW_TIMES, limitInfo.getMaxInterviewTimes());
        }

        // 限制开关
        if (limitFlag() != limitInfo.isLimitFlag()) {
            // 打开就重置
            if (limitInfo.isLimitFlag()) {
                // Switching the limit from off to on opens a fresh window that counts this moment
                // as its first request. Switching it off leaves the count and start time
                // untouched.
                MMKVWrapper.getMultiInstance().putInt(KEY_REQUEST_COUNT, 1);
                MMKVWrapper.getMultiInstance().putLong(KEY_LIMIT_INTERVAL_START_TIME, System.currentTimeMillis());
            }
        }
        // Written every time, even when unchanged.
        MMKVWrapper.getMultiInstance().putBoolean(KEY_LIMIT_FLAG, limitInfo.isLimitFlag());
    }

    public void updateLimitInfo(String jsonString) {
        try {
            // Malformed JSON or a failing update is swallowed, leaving the stored limits as they
            // were.
            LimitInfo limitInfo = Convert.fromJson(jsonString, LimitInfo.class);
            updateLimitInfo(limitInfo);
        } catch (Exception e) {
        }
    }

    private static class ClientLimitHelperHolder {
        static ClientLimitHelper INSTANCE = new ClientLimitHelper();
    }

    public static ClientLimitHelper getInstance() {
        return ClientLimitHelperHolder.INSTANCE;
    }

    private boolean limitFlag() {
        return MMKVWrapper.getMultiInstance().getBoolean(KEY_LIMIT_FLAG, false);
    }

    public synchronized boolean isLimit() {
        if (!limitFlag()) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        long startTime = MMKVWrapper.getMultiInstance().getLong(KEY_LIMIT_INTERVAL_START_TIME, 0);
        int requestCount = MMKVWrapper.getMultiInstance().getInt(KEY_REQUEST_COUNT, 0);
        long intervalTime = timeInterval();

        // Example: interval 5 and max 3, with a window started at t at count 1. Calls before
        // t+300000 ms raise the count to 2 and then 3. The next call sees 3+1>3 and gets true, and
        // blocked calls do not raise the count.
        if (currentTime < startTime + intervalTime * ONE_MINUTE) {
            long maxInterviewTimes = maxInterviewTimes();
            if (requestCount + 1 > maxInterviewTimes) {
                return true;
            }
            MMKVWrapper.getMultiInstance().putInt(KEY_REQUEST_COUNT, requestCount + 1);
            return false;
        }
        // 重置
        MMKVWrapper.getMultiInstance().putInt(KEY_REQUEST_COUNT, 1);
        // The window has expired, so this call opens a new one and counts as its first request.
        MMKVWrapper.getMultiInstance().putLong(KEY_LIMIT_INTERVAL_START_TIME, currentTime);
        return false;
    }

    public long maxInterviewTimes() {
        // Defaults to 1 when no server value is stored.
        return MMKVWrapper.getMultiInstance().getLong(KEY_LIMIT_MAX_INTERVIEW_TIMES, 1);
    }

    public long timeInterval() {
        // Defaults to 0 minutes. With no stored interval, isLimit opens a new window on every call
        // instead of blocking, unless the clock has moved backwards.
        return MMKVWrapper.getMultiInstance().getLong(KEY_LIMIT_TIME_INTERVAL, 0);
    }
}
