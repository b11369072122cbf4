package refresh;

/**
 * The pull-to-refresh layout as its listeners see it in their callbacks.
 */
public interface RefreshContainer {
}
