// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// bytes this app has received, from android.net.TrafficStats.
package com.vivo.playersdk.common;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;

public class TrafficCounter {
    public TrafficCounter(Context context) { }
    public long getTotalBytes() {
        long b = TrafficStats.getUidRxBytes(Process.myUid());
        return b < 0 ? 0 : b;
    }
}
