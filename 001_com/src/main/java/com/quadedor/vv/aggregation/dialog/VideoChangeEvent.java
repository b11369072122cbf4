package com.quadedor.vv.aggregation.dialog;

/**
 * Posted by the aggregation popup when another video of the aggregation was picked: the video,
 * its aggregation and the hash of the popup's activity, so that only the page of that activity
 * switches to it.
 */
public class VideoChangeEvent {
    public String videoId;
    public String aggregationId;
    public int activityHash;

    public VideoChangeEvent(String videoId, String aggregationId, int activityHash) {
        this.videoId = videoId;
        this.aggregationId = aggregationId;
        this.activityHash = activityHash;
    }
}
