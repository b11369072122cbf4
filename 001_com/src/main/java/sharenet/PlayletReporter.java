package sharenet;

import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

/** Events of the playlet entries of the long-click menu. */
public final class PlayletReporter {

    static final String EVENT_AUTO_SWITCH_CLICK = "256|002|01|203";
    static final String EVENT_AUTO_SWITCH_EXPOSE = "256|002|02|203";

    private PlayletReporter() {
    }

    /**
     * The auto-switch-episode entry was clicked (click true; enabled = the new state) or shown
     * (click false; enabled = the state shown), with the playlet's report info.
     */
    public static void reportAutoSwitch(boolean enabled, String playletReportInfo, boolean click) {
        Map<String, String> param = new HashMap<>();
        param.put("status", enabled ? "1" : "0");
        param.put("playlet_report_info", playletReportInfo);
        ReportFacade.onTraceImmediateEvent(click ? EVENT_AUTO_SWITCH_CLICK : EVENT_AUTO_SWITCH_EXPOSE, param);
    }
}
