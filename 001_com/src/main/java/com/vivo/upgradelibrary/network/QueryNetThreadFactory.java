/*
 * Starts network query threads one at a time through a singleton factory, tagging each with a
 * rising token and keeping a record of its flags, state, thread and listener in a map keyed by
 * that token. Before a new thread starts, a running current record with flag 67108864 blocks the
 * request; otherwise every recorded thread is stopped and the new one becomes current. Results
 * come back through a main-looper handler that reads the token from msg.arg1, calls the listener
 * once and then releases the record. Records stay in the map; release only drops their thread and
 * listener and updates the state.
 */
package com.vivo.upgradelibrary.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.utils.NetworkConnectivityException;
import com.vivo.upgradelibrary.utils.PrinterHelperUtils;
import com.vivo.upgradelibrary.utils.Singleton;

import java.util.HashMap;
import java.util.Map;

public class QueryNetThreadFactory {

    /**
     * Token counter; produceToken pre-increments, so the first token is 1, and being static it
     * keeps rising across factory instances.
     */
    private static int sToken = 0;
    private static int NO_TOKEN = -1;
    /**
     * Token of the most recently started thread, or NO_TOKEN before any start; a fresh factory's
     * empty map makes an old value count as not running.
     */
    private static int sCurToken = QueryNetThreadFactory.NO_TOKEN;

    // 单例模式
    private static final String TAG = "QueryNetThreadFactory";
    private static final Singleton sSingletonInstance = new Singleton() {
        @Override
        protected QueryNetThreadFactory newInstance() {
            LogPrinter.print(TAG, "sSingletonInstance", "newInstance");
            return new QueryNetThreadFactory();
        }
    };

    /**
     * Records start RUNNING, stopAllQueryThread sets STOPPED and releaseThread sets REMOVED; NONE
     * is only read by getStateString.
     */
    public static final int QUERY_STATE_RUNNING = 0x00000000;
    public static final int QUERY_STATE_STOPPED = 0x00000001;
    public static final int QUERY_STATE_REMOVED = 0x00000002;
    public static final int QUERY_STATE_NONE = 0xFFFFFFFF;

    /**
     * Keys are boxed int tokens and values are QueryNetThreadRecord, so every read casts.
     */
    Map mThreads = new HashMap();// 存储

    /**
     * Given to every QueryNetThread, so listener callbacks run on the main thread.
     */
    private Handler mHandler = null;

    QueryNetThreadFactory() {
        init();
    }

    private QueryNetThread createQueryThreadInstance(Context context, String type_value, CollectNetRequestParamsManager.RequestType type_key, int flags, OnQueryListener listener) throws NetworkConnectivityException {
        LogPrinter.print(TAG, "createQueryThreadInstance");
        // A blocking priority thread makes this return null, and that request's listener is never
        // called.
        if (!isCurrentThreadHigherPriority()) {
            // Stopping first marks older records STOPPED and nulls their listeners, so late
            // messages from them are dropped by the handler.
            stopAllQueryThread();
            // 生成口令，便于哪个线程更新UI就通过口令判断
            int token = produceToken();
            QueryNetThread thread = new QueryNetThread(context, type_value, type_key, mHandler, flags, token);
            // Registered before start so that a message posted right away still finds its record;
            // a missing record counts as stopped.
            registerQueryThread(token, flags, thread, listener);
            thread.start();
            sCurToken = token;
            return thread;
        } else {
            return null;
        }
    }

    public static QueryNetThreadFactory getFactoryInstance() {
        return (QueryNetThreadFactory) sSingletonInstance.getInstance();
    }

    /**
     * Returns null when the module is cleared or a priority thread blocks the request.
     */
    public static QueryNetThread getQueryThreadInstance(Context context, String type_value, CollectNetRequestParamsManager.RequestType type_key, int flags, OnQueryListener listener) throws NetworkConnectivityException {
        if (!UpgrageModleHelper.isCleared()) {
            return ((QueryNetThreadFactory) sSingletonInstance.getInstance()).createQueryThreadInstance(context, type_value, type_key, flags, listener);
        }
        return null;
    }

    private void init() {
        mHandler = new InnerHandler(this, Looper.getMainLooper());
    }

    /**
     * Example: sCurToken 3, record 3 RUNNING with flags holding 67108864 gives true; once record 3
     * is STOPPED or REMOVED it gives false and new requests go ahead.
     */
    private boolean isCurrentThreadHigherPriority() {
        if (sCurToken == NO_TOKEN || !mThreads.containsKey(sCurToken)) {
            return false;
        }
        QueryNetThreadRecord record = (QueryNetThreadRecord) mThreads.get(sCurToken);
        return record.state == QUERY_STATE_RUNNING && UpgrageModleHelper.containsFlag(record.flags, 67108864);
    }

    /**
     * 生成一个口令
     */
    private int produceToken() {
        return ++sToken;
    }

    /**
     * A null thread registers nothing.
     */
    private void registerQueryThread(int token, int flags, QueryNetThread obj, OnQueryListener listener) {
        if (obj != null) {
            QueryNetThreadRecord record = new QueryNetThreadRecord(token, QUERY_STATE_RUNNING, flags, obj,
                    listener);
            mThreads.put(token, record);
        }
    }

