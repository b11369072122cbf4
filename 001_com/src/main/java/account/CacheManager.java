package account;

/**
 * The account state of the video side: the tokens of the signed-in user and the profile last
 * fetched for them. All stay null while nobody is signed in.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private static volatile UserInfo sUserInfo;

    public volatile String userId;
    public volatile String token;
    public volatile String refreshToken;

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** The profile last fetched; null before any was fetched. */
    public static UserInfo getUserInfo() {
        return sUserInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        sUserInfo = userInfo;
    }

    /** Gets the fetched profile, or null when the fetch failed. */
    public interface Callback {
        void onResult(UserInfo userInfo);
    }
}
