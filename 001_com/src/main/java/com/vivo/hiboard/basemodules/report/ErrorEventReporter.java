/*
 * Both entry points only build one text line and write it at error level to the Android log under
 * the "ErrorEventReporter" tag. reportEvent prints a prebuilt ErrorEvent, and report formats its
 * arguments directly.
 */
package com.vivo.hiboard.basemodules.report;

import android.util.Log;

import java.util.Map;

/** Records error events (business id, type, sub type, level, message) to the error log. */
public class ErrorEventReporter {
    private static final String TAG = "ErrorEventReporter";
    private static final ErrorEventReporter INSTANCE = new ErrorEventReporter();

    public static ErrorEventReporter getInstance() {
        return INSTANCE;
    }

    public static class ErrorEvent {
        private final int bizId;
        private final int type;
        private final int subType;
        private final int level;
        private final String detail;
        /**
         * Optional and set after construction; it appears in the output only when non-null.
         */
        private String message;

        public ErrorEvent(int bizId, int type, int subType, int level, String detail) {
            this.bizId = bizId;
            this.type = type;
            this.subType = subType;
            this.level = level;
            this.detail = detail;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            // For example, ErrorEvent(3, 1, 2, 0, "x") with no message prints "biz=3, type=1,
            // subType=2, level=0, detail=x".
            return "biz=" + bizId + ", type=" + type + ", subType=" + subType + ", level=" + level
                    + ", detail=" + detail + (message == null ? "" : ", message=" + message);
        }
    }

    public void reportEvent(ErrorEvent event) {
        // A null event writes nothing.
        if (event != null) {
            Log.e(TAG, event.toString());
        }
    }

    public void report(int bizId, ReportEvent event, int subType, ReportCategory.ReportCategoryInfo category,
                       String message, Map<String, String> extra) {
        // A null event or category prints as "null"; extra is printed with the Map's own toString
        // and is left out when null.
        Log.e(TAG, "biz=" + bizId + ", event=" + (event == null ? null : event.getName()) + ", subType=" + subType
                + ", category=" + (category == null ? null : category.getCategory()) + ", message=" + message
                + (extra == null ? "" : ", extra=" + extra));
    }
}
