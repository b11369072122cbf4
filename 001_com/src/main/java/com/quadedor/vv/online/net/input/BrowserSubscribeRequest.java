/*
 * Request body for following an uploader, tagged with the scene in which the follow happened.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

/**
 * BrowserSubscribeRequest.
 */
@Keep
public class BrowserSubscribeRequest {


    //场景上报code
    //详情页关注sceneReportCode为92，卡片页关注sceneReportCode为154
    public static final int SCENE_REPORT_CODE_DETAIL = 92;
    public static final int SCENE_REPORT_CODE_CARD = 154;

    public static final int SCENE_REPORT_UNI_FOLLOW_CODE_CARD = 149;

    /**
     * Defaults to the detail-page code 92 unless the caller sets one of the other declared codes.
     */
    public Integer sceneReportCode = SCENE_REPORT_CODE_DETAIL;//场景上报域

    public Integer fsource = 2;//关注来源

    // 基础参数
    public String videoId;// 视频id

    public int appCode;// 应用标识

    public String uploaderName;// 发布者名称

    public int appId;

    public String openudid;

    public Integer sceneType; // 营销场景信息
}
