/*
 * Keeps a request id and a trace id in a lazily created singleton, each a random UUID string. The
 * getters create an id on first use when none is set, and the refresh methods replace them on
 * demand. The trace refresh can be skipped once through skipRefresh. The class also returns the
 * app's package name from the shared app context.
 */
package app.common.state;

import android.text.TextUtils;

import java.util.UUID;

import app.log4.AppContextHolder;

/**
 * 请求id管理者
 */
public class RequestIdManager {
    private static volatile RequestIdManager instance; // 唯一实例

    private String traceId;  // 跟踪id
    /**
     * When true, the next refreshTraceId call only clears this flag and keeps the current trace
     * id.
     */
    private boolean skipRefresh;
    private String requestId; // 请求id

    private RequestIdManager() {
    }

    /**
     * 单例方法
     * @return RequestIdManager
     */
    public static RequestIdManager getInstance() {
        if (instance == null) {
            synchronized (RequestIdManager.class) {
                if (instance == null) {
                    instance = new RequestIdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取apk包名
     * @return apk包名
     */
    public String getAppPackageName() {
        return AppContextHolder.getAppContext().getPackageName();
    }

    /**
     * 获取请求id
     *
     * @return 请求id
     */
    public String getRequestId() {
        // Because of the empty check, the first call creates an id and later calls keep returning
        // it until refreshRequestId runs.
        if (TextUtils.isEmpty(requestId)) {
            refreshRequestId();
        }

        return requestId;
    }

    /**
     * 返回跟踪id
     * @return 跟踪id
     */
    public String getTraceId() {
        if (TextUtils.isEmpty(traceId)) {
            refreshTraceId();
        }

        return traceId;
    }

    /**
     * 刷新请求Id
     */
    public void refreshRequestId() {
        requestId = UUID.randomUUID().toString();
    }

    /**
     * 刷新跟踪id
     */
    public void refreshTraceId() {
        if (skipRefresh) {
            skipRefresh = false;
            return;
        }
        // UUID.randomUUID gives a random version 4 id in the 36-character hyphenated form.
        traceId = UUID.randomUUID().toString();
    }
}
