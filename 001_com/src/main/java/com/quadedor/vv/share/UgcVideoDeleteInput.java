/*
 * Request body naming the meta id and video id of a video to delete.
 */
package com.quadedor.vv.share;

import androidx.annotation.Keep;

@Keep
public class UgcVideoDeleteInput {

    public String metaId;

    public String videoId;

    public UgcVideoDeleteInput(String metaId, String videoId) {
        this.metaId = metaId;
        this.videoId = videoId;
    }
}
