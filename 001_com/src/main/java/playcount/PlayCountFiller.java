package playcount;

import com.quadedor.vv.baselibrary.config.PlayletBean;
import com.quadedor.vv.online.smallvideo.bean.SmallPlayCountReportBean;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Fills the play count request of a video with its episode and, for a playlet, the playlet's
 * id, episode total and material type (as the playlet collect request does).
 */
public final class PlayCountFiller {
    private PlayCountFiller() {
    }

    public static void fill(OnlineVideo video, SmallPlayCountReportBean bean) {
        if (video == null || bean == null) {
            return;
        }
        bean.episodeNum = video.episodeNum;
        bean.time = System.currentTimeMillis();
        PlayletBean playlet = video.playletBean;
        if (video.isPlaylet() && playlet != null) {
            bean.playletId = playlet.playletId;
            bean.totalNum = playlet.totalNum;
            bean.materialType = playlet.materialType;
        }
    }
}
