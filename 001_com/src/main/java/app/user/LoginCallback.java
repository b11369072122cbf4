package app.user;

/**
 * Personal details of the signed-in user, handed to the login provider after the user detail
 * request succeeds.
 */
public class LoginCallback
{
    public final String userId;
    public final String smallAvatar;
    public final String nickname;
    public final String location;
    public final int age;
    public final int gender;
    public final String birthday;
    public final int forbidTalkStatus;

    public LoginCallback(String userId, String smallAvatar, String nickname, String location, int age, int gender,
                         String birthday, int forbidTalkStatus) {
        this.userId = userId;
        this.smallAvatar = smallAvatar;
        this.nickname = nickname;
        this.location = location;
        this.age = age;
        this.gender = gender;
        this.birthday = birthday;
        this.forbidTalkStatus = forbidTalkStatus;
    }
}
