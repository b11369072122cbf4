/*
 * Runs one request described by a UrlConfig and turns the raw bytes into the payload type that the
 * caller's INetCallback expects. execute hands the work to the activity's LoaderManager, which
 * calls onCreateLoader to build a LoaderImpl and later calls onLoadFinished with the bytes.
 * executeSync instead builds a LoaderImpl on the given Context and returns its bytes directly. The
 * callback's declared type, read once in the constructor, decides whether the result is delivered
 * as bytes, as a string, or decoded as JSON into the response type on a worker thread.
 */
package com.quadedor.vv.netlibrary.internal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.quadedor.vv.netlibrary.HttpGlobalConfig;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.IServerResponse;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

import utils.ErrorReporter;
import com.quadedor.news.base.utils.ThreadUtils2;

import java.lang.reflect.Type;
import java.nio.charset.Charset;

import network.NetworkStateChecker;

public class LoaderCall<T> implements LoaderManager.LoaderCallbacks<byte[]> {

    private final static String TAG = "LoaderCall";

    protected int mLoaderId;
    protected Context mContext;
    protected UrlConfig mUrl;
    protected Object mInputParams;
    protected INetCallback mCallback;
    protected Class<? extends IServerResponse> mResponseType;
    protected FragmentActivity mActivity;
    protected String mCallbackType = "";

    private LoaderCall(FragmentActivity activity, UrlConfig url, Object params, INetCallback<T> callback) {
        mActivity = activity;
        mUrl = url;
        mInputParams = params;
        mCallback = callback;
        // A response type set on the UrlConfig overrides the global default from HttpGlobalConfig.
        mResponseType = mUrl.getResponseType() != null ? mUrl.getResponseType() : HttpGlobalConfig.getResponseType();
        if (callback != null) {
            Type mCallbackType2 = GenericUtils.getObjectType(callback);
            if (mCallbackType2 != null) {
                // byte[].class prints as "class [B", so it is replaced by "byte[]" to be matched
                // in onLoadFinished; other types keep Type.toString(). An unresolved type leaves
                // the empty default, which leads to JSON decoding.
                mCallbackType = mCallbackType2 == byte[].class ? "byte[]" : mCallbackType2.toString();
            }
        }
    }

    private LoaderCall(Context context, UrlConfig url, Object params, INetCallback<T> callback) {
        mContext = context;
        mUrl = url;
        mInputParams = params;
        mCallback = callback;
        mResponseType = mUrl.getResponseType() != null ? mUrl.getResponseType() : HttpGlobalConfig.getResponseType();
        if (callback != null) {
            Type mCallbackType2 = GenericUtils.getObjectType(callback);
            if (mCallbackType2 != null) {
                mCallbackType = mCallbackType2 == byte[].class ? "byte[]" : mCallbackType2.toString();
            }
        }
    }

    /**
     * Only instances from this factory can use execute, because execute needs mActivity.
     */
    public static <T> LoaderCall create(FragmentActivity activity, UrlConfig url, Object params, INetCallback<T> callback) {
        return new LoaderCall<>(activity, url, params, callback);
    }

    /**
     * Instances from here suit executeSync, which reads mContext; calling execute on them reports
     * failure code 10000 because mActivity stays null.
     */
    public static <T> LoaderCall createContext(Context context, UrlConfig url, Object params, INetCallback<T> callback) {
        return new LoaderCall<>(context, url, params, callback);
    }

    public void execute() {
        // When offline, the callback gets NetException -4 and no loader starts.
        if (!NetworkStateChecker.isNetworkConnected()) {
            if (mCallback != null) {
                mCallback.onFailure(new NetException(-4, ""));
            }
            return;
        }
        if (mActivity == null) {
            if (mCallback != null) {
                mCallback.onFailure(new NetException(10000));
            }
            ErrorReporter.report((""
                    + TAG + " mActivity may be is null !!"));
            return;
        }
        LoaderManager mLoaderManager = mActivity.getSupportLoaderManager();
        if (mLoaderManager == null) {
            if (mCallback != null) {
                mCallback.onFailure(new NetException(10000));
            }
            ErrorReporter.report((""
                    + TAG + " LoaderManager may be is null !!"));
            return;
        }
        // restartLoader drops any loader still registered under this id and starts a new one, so
        // calling execute twice on one instance restarts the request rather than queueing it.
        mLoaderManager.restartLoader(uniqueId(), null, this);
    }

    public byte[] executeSync() {
        if (!NetworkStateChecker.isNetworkConnected()) {
            if (mCallback != null) {
                mCallback.onFailure(new NetException(-4, ""));
            }
            return null;
        }
        // Calls the loader directly on the calling thread instead of going through a
        // LoaderManager.
        LoaderImpl loader = new LoaderImpl(mContext, mUrl, mInputParams, mCallback);
        return loader.call();
    }

    @NonNull
    @Override
    public Loader<byte[]> onCreateLoader(int id, Bundle args) {
        LoaderImpl loader = new LoaderImpl(mActivity, mUrl, mInputParams, mCallback);
        return loader;
    }

    public int uniqueId() {
        // The id is this object's identity hash, so separate LoaderCall instances normally get
        // separate loaders in the same LoaderManager.
        return hashCode();
    }

    @Override
    public void onLoadFinished(@NonNull Loader<byte[]> loader, byte[] data) {
        mLoaderId = loader.getId();

        if (data == null) {
            // A null result becomes a one-byte array holding 0, so the branches below never see
            // null.
            data = new byte[]{0};
        }
        if (mCallbackType.contains("byte[]")) {
            if (mCallback != null) {
                NetResponse<byte[]> mResult = new NetResponse<>(mUrl.getUrl(), "", data, mUrl.getKey(), mUrl.getTag(), 0);
                mCallback.onSuccess(mResult);
            }
            return;
        }

        String dataStr = new String(data, Charset.forName("UTF-8"));
        if (TextUtils.equals(mCallbackType, "java.lang.String")) {
            if (mCallback != null) {
                NetResponse<String> mResult = new NetResponse<>(mUrl.getUrl(), dataStr, dataStr, mUrl.getKey(), mUrl.getTag(), 0);
                mCallback.onSuccess(mResult);
            }
            return;
        }

        // JSON decoding and ObjectParserHelper.handle run on the ThreadUtils2 executor, off the
        // thread that delivers this callback.
        ThreadUtils2.getExecutor().execute(() -> {
            IServerResponse response = JsonUtils.decode(dataStr, mResponseType);
            NetResponse result = new NetResponse(mUrl.getUrl(), dataStr, response, mUrl.getKey(), mUrl.getTag(), 0);
            ObjectParserHelper.handle(mUrl, result, response, mCallback);
        });
        LoaderManager mLoaderManager = mActivity.getSupportLoaderManager();
        // The loader is destroyed right after the hand-off, without waiting for decoding; the
        // lambda has already captured dataStr.
        mLoaderManager.destroyLoader(mLoaderId);
    }

    @Override
    public void onLoaderReset(Loader<byte[]> loader) {
    }
}
