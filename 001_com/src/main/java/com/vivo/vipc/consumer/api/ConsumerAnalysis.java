/*
 * Builds a snapshot of fetch and receive counts and timings from static values in c and d, and
 * derives the average fetch time from them. Any field the method cannot derive keeps its -1
 * default.
 */
package com.vivo.vipc.consumer.api;

import android.content.Context;

import com.vivo.vipc.a.c.c;
import com.vivo.vipc.a.c.d;

public class ConsumerAnalysis {

    public static class AnalysisData {
        public long fetchCount = -1L;
        public long fetchOkCount = -1L;
        public long fetchFailCount = -1L;
        public long fetchTimeoutCount = -1L;
        public long fetchTotalTime = -1L;
        public long fetchAvgTime = -1L;
        public long fetchMaxTime = -1L;
        public long fetchMinTime = -1L;
        public long receiveCount = -1L;

        public String toString() {
            return "AnalysisData{fetchCount=" + this.fetchCount + ", fetchOkCount=" + this.fetchOkCount + ", fetchFailCount=" + this.fetchFailCount + ", fetchTimeoutCount=" + this.fetchTimeoutCount + ", fetchTotalTime=" + this.fetchTotalTime + ", fetchAvgTime=" + this.fetchAvgTime + ", fetchMaxTime=" + this.fetchMaxTime + ", fetchMinTime=" + this.fetchMinTime + '}';
        }
    }

    public AnalysisData analyse(Context context, ConsumerManager manager) {
        AnalysisData data = new AnalysisData();
        data.fetchCount = c.e.longValue();
        data.fetchOkCount = c.b.longValue();
        data.fetchFailCount = c.c.longValue();
        data.fetchTotalTime = c.f.longValue();
        // Fetches that did not time out
        long nonTimeoutCount = data.fetchCount - c.d_3.longValue();
        // With fetchCount 10 and 2 timeouts the divisor is 8, so a total of 404 gives an average
        // of 50 by integer division. With no non-timeout fetches, the average stays -1 and no
        // division by zero occurs.
        if (nonTimeoutCount > 0) {
            data.fetchAvgTime = data.fetchTotalTime / nonTimeoutCount;
        }
        // Max, min and timeout count are copied only when at least one fetch succeeded or failed;
        // otherwise they stay -1.
        if (data.fetchOkCount + data.fetchFailCount > 0) {
            data.fetchMaxTime = c.g;
            data.fetchMinTime = c.h;
            data.fetchTimeoutCount = c.d_3.longValue();
        }
        data.receiveCount = d.e.longValue();
        return data;
    }
}
