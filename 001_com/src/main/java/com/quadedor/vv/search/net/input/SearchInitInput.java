package com.quadedor.vv.search.net.input;

import androidx.annotation.Keep;

import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceManager;

import stat.MediaStatManager;

/**
 * 【搜索页面初始请求】获取热搜词、热门事件、热搜榜一级页面入参
 */
@Keep
public class SearchInitInput {
    /**
     * 类型  0 - 点击自动跳转  1 - 点击切换
     */
    public int callType = 0;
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
