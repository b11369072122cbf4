/*
 * Holds one user profile whose fields are all set once by the constructor; CacheManager keeps the
 * last fetched instance and reads only the nickname and avatar through the two getters.
 */
package account;

/**
 * Profile of the signed-in user as the user detail request returns it.
 */
public class UserInfo {
    public final String userId;
    public final String avatar;
    public final String nickName;
    public final String location;
    public final int age;
    public final int gender;
    public final String birthday;
    public final int forbidTalkStatus;

    public UserInfo(String userId, String avatar, String nickName, String location, int age, int gender,
            String birthday, int forbidTalkStatus) {
        this.userId = userId;
        this.avatar = avatar;
        this.nickName = nickName;
        this.location = location;
        this.age = age;
        this.gender = gender;
        this.birthday = birthday;
        this.forbidTalkStatus = forbidTalkStatus;
    }

    /**
     * CacheManager.getAvatar calls this only after checking that a profile was fetched, so the
     * value may still be null if the request sent none.
     */
    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }
}
