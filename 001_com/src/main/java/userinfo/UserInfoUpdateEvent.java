package userinfo;

/**
 * The uploader's user info changed (nickname, avatar, signature); pages of the tab type apply it,
 * at once when immediate, else when the main thread is idle.
 */
public class UserInfoUpdateEvent {
    public int tabType;
    public boolean immediate;
    /** Whether the page also takes userId as its own (local) user id. */
    public boolean needUpdateLocal;
    public String userId;
    public String nickname;
    public String avatarUrl;
    public String signature;

    public UserInfoUpdateEvent(int tabType, String userId, String nickname, String avatarUrl, String signature) {
        this.tabType = tabType;
        this.userId = userId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.signature = signature;
    }
}
