/*
 * Supplies three shared executors for the network library: one posting to the Android main thread,
 * one single-threaded executor that runs IO work in submission order, and a pool for general
 * tasks. All three are created once in static initialisers and handed out by the getters.
 */
package com.quadedor.vv.netlibrary.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class InternalThreads {

    /**
     * 核心线程数2-4个
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Clamps the core size to 2..4: with 8 cores min(7,4)=4 gives 4, and with 2 cores min(1,4)=1
     * is raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * 最多128个线程
     */
    private static final int MAXIMUM_POOL_SIZE = 128;
    /**
     * 空闲线程保留1s
     */
    private static final int KEEP_ALIVE = 1;
    /**
     * 最多可以等待10个任务
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<>(10);
    /**
     * 主线程
     */
    private static final Executor mMainThread = new MainThreadExecutor();
    /**
     * IO线程,串行
     */
    private static final Executor mIOThread = Executors.newSingleThreadExecutor();
    /**
     * 任务线程
     */
    private static final Executor mTaskThread = new ThreadPoolExecutor(CORE_POOL_SIZE, //核心线程数量
            MAXIMUM_POOL_SIZE,// 最大可容纳线程数量
            KEEP_ALIVE, //每个空线程的时间长度
            TimeUnit.SECONDS, // 计时单位
            sPoolWorkQueue, //任务队列
            new NormalAsyncThreadFactory(), // 线程工厂
            new ThreadPoolExecutor.DiscardOldestPolicy() // 当队列满了，丢弃队列中老的
    );
    /**
     * 主线程handler
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());

    private static class MainThreadExecutor implements Executor {
        @Override
        public void execute(@NonNull Runnable command) {
            // mMainHandler is read when a task is posted, not when the executor is built, so its
            // being assigned after mMainThread in static order does no harm.
            mMainHandler.post(command);
        }
    }

    private static class NormalAsyncThread extends Thread {

        NormalAsyncThread(Runnable runnable) {
            // Every pool thread shares this name.
            super(runnable, "net_async_executor");
        }

        @Override
        public void run() {
            // Priority is lowered inside run, on the new thread itself, because setThreadPriority
            // applies to the calling thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

    private static class NormalAsyncThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new NormalAsyncThread(r);
        }
    }

    /**
     * 回落到主线程
     */
    @NonNull
    public static Executor getMainThread() {
        return mMainThread;
    }

    /**
     * IO线程
     */
    @NonNull
    public static Executor getIOThread() {
        return mIOThread;
    }

    /**
     * 执行任务
     */
    @NonNull
    public static Executor getTaskThread() {
        // Threads beyond the core count are only created once the 10-slot queue is full. When the
        // queue is full and 128 threads are busy, DiscardOldestPolicy silently drops the
        // longest-queued task, so tasks can be lost under load.
        return mTaskThread;
    }
}
