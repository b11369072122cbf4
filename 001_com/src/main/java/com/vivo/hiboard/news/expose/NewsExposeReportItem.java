package com.vivo.hiboard.news.expose;

import com.google.gson.annotations.Expose;

/**
 * One exposed news item of an exposure report (built by NewsUtils.buildExposeReportBean, or parsed
 * from the double-column SDK's exposure json). Flags are the strings "1" and "0".
 */
public class NewsExposeReportItem {
    @Expose
    public String newsId;
    @Expose
    public String newsContentType;
    @Expose
    public String hostEntrance;
    @Expose
    public String moduleStatus;
    @Expose
    public String status;
    @Expose
    public String requestId;
}
