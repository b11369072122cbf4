/*
 * Feedback holder with two shapes: the video form fills seven fields and leaves anchorId null,
 * while the anchor form sets only anchorId.
 */
package com.quadedor.vv.share;

import androidx.annotation.Keep;

@Keep
public class NtFeedbackDataInput {

    public String type;
    public String timestamp;
    public String tab;
    public String videoId;
    public String videoType;
    public String dislikes;
    public String id;

    public String anchorId;

    /**
     * The time argument is stored as timestamp.
     */
    public NtFeedbackDataInput(String videoId, String videoType, String dislikes, String time, String tab, String type, String id){
        this.videoId = videoId;
        this.videoType = videoType;
        this.dislikes = dislikes;
        this.timestamp = time;
        this.tab = tab;
        this.type = type;
        this.id = id;
    }

    public NtFeedbackDataInput(String anchorId) {
        this.anchorId = anchorId;
    }


}
