/*
 * A data holder for small-video playback: the video and its source, comment and like counts, the
 * original text, and emoji, text and picture display settings. It has no behavior, so callers set
 * and read its public fields directly.
 */
package com.vivo.mirafen.news.ugcvideo;

import android.content.Context;

import androidx.annotation.Keep;

import com.vivo.mirafen.news.info.AuthorInfo;
import com.vivo.mirafen.news.info.NewsInfo;

@Keep
public class KxkSdkPluginConvertBean {

    // 小视频播放信息
    public UgcVideoInfo ugcVideoInfo;
    public Context context;
    public NewsInfo info;
    public String videoId;
    public int videoType;
    public int position;
    public int from;
    public boolean isFormComment;
    public boolean isFromSwitchPlayModel;
    public String fromPkgName;
    public String entrance;

    // 评论信息
    public boolean hasMore;
    public boolean isLiked;
    public int likeNumbs;
    public int commentCount;
    public CharSequence originalText;

    public int emojiAlignment;
    public int emojiSize;
    public String dpUrl;
    public int picMode;
    public int emojiTextSize;
    public int textSize;
    public String coverUrl;
    public String content;
    public AuthorInfo authorInfo;
    public String shareUrl;
}
