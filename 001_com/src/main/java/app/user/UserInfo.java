/*
 * Plain mutable holder of a user's profile, token and login callback.
 */
package app.user;

public class UserInfo
{
    public LoginCallback callback;
    public String nickname;
    public String avatarUrl;
    public String userId;
    public String token;
}
