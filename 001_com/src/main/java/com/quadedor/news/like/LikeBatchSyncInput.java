/*
 * Plain holder for a content string plus the ua and targetHost values that go with it.
 */
package com.quadedor.news.like;

import androidx.annotation.Keep;

@Keep
public class LikeBatchSyncInput {
    /**
     * 内容
     */
    public String content;
    public String ua;
    public String targetHost;
}
