package com.sp.sdk;

import android.app.Application;

/**
 * One part of the SDK set up by {@link SuperSdk#init}: it says whether its set-up must run off the
 * caller's thread, does it, and remembers that it is done.
 */
public abstract class Buildable {
    protected volatile boolean isInited;

    public boolean isInited() {
        return isInited;
    }

    public abstract boolean needInitAsync();

    /** 0 on success, else the error code init returns. */
    public abstract int doInit(boolean runningOnSuper, Application application);
}
