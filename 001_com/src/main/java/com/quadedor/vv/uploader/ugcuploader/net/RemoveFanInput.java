package com.quadedor.vv.uploader.ugcuploader.net;

import androidx.annotation.Keep;

/** The fan to take off the signed-in user's fans: the user's source and id. */
@Keep
public class RemoveFanInput {
    public String source;
    public String userId;

    public RemoveFanInput(String source, String userId) {
        this.source = source;
        this.userId = userId;
    }
}
