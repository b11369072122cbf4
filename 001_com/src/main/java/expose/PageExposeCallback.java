package expose;

/** A collection page that follows which row of its list is the current one. */
public interface PageExposeCallback extends ExposeCallback {

    default void onPositionChanged(int position) {
    }
}
