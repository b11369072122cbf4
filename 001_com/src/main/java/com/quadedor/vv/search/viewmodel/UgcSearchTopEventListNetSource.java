/*
 * Requests the top event list through EasyNet with the given input and delivers
 * SearchTopEventListOutput to the caller's callback. getInstance creates a single instance lazily,
 * and a response with no data is rejected in the background step.
 */
package com.quadedor.vv.search.viewmodel;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.search.net.input.SearchTopEventListInput;
import com.quadedor.vv.search.net.output.SearchTopEventListOutput;

import ce.SearchUrls;

public class UgcSearchTopEventListNetSource extends BaseDataSource2<SearchTopEventListOutput, SearchTopEventListInput> {

    private static UgcSearchTopEventListNetSource instance;

    private UgcSearchTopEventListNetSource() {

    }

    /**
     * Double-checked locking: the synchronized block runs only while instance is null, so later
     * calls return the existing object without locking.
     */
    public static UgcSearchTopEventListNetSource getInstance() {
        if (instance == null) {
            synchronized (UgcSearchTopEventListNetSource.class) {
                if (instance == null) {
                    instance = new UgcSearchTopEventListNetSource();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadData(@NonNull ResultCallbackListener<SearchTopEventListOutput> callback, SearchTopEventListInput input) {
        UrlConfig urlConfig = SearchUrls.SEARCH_TOP_EVENT_LIST;
        EasyNet.startRequest(urlConfig, input, new INetCallback<SearchTopEventListOutput>() {
            @Override
            public void onFailure(NetException e) {
                // Errors pass through unchanged to the caller.
                callback.onFailure(e);

            }

            @Override
            public void onPreSuccessInBackground(NetResponse<SearchTopEventListOutput> response) throws NetException {
                // Throwing a NetException with code 10000 rejects a data-less response instead of
                // treating it as a success.
                if (response.getData() == null) {
                    throw new NetException(10000);
                }
            }

            @Override
            public void onSuccess(NetResponse<SearchTopEventListOutput> response) {
                callback.onSuccess(response.getData());
            }

        });
    }

}
