/*
 * Network callback for the hot-search-word request that passes the outcome to a BaseDataSource2
 * result listener. A null response body becomes a NetException in the pre-success hook, errors go
 * to onFailed, and the parsed SearchHotWordOutput goes to onLoaded.
 */
package com.quadedor.vv.online.net;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.search.SearchHotWordOutput;

class UgcSearchAllSearchingNetSource$1 implements INetCallback<SearchHotWordOutput> {
    UgcSearchAllSearchingNetSource this$0;
    final BaseDataSource2.ResultCallbackListener val$callback;

    UgcSearchAllSearchingNetSource$1(UgcSearchAllSearchingNetSource source,
            BaseDataSource2.ResultCallbackListener resultCallbackListener) {
        this.val$callback = resultCallbackListener;
    }

    @Override
    public void onFailure(NetException exception) {
        this.val$callback.onFailed(exception);
    }

    @Override
    public void onPreSuccessInBackground(NetResponse<SearchHotWordOutput> netResponse) throws NetException {
        // Uses code 10000, the same empty-body error that the infringing-video source uses.
        if (netResponse.getData() == null) {
            throw new NetException(10000);
        }
    }

    @Override
    public void onSuccess(NetResponse<SearchHotWordOutput> netResponse) {
        this.val$callback.onLoaded(netResponse.getData());
    }
}
