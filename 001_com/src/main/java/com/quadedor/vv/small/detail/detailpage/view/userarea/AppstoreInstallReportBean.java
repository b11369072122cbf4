/*
 * Report payload for the app store install guide dialog. It holds a content id and a source id
 * that Gson writes as content_id and activity_id; the two constants are the dialog's expose and
 * click event ids.
 */
package com.quadedor.vv.small.detail.detailpage.view.userarea;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class AppstoreInstallReportBean {
    public static final String APPSTORE_INSTALL_GUIDE_DIALOG_EXPOSE = "004|202|02|203";
    public static final String APPSTORE_INSTALL_GUIDE_DIALOG_CLICKED = "004|203|01|203";

    /**
     * 视频id
     */
    @SerializedName("content_id")
    public String contentId;
    /**
     * 页面来源id
     */
    @SerializedName("activity_id")
    public String activityId;


    /**
     * The sourceId argument is stored as activityId.
     */
    public AppstoreInstallReportBean(String contentId, String sourceId) {
        this.contentId = contentId;
        this.activityId = sourceId;
    }

}
