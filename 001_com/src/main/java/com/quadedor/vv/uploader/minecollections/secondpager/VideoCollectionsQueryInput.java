/*
 * Request parameters for one page of collected videos; pageNum starts at 0 and pageSize at 18
 * unless set.
 */
package com.quadedor.vv.uploader.minecollections.secondpager;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 个人中心视频收藏入参
 */
@Keep
@SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class VideoCollectionsQueryInput {
    public static final int DEFAULT_PAGE_SIZE = 18;

    public int pageNum;

    public int pageSize = DEFAULT_PAGE_SIZE;
    
    private boolean supportQueryShortVideo = true;
}
