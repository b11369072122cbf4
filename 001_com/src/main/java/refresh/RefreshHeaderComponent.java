package refresh;

/**
 * A pull-to-refresh header as the layout's listeners see it in their callbacks.
 */
public interface RefreshHeaderComponent {
}
