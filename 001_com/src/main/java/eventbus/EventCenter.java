package eventbus;

/**
 * Another name callers use for the app's event bus; hands out the {@link EventBus2} instance.
 */
public final class EventCenter {

    private EventCenter() {
    }

    public static EventBus2 getDefault() {
        return EventBus2.getDefault();
    }
}
