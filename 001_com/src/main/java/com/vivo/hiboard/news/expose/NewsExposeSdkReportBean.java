package com.vivo.hiboard.news.expose;

import com.google.gson.annotations.Expose;

import java.util.List;

/** The exposure json that the double-column news SDK hands over for reporting: its exposed items. */
public class NewsExposeSdkReportBean {
    @Expose
    public List<NewsExposeReportItem> value;
}
