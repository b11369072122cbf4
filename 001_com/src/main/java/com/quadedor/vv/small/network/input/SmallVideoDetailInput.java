/*
 * Request body for fetching small video details. The constructors fill the id, partner id,
 * pageSkip and type fields, and one of them also JSON-encodes an extra object into ext. queryScene
 * decides which endpoint getDetailUrlConfig returns. getQueryScene derives a scene from a video.
 */
package com.quadedor.vv.small.network.input;

import androidx.annotation.Keep;

import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.storage.OnlineVideo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import api.ApiUrls;

@Keep
@SuppressFBWarnings({"URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"})
public class SmallVideoDetailInput {

    public static final int QUERY_SCENE_NORMAL = 0;
    public static final int QUERY_SCENE_BROWSER_PUSH = 1;
    public static final int QUERY_SCENE_UGC_PUSH = 2;
    public static final int QUERY_SCENE_UPLOAD = 3;
    public static final int QUERY_SCENE_LEFT_SLIDE = 4;
    public static final int QUERY_SCENE_I_VIDEO_PUSH = 5;

    public String videoId;
    public String partnerVideoId;
    // The -1 default holds only for the no-argument constructor; the other constructors overwrite
    // it.
    public int pageSkip = -1;
    public int type;
    public String url;
    public String fromPkgName;
    public String title;
    public String cover;
    public String ext;
    public boolean needHotRank;
    public int newUser;
    public String maxVolume;
    public String meanVolume;
    public int queryScene;
    // 浏览器拉起视频，浏览器传入的视频播放请求字符串
    public String browserVideoPlayUrlRequestString;
    public String ugcReferral;
    // Boxed so it can stay null when unset, unlike the int fields, which default to 0.
    public Integer listType;
    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public int pushVideoType;

    public SmallVideoDetailInput(String videoId, String partnerVideoId, int pageSkip, int type) {
        this.videoId = videoId;
        this.partnerVideoId = partnerVideoId;
        this.pageSkip = pageSkip;
        this.type = type;
    }

    public SmallVideoDetailInput(String videoId, String partnerVideoId, int pageSkip, int type, Object ext) {
        this(videoId, partnerVideoId, pageSkip, type);
        // ext holds the encoded text, not the object itself.
        this.ext = JsonUtils.encode(ext);
    }

    public SmallVideoDetailInput() {
    }

    // Only two results are possible: a null video, or any preType other than 7, gives
    // QUERY_SCENE_UPLOAD (3), and preType 7 gives QUERY_SCENE_BROWSER_PUSH (1).
    public static int getQueryScene(OnlineVideo video) {
        int scene = QUERY_SCENE_UPLOAD;
        if (video == null) {
            return scene;
        } else if (video.preType == 7) {
            scene = QUERY_SCENE_BROWSER_PUSH;
        }
        return scene;
    }

    /**
     * 根据查询场景，返回不同URLConfig
     */
    public UrlConfig getDetailUrlConfig() {
        // For example, scene 5 gives I_VIDEO_PUSH_DETAIL, scene 1 gives BROWSER_PUSH_DETAIL, and
        // any other value, including the default 0 and 3, gives SMALL_VIDEO_DETAIL.
        if (queryScene == QUERY_SCENE_I_VIDEO_PUSH) {
            return ApiUrls.I_VIDEO_PUSH_DETAIL;
        }
        return queryScene == QUERY_SCENE_BROWSER_PUSH ? ApiUrls.BROWSER_PUSH_DETAIL : ApiUrls.SMALL_VIDEO_DETAIL;
    }
}
