package message;

/**
 * Posted when a quick function is used: its type, the action ("1" is a click) and when it
 * happened, in elapsed real time.
 */
public class QuickFunctionEvent {
    public final int type;
    public final String action;
    public final long time;

    public QuickFunctionEvent(int type, String action, long time) {
        this.type = type;
        this.action = action;
        this.time = time;
    }
}
