/*
 * Requests one hot list of the given type through UgcSearchTopEventListNetSource and hands the
 * reply to the view. A success passes the reply on unchanged, even if it is null. A failure makes
 * the view clear its list.
 */
package com.quadedor.vv.search.viewmodel;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.search.net.input.SearchTopEventListInput;
import com.quadedor.vv.search.net.output.SearchTopEventListOutput;

import java.lang.ref.WeakReference;

import searchcontract.HotListView;

/**
 * Loads a hot list of the search page for its view; the view is held weakly, so a closed page
 * gets no answer.
 */
public class SearchHotRankViewModel {

    private final WeakReference<HotListView> viewRef;

    public SearchHotRankViewModel(HotListView view) {
        viewRef = new WeakReference<>(view);
    }

    public void loadHotList(int listType) {
        SearchTopEventListInput input = new SearchTopEventListInput();
        // The list type is the only input field set before the request.
        input.listType = listType;
        UgcSearchTopEventListNetSource.getInstance().loadData(
                new BaseDataSource2.ResultCallbackListener<SearchTopEventListOutput>() {
                    @Override
                    public void onSuccess(SearchTopEventListOutput data) {
                        HotListView view = viewRef.get();
                        if (view != null) {
                            // The reply is not checked for null here, so the view has to handle a
                            // null reply itself.
                            view.onHotListLoaded(data);
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        HotListView view = viewRef.get();
                        if (view != null) {
                            // The exception is dropped, so the view only learns that its list
                            // should be cleared.
                            view.clearHotList();
                        }
                    }
                }, input);
    }
}
