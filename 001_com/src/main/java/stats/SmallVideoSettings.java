package stats;

import android.text.TextUtils;

import algreport.AlgReportManager;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.alg.data.ActionExpoItem;

import java.util.List;

/**
 * Exposure bookkeeping of a short-video pager: the videos it shows are collected once per id and
 * reported as exposures to the recommendation report, each video only once.
 */
public class SmallVideoSettings {

    private static final SmallVideoSettings INSTANCE = new SmallVideoSettings();

    public static SmallVideoSettings getInstance() {
        return INSTANCE;
    }

    /** Collects a video the pager shows, unless it is collected or reported already. */
    public void addVideo(List<OnlineVideo> videos, List<OnlineVideo> reported, OnlineVideo video) {
        if (videos == null || video == null || TextUtils.isEmpty(video.getVideoId())) {
            return;
        }
        if (indexOf(videos, video.getVideoId()) >= 0 || indexOf(reported, video.getVideoId()) >= 0) {
            return;
        }
        videos.add(video);
    }

    /** Reports the collected videos as exposures and moves them to the reported ones. */
    public void report(List<OnlineVideo> videos, List<OnlineVideo> reported) {
        if (videos == null || videos.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        for (OnlineVideo video : videos) {
            ActionExpoItem item = new ActionExpoItem();
            item.reqId = video.reqId;
            item.itemId = video.getVideoId();
            item.traceId = video.traceId;
            item.videoType = video.videoType;
            item.timestamp = String.valueOf(now);
            AlgReportManager.getInstance().addExpoItem(item);
            if (reported != null) {
                reported.add(video);
            }
        }
        videos.clear();
    }

    private static int indexOf(List<OnlineVideo> videos, String videoId) {
        if (videos == null) {
            return -1;
        }
        for (int i = 0; i < videos.size(); i++) {
            OnlineVideo video = videos.get(i);
            if (video != null && TextUtils.equals(videoId, video.getVideoId())) {
                return i;
            }
        }
        return -1;
    }
}
