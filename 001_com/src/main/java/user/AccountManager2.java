package user;

/**
 * The signed-in account's open id and token as the feed's common request parameters read them
 * (CommonParamsInput, when the account is set up off the main thread); empty while no account is
 * signed in.
 */
public class AccountManager2 {
    public static volatile String openId = "";
    public static volatile String authToken = "";
}
