package detailevent;

/**
 * The user picked a play speed for the short videos; the playing detail page applies it to its
 * player.
 */
public class SmallVideoSpeedEvent {
    public final float speed;

    public SmallVideoSpeedEvent(float speed) {
        this.speed = speed;
    }
}
