package interest;

/**
 * Posted when the user follows or unfollows an uploader. success is true once the server has
 * confirmed the change; position is the list row that changed it, -1 when none.
 */
public class FollowChangedEvent {
    public final int position;
    public final String userId;
    public final boolean followed;
    public final boolean success;

    public FollowChangedEvent(String userId, boolean followed, boolean success) {
        this(-1, userId, followed, success);
    }

    public FollowChangedEvent(int position, String userId, boolean followed, boolean success) {
        this.position = position;
        this.userId = userId;
        this.followed = followed;
        this.success = success;
    }
}
