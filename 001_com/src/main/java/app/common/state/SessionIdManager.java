/*
 * Holds the current session id in one shared instance created through a static holder class.
 * setSessionId logs the new value at debug level and stores it. getSessionId returns the value, or
 * null until it is set.
 */
package app.common.state;

import app.log4.LogUtil2;

/**
 * SessionId管理者
 **/
public class SessionIdManager {
    private String sessionId; // 当前设置的sessionId

    /**
     * 单例内部类
     */
    private static class SessionIdHolder {
        /**
         * The JVM initializes the holder class on first access, so the instance is created lazily
         * and exactly once without explicit locking.
         */
        private static final SessionIdManager instance = new SessionIdManager();

        static SessionIdManager getInstance() {
            return instance;
        }
    }

    /**
     * 获取单例实例
     * @return SessionIdManager
     */
    public static SessionIdManager getInstance() {
        return SessionIdHolder.getInstance();
    }

    /**
     * 返回sessionId
     * @return sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 设置sessionId
     * @param sessionId sessionId
     */
    public void setSessionId(String sessionId) {
        LogUtil2.debug("UgcSdkSessionIdManager", "setSessionId: " + sessionId);
        this.sessionId = sessionId;
    }

    /**
     * 私有化构造方法
     */
    private SessionIdManager() {
    }
}
