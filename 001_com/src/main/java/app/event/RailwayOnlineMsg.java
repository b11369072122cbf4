package app.event;

/**
 * Posted on the event bus when a railway online-state setting changes; key names the setting.
 */
public class RailwayOnlineMsg {
    private final String key;

    public RailwayOnlineMsg(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
