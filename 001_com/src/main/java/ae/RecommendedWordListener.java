package ae;

/** Taps on the recommended words shown among the search results. */
public interface RecommendedWordListener {
    /** A related word was tapped. */
    void onRelatedWordClick(String suggestion);

    /** A hot word was tapped; hotRank starts at 0. */
    void onHotWordClick(String hotWord, int hotRank);
}
