/*
 * Gson-mapped user row for follow and fan lists, with private fields behind getters and setters.
 * Through InvalidDataProvider it supplies a fresh invalid-user input, a bean built from its own id
 * and source, and a shared delete URL. The status values 1 and 2 are named by USER_VALID and
 * USER_INVALID, and the follow types 0 to 3 by the FOLLOW_TYPE constants.
 */
package com.quadedor.vv.uploader.ugcuploader.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.invalid.InvalidInput;
import com.quadedor.vv.baselibrary.model.UserAvatar;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.invalid.bean.InvalidUserBean;
import com.quadedor.vv.online.invalid.bean.InvalidUserInput;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.uploader.ugcuploader.net.UploaderUrlConfig;

import invalid.InvalidDataProvider;

import java.util.List;

/**
 * UgcUser
 */
@Keep
public class UgcUser extends UserAvatar implements InvalidDataProvider {
    public static final int FOLLOW_TYPE_UNINTEREST = 0; //未感兴趣
    public static final int FOLLOW_TYPE_INTERESTED = 1; //我的关注
    public static final int FOLLOW_TYPE_EACH_INTEREST = 2; //互相感兴趣
    public static final int FOLLOW_TYPE_BE_INTERESTED = 3; //一个人感兴趣

    public static final int USER_VALID = 1;//正常用户；
    public static final int USER_INVALID = 2;//已注销
  
    /**
     * Expected to hold USER_VALID or USER_INVALID; an absent key leaves it at 0, which matches
     * neither.
     */
    @SerializedName("status")
    private int mStatus;

    @SerializedName("userId")
    private String mUserId;

    @SerializedName("username")
    private String mUsername;

    @SerializedName("description")
    private String mDescription;

    /**
     * Expected to hold one of the FOLLOW_TYPE constants; an absent key gives 0, the same value as
     * FOLLOW_TYPE_UNINTEREST.
     */
    @SerializedName("followType")
    private int mFollowType;

    @SerializedName("itemType")
    private int mItemType;

    @SerializedName("isSelf")
    private boolean mIsSelf;

    @SerializedName("keyWords")
    private List<String> mKeyWords;

    @SerializedName("source")
    private String mSource;

    // 作者身份信息
    @SerializedName("authorIdentity")
    private Videos.User.AuthorIdentity authorIdentity;

    public int getStatus() {
        return this.mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public String getUserId() {
        return this.mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getUsername() {
        return this.mUsername;
    }

    public void setUsername(String username) {
        this.mUsername = username;
    }

    /**
     * 处理无效用户输入构建器
     */
    @Override
    public InvalidInput getInvalidInput() {
        // A new input object is built on every call.
        return new InvalidUserInput();
    }

    /**
     * 用户无效 构建其出来
     */
    @Override
    public Object getInvalidBean() {
        // Built from the current mUserId and mSource at call time, so later setter calls affect
        // only beans made afterwards.
        InvalidUserBean invalidUserBean = new InvalidUserBean(mUserId, mSource);
        return invalidUserBean;
    }

    /**
     * 无效用户的删除请求地址
     */
    @Override
    public UrlConfig getInvalidDeleteUrl() {
        // Every instance returns the same static URL config.
        return UploaderUrlConfig.INVALID_DELETE_URL;
    }

    public int getItemType() {
        return this.mItemType;
    }

    public void setItemType(int itemType) {
        this.mItemType = itemType;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<String> getKeyWords() {
        return this.mKeyWords;
    }

    public void setKeyWords(List<String> keyWords) {
        this.mKeyWords = keyWords;
    }

    public int getFollowType() {
        return this.mFollowType;
    }

    public void setFollowType(int followType) {
        this.mFollowType = followType;
    }

    public String getDescription() {
        return this.mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public boolean isSelf() {
        return mIsSelf;
    }

    public void setSelf(boolean self) {
        this.mIsSelf = self;
    }

    public String getSource() {
        return this.mSource;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    public Videos.User.AuthorIdentity getAuthorIdentity() {
        return authorIdentity;
    }

    public void setAuthorIdentity(Videos.User.AuthorIdentity authorIdentity) {
        this.authorIdentity = authorIdentity;
    }
}
