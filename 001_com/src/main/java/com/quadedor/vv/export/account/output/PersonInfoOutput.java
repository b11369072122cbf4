/*
 * Gson model of the user detail reply, which PersonalInfoFetcher copies into a UserInfo. The
 * avatar frame is read from the JSON key avatarFrameInfoDTO.
 */
package com.quadedor.vv.export.account.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.account.AvatarFrame;

@Keep
public class PersonInfoOutput {
    public String userId;

    public String smallAvatar;

    public String biggerAvatar;

    public String tinyAvatar;

    public String nickname;

    public String location;

    public int age;

    public int gender;

    public String birthday;

    public int forbidTalkStatus;

    @SerializedName("avatarFrameInfoDTO")
    public AvatarFrame avatarFrame;
}
