/*
 * Carries the parameters of a note detail query: the video ids, a paging skip, a type and the
 * scene the query comes from.
 */
package com.quadedor.vv.note.domain.model;

import androidx.annotation.Keep;

@Keep
public class NoteDetailInput {
    /**
     * Holds one of the QUERY_SCENE_* values; the constructor does not set it, so it stays 0, which
     * is QUERY_SCENE_NORMAL.
     */
    public int queryScene;
    //请求视频的id
    public String videoId;
    //请求合作方视频的id
    public String partnerVideoId;
    public int pageSkip;

    //新用户标识
    public int newUser;
    //UGC推送携带数据
    public String ugcReferral;

    public String ext;

    public String browserVideoPlayUrlRequestString;
    public int type;
    public String fromPkgName;
    public Integer listType;

    public static final int QUERY_SCENE_NORMAL = 0;
    public static final int QUERY_SCENE_BROWSER_PUSH = 1;
    public static final int QUERY_SCENE_UGC_PUSH = 2;
    public static final int QUERY_SCENE_UPLOAD = 3;
    //左滑反馈
    public static final int QUERY_SCENE_LEFT_SLIDE = 4;

    /**
     * Sets only four fields; newUser, ugcReferral, ext and the rest keep Java defaults, and
     * listType stays null.
     */
    public NoteDetailInput(String videoId ,String partnerVideoId,  int pageSkip, int type) {
        this.videoId = videoId;
        this.partnerVideoId = partnerVideoId;
        this.pageSkip = pageSkip;
        this.type = type;
    }
}
