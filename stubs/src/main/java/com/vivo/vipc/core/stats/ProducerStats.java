// Stand-in for the vivo VIPC library core (com.vivo.vipc.core; no registry serves it; the producer side stands in the tree): the producer's counters (fetches, live-data
// sends, their successes and total times).
package com.vivo.vipc.core.stats;

import java.util.concurrent.atomic.AtomicLong;

public final class ProducerStats {
    public static final AtomicLong fetchGetCount = new AtomicLong();
    public static final AtomicLong fetchDoneOkCount = new AtomicLong();
    public static final AtomicLong sendLiveDataCount = new AtomicLong();
    public static final AtomicLong sendLiveDataOkCount = new AtomicLong();
    public static volatile long fetchDoneTotalTime;
    public static volatile long sendLiveDataTotalTime;

    private ProducerStats() { }
}
