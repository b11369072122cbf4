/*
 * Asks UgcSearchAllSearchingNetSource for hot words with the call type given to load, and turns
 * each answer into one call on the callback. A reply with words goes to onSuccess along with its
 * dark word. A null reply, an empty list and a failed request all go to onNoData.
 */
package com.quadedor.vv.search.viewmodel;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.search.net.input.AllSearchingInput;
import com.quadedor.vv.search.net.output.SearchHotWordOutput;

import java.lang.ref.WeakReference;

import hotword.HotWordCallback;
import utils.ListUtils;

/**
 * Loads the hot words of the search page; the callback is held weakly, so a closed page gets no
 * answer.
 */
public class HotWordsViewModel {

    private final WeakReference<HotWordCallback> callbackRef;

    public HotWordsViewModel(HotWordCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    /** callType: AllSearchingInput.FROM_AUTO or FROM_CLICK_CHANGE. */
    public void load(int callType) {
        AllSearchingInput input = new AllSearchingInput();
        input.callType = callType;
        UgcSearchAllSearchingNetSource.getInstance().loadData(
                new BaseDataSource2.ResultCallbackListener<SearchHotWordOutput>() {
                    @Override
                    public void onSuccess(SearchHotWordOutput data) {
                        HotWordCallback callback = callbackRef.get();
                        if (callback == null) {
                            return;
                        }
                        // A null reply and a reply with an empty list both end in onNoData, so
                        // onSuccess never receives an empty word list.
                        if (data == null || ListUtils.isEmpty(data.data)) {
                            callback.onNoData();
                        } else {
                            callback.onSuccess(data.data, data.darkWord);
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        HotWordCallback callback = callbackRef.get();
                        if (callback != null) {
                            // A failure looks the same to the callback as an empty reply, because
                            // the exception is not passed on.
                            callback.onNoData();
                        }
                    }
                }, input);
    }
}
