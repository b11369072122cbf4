/*
 * Static mutable key names for token, user id and nickname, null by default.
 */
package app.user;

public class LoginKeys
{
    public static String tokenKey;
    public static String userIdKey;
    public static String nicknameKey;
}
