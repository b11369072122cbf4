package like;

import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNVideo;

import org.greenrobot.eventbus.EventBus;

/**
 * Spreads a like click made on one feed item to the other lists that show the same video.
 */
public class LikeManager {

    private static volatile LikeManager sInstance;

    private LikeManager() {
    }

    public static LikeManager getInstance() {
        if (sInstance == null) {
            synchronized (LikeManager.class) {
                if (sInstance == null) {
                    sInstance = new LikeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Called after the item's like state and count were toggled; posts the new state.
     */
    public void onLikeClicked(KNNewsBaseViewInfo viewInfo) {
        if (viewInfo == null || viewInfo.onlineVideo == null) {
            return;
        }
        KNVideo video = viewInfo.onlineVideo;
        EventBus.getDefault().post(new LikeRefreshEvent(video.videoId, video.getLikedCount(),
                viewInfo.likeStatus == 1 ? 1 : 0));
    }
}
