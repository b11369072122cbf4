/*
 * Plain holder for content, a target host and a user-agent string.
 */
package com.quadedor.vv.online.like;

import androidx.annotation.Keep;

@Keep
public class LikeBatchSyncInput {

    public String content;

    public String targetHost;

    public String ua;
}
