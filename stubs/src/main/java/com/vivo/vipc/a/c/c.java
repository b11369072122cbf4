// Stand-in for the vivo VIPC library (obfuscated consumer statistics, com.vivo.vipc.a.c; no registry serves it):
// fetch counters as the consumer analysis reads them: e all, b ok, c failed, d_3 timed out, f total time (ms);
// g/h the longest/shortest fetch (ms).
package com.vivo.vipc.a.c;

import java.util.concurrent.atomic.AtomicLong;

public final class c {
    public static final AtomicLong e = new AtomicLong();
    public static final AtomicLong b = new AtomicLong();
    public static final AtomicLong c = new AtomicLong();
    public static final AtomicLong d_3 = new AtomicLong();
    public static final AtomicLong f = new AtomicLong();
    public static volatile long g;
    public static volatile long h;

    private c() { }
}
