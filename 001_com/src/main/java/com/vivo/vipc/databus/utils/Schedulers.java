/*
 * Lazily created singleton Scheduler that holds the bus's two executors. Both pools make daemon
 * threads, numbered per pool as in vipc-bus-io-1, so these threads do not keep the JVM from
 * exiting.
 */
package com.vivo.vipc.databus.utils;

import com.vivo.vipc.databus.interfaces.Scheduler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 默认调度器：io为可伸缩的缓存线程池，calculate为固定大小(cpu核数)的线程池
 */
public class Schedulers implements Scheduler {
    private static volatile Schedulers sInstance;
    private final ExecutorService mIo;
    private final ExecutorService mCalculate;

    private Schedulers() {
        mIo = Executors.newCachedThreadPool(new NamedFactory("vipc-bus-io"));
        // The pool gets at least two threads even on a one-core device; with eight cores it gets
        // eight.
        mCalculate = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()),
                new NamedFactory("vipc-bus-calculate"));
    }

    public static Schedulers getInstance() {
        if (sInstance == null) {
            synchronized (Schedulers.class) {
                if (sInstance == null) {
                    sInstance = new Schedulers();
                }
            }
        }
        return sInstance;
    }

    @Override
    public Executor io() {
        return mIo;
    }

    @Override
    public Executor calculate() {
        return mCalculate;
    }

    private static class NamedFactory implements ThreadFactory {
        private final String mName;
        private final AtomicInteger mCount = new AtomicInteger();

        NamedFactory(String name) {
            mName = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Each factory has its own counter, so io and calculate threads are numbered
            // separately, each starting at 1.
            Thread t = new Thread(r, mName + "-" + mCount.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    }
}
