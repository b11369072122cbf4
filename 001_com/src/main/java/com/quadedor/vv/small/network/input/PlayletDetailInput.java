/*
 * Request body for short drama detail queries. direction defaults to 1 and queryType to 2, while
 * count stays 0 and needPlaylet stays false unless callers set them.
 */
package com.quadedor.vv.small.network.input;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 【小剧场详情的网络请求入参】Description:
 */
@Keep
@SuppressFBWarnings({"UUF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"})
public class PlayletDetailInput {
    public String videoId;
    public String nextVideoId;
    //拉取方向
    public int direction = 1;
    //拉取个数
    public int count;
    //短剧id
    public String playletId;
    //剧集id
    public String episodeId;
    //短剧接入源
    public String playletSource;
    //是否返回轻剧场信息
    public boolean needPlaylet;
    //查询方式
    public int queryType = 2;

}
