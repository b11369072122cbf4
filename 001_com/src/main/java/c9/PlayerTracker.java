package c9;

/**
 * Event posted when a state the player pages show changes (10002: the aggregation's store state).
 */
public class PlayerTracker {

    public final int type;

    public PlayerTracker(int type) {
        this.type = type;
    }
}
