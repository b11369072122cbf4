package com.vivo.hiboard.basemodules.report;

/**
 * Error reports of the hiboard modules (business id, type, sub type, level, detail, message);
 * written through {@link ErrorEventReporter}.
 */
public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    /** One error: business id, type, sub type and level as the callers number them. */
    public static class ReportEvent extends ErrorEventReporter.ErrorEvent {
        public ReportEvent(int bizId, int type, int subType, int level, String detail) {
            super(bizId, type, subType, level, detail);
        }
    }

    public void report(ReportEvent event) {
        ErrorEventReporter.getInstance().reportEvent(event);
    }
}
