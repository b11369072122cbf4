package com.vivo.turbo.utils;

/**
 * Holds one lazily made instance: getInstance makes it on first use, once, also under
 * concurrent calls.
 */
public abstract class SingletonHolder<T> {
    private volatile T mInstance;

    protected abstract T newInstance();

    public final T getInstance() {
        T instance = mInstance;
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
}
