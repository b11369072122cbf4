/*
 * Request body holding only the ID of the video whose state is queried.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

@Keep
public class VideoStateQueryInput {
    public String videoId;
    public VideoStateQueryInput( String videoId) {
        this.videoId = videoId;
    }
}
