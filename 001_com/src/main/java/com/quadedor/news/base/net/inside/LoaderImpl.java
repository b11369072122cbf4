/*
 * Loader that fetches a request's response body as bytes through NetEngine on the background
 * thread, passing the extra data along.
 */
package com.quadedor.news.base.net.inside;

import android.content.Context;

import mimetype.HttpRequest;
import mimetype.NetEngine;

public class LoaderImpl extends BaseLoader<byte[]> {

    protected HttpRequest requestParams;

    protected Object extraData;


    public LoaderImpl(Context context, HttpRequest params, Object extraData) {
        super(context);
        this.requestParams = params;
        this.extraData = extraData;
    }

    @Override
    public byte[] call() {
        // A canceled request yields null, which LoaderCall turns into a single zero byte.
        if (requestParams.canceled) return null;

        return NetEngine.getInstance().requestBytes(requestParams, extraData);
    }
}
