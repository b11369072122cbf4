package refresh;

/**
 * The pull-to-refresh layout as its headers see it in their callbacks.
 */
public interface RefreshLayout {
}
