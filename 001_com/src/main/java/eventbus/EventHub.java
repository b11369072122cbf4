package eventbus;

/**
 * Another name callers use for the app's event bus; hands out the {@link EventBus2} instance.
 */
public final class EventHub {

    private EventHub() {
    }

    public static EventBus2 get() {
        return EventBus2.getDefault();
    }

    public static EventBus2 getDefault() {
        return EventBus2.getDefault();
    }
}
