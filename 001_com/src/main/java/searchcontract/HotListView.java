package searchcontract;

import com.quadedor.vv.search.net.output.SearchTopEventListOutput;

/**
 * A page showing one hot list of the search page.
 */
public interface HotListView {
    /** The list could not be loaded: show it empty. */
    void clearHotList();

    void onHotListLoaded(SearchTopEventListOutput hotListBean);
}
