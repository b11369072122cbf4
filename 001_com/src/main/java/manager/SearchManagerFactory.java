package manager;

/**
 * Hands out the search result pages' manager; one is shared by all result pages.
 */
public final class SearchManagerFactory {

    private static final SearchManager INSTANCE = new SearchManager();

    private SearchManagerFactory() {
    }

    public static SearchManager getSearchManager() {
        return INSTANCE;
    }
}
