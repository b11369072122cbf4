package account;

/**
 * The signed-in account as the video side sees it: its ids are null while no one is signed in.
 * Also passed to login listeners when the account info changes.
 */
public class AccountInfo {
    public static volatile String accountId;
    public static volatile String userId;
}
