/*
 * Request body for fetching all hot search words. contentSource is taken from VideoSourceManager
 * when the object is constructed.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceManager;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * Get all hot search word input bean
 */
@Keep
@SuppressFBWarnings(value = "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class AllSearchingInput {
    /**
     * These are the two values that callType's comment documents.
     */
    public static final int FROM_AUTO = 0;
    public static final int FROM_CLICK_CHANGE = 1;

    // 视频id
    public String videoId;

    // 接口调用方式: 0 自动调用; 1 点击切换时调用
    public int callType;

    // 内容来源
    public String contentSource = VideoSourceManager.getInstance().getContentSourceCode();

    public String sessionId = null;
}
