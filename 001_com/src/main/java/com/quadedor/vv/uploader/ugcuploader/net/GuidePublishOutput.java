/*
 * Response holding an avatar frame id and a thumbUrl string.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import androidx.annotation.Keep;

@Keep
public class GuidePublishOutput {
    public String avatarFrameId;
    public String thumbUrl;
}
