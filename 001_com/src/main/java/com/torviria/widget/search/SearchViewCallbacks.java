package com.torviria.widget.search;

/**
 * Callbacks of {@link VSearchView2}.
 */
public final class SearchViewCallbacks {
    private SearchViewCallbacks() {
    }

    /** Events of the search box. */
    public interface SearchListener {
        /** The search button or the keyboard's search action was used. */
        void onSearchButtonClick();

        /** The search box was tapped. */
        void onClick();

        /** The search text changed. */
        void onSearchTextChanged(String text);

        /** The clear button emptied the search box. */
        void onClearButtonClick();

        /** The search box was long pressed; true when the press was handled. */
        boolean onLongClick();

        /** The back button beside the search box was tapped. */
        default void onSearchBackClick() {
        }
    }
}
