package com.quadedor.vv.uploader.minecollections.secondpager;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

/**
 * 个人中心视频收藏出参
 */
@Keep
@SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class VideoCollectionsQueryOutput {
    // 是否可以继续拉取下一页数据。true表示可以
    @SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
    public boolean canLoadData;

    // 是否有更多数据
    @SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
    public int hasMore;

    // 收藏视频
    @SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
    public List<Videos> videos;

    // 失效视频
    @SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
    public List<Videos> invalidVideos;
}
