/*
 * Request body carrying only the id of an avatar frame.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import androidx.annotation.Keep;

@Keep
public class GuidePublishInput {
    public String avatarFrameId;
}
