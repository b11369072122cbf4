/*
 * A load step reads the request from its callback and can hand a request to proceed.
 */
package com.qq.ads.comm.plugin;

public interface AdLoaderFactory {

    LoadResponse load(AdLoaderCallback callback);

    interface AdLoaderCallback {
        LoadRequest getRequest();

        LoadResponse proceed(LoadRequest request);
    }
}
