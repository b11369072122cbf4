// Stand-in for the vivo network SDK (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3; not served
// by any registry): speed estimates from the response bodies calls have read: per call key (calls with
// setEvaluateNetworkSpeedEnable + setRequestUniqueKey) and over all calls. historyType: 0 = the last transfer,
// otherwise the mean of the kept transfers (the last 20).
package com.vivo.network.okhttp3.vivo.networkquality;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class BandwidthEvaluateManager {
    private static final int KEEP = 20;
    private static final BandwidthEvaluateManager INSTANCE = new BandwidthEvaluateManager();
    private final Deque<long[]> global = new ArrayDeque<>();
    private final Map<String, Deque<long[]>> perCall = new HashMap<>();

    public static BandwidthEvaluateManager getInstance() { return INSTANCE; }

    /** One transfer of bytes in ms (ignored when either is not positive); key may be null. */
    public synchronized void addSample(String key, long bytes, long ms) {
        if (bytes <= 0 || ms <= 0) return;
        push(global, bytes, ms);
        if (key != null && !key.isEmpty()) {
            Deque<long[]> d = perCall.get(key);
            if (d == null) { d = new ArrayDeque<>(); perCall.put(key, d); }
            push(d, bytes, ms);
        }
    }

    private static void push(Deque<long[]> d, long bytes, long ms) {
        d.addLast(new long[] {bytes, ms});
        while (d.size() > KEEP) d.removeFirst();
    }

    public synchronized NetworkQualityOutParameter getCallNetworkSpeed(String key, int historyType) {
        return estimate(key == null ? null : perCall.get(key), historyType);
    }

    public synchronized NetworkQualityOutParameter getGlobalNetworkSpeed(int historyType) { return estimate(global, historyType); }

    private static NetworkQualityOutParameter estimate(Deque<long[]> d, int historyType) {
        NetworkQualityOutParameter out = new NetworkQualityOutParameter();
        if (d == null || d.isEmpty()) return out;
        if (historyType == 0) {
            long[] s = d.peekLast();
            out.networkSpeed = s[0] * 1000 / s[1];
            out.sampleCount = 1;
        } else {
            long bytes = 0, ms = 0;
            for (long[] s : d) { bytes += s[0]; ms += s[1]; }
            out.networkSpeed = bytes * 1000 / ms;
            out.sampleCount = d.size();
        }
        return out;
    }
}
