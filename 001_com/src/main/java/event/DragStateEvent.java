package event;

/**
 * Posted on EventBus2 when a widget drag starts or stops: whether it started, whether it came from
 * edit mode, the dragged widget's id and component, and on stop whether it ended over the cancel area.
 */
public class DragStateEvent {
    private final boolean started;
    private final boolean fromEditMode;
    private final int widgetId;
    private final String componentName;
    private boolean inCancelArea;

    public DragStateEvent(boolean started, boolean fromEditMode, int widgetId, String componentName) {
        this.started = started;
        this.fromEditMode = fromEditMode;
        this.widgetId = widgetId;
        this.componentName = componentName;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isFromEditMode() {
        return fromEditMode;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public String getComponentName() {
        return componentName;
    }

    public boolean isInCancelArea() {
        return inCancelArea;
    }

    public void setInCancelArea(boolean inCancelArea) {
        this.inCancelArea = inCancelArea;
    }
}
