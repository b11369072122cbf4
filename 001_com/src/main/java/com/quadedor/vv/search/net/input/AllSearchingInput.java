/*
 * Request body for an all-search call, carrying call type, video title and video id. Content
 * source and session id are read from their singletons when the instance is created, so a reused
 * instance keeps its creation-time values.
 */
package com.quadedor.vv.search.net.input;

import androidx.annotation.Keep;

import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceManager;

import stat.MediaStatManager;

@Keep
public class AllSearchingInput {

    public static final int FROM_AUTO = 0;
    public static final int FROM_CLICK_CHANGE = 1;

    /**
     * 类型  0 - 点击自动跳转  1 - 点击切换
     */
    public int callType;
    /**
     * 内容来源
     */
    public String contentSource = VideoSourceManager.getInstance().getContentSourceCode();
    /**
     * sessionid
     */
    public String sessionId = MediaStatManager.getInstance().getSessionId();
    /**
     * videoTitle
     */
    public String videoTitle;
    /**
     * 视频id
     */
    public String videoId;
}
