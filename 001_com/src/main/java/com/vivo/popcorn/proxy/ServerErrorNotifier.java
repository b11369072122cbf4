/*
 * Lets a consumer register a listener under a key and learn when the proxy reports a server
 * failure for it, with the byte offsets involved. Each key holds one CallbackEntry keeping the
 * last reported offsets and exception; notifyErrorByUrl turns a local proxy URL into its
 * unique_key, so reporters may use either form. Every public method locks the notifier, so a
 * listener runs while that lock is held.
 */
package com.vivo.popcorn.proxy;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务器报错通知
 * 使用方式：
 * 1.注册回调，并在适当时解除回调
 * register
 * unregister
 * 2.检查是否发生错误 hasError
 * 也可以在register回调中知道什么时候出错
 */
public class ServerErrorNotifier {
    public interface ServerExceptionListener {
        void onServerException(long start, long end, Exception e);
    }

    public static class CallbackEntry {
        public long startOffset = -1;
        public long endOffset = -1;
        public Exception exception = null;
        public ServerExceptionListener listener;

        /**
         * Overwrites all three fields on every call, so a later report with a null exception
         * clears what hasError sees; the listener runs only for non-null exceptions.
         */
        public void setResult(long start, long end, Exception e) {
            startOffset = start;
            endOffset = end;
            exception = e;
            if (e != null) {
                listener.onServerException(start, end, e);
            }
        }
    }

    private Map<String, CallbackEntry> callbacks;

    public ServerErrorNotifier() {
        // register replaces any earlier entry under the same key, dropping its recorded error.
        callbacks = new ConcurrentHashMap<String, CallbackEntry>();
    }

    private String toCacheKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.startsWith("http://127.0.0.1")) {
            return "";
        }
        ProxyRequest httpRequest = ProxyRequest.fromUrl(url);
        return RequestParams.getUniqueKey(httpRequest);
    }

    /**
     * 通知接口
     * @param key 注册时使用的key
     * @param start the offset of receiving data,不考虑range
     * @param end end of the offset
     * @param e 发生的异常，为null时不回调
     */
    public synchronized void notifyError(String key, long start, long end, Exception e) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Reports for unregistered keys are dropped, not kept for a later register.
        CallbackEntry callbackEntry = callbacks.get(key);
        if (callbackEntry == null) {
            return;
        }

        callbackEntry.setResult(start, end, e);
    }

    public synchronized void register(String key, ServerExceptionListener listener) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        CallbackEntry callbackEntry = new CallbackEntry();
        callbackEntry.listener = listener;
        callbacks.put(key, callbackEntry);
    }

    public synchronized void notifyErrorByUrl(String url, long start, long end, Exception e) {
        notifyError(toCacheKey(url), start, end, e);
    }

    public synchronized boolean hasError(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        CallbackEntry callbackEntry = callbacks.get(key);
        return callbackEntry != null && callbackEntry.exception != null;
    }

    public synchronized void unregister(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        callbacks.remove(key);
    }

    public synchronized long getErrorStart(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        // -1 means no entry, no report yet, or a -1 the reporter passed.
        long start = -1;
        CallbackEntry callbackEntry = callbacks.get(key);
        if (callbackEntry != null) {
            start = callbackEntry.startOffset;
        }
        return start;
    }

}
