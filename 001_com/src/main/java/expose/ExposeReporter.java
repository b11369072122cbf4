package expose;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

import log.Logger;

/**
 * Exposure helpers of the small-video grid lists.
 */
public class ExposeReporter {

    /**
     * Returns the wrapper position of the video the feedback event names, or -1.
     */
    public static int findFeedbackPosition(NegativeFeedbackEvent event, RecyclerView recyclerView,
                                           HeaderAndFooterWrapper wrapper, String tag) {
        if (event == null || event.mVideoId == null || wrapper == null) {
            return -1;
        }
        int count = wrapper.getItemCount();
        for (int i = 0; i < count; i++) {
            Object item = wrapper.getItem(i);
            if (item instanceof OnlineVideo && event.mVideoId.equals(((OnlineVideo) item).videoId)) {
                return i;
            }
        }
        Logger.d(tag, "feedback video not in list: " + event.mVideoId);
        return -1;
    }

    /**
     * Puts the list's videos under the given request id and scene.
     */
    public static void updateItems(String refId, int scene, List<OnlineVideo> items) {
        if (items == null) {
            return;
        }
        for (OnlineVideo video : items) {
            if (video != null) {
                video.reqId = refId;
                video.sceneType = scene;
            }
        }
    }
}
