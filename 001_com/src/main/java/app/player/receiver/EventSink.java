package app.player.receiver;

/**
 * Fire-and-forget event target that receivers reach through their group.
 */
public interface EventSink {

    /**
     * @param eventName 事件名称
     * @param eventCode 事件code
     */
    void dispatchEvent(String eventName, int eventCode);

}
