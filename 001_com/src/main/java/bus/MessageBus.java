/*
 * A single shared front for the app's default EventBus. getInstance and getDefault return the same
 * object, and each method passes straight to EventBus.getDefault(), so subscribers and posts are
 * shared with code that calls EventBus directly.
 */
package bus;

import eventbus.EventBus;

/**
 * The app's message bus: the same bus as eventbus.EventBus, under the name some callers use.
 */
public final class MessageBus {

    private static final MessageBus INSTANCE = new MessageBus();

    private MessageBus() {
    }

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public static MessageBus getDefault() {
        return INSTANCE;
    }

    public boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
