/*
 * Event object carrying why a user-protocol dialog is requested: popUpSrc holds one of the numeric
 * PROTOCOL_POP_UP_SRC codes as text, and trialType holds a string code that defaults to "1". Each
 * constructor fills at most one field from its argument, and the other field keeps its default.
 */
package com.quadedor.vv.online.event;

import androidx.annotation.Keep;

@Keep
public class UserProtocolOpenEvent {
    public static final int PROTOCOL_POP_UP_SRC_SCROLL = 1;//滑动弹出协议弹窗
    public static final int PROTOCOL_POP_UP_SRC_REFRESH = 2;//刷新弹出协议弹窗
    public static final int PROTOCOL_POP_UP_SRC_FOLLOW_ICON = 3;//关注 icon 弹出协议弹窗
    public static final int PROTOCOL_POP_UP_SRC_LIKE_ICON = 4;//点赞 icon 弹出协议弹窗
    public static final int PROTOCOL_POP_UP_SRC_COMMENT_ICON = 5;//评论 icon 弹出协议弹窗
    public static final int PROTOCOL_POP_UP_SRC_USER_ICON = 6;//用户头像 icon 弹出协议弹窗
    public static final int PROTOCOL_POP_UP_SRC_TITLE = 7;//视频标题内容弹出协议弹窗
    public static final int PROTOCOL_POP_UP_SRC_BOTTOM_TAB = 8;//底tab切换ugc弹出协议弹窗
    public static final int PROTOCOL_POP_UP_SRC_LIVE = 9;//点击专属 ugc 直播间弹出协议
    public static final int PROTOCOL_POP_UP_SRC_CREATOR = 10;//线评点击头像进入 creator 页面弹出协议弹窗
    public static final int PROTOCOL_POP_UP_SRC_UPLOADER_NAME = 11;//线评 creator 页面点击累计视频数弹出协议弹窗
    public static final int PROTOCOL_POP_UP_SRC_SIMILAR_BAR = 12;//点击相关视频 tab 弹出协议弹窗
    public static final int PROTOCOL_POP_UP_SRC_COMMENT_BAR = 13;//显示内容评论栏
    public static final int PROTOCOL_POP_UP_SRC_SHARE = 14;//分享弹出协议弹窗
    public static final int PROTOCOL_POP_UP_SRC_FULL = 15;//点击全屏弹出协议弹窗
    public static final int PROTOCOL_POP_UP_SRC_TOPIC = 16;//热门活动页点关注触发依赖用户协议弹窗展示
    public static final int PROTOCOL_POP_UP_SRC_AGGREGATION = 17;//点击聚合页互动按钮触发依赖用户协议弹窗展示
    /**
     * These string codes are separate from the int codes above and are not converted by any
     * constructor here.
     */
    public static final String BASIC_MODE_DIALOG_SRC_INTERACTIVE = "1";
    public static final String BASIC_MODE_DIALOG_SRC_TEN_VIDEO = "2";
    public static final String BASIC_MODE_DIALOG_SRC_NO_MORE = "3";
    public static final String BASIC_MODE_DIALOG_SRC_COLD_START = "4";
    public static final String BASIC_MODE_DIALOG_SRC_OPEN_COMPLETE = "5";
    public String trialType = "1";
    public String popUpSrc;

    public UserProtocolOpenEvent() {
    }

    /**
     * Turns the int code into its decimal text, for example PROTOCOL_POP_UP_SRC_SHARE (14) becomes
     * "14"; the trialType assignment repeats the field default.
     */
    public UserProtocolOpenEvent(int popUpSrc) {
        this.popUpSrc = String.valueOf(popUpSrc);
        trialType = "1";
    }

    /**
     * popUpSrc stays null here, and a null argument replaces the default "1" with null.
     */
    public UserProtocolOpenEvent(String trialType) {
        this.trialType = trialType;
    }
}
