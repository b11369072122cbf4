package guide;

import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

/** Reports play settings changed from the share / long-click menus of a page. */
public class ShareSceneReporter {

    static final String EVENT_SPEED_CHANGE = "256|001|02|203";

    private static final ShareSceneReporter INSTANCE = new ShareSceneReporter();

    public static ShareSceneReporter getInstance() {
        return INSTANCE;
    }

    /** The play speed of the content (video or aggregation id) was set on the page. */
    public void reportSpeedChange(String contentId, int sceneType, float speed, int pageHash, String pageFromFlag) {
        Map<String, String> param = new HashMap<>();
        param.put("content_id", contentId);
        param.put("scene_type", String.valueOf(sceneType));
        param.put("play_speed", String.valueOf(speed));
        param.put("page_hash", String.valueOf(pageHash));
        param.put("page_from", pageFromFlag);
        ReportFacade.onTraceImmediateEvent(EVENT_SPEED_CHANGE, param);
    }
}
