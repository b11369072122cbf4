package callback;

import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.search.net.output.SearchResultOutput;

/**
 * Progress of a search result request, as the search view model reports it to the result page.
 * from / loadStrategy tell which kind of load it was (e.g. 4 = pull to refresh).
 */
public interface SearchLoadCallback {
    void onRequestStart(int loadStrategy);

    void onLoadSuccess(SearchResultOutput output, int from);

    void onEmptyResult();

    void onNoMoreData();

    void onLoadComplete();

    void onRequestError(int from, String errMsg);

    void onLoadFailed(int loadStrategy, NetException e);

    void onRequestFinished();
}
