package com.vivo.hiboard.basemodules.report;

/** Kind of error event handed to ErrorEventReporter. */
public class ReportEvent {
    private final String name;

    protected ReportEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** A news url failed the domain / supported-app check. */
    public static class UrlCheck extends ReportEvent {
        public UrlCheck() {
            super("url_check");
        }
    }

    /** A page took too long to show its content. */
    public static class LoadingTime extends ReportEvent {
        public LoadingTime() {
            super("loading_time");
        }
    }
}
