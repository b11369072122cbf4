package event;

import com.quadedor.vv.online.storage.OnlineVideo;

/** The video now shown on a detail page, with the page type it is shown in when known. */
public class CurrentVideoEvent {
    public OnlineVideo video;
    public int fromType;
    public String videoId;

    public CurrentVideoEvent(OnlineVideo video) {
        this.video = video;
        this.videoId = video == null ? null : video.videoId;
    }

    public CurrentVideoEvent(int fromType, String videoId) {
        this.fromType = fromType;
        this.videoId = videoId;
    }
}
