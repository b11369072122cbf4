/*
 * Mutable holder of player parameters as public fields; every string starts empty and is_playover
 * starts as PLAY_OVER.
 */
package com.vivo.mirafen.news.advertisement.patchad.view.video;

/**
 * Description: 播放器的一些参数类
 */
public class PatchPlayerInfo {
    public static final int PLAY_ERROR = 0;
    public static final int PLAY_OVER = 1;
    public String url = "";
    public String changeplayer = "";
    public String frameskip = "";
    public String disconnect = "";
    public int is_playover = PLAY_OVER;
    public String time = "";
    public String puuid = "";
    public String reqId = "";
}
