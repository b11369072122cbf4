/*
 * Request carrying an uploader id and a source, both set through the constructor and exposed as
 * public fields.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import androidx.annotation.Keep;

@Keep
public class SubscribeNumQueryInput {
    public String uploaderId;
    public String source;

    public SubscribeNumQueryInput(String uploaderId, String source) {
        this.uploaderId = uploaderId;
        this.source = source;
    }
}
