/*
 * LoaderManager callbacks that create a LoaderImpl to fetch raw bytes for an HttpRequest, then
 * pass the result to a ResponseCallback in one of three shapes chosen by responseTypeName: raw
 * bytes, a UTF-8 string, or a JSON-parsed ResponseSchema. The fields must be set before the loader
 * starts, since onCreateLoader and onLoadFinished read them without null checks. The loader is
 * destroyed after each finished load, so each request runs once.
 */
package com.quadedor.news.base.net.inside;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.net.request.ResponseParser;
import app.net.request.ResponseSchema;

import com.quadedor.news.base.net.KNNetResponse;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;

import mimetype.HttpRequest;
import mimetype.ResponseCallback;

import java.nio.charset.StandardCharsets;

public class LoaderCall<T> implements LoaderManager.LoaderCallbacks<byte[]> {


    protected ResponseCallback callback;

    protected Class<? extends ResponseSchema> responseClass;

    protected String responseTypeName;

    protected HttpRequest requestParams;

    protected int loaderId;

    protected FragmentActivity activity;

    protected Object extraData;


    /**
     * Runs on a task executor thread: parses the JSON into responseClass, wraps it with code 0,
     * and leaves to ResponseParser how the callback is invoked.
     */
    private void parseAndDeliver(String respStr) {
        ResponseSchema schema = JsonUtils2.fromJsonClass(respStr, responseClass);

        KNNetResponse<ResponseSchema> response =
                new KNNetResponse<>(requestParams.url, respStr, schema, requestParams.key, requestParams.tag, 0);
        // 解析response
        ResponseParser.parseResponse(requestParams, response, schema, callback);


    }

    @Override
    public void onLoadFinished(@NonNull Loader<byte[]> loader, byte[] bytes) {
        // Taken from the finished loader so destroyLoader targets that same loader.
        loaderId = loader.getId();
        // A null result, from a failed call() or a canceled request, becomes one zero byte, so the
        // string path sees a single NUL character instead of failing.
        if(bytes==null){
            bytes = new byte[]{0};
        }
        // Matched by substring and checked before the String case, so any type name containing
        // "byte[]" takes this branch.
        if (responseTypeName.contains("byte[]")) {
            if (callback != null) {
                KNNetResponse<byte[]> response =
                        new KNNetResponse<>(requestParams.url, "", bytes, requestParams.key, requestParams.tag, 0);
                callback.onSuccess(response);
            }
            activity.getSupportLoaderManager().destroyLoader(loaderId);
            return;
        }
        String respStr = new String(bytes, StandardCharsets.UTF_8);


        if (responseTypeName.contains("java.lang.String")) {

            if (callback != null) {
                KNNetResponse<String> response =
                        new KNNetResponse<>(requestParams.url, respStr, respStr, requestParams.key, requestParams.tag, 0);
                callback.onSuccess(response);
            }
            activity.getSupportLoaderManager().destroyLoader(loaderId);
            return;
        }


        //切换到子线程解析数据
        ThreadUtils2.getTaskExecutor().execute(() -> parseAndDeliver(respStr));
        // The loader is destroyed right after the parse is queued, without waiting for it; respStr
        // is already captured by the lambda.
        activity.getSupportLoaderManager().destroyLoader(loaderId);
    }

    @Override
    public void onLoaderReset(Loader<byte[]> loader) {

    }

    @NonNull
    @Override
    public Loader<byte[]> onCreateLoader(int id, Bundle args) {

        return new LoaderImpl(activity, requestParams, extraData);
    }
}
