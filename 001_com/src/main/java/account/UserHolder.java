package account;

/** The id of the signed-in user; null while signed out. */
public final class UserHolder {
    public static volatile String userId;

    private UserHolder() {
    }
}
