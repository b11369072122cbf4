/*
 * Sends one empty SearchInitInput through UgcSearchInitNetSource and passes the answer on to the
 * callback. A reply counts as no data only when it has no hot words and also lacks either the hot
 * list tabs or the first hot list. Otherwise onSuccess gets whatever parts are present, with null
 * in place of missing words. A failed request goes to onFail instead of onNoData.
 */
package com.quadedor.vv.search.viewmodel;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.search.net.input.SearchInitInput;
import com.quadedor.vv.search.net.output.SearchInitOutput;

import java.lang.ref.WeakReference;

import listener.ClickGuard;
import utils.ListUtils;

/**
 * Makes the search page's start-up request (hot words, hot list tabs and the first hot list);
 * the callback is held weakly, so a closed page gets no answer.
 */
public class RankViewModel {

    private final WeakReference<ClickGuard> callbackRef;

    public RankViewModel(ClickGuard callback) {
        callbackRef = new WeakReference<>(callback);
    }

    public void load() {
        UgcSearchInitNetSource.getInstance().loadData(
                new BaseDataSource2.ResultCallbackListener<SearchInitOutput>() {
                    @Override
                    public void onSuccess(SearchInitOutput data) {
                        ClickGuard callback = callbackRef.get();
                        if (callback == null) {
                            return;
                        }
                        // noWords is true for a null reply, a missing hot word block or an empty
                        // word list.
                        boolean noWords = data == null || data.hotwordData == null
                                || ListUtils.isEmpty(data.hotwordData.data);
                        // Example: with no words but three tabs and a top event list, the call
                        // still reaches onSuccess with null words. With no words and zero tabs, it
                        // ends in onNoData.
                        if (noWords && (data == null || ListUtils.isEmpty(data.hotRankConfig)
                                || data.topEventResp == null)) {
                            callback.onNoData();
                            return;
                        }
                        // data cannot be null here, because a null reply makes both conditions
                        // above true and returns. The dark word is passed whenever the hot word
                        // block exists, even if its word list is empty.
                        callback.onSuccess(noWords ? null : data.hotwordData.data,
                                data.hotwordData == null ? null : data.hotwordData.darkWord,
                                data.hotRankConfig, data.topEventResp);
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        ClickGuard callback = callbackRef.get();
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                }, new SearchInitInput());
    }
}
