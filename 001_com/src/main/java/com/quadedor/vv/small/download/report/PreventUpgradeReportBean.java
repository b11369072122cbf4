/*
 * Report payload holding which upgrade-dialog button was chosen, as one of the two REPORT_
 * constants, under the upgrade_btn_nm key.
 */
package com.quadedor.vv.small.download.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PreventUpgradeReportBean {
    public static final int REPORT_CONFIRM_UPGRADE = 1;
    public static final int REPORT_STAY_CURRENT_MODE = 2;
    @SerializedName("upgrade_btn_nm")
    public int upgradeBtnNm;
}
