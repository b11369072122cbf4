/*
 * Builds a UgcSdkDoubleColumnReportBean from three request values, turning each into text, and
 * sends it at once through ReportFacade.
 */
package com.quadedor.vv.small.doublecolumn;

import androidx.annotation.Keep;

import com.quadedor.vv.report.ReportFacade;

@Keep
public class UgcSdkDoubleColumnReportHelper {
    /**
     * Passed as the first argument of every report this helper sends.
     */
    public static final String DOUBLE_COLUMN_AD_REQUEST = "00223|203";

    public static void onAdsReportDataRequest(long requestTime, int requestType, String hostEntrance) {
        UgcSdkDoubleColumnReportBean reportBean = new UgcSdkDoubleColumnReportBean();
        reportBean.requestTime = String.valueOf(requestTime);
        reportBean.requestType = String.valueOf(requestType);
        // String.valueOf on a null hostEntrance yields the text "null" rather than leaving the
        // field null.
        reportBean.hostEntrance = String.valueOf(hostEntrance);
        ReportFacade.onSingleImmediateEvent(DOUBLE_COLUMN_AD_REQUEST, reportBean);
    }
}
