/*
 * Serializable argument bundle for UgcUploaderFragment.newInstance. UgcUploaderActivity fills most
 * fields from its launch data. The activity leaves mFromAggregationId, mIsUploaderActivity,
 * mEnterStyle and mUpdateIconUrl at their defaults.
 */
package com.quadedor.vv.uploader.ugcuploader.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 详情页进入空间
 */
@Keep
public class UserDetailBean implements Serializable {
    public String mUploaderId;
    public String mPlayingVideoId;
    public String mSource;
    public String mAvatar;
    public String mNickname;
    public String mFromChannelId;
    public String mRequestId;
    public String mRequestTime;
    public String mAlgId;
    public boolean mIsFirstReq;
    public int mPosition;
    public int mUserType;
    public int mSceneType;
    public boolean mIsMixPlayMergeUploader;    //是否融合流创作者
    public String mPageVisitId;
    public String mFromAggregationId;
    public boolean mIsMixPlay;  //是否来自融合流
    public boolean mIsUploaderActivity;
    public int mEnterStyle;
    public String mUpdateIconUrl;
}
