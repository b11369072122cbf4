package zd;

/** Reporting hooks of a search result page that its rows call. */
public interface ExposeResultListener {
    /** The search result list was shown: report the search. */
    void onSearchReport();

    /** The list was pulled past its header. */
    void onOverScrollHeader();

    /** A further result page finished loading. */
    void onLoadMoreFinished();

    /** The visible rows changed: check their exposure again. */
    void onExposeRefresh();
}
