package eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus. Every call is handed on to the process-wide greenrobot bus
 * ({@link EventBus#getDefault()}), so subscribers registered here and subscribers registered
 * through EventBus directly receive the same events. Subscriber methods carry
 * {@code @org.greenrobot.eventbus.Subscribe}.
 */
public final class EventBus2 {

    private static final EventBus2 INSTANCE = new EventBus2();

    private EventBus2() {
    }

    public static EventBus2 getDefault() {
        return INSTANCE;
    }

    /** Same bus as {@link #getDefault()}. */
    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    /** Same bus as {@link #getDefault()}. */
    public static EventBus2 getBus() {
        return INSTANCE;
    }

    private static EventBus bus() {
        return EventBus.getDefault();
    }

    public void register(Object subscriber) {
        bus().register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus().unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus().isRegistered(subscriber);
    }

    public void post(Object event) {
        bus().post(event);
    }

    public void postSticky(Object event) {
        bus().postSticky(event);
    }

    /** Posts a message object; same as {@link #post(Object)}. */
    public void postMessage(Object message) {
        post(message);
    }

    /** Registers the subscriber; same as {@link #register(Object)}. */
    public void startListening(Object subscriber) {
        register(subscriber);
    }

    /** Unregisters the subscriber; same as {@link #unregister(Object)}. */
    public void stopListening(Object subscriber) {
        unregister(subscriber);
    }

    /** Whether the subscriber is registered; same as {@link #isRegistered(Object)}. */
    public boolean isListening(Object subscriber) {
        return isRegistered(subscriber);
    }
}
