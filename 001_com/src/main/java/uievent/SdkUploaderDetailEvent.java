package uievent;

/**
 * Posted when the uploader detail page of a video is opened from the video page.
 */
public class SdkUploaderDetailEvent {
    public String uploaderId;
    public String videoId;

    public SdkUploaderDetailEvent() {
    }

    public SdkUploaderDetailEvent(String uploaderId, String videoId) {
        this.uploaderId = uploaderId;
        this.videoId = videoId;
    }
}
