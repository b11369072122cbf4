/*
 * Report payload describing a user's interest action on an uploader. Fields serialize under the
 * annotated snake_case keys. The three-argument constructor fills only the uploader, content and
 * position ids.
 */
package com.quadedor.vv.small.videocontainer.recommenduploader;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings({"URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "MS_PKGPROTECT"})
@Keep
public class UploaderInterestReportBean {


    // Values meant for focusStyle, "1" for single and "2" for double; being static, Gson does not
    // serialize them.
    public static final String FOCUS_STYLE_SINGLE = "1";
    public static final String FOCUS_STYLE_DOUBLE = "2";


    @SerializedName("focus_style")
    public String focusStyle;
    @SerializedName("up_id")
    public String upId;
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("video_pos_id")
    public String videoPosId;
    // The key is spelled focuse_status, so changing the annotation changes the emitted key.
    @SerializedName("focuse_status")
    public String focusStatus;
    @SerializedName("up_source")
    public String upSource;
    @SerializedName("cp_json")
    public String cpJson;

    public UploaderInterestReportBean() {

    }

    // focusStyle, focusStatus, upSource and cpJson stay null here; Gson leaves null fields out by
    // default.
    public UploaderInterestReportBean(String upId, String contentId, String posId) {
        videoPosId = posId;
        this.upId = upId;
        this.contentId = contentId;
    }
}
