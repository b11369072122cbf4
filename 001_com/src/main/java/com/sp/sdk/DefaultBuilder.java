package com.sp.sdk;

import android.app.Application;

/**
 * Builder of an optional service part (rms, ams, pms): it needs nothing beyond the common set-up
 * and only records that it was initialized.
 */
public class DefaultBuilder extends Buildable {

    @Override
    public boolean needInitAsync() {
        return false;
    }

    @Override
    public int doInit(boolean runningOnSuper, Application application) {
        isInited = true;
        return 0;
    }
}
