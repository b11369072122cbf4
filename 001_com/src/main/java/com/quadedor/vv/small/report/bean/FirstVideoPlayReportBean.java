/*
 * Records the first video playback: whether it failed, the stage and code of any failure, and the
 * video's id, source, URL host and scheme, MIME type, bitrate, format, network time and moov box
 * size and position. makeFirstVideoPlayReportBean copies only what a PlayerBean holds; status,
 * error, timing and moov fields keep their defaults (0 or null) until the caller sets them.
 */
package com.quadedor.vv.small.report.bean;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.player.PlayerBean;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings(value = "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class FirstVideoPlayReportBean {

    // 点击操作时失败
    public static final int ERROR_REASON_CLICK = 1;
    // 初始化时失败
    public static final int ERROR_REASON_INIT = 2;
    // 播放时失败
    public static final int ERROR_REASON_PLAY = 3;

    // 播放是否失败：0：成功，1：失败
    @SerializedName(value = "play_status")
    public int playStatus;
    // 播放失败的原因：1：点击操作，2：初始化，3：播放
    @SerializedName(value = "error_reason")
    public int errorReason;
    // 播放失败的错误码
    @SerializedName(value = "error_code")
    public int errorCode;

    @SerializedName("videoId")
    public String videoId;
    @SerializedName("videoFormatInfo")
    public String videoFormatInfo;
    @SerializedName("source")
    public String source; // 视频超链来源
    @SerializedName("avInfo")
    public String avInfo; // 音视频信息

    @SerializedName("urlHost")
    public String urlHost;
    @SerializedName("protocolType")
    public String protocolType;
    @SerializedName("mimeType")
    public String mimeType;
    @SerializedName(value = "video_type")
    public int videoType;
    // 网络建立时长
    @SerializedName("networkFirstByteDuration")
    public long networkFirstByteDuration;
    @SerializedName("rate")
    public float rate;

    @SerializedName("moovSize")
    public long moovSize;
    @SerializedName("moovPosition")
    public long moovPosition;

    /**
     * Never returns null; a null playerBean yields a bean with zeros and nulls.
     */
    public static FirstVideoPlayReportBean makeFirstVideoPlayReportBean(PlayerBean playerBean) {
        FirstVideoPlayReportBean bean = new FirstVideoPlayReportBean();
        if (playerBean == null) {
            return bean;
        }

        bean.videoType = playerBean.videoType;
        bean.videoId = playerBean.videoId;
        bean.source = playerBean.videoSource;
        String urlString = playerBean.getUriString();
        // Host and scheme are set only for a non-empty URL string; a string with no scheme or host
        // leaves that field null.
        if (!TextUtils.isEmpty(urlString)) {
            Uri uri = Uri.parse(urlString);
            if (uri != null) {
                bean.urlHost = uri.getHost();
                bean.protocolType = uri.getScheme();
            }
        }

        bean.mimeType = playerBean.codecType;
        // Bitrate in kbps is stored as a float.
        bean.rate = playerBean.bitrateKbps;
        bean.videoFormatInfo = playerBean.formatName;

        return bean;
    }
}
