/*
 * Request body naming one uploader. Gson writes the private mUploaderId under the JSON key
 * uploaderId, and the public uploaderSource goes out under its own field name.
 */
package com.quadedor.vv.uploader.net.input;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UploaderDetailInput {

    @SerializedName("uploaderId")
    private String mUploaderId;

    public String uploaderSource;

    public String getUploaderId() {
        return mUploaderId;
    }

    public void setUploaderId(String uploaderId) {
        mUploaderId = uploaderId;
    }
}
