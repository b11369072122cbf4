/*
 * Hands out ids from a shared atomic counter: 1, then 2, 3, and so on.
 */
package com.qq.ads.comm.plugin;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {

    private static AtomicInteger nextId = new AtomicInteger();

    public static int nextId() {
        return nextId.incrementAndGet();
    }
}
