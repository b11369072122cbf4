package com.quadedor.vv.online.mine.model;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.model.UgcSdkBaseInput;

/**
 * 喜欢、历史接口open服的请求
 */
@Keep
public class MineLikeOrHistoryRequest extends UgcSdkBaseInput {
    /**
     * 小视频视频Id
     */
    public String videoId;
    /**
     * 视频id
     */
    public String episodeId;
    /**
     * 分集号
     */
    public int episodeNum;
    /**
     * 记录-1 或者取消-不记录-0
     */
    public int isRecord;
    /**
     * 接口类型
     */
    public int type;
    /**
     * 播放进度
     */
    public String playProgress;
}
