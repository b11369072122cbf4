/*
 * Holds the two reporting switches, built through ReportOptionBuilder and adjustable afterwards
 * with chained setters. Whenever reportAtExposeEnd is assigned while delayed reporting is on,
 * end-of-expose reporting is forced on. Every change recomputes the consistent flag.
 */
package com.vivo.expose.root;

/**
 * 上报策略配置
 */
public final class ReportOption {
    /**
     * 是否延迟上报
     */
    private boolean reportAtDelayed;
    /**
     * 是否在一次有效曝光结束后上报
     */
    private boolean reportAtExposeEnd;

    /**
     * 两个属性是否统一
     */
    private boolean consistent;
    private ReportOption(ReportOptionBuilder builder) {
        applyBuilder(builder);
    }

    /**
     * Returns false only for delayed off with expose-end on; the other three combinations return
     * true. For example, delayed=false and end=true gives false, while delayed=true and end=false
     * gives true.
     */
    private boolean checkConsistent() {
        if (reportAtDelayed && reportAtExposeEnd) {
            return true;
        } else if (!reportAtDelayed && !reportAtExposeEnd) {
            return true;
        }else if (reportAtDelayed && !reportAtExposeEnd) {
            return true;
        } else if (!reportAtDelayed && reportAtExposeEnd) {
            return false;
        } else {
            return false;
        }
    }

    public boolean isReportAtDelayed() {
        return reportAtDelayed;
    }

    public boolean isReportAtExposeEnd() {
        return reportAtExposeEnd;
    }

    public void applyBuilder(ReportOptionBuilder builder) {
        this.reportAtDelayed = builder.reportAtDelayed;
        // Delayed implies expose-end. A builder with delayed=true and end=false still yields
        // end=true.
        this.reportAtExposeEnd = builder.reportAtDelayed || builder.reportAtExposeEnd;
        this.consistent = checkConsistent();
    }

    public ReportOption setReportAtDelayed(boolean report) {
        // This leaves reportAtExposeEnd untouched. If end was false and delayed is now turned on,
        // end stays false until setReportAtExposeEnd is called again.
        this.reportAtDelayed = report;
        consistent = checkConsistent();
        return this;
    }

    public ReportOption setReportAtExposeEnd(boolean report) {
        // This reads the current reportAtDelayed, so set delayed first when changing both. With
        // delayed already true, setReportAtExposeEnd(false) still stores true.
        this.reportAtExposeEnd = reportAtDelayed || report;
        consistent = checkConsistent();
        return this;
    }

    @Override
    public String toString() {
        return "{reportAtDelayed:" + this.reportAtDelayed + ", reportAtExposeEnd:" + reportAtExposeEnd + "}";
    }

    public static class ReportOptionBuilder {
        /**
         * Both default to true, so build() with no setters gives delayed and expose-end both on.
         */
        private boolean reportAtDelayed = true;
        private boolean reportAtExposeEnd = true;

        public ReportOption build() {
            return new ReportOption(this);
        }

        public ReportOptionBuilder setReportAtDelayed(boolean report) {
            this.reportAtDelayed = report;
            return this;
        }

        public ReportOptionBuilder setReportAtExposeEnd(boolean report) {
            this.reportAtExposeEnd = report;
            return this;
        }
    }
}
