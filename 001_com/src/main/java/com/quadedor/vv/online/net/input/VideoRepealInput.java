/*
 * Request body carrying a video ID and an appeal reason, both set once through the constructor.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

@Keep
public class VideoRepealInput {
    public String videoId;
    public String appealReason;

    public VideoRepealInput(String videoId, String appealReason) {
        this.videoId = videoId;
        this.appealReason = appealReason;
    }

}
