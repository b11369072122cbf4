/*
 * Request body for a note page ad request, filled in and sent by KxkNoteAdManager.
 */
package com.quadedor.vv.note.ui.ad;

import androidx.annotation.Keep;

/**
 * @Description : 笔记页广告参数
 **/
@Keep
public class KxkNoteAdsInput {
    //游戏版本号
    public int gameCenterVersion;
    //快应用版本号
    public int quickAppPVersion;
    //快应用版本名称
    public String quickAppPVersionName;
    //appstoreSecurityCode
    public String appstoreSecurityCode;
    //广告的Request-id
    public String reqId;
    // 当前渠道召回广告的位置ID
    public String positionId;
    // 广告场景
    public int adScene;
    //锁屏状态
    public int lockStatus;
    //调用方信息
    public String hostEntrance;

    public String cpid;
    /**
     * KxkNoteAdManager does not set refreshCount, so it is sent as 0.
     */
    public int refreshCount;
    public int autoSlideUp;
    public String ua;
    public String parameterJson;
    /**
     * Defaults to 2; the default of 1 for isOStatusMediaOpen is replaced by the player tracker's
     * status in the manager's constructor.
     */
    public int dldStyle = 2;
    public int isOStatusMediaOpen = 1;//开关
    //广告参数
    public String biddingJson;
    public String fromId;
    public String extScene;
}
