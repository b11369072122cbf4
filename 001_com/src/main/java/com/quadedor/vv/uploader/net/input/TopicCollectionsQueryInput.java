package com.quadedor.vv.uploader.net.input;

import androidx.annotation.Keep;

/**
 * The page of the user's collected topics to fetch (1-based) and its size.
 */
@Keep
public class TopicCollectionsQueryInput {
    public static final int DEFAULT_PAGE_SIZE = 20;

    public int pageNo;
    public int pageSize = DEFAULT_PAGE_SIZE;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
