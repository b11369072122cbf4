package statistics;

import com.quadedor.news.base.data.KNNewsBaseViewInfo;

import java.util.HashMap;
import java.util.Map;

import app.host.HostConfigHolder;
import app.report.NewsReportHelper;

/**
 * Host-side report of a like click on a feed video, sent in the same form as the dislike report.
 */
public class LikeStatistics {

    private LikeStatistics() {
    }

    public static void reportLikeState(boolean liked, KNNewsBaseViewInfo viewInfo) {
        if (viewInfo == null || viewInfo.onlineVideo == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("content_id", String.valueOf(viewInfo.onlineVideo.videoId));
        params.put("content_type_magazine", String.valueOf(NewsReportHelper.getOnlineContentType(viewInfo)));
        params.put("like_state", liked ? "1" : "0");
        HostConfigHolder.getHostConfig().report(2, params);
    }
}
