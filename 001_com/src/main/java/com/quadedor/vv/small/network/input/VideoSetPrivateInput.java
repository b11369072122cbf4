/*
 * Request body pairing a video id and user id with a privacy status value.
 */
package com.quadedor.vv.small.network.input;

import androidx.annotation.Keep;

@Keep
public class VideoSetPrivateInput {
    public String videoId;
    public String userId;
    public int privacyStatus;
}
