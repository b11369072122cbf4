package com.quadedor.vv.online.interest;

import android.text.TextUtils;

/** Values the follow reports carry: the interest type as text and the page the follow came from. */
public class InterestReportHelper {

    /** The interest type as reported; "0" when the type is unknown. */
    public static String getTypeForReport(String interestType) {
        return TextUtils.isEmpty(interestType) ? "0" : interestType;
    }

    /** The page of a follow from an uploader card of the video pages. */
    public static String getPageForReport() {
        return "small_video";
    }
}
