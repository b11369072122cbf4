/*
 * Holds an uploader id, a source and a source video id, all set once by the constructor.
 * SerializedName gives each field its JSON key without the m prefix when Gson writes the object.
 */
package com.quadedor.vv.small.videocontainer.secondary.dataloader;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcUploaderDetailInput {

    @SerializedName(value = "uploaderId")
    public String mUploaderId;

    @SerializedName(value = "source")
    private String mSource;

    @SerializedName("sourceVideoId")
    private String mSourceVideoId;

    public UgcUploaderDetailInput(String vUploaderId, String vSource, String vSourceVideoId) {
        this.mUploaderId = vUploaderId;
        this.mSource = vSource;
        this.mSourceVideoId = vSourceVideoId;
    }

}
