package event;

/**
 * Posted when a short video starts playing in a page that shows its author beside it: the author
 * and video of the playing item, and the play state of the page (its load UI type).
 */
public class PlayerInfoEvent {
    public String userId;
    public String nickname;
    public String videoId;
    public String avatarUrl;
    public int playState;

    public PlayerInfoEvent(String userId, String nickname, String videoId, String avatarUrl, int playState) {
        this.userId = userId;
        this.nickname = nickname;
        this.videoId = videoId;
        this.avatarUrl = avatarUrl;
        this.playState = playState;
    }
}
