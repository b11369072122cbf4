package expose;

/**
 * The page behind a collection list, as the list's rows see it (CollectionsListAdapter hands it to
 * its row delegates).
 */
public interface ExposeCallback {

    /** The position of the row last shown (exposed) in the list. */
    default void setExposePosition(int position) {
    }
}
