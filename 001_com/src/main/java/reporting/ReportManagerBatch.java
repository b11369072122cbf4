package reporting;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerParams2;
import com.quadedor.vv.report.thirdparty.bean.ThirdPlayArrayBean;

/**
 * Completes the items of the batch play report: a play item takes how often the video played,
 * the init item marks the first play of the session.
 */
public final class ReportManagerBatch {
    private ReportManagerBatch() {
    }

    public static void fillPlayItem(OnlineVideo video, ThirdPlayArrayBean.ThirdPlayArrayItemBean item,
                                    PlayerParams2 params) {
        if (item == null) {
            return;
        }
        if (params != null) {
            item.playCount = params.playCount;
        }
    }

    public static void fillInitItem(OnlineVideo video, ThirdPlayArrayBean.ThirdPlayArrayItemBean item) {
        if (item == null) {
            return;
        }
        item.firstPlay = 1;
    }
}
