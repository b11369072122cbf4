package com.quadedor.vv.online.invalid;

import com.quadedor.vv.export.R;
import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

import utils.ResourceUtils;

/**
 * The texts of the invalid-items tip and its delete dialog, and the reports of their use. The
 * type tells the list: 1 users, 2 videos, 3 aggregations, 4 topics, 5 music, 6 props, 7 templates.
 */
public class InvalidStatsReporter {
    static final String EVENT_TIP_SHOW = "012|050|02|203";
    static final String EVENT_DELETE_CLICK = "012|050|01|203";
    static final String EVENT_DIALOG_CONFIRM = "012|051|01|203";
    static final String EVENT_DIALOG_CANCEL = "012|051|02|203";

    /** The tip closing a list that holds count invalid items; all of them when the list shows nothing else. */
    public static String getInvalidTipText(int type, boolean adapterEmpty, int count) {
        return ResourceUtils.getString(adapterEmpty ? R.string.ugc_invalid_all_items_tip : R.string.ugc_invalid_more_items_tip,
                String.valueOf(count));
    }

    /** The question of the delete dialog. */
    public static String getDialogMessage(int type) {
        return ResourceUtils.getString(R.string.ugc_invalid_delete_dialog_message);
    }

    public static void reportTipShow(int type) {
        report(EVENT_TIP_SHOW, type);
    }

    public static void reportDeleteClick(int type) {
        report(EVENT_DELETE_CLICK, type);
    }

    public static void reportConfirmClick(int type) {
        report(EVENT_DIALOG_CONFIRM, type);
    }

    public static void reportCancelClick(int type) {
        report(EVENT_DIALOG_CANCEL, type);
    }

    private static void report(String eventId, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("invalid_type", String.valueOf(type));
        ReportFacade.onTraceImmediateEvent(eventId, params);
    }
}
