package eventbus;

/**
 * Another name callers use for the app's event bus. c() is the same as getDefault(), and j, q, s,
 * l are the short names of isRegistered, register, unregister and post; every call goes to
 * {@link EventBus2}.
 */
public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private EventBus() {
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public static EventBus c() {
        return INSTANCE;
    }

    public boolean isRegistered(Object subscriber) {
        return EventBus2.getDefault().isRegistered(subscriber);
    }

    public void register(Object subscriber) {
        EventBus2.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus2.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        EventBus2.getDefault().post(event);
    }

    public boolean j(Object subscriber) {
        return isRegistered(subscriber);
    }

    public void q(Object subscriber) {
        register(subscriber);
    }

    public void s(Object subscriber) {
        unregister(subscriber);
    }

    public void l(Object event) {
        post(event);
    }
}
