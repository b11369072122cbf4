package wd;

/** The search page was pulled to refresh; the result list goes back to its top. */
public class SearchPullRefreshEvent {
}
