/*
 * Holds one fetch request's command, sender package, fetchId, schema and parameters, built only
 * through create. It is timed by calling onBegin and then onEnd2. onEnd2 clears the references and
 * adds the elapsed uptime to DownloadCallback.totalFetchTime.
 */
package com.vivo.vipc.internal.livedata;

import android.content.ContentValues;
import android.os.SystemClock;

import vipc.client.VipcLog;

public class LiveDataFetchRequest {
    public int cmd;
    public String fromPkgName;
    public long fetchId;
    public String schema;
    public ContentValues param;

    private long beginUptime = 0;
    private volatile boolean ended = false;

    /**
     * A null params argument is replaced with an empty ContentValues, so param is non-null until
     * onEnd2.
     */
    public static LiveDataFetchRequest create(long fetchId, String schema, int cmd, String fromPkgName, ContentValues params) {
        LiveDataFetchRequest request = new LiveDataFetchRequest();
        request.schema = schema;
        request.fetchId = fetchId;
        request.cmd = cmd;
        request.fromPkgName = fromPkgName;
        request.param = params;
        if (request.param == null) {
            request.param = new ContentValues();
        }
        return request;
    }

    public void onBegin() {
        VipcLog.logDebug("LiveDataFectchRequest", " onBegin: " + this.toString());
        beginUptime = SystemClock.uptimeMillis();
    }

    /**
     * A second call logs an error but still runs and adds its duration again. If onBegin was never
     * called, beginUptime is 0, so the whole uptime since boot is added.
     */
    public void onEnd2() {
        synchronized (this) {
            if (ended) {
                VipcLog.logError("LiveDataFectchRequest", " onEnd() must call only once!!");
            }
            ended = true;
        }
        VipcLog.logDebug("LiveDataFectchRequest", " onEnd: " + this.toString());
        fromPkgName = null;
        param = null;
        schema = null;
        long duration = SystemClock.uptimeMillis() - beginUptime;
        DownloadCallback.totalFetchTime += duration;
    }

    private LiveDataFetchRequest() {}


    @Override
    public String toString() {
        return "LiveDataFectchRequset{" +
                "cmd=" + cmd +
                ", fromPkgName='" + fromPkgName + '\'' +
                ", fetchId=" + fetchId +
                ", schema='" + schema + '\'' +
                ", param=" + param +
                '}';
    }
}
