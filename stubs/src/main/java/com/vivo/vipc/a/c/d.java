// Stand-in for the vivo VIPC library (obfuscated consumer statistics, com.vivo.vipc.a.c; no registry serves it):
// the count of live data received (e).
package com.vivo.vipc.a.c;

import java.util.concurrent.atomic.AtomicLong;

public final class d {
    public static final AtomicLong e = new AtomicLong();

    private d() { }
}
