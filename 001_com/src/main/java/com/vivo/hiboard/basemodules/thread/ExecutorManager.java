package com.vivo.hiboard.basemodules.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One shared background executor for short tasks (preferences, reports, network posts). */
public class ExecutorManager {
    private static final ExecutorManager INSTANCE = new ExecutorManager();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static ExecutorManager getInstance() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return mExecutor;
    }

    /** The same shared background executor, under the name the cards use. */
    public Executor getBackgroundExecutor() {
        return mExecutor;
    }
}
