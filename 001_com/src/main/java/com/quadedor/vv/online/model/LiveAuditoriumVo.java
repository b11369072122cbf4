/*
 * Live audience data: a total viewer count and a list of top viewers, each with an avatar,
 * nickname and openid, mapped from JSON keys.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 在线人数
 */
@Keep
public class LiveAuditoriumVo {

    //观众总数
    @SerializedName("auditoriumCount")
    public int mAuditoriumCount;

    /**
     * Stays null when the key is absent, so callers must check before iterating.
     */
    @SerializedName("topNAuditorium")
    public List<TopNAuditorium> mTopNAuditorium;

  @Keep
  public static class TopNAuditorium{
      //头像
      @SerializedName("avatar")
      public String mAvatar;
      //昵称
      @SerializedName("nickname")
      public String mNickname;
      //用户id
      @SerializedName("openid")
      public String mOpenid;
  }
}
