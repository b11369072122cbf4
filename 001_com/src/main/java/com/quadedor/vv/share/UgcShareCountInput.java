/*
 * Request body for the share-button click count report, built on UgcSdkBaseInput. The constructor
 * sets only source and videoId. Callers assign the other public fields directly, and unassigned
 * ones stay null or 0.
 */
package com.quadedor.vv.share;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.model.UgcSdkBaseInput;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 分享 btn 点击统计上报接口入参
 */
@Keep
@SuppressFBWarnings(value = {"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
public class UgcShareCountInput extends UgcSdkBaseInput {

    public String source;

    public int type;

    public String videoId;

    public String topic;

    public int materialType;

    public int videoType;

    public int episodeNum;

    public String playletId;

    public int totalNum;

    public String ua;

    // Only these two fields are set; type, episodeNum and the rest keep their defaults.
    public UgcShareCountInput(String source, String videoId) {
        this.source = source;
        this.videoId = videoId;
    }
}
