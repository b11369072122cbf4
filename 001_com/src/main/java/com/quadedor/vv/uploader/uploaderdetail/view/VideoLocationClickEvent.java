package com.quadedor.vv.uploader.uploaderdetail.view;

/**
 * The user tapped "locate the playing video" on the uploader page of the activity.
 */
public class VideoLocationClickEvent {
    public final int activityHashCode;

    public VideoLocationClickEvent(int activityHashCode) {
        this.activityHashCode = activityHashCode;
    }
}
