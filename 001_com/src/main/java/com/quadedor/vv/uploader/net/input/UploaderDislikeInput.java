/*
 * Request body pairing an uploader id with a source string. Both are public and are set through
 * the constructor.
 */
package com.quadedor.vv.uploader.net.input;

import androidx.annotation.Keep;

/**
 * {
 * “upId”: 作者id,
 * "source": 来源
 * }
 */
@Keep
public class UploaderDislikeInput {

    public String upId;
    public String source;

    public UploaderDislikeInput(String upId, String source) {
        this.upId = upId;
        this.source = source;
    }
}
