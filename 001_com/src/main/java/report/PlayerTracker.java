package report;

import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports of the comment box's emoji panel: which of its tabs was picked
 * ("1" emoji, "2" collection, "3" recommended images).
 */
public class PlayerTracker {

    /** Tab click of the emoji panel, in the comment box's event group. */
    static final String EVENT_EMOJI_TAB_CLICK = "053|005|01|203";

    public static void reportTab(String tab) {
        Map<String, String> params = new HashMap<>();
        params.put("tab", tab);
        ReportFacade.onTraceImmediateEvent(params, EVENT_EMOJI_TAB_CLICK);
    }
}