    /**
     * Stops threads before the singleton is dropped so none keeps running without a record.
     */
    public static void releaseInstance() {
        ((QueryNetThreadFactory) sSingletonInstance.getInstance()).stopAllQueryThread();
        sSingletonInstance.releaseInstance();
    }

    /**
     * 清除记录持有的监听和线程引用
     */
    private void releaseRecord(QueryNetThreadRecord record) {
        if (record != null) {
            record.listener = null;
            record.obj = null;
        }
    }

    /**
     * Same as getQueryThreadInstance but discards the thread.
     */
    public static void runQueryThread(Context context, String content, CollectNetRequestParamsManager.RequestType checkType, int flags, OnQueryListener listener) throws NetworkConnectivityException {
        if (!UpgrageModleHelper.isCleared()) {
            ((QueryNetThreadFactory) sSingletonInstance.getInstance()).createQueryThreadInstance(context, content, checkType, flags, listener);
        }
    }

    /**
     * 释放指定网络查询线程的记录
     */
    public void releaseThread(int token) {
        // Unknown tokens are ignored.
        QueryNetThreadRecord record = (QueryNetThreadRecord) mThreads.get(token);
        if (record != null) {
            releaseRecord(record);
            // 已停止的记录保持停止状态，其余标记为已移除
            if (record.state != QUERY_STATE_STOPPED) {
                record.state = QUERY_STATE_REMOVED;
            }
            LogPrinter.print(TAG, "releaseThread", record);
        }
    }

    /**
     * 终止所有检测线程
     */
    public void stopAllQueryThread() {
        LogPrinter.print(TAG, "stopAllQueryThread");
        QueryNetThread t;
        QueryNetThreadRecord r;
        for (Object obj : mThreads.values()) {
            r = (QueryNetThreadRecord) obj;
            t = r.obj;
            // Only live, not yet stopped threads with a reference get stopped, but every record is
            // released below either way.
            if (t != null && r.state != QUERY_STATE_STOPPED && t.isAlive()) {
                r.state = QUERY_STATE_STOPPED;
                t.stopQueryThread();
            }

            releaseRecord(r);
        }
        PrinterHelperUtils.printMap(mThreads);
    }

    public static class InnerHandler extends Handler {

        final QueryNetThreadFactory factory;

        public InnerHandler(QueryNetThreadFactory factory, Looper looper) {
            super(looper);
            this.factory = factory;
        }

        /**
         * 查询线程是否已被终止
         */
        private boolean isStopped(int token) {
            // A missing record counts as stopped, which also shields the record.listener read in
            // handleMessage from a null record.
            QueryNetThreadRecord record = (QueryNetThreadRecord) factory.mThreads.get(token);
            return record == null || record.state == QueryNetThreadFactory.QUERY_STATE_STOPPED;
        }

        @Override
        public void handleMessage(Message msg) {
            LogPrinter.print(QueryNetThreadFactory.TAG, "InnerHandler", "handleMessage");
            int token = msg.arg1;
            QueryNetThreadRecord record = (QueryNetThreadRecord) factory.mThreads.get(token);
            // Checks run in this order so record is never dereferenced when absent; a null
            // listener means the token was already delivered or released.
            if (UpgrageModleHelper.isCleared() || isStopped(token) || record.listener == null) {
                return;
            }
            // Any other what value calls no listener but still releases the record.
            if (msg.what == QueryNetThread.QueryState.FAILED.ordinal()) {
                record.listener.onQueryFailedListener(token);
            } else if (msg.what == QueryNetThread.QueryState.PRASE_DONE.ordinal()) {
                record.listener.onQueryDoneListener(msg.obj, token);
            }
            // Nulls the listener after one callback, so a second message with the same token is
            // dropped.
            factory.releaseThread(token);
        }
    }

    /**
     * 网络查询监听
     */
    public interface OnQueryListener {
        /**
         * 请求完成回调
         */
        public void onQueryDoneListener(Object obj, int token);

        /**
         * 请求异常回调
         */
        public void onQueryFailedListener(int token);
    }

    /**
     * Mutable holder; the factory changes state and nulls obj and listener on release.
     */
    public static class QueryNetThreadRecord {
        public int token;
        public int state;
        public int flags;
        public QueryNetThread obj;
        public OnQueryListener listener;

        public QueryNetThreadRecord(int token, int state, int flags, QueryNetThread obj, OnQueryListener listener) {
            this.token = token;
            this.state = state;
            this.flags = flags;
            this.obj = obj;
            this.listener = listener;
        }

        public static String getStateString(int state) {
            switch (state) {
                case QueryNetThreadFactory.QUERY_STATE_NONE:
                    return "QUERY_STATE_NONE";
                case QueryNetThreadFactory.QUERY_STATE_RUNNING:
                    return "QUERY_STATE_RUNNING";
                case QueryNetThreadFactory.QUERY_STATE_STOPPED:
                    return "QUERY_STATE_STOPPED";
                case QueryNetThreadFactory.QUERY_STATE_REMOVED:
                    return "QUERY_STATE_REMOVED";
            }
            // Unknown states give null, which toString prints as "null".
            return null;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(30);
            sb.append(" token:").append(token);
            sb.append(" state:").append(getStateString(state));
            sb.append(" obj:").append(obj);
            return sb.toString();
        }
    }
}
