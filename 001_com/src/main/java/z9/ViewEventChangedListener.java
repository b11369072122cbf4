package z9;

/**
 * Listener a pager view can be given for changes of its touch events. The pagers that take it
 * call nothing on it yet, so it declares no callbacks.
 */
public interface ViewEventChangedListener {
}
