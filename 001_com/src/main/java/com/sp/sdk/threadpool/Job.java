package com.sp.sdk.threadpool;

/** Work run on the SDK's thread pool; its result is the value of the submitted future. */
public interface Job<T> {
    T doJob();
}
