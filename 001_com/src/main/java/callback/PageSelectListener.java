package callback;

/**
 * Told which result tab the user is on, so a new search opens on the same tab.
 */
public interface PageSelectListener {
    void setSearchSource(int source);
}
