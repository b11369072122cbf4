package listener;

/**
 * What a search page does with a word: a typed search submitted, the typed text changed, or a
 * listed word (hot word or history) tapped.
 */
public interface SearchActionListener {

    void onSearchSubmit(String keyword, int searchFrom, String pageSearchType);

    void onSearchTextChanged(String keyword);

    void onKeywordSelected(String keyword, int position);
}
