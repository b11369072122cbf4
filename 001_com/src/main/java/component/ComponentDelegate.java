package component;

/**
 * A detail page's part in the drag-to-dismiss and layout handling: told when the viewport, the
 * card or the drag changes, and asked for the drag distances and whether it may scroll.
 */
public interface ComponentDelegate {

    void onViewportChanged(int width, int height);

    void onTouchRelease();

    void onCardChange();

    int getMaxDistance();

    int getMinDistance();

    boolean isFromFollow();

    boolean canScroll();

    void onDragChanged(int height);

    void onDismiss();
}
