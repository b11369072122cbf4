package sdksearch;

import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.search.model.HotEvent;

import java.util.HashMap;
import java.util.Map;

import stat.MediaStatManager;

/**
 * Ads placed in the search page's hot lists.
 */
public final class SdkSearchUtil {

    static final String EVENT_HOT_AD_EXPOSE = "028|005|02|203";

    private SdkSearchUtil() {
    }

    /** An ad row of a hot list came into view: reported with its position and the ad's video id. */
    public static void reportAdItemVisible(int position, HotEvent hotEvent) {
        if (hotEvent == null || hotEvent.onlineVideo == null) {
            return;
        }
        Map<String, String> param = new HashMap<>(MediaStatManager.getInstance().getReportParam());
        param.put("position", String.valueOf(position));
        param.put("content_id", hotEvent.onlineVideo.videoId);
        ReportFacade.onTraceDelayEvent(EVENT_HOT_AD_EXPOSE, param);
    }
}
