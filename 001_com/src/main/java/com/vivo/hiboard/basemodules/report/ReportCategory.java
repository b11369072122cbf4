package com.vivo.hiboard.basemodules.report;

/** Category attached to an error event; the default category is the news module. */
public class ReportCategory {
    public static class ReportCategoryInfo {
        private final String category;

        public ReportCategoryInfo() {
            this("news");
        }

        public ReportCategoryInfo(String category) {
            this.category = category;
        }

        public String getCategory() {
            return category;
        }
    }
}
