package searchlistener;

/**
 * A related search word was tapped, at its position in the row.
 */
public interface RelatedWordClickListener {
    void onWordClick(String word, int position);
}
