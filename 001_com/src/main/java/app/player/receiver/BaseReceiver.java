/*
 * Base class for player receivers that stores the EventSink assigned by a receiver manager.
 * setGroup is package-private, so only classes in this package attach or detach it.
 */
package app.player.receiver;

public abstract class BaseReceiver implements Lifecycle2 {

    private EventSink group;

    void setGroup(EventSink group) {
        this.group = group;
    }

    public EventSink getGroup() {
        return group;
    }
}
