/*
 * Plain data holder for one avatar frame, with public fields read and written directly and no
 * logic; it implements Serializable, so instances can be written with Java serialization, and
 * @Keep keeps its members from being stripped or renamed.
 */
package com.quadedor.vv.baselibrary.account;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 描述：头像框
 *
 */
@Keep
public class AvatarFrame implements Serializable {
    public String thumbUrl;
    public String avatarFrameGroupName;
    public String obtainMethodDesc;
    public String jumpUrl;
    public int obtainMethod;
    public int effectiveDuration;
    public int isOwned;
    public int isExpired;
    public String avatarFrameId;
    public String avatarFrameName;
    public long upTime;
    public long getAvatarFrameDate;
    public int isUsing;
    public long downTime;
    public String avatarFrameGroupId;
    public int status;
    public String medalUrl;
    public int userScore;
    public int hasMinuteOver;
    public int isChecked;
    public int integral;
    public int itemType;
}
