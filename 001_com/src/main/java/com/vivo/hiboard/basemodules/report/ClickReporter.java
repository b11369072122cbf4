package com.vivo.hiboard.basemodules.report;

import android.text.TextUtils;

/** Names the page of a feed click for the reports: "2" for the WLAN page, "1" for the main feed. */
public class ClickReporter {
    private static final ClickReporter INSTANCE = new ClickReporter();

    public static ClickReporter getInstance() {
        return INSTANCE;
    }

    public String getReportPage(String mirafenPage) {
        return TextUtils.equals(mirafenPage, "wlan_view") ? "2" : "1";
    }
}
