package account;

/** How a login the video pages asked for ended (see CacheManager.LoginCallback). */
public class LoginResult {
    /** Whether a user got signed in. */
    public final boolean success;

    public LoginResult(boolean success) {
        this.success = success;
    }
}
