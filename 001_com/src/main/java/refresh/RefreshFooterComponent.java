package refresh;

/**
 * A load-more footer as the layout's listeners see it in their callbacks.
 */
public interface RefreshFooterComponent {
}
