package word;

/**
 * Makes the search page's manager.
 */
public final class SearchManagerFactory {

    private SearchManagerFactory() {
    }

    public static SearchManager create() {
        return new SearchManager();
    }
}
