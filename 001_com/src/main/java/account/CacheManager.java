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
    /** The signed-in user's open id, as the comments name their writers. */
    public volatile String openId;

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

    /** Nickname of the fetched profile; null before any was fetched. */
    public String getNickName() {
        UserInfo userInfo = sUserInfo;
        return userInfo == null ? null : userInfo.getNickName();
    }

    /** Avatar url of the fetched profile; null before any was fetched. */
    public String getAvatar() {
        UserInfo userInfo = sUserInfo;
        return userInfo == null ? null : userInfo.getAvatar();
    }

    /** Gets the fetched profile, or null when the fetch failed. */
    public interface Callback {
        void onResult(UserInfo userInfo);
    }

    /** Told of the steps of a login the video pages start, and of account changes. */
    public interface CacheListener {
        default void onStart() {
        }

        default void onComplete() {
        }

        default void onCancel() {
        }

        default void onRelease() {
        }

        default void onChange(CacheState cacheState) {
        }
    }

    private static final java.util.List<CacheListener> LISTENERS =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void addListener(CacheListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeListener(CacheListener listener) {
        LISTENERS.remove(listener);
    }

    /** Told how a login ended (the login steps of CacheListener, in login terms) and of a logout. */
    public interface LoginCallback {
        void onLoginCancel();

        void onLoginResult(LoginResult result);

        void onLoginSuccess();

        void onLogout();

        void onLoginFailed();
    }

    private static final java.util.List<LoginCallback> LOGIN_CALLBACKS =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void addLoginListener(LoginCallback callback) {
        if (callback != null && !LOGIN_CALLBACKS.contains(callback)) {
            LOGIN_CALLBACKS.add(callback);
        }
    }

    public static void removeLoginListener(LoginCallback callback) {
        LOGIN_CALLBACKS.remove(callback);
    }

    /** Told of the login steps of a page that waits on the sign-in: its start, a login, a logout, and how it ended. */
    public interface LoginStateListener {
        void onLoginStart();

        void onLogin();

        void onLogout();

        void onLoginResult(LoginResult loginResult);
    }

    private static final java.util.List<LoginStateListener> LOGIN_STATE_LISTENERS =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void register(LoginStateListener listener) {
        if (listener != null && !LOGIN_STATE_LISTENERS.contains(listener)) {
            LOGIN_STATE_LISTENERS.add(listener);
        }
    }

    public static void unregister(LoginStateListener listener) {
        LOGIN_STATE_LISTENERS.remove(listener);
    }

    // The login callbacks and state listeners hear the steps every CacheListener hears: a completed login is a
    // success, a cancelled one a cancel, and the account change to LOGGED_OUT a logout.
    static {
        addListener(new CacheListener() {
            @Override
            public void onStart() {
                for (LoginStateListener listener : LOGIN_STATE_LISTENERS) {
                    listener.onLoginStart();
                }
            }

            @Override
            public void onComplete() {
                for (LoginStateListener listener : LOGIN_STATE_LISTENERS) {
                    listener.onLogin();
                    listener.onLoginResult(new LoginResult(true));
                }
                for (LoginCallback callback : LOGIN_CALLBACKS) {
                    callback.onLoginResult(new LoginResult(true));
                    callback.onLoginSuccess();
                }
            }

            @Override
            public void onCancel() {
                for (LoginStateListener listener : LOGIN_STATE_LISTENERS) {
                    listener.onLoginResult(new LoginResult(false));
                }
                for (LoginCallback callback : LOGIN_CALLBACKS) {
                    callback.onLoginResult(new LoginResult(false));
                    callback.onLoginCancel();
                }
            }

            @Override
            public void onChange(CacheState cacheState) {
                if (cacheState == CacheState.LOGGED_OUT) {
                    for (LoginStateListener listener : LOGIN_STATE_LISTENERS) {
                        listener.onLogout();
                    }
                    for (LoginCallback callback : LOGIN_CALLBACKS) {
                        callback.onLogout();
                    }
                }
            }
        });
    }

    /** Whether a user is signed in: the account's token is held. */
    public static boolean isLogin() {
        return INSTANCE.token != null;
    }

    /** As isLogin. */
    public static boolean isLoggedIn() {
        return isLogin();
    }

    /** As login: asks for a sign-in from the entrance named by from. */
    public static void startLogin(android.app.Activity activity, String from) {
        login(activity, from);
    }

    /** Without a signed-in user the play history is kept on the device only (local mode). */
    public static boolean isLocalMode() {
        return !isLogin();
    }

    /** The play history syncs with the user's account: only while a user is signed in. */
    public static boolean isSyncEnabled() {
        return isLogin();
    }

    /** Forgets the signed-in user's tokens and profile (e.g. when the server says the login expired). */
    public static void logout() {
        INSTANCE.userId = null;
        INSTANCE.token = null;
        INSTANCE.refreshToken = null;
        INSTANCE.openId = null;
        sUserInfo = null;
        for (CacheListener listener : LISTENERS) {
            listener.onChange(CacheState.LOGGED_OUT);
        }
    }

    /**
     * Asks for a sign-in; from names the entrance. The account sign-in is not reachable from the
     * video side, so listeners get onStart and then onCancel, and nobody gets signed in.
     */
    public static void login(android.app.Activity activity, String from) {
        if (activity == null) {
            return;
        }
        for (CacheListener listener : LISTENERS) {
            listener.onStart();
        }
        for (CacheListener listener : LISTENERS) {
            listener.onCancel();
        }
    }
}
