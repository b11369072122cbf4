/*
 * Fetches the search-init data through EasyNet and hands SearchInitOutput to the caller's
 * callback. getInstance creates one shared instance lazily, and every loadData call starts a
 * separate request with the given input.
 */
package com.quadedor.vv.search.viewmodel;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.search.net.input.SearchInitInput;
import com.quadedor.vv.search.net.output.SearchInitOutput;

import ce.SearchUrls;

public class UgcSearchInitNetSource extends BaseDataSource2<SearchInitOutput, SearchInitInput> {
    private static UgcSearchInitNetSource instance;

    private UgcSearchInitNetSource() {

    }


    /**
     * Double-checked locking keeps creation inside the class lock while instance is null; later
     * calls return the existing object without locking.
     */
    public static UgcSearchInitNetSource getInstance() {
        if (instance == null) {
            synchronized (UgcSearchInitNetSource.class) {
                if (instance == null) {
                    instance = new UgcSearchInitNetSource();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadData(@NonNull ResultCallbackListener<SearchInitOutput> callback, SearchInitInput initInput) {
        UrlConfig urlConfig = SearchUrls.SEARCH_INIT;
        EasyNet.startRequest(urlConfig, initInput, new INetCallback<SearchInitOutput>() {
            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<SearchInitOutput> response) throws NetException {
                // A null payload is turned into a NetException with code 10000 instead of a
                // success with no data.
                if (response.getData() == null) {
                    throw new NetException(10000);
                }
            }

            @Override
            public void onSuccess(NetResponse<SearchInitOutput> response) {
                // Nothing is stored here; the payload is passed straight on.
                callback.onSuccess(response.getData());
            }

        });
    }
}
