/*
 * Requests the all-searching endpoint through EasyNet and passes the resulting SearchHotWordOutput
 * to the caller's callback. getInstance creates one shared instance lazily, and each loadData call
 * starts its own request with the given input.
 */
package com.quadedor.vv.search.viewmodel;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.search.net.input.AllSearchingInput;
import com.quadedor.vv.search.net.output.SearchHotWordOutput;

import ce.SearchUrls;

public class UgcSearchAllSearchingNetSource extends BaseDataSource2<SearchHotWordOutput, AllSearchingInput> {
    private static UgcSearchAllSearchingNetSource instance;

    private UgcSearchAllSearchingNetSource() {

    }

    /**
     * Double-checked locking: the class lock is taken only while instance is still null, so
     * creation happens inside the lock.
     */
    public static UgcSearchAllSearchingNetSource getInstance() {
        if (instance == null) {
            synchronized (UgcSearchAllSearchingNetSource.class) {
                if (instance == null) {
                    instance = new UgcSearchAllSearchingNetSource();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadData(@NonNull ResultCallbackListener<SearchHotWordOutput> callback, AllSearchingInput info) {
        UrlConfig urlConfig = SearchUrls.ALL_SEARCHING;

        EasyNet.startRequest(urlConfig, info, new INetCallback<SearchHotWordOutput>() {
            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);

            }

            @Override
            public void onPreSuccessInBackground(NetResponse<SearchHotWordOutput> response) throws NetException {
                // A response without data is rejected by throwing a NetException with code 10000,
                // instead of being treated as a success.
                if (response.getData() == null) {
                    throw new NetException(10000);
                }
            }

            @Override
            public void onSuccess(NetResponse<SearchHotWordOutput> response) {
                // Only the payload is forwarded; the rest of the response is dropped.
                callback.onSuccess(response.getData());
            }

        });
    }
}
