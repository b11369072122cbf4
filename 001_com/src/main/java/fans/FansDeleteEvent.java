package fans;

/** A user was taken off the signed-in user's fans: the user's id and source. */
public class FansDeleteEvent {
    public final String userId;
    public final String source;

    public FansDeleteEvent(String userId, String source) {
        this.userId = userId;
        this.source = source;
    }
}
