package event;

/**
 * Posted on the event bus when a widget drag starts or ends; recommend cards dim while a widget is
 * being dragged.
 */
public class WidgetDragState {
    private final boolean isStartDragWidget;

    public WidgetDragState(boolean isStartDragWidget) {
        this.isStartDragWidget = isStartDragWidget;
    }

    public boolean isStartDragWidget() {
        return isStartDragWidget;
    }
}
