/*
 * Abstract base for models that keeps the Application it was given and defines two network-type
 * string constants.
 */
package com.vivo.mirafen.basemvvm;

import android.app.Application;

public abstract class BaseModel {

    public static final String NET_TYPE_WIFI = "wifi";
    public static final String NET_TYPE_4G = "4g";

    protected Application application;

    public BaseModel(Application application) {
        this.application = application;
    }
}
