package event;

/**
 * Tells the pages of one activity (by its hash code) whether the author detail page is now shown.
 */
public class FragmentVisibilityEvent {
    public int activityHash;
    public boolean detailMode;

    public FragmentVisibilityEvent(int activityHash) {
        this.activityHash = activityHash;
    }
}
