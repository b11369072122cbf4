/*
 * Wraps a caller's GetListener so that it receives exactly one result, whether from the producer,
 * a local failure or its own timeout. The fetcher is also the timeout Runnable posted to the
 * ThreadDispatcher handler. On timeout, run sends a result through the consumer's
 * sendLocalFetchResult, which comes back into onGet by way of onFetchResult.
 */
package com.vivo.vipc.internal.livedata;

import com.vivo.vipc.livedata.LiveData;

import java.util.concurrent.atomic.AtomicLong;

import vipc.client.VipcLog;
import threading.ThreadDispatcher;

public class LiveDataFetcher implements LiveData.GetListener, Runnable {

    /**
     * Ids start at 1 and are shared by all fetchers in the process, so each fetchId is distinct.
     */
    static final AtomicLong idGenerator = new AtomicLong(1);
    final private long timeoutMillis;
    final long fetchId;
    private volatile LiveData.GetListener listener;
    private int cmd;
    private String bizId;
    private LiveDataConsumer2 consumer;
    private boolean timeoutStarted = false;

    public void cancelTimeout() {
        ThreadDispatcher.getInstance().getHandler().removeCallbacks(this);
    }


    public void onBegin2() {
        VipcLog.logInfo("LiveDataFetcher", "onBegin():bizId=" + bizId + ",cmd=" + cmd);
    }

    /**
     * Arms the timeout only while the listener is unconsumed, under the same monitor as onGet, so
     * a result that arrives first prevents the timer from being posted.
     */
    public void startTimeout2() {
        VipcLog.logDebug("LiveDataFetcher", "startTimeout():bizId=" + bizId + ",cmd=" + cmd);
        synchronized (this) {
            if (listener != null) {
                timeoutStarted = true;
                ThreadDispatcher.getInstance().getHandler().postDelayed(this, timeoutMillis);
            }
        }
    }


    public LiveDataFetcher(LiveDataConsumer2 consumer, String bizId, int cmd, long timeoutMills, LiveData.GetListener listener) {
        this.cmd = cmd;
        this.bizId = bizId;
        this.listener = listener;
        this.fetchId = idGenerator.getAndIncrement();
        this.consumer = consumer;
        this.timeoutMillis = timeoutMills;
    }


    @Override
    public void onGet(boolean isSuccess, LiveData data) {
        LiveData.GetListener listenerLocal = null;
        synchronized (this) {
            listenerLocal = this.listener;
            this.listener = null;
        }

        if (listenerLocal != null) {
            if (timeoutStarted) {
                cancelTimeout();
            }
            listenerLocal.onGet(isSuccess, data);
        }
    }

    @Override
    public void run() {
        // The producer did not answer in time: report a timeout result.
        VipcLog.logDebug("LiveDataFetcher", "timeout happen:bizId=" + bizId + ",cmd=" + cmd);
        // Going through the consumer instead of calling onGet directly also removes this fetcher
        // from the consumer's pending list.
        SimpleLiveData timeoutResult = new SimpleLiveData(null, -6, "time out from producer!");
        timeoutResult.fetchId = this.fetchId;
        timeoutResult.cmd = this.cmd;
        this.consumer.sendLocalFetchResult(timeoutResult);
    }
}
