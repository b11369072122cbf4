package callback;

/**
 * The search page as seen by its history, associate and result pages.
 */
public interface SearchHost {
    /** Puts the text into the search field without searching. */
    void setSearchText(String text);

    /** Scroll offset of the page under the header (0 = at the top), for the header blur. */
    void onHeaderOffset(float offset);

    void searchWithSource(String searchText, int pageFrom);

    void searchWithText(String searchText);

    void updateSearchHint(String hint);
}
