/*
 * Loader that performs one request for a UrlConfig by delegating to Connector; LoaderCall uses it
 * both inside a LoaderManager and synchronously.
 */
package com.quadedor.vv.netlibrary.internal;

import android.content.Context;

import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.UrlConfig;

public class LoaderImpl extends BaseLoader<byte[]> {

    protected UrlConfig mUrl;
    protected Object mInputParams;
    protected INetCallback mCallback;

    public LoaderImpl(Context context, UrlConfig url, Object params, INetCallback callback) {
        super(context);
        mUrl = url;
        mInputParams = params;
        mCallback = callback;
    }

    @Override
    public byte[] call() {
        // A UrlConfig already marked as executed yields null, which LoaderCall.onLoadFinished
        // turns into a single zero byte.
        if (mUrl.isExecuted()) {
            return null;
        }
        return Connector.get().execute(mUrl, mInputParams, mCallback);
    }
}
