/*
 * Holds a user's account profile as a plain bean extending BaseBean, with one getter and one
 * setter per field and no logic between them.
 */
package com.vivo.mirafen.mine.bean;

import com.google.gson.annotations.SerializedName;
import com.vivo.mirafen.basemvvm.BaseBean;

public class AccountInfo extends BaseBean {

    private int age;
    private String defaultNickname;
    private int gender;
    private String nickName;
    /**
     * Gson reads and writes this field under the JSON key userId, so getOpenid and setOpenid carry
     * the value that arrives as userId.
     */
    @SerializedName("userId")
    private String openid;
    private String signature;
    private String smallAvatar;

    /**
     * Unset int fields read as 0 and unset String fields read as null, since nothing here assigns
     * defaults.
     */
    public int getAge() {
        return age;
    }

    public String getDefaultNickname() {
        return defaultNickname;
    }

    public int getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenid() {
        return openid;
    }

    public String getSignature() {
        return signature;
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setDefaultNickname(String defaultNickname) {
        this.defaultNickname = defaultNickname;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSmallAvatar(String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }
}
