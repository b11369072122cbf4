/*
 * A serializable dislike payload whose private fields sit behind plain getters and setters. The
 * exception is videoType, which is a public field with no accessor.
 */
package com.quadedor.vv.share.base.model;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class structure, so adding or
 * changing members makes earlier serialized forms fail to deserialize; the annotation only
 * silences the analysis warning about it.
 */
@SuppressFBWarnings({"SE_NO_SERIALVERSIONID",})
@Keep
public class MiraFenDislikeRequest implements Serializable {

    private String source;
    private String sceneType;
    private String videoId;
    private String dislikeFeedback;
    private String itemId;
    public int videoType;

    public String getDislikeFeedback() {
        return dislikeFeedback;
    }

    public String getItemId() {
        return itemId;
    }

    public String getSceneType() {
        return sceneType;
    }

    public String getSource() {
        return source;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setDislikeFeedback(String dislikeFeedback) {
        this.dislikeFeedback = dislikeFeedback;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
