package com.vivo.upgradelibrary.utils;

/**
 * Holds one lazily made instance. getInstance makes it on first use (once, also under
 * concurrent calls); releaseInstance drops it so the next getInstance makes a new one.
 */
public abstract class Singleton {
    private volatile Object mInstance;

    protected abstract Object newInstance();

    public final Object getInstance() {
        Object instance = mInstance;
        if (instance == null) {
            synchronized (this) {
                instance = mInstance;
                if (instance == null) {
                    instance = newInstance();
                    mInstance = instance;
                }
            }
        }
        return instance;
    }

    public final synchronized void releaseInstance() {
        mInstance = null;
    }
}
