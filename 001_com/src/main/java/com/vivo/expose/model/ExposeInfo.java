package com.vivo.expose.model;

import java.util.HashMap;

/**
 * One kind of exposure report: the source tag it is reported under (also its key in the expose
 * log), the page it belongs to, and optionally the analytics event its batched items go to, with
 * extra parameters for both reports.
 */
public class ExposeInfo {

    private static final ExposeInfo DEFAULT = new ExposeInfo("default");

    private final String sourceTag;
    /** Not set by any report kind here, so null. */
    private String pageId;
    private AnalyticsEvent analyticsEvent;
    private HashMap<String, String> analyticsParams;
    private HashMap<String, String> extraParams;

    public ExposeInfo(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /** The shared report kind used where none is given. */
    public static ExposeInfo getDefaultConfig() {
        return DEFAULT;
    }

    /** Also reports the batched items as analytics event {@code analyticsKey} under {@code eventName}. */
    public ExposeInfo withAnalytics(String analyticsKey, String eventName) {
        this.analyticsEvent = new AnalyticsEvent(analyticsKey, eventName);
        return this;
    }



    public String getSourceTag() {
        return sourceTag;
    }

    /** Key of this report kind in the expose log. */
    public String getExposeKey() {
        return sourceTag;
    }

    public String getPageId() {
        return pageId;
    }

    public AnalyticsEvent getAnalyticsEvent() {
        return analyticsEvent;
    }

    public HashMap<String, String> getAnalyticsParams() {
        return analyticsParams;
    }

    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }
}
