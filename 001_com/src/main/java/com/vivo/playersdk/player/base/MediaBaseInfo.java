/*
 * Per-playback media description: the title, the URL actually played, optional DASH content, the
 * container format name, the video size and the media info string. applyParams fills it from
 * PlayerParams at each playback start; the engine later adds the size and media info; reset clears
 * most fields for reuse.
 */
package com.vivo.playersdk.player.base;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaInfo;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.vivo.mediabase.LogEx;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.model.PlayerParams;

public class MediaBaseInfo {
    private String mediaInfo;
    private String title;
    private String playbackUrl;
    /**
     * mpdContent, dashManifest and formatIndex are written only when the params use MPD content,
     * and reset leaves them as they are.
     */
    private String mpdContent;
    /**
     * Starts as "unknown" and returns to it on reset; parseContainerFormat may leave it unchanged.
     */
    private String formatName = "unknown";
    private DashManifest dashManifest;
    private int formatIndex;
    private int videoHeight = 0;
    private int videoWidth = 0;

    private VideoSizeInfo videoSizeInfo;

    /**
     * An empty title falls back to the play URL, so a titled stream shows its title and an
     * untitled one shows its URL.
     */
    private void resolveTitle(PlayerParams playerParams) {
        if (playerParams != null) {
            title = playerParams.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = playerParams.getPlayUrl();
            }
        }
    }

    public void applyParams(PlayerParams params) {
        if (params == null) {
            return;
        }
        resolveTitle(params);
        // The proxy URL is used only when proxy caching is on and a proxy URL is given; otherwise
        // the original play URL is used.
        if (!params.useProxyCache() || TextUtils.isEmpty(params.getProxyUrl())) {
            playbackUrl = params.getPlayUrl();
        } else {
            playbackUrl = params.getProxyUrl();
        }
        if (params.isUseMpdContent()) {
            mpdContent = params.getMpdContent();
            dashManifest = params.getDashManifest();
            formatIndex = params.getFormatIndex();
        }
        // The format comes from the original play URL, not the proxy URL.
        parseContainerFormat(params.getPlayUrl());
    }

    public void reset() {
        formatName = "unknown";
        playbackUrl = null;
        title = null;
        videoHeight = 0;
        videoWidth = 0;
        mediaInfo = null;
        videoSizeInfo = null;
    }

    public int getFormatIndex() {
        return formatIndex;
    }

    public void setMediaInfo(String mediaInfo) {
        this.mediaInfo = mediaInfo;
        LogEx.d("MediaBaseInfo", " mediaInfo = " + mediaInfo);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    public void setContainerFormat(String containerFormat) {
        formatName = containerFormat;
    }

    /**
     * An empty or null name set through setContainerFormat still reads back as "unknown".
     */
    public String getContainerFormat() {
        return TextUtils.isEmpty(formatName) ? "unknown" : formatName;
    }

    public VideoSizeInfo getVideoSizeInfo() {
        return videoSizeInfo;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public DashManifest getDashManifest() {
        return dashManifest;
    }

    public String getMediaInfo() {
        return mediaInfo;
    }

    public String getMpdContent() {
        return mpdContent;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public String getTitle() {
        return title;
    }

    private void parseContainerFormat(String url) {
        if (TextUtils.isEmpty(url)){
            return;
        }
        int type = Util.inferContentTypeForUriAndMimeType(Uri.parse(url), null);
        if (type == C.TYPE_DASH) {
            formatName = "dash";
        } else if (type == C.TYPE_SS) {
            formatName = "ss";
        } else if (type == C.TYPE_HLS) {
            formatName = "hls";
        } else {
            if (!TextUtils.isEmpty(url)) {
                int index = url.lastIndexOf(".");
                if (index != -1) {
                    formatName = url.substring(index + 1);
                }
            }
        }
    }

    /**
     * Width and height follow every update, but the ratio and rotation are captured only on the
     * first call, until reset clears videoSizeInfo.
     */
    public void updateVideoSize(VideoSize videoSize) {
        videoWidth = videoSize.width;
        videoHeight = videoSize.height;
        if (videoSizeInfo == null) {
            videoSizeInfo = new VideoSizeInfo(videoSize.pixelWidthHeightRatio, videoSize.unappliedRotationDegrees);
        }
    }

    /**
     * The media info string is parsed again on each call; with no media info the bitrate is 0.
     */
    public long getBitrate() {
        // check if null or empty
        return TextUtils.isEmpty(mediaInfo) ? 0 : MediaInfo.paresMediaInfo(mediaInfo).getAveBitrate();
    }
}
