package event;

/**
 * The author of the video now playing, for the author page beside the video. ownerHash is the
 * hash code of the page the event belongs to; needRefresh asks the author page to load again.
 */
public class UserInfoEvent {
    public int ownerHash;
    public String userId;
    public String nickname;
    public String avatarUrl;
    public String videoId;
    public boolean needRefresh;

    public UserInfoEvent(int ownerHash, String userId, String nickname, String avatarUrl, String videoId) {
        this.ownerHash = ownerHash;
        this.userId = userId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.videoId = videoId;
    }
}
