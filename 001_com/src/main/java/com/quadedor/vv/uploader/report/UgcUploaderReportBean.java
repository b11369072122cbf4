/*
 * Gson writes each field under the snake_case name in its SerializedName annotation, and Keep
 * stops shrinking from removing or renaming the class. The two-argument constructor leaves close
 * type and operation content null; the three-argument one adds the close type, and content is set
 * afterwards through its setter.
 */
package com.quadedor.vv.uploader.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** Report of the uploader page's creation guide: the operation plan shown or closed. */
@Keep
public class UgcUploaderReportBean {
    @SerializedName("plan_id")
    public String mPlanId;
    @SerializedName("plan_name")
    public String mPlanName;
    // 0: closed by the user
    @SerializedName("close_type")
    public String mCloseType;
    @SerializedName("operation_content")
    public String mOperationContent;

    public UgcUploaderReportBean(String planId, String planName) {
        this.mPlanId = planId;
        this.mPlanName = planName;
    }

    public UgcUploaderReportBean(String planId, String planName, String closeType) {
        this(planId, planName);
        this.mCloseType = closeType;
    }

    public void setOperationContent(String operationContent) {
        this.mOperationContent = operationContent;
    }
}
