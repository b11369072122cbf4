package exposure;

import com.quadedor.news.base.data.KNNewsBaseViewInfo;

/**
 * One feed video that has been shown, with whether it was clicked.
 */
public class ExposedVideo {
    public final KNNewsBaseViewInfo viewInfo;
    public boolean clicked;

    public ExposedVideo(KNNewsBaseViewInfo viewInfo) {
        this.viewInfo = viewInfo;
    }

    public String getVideoId() {
        if (viewInfo == null || viewInfo.onlineVideo == null) {
            return null;
        }
        return viewInfo.onlineVideo.videoId;
    }
}
