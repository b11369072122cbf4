/*
 * Enter-comment-page report that adds only a video id to the two partner fields of ThirdBaseBean;
 * EVENT_ID names the event.
 */
package com.quadedor.vv.report.thirdparty.bean;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

//新增 $ ENTER_COMMENT_PAGE 指标
@Keep
public class ThirdEnterCommentPageBean extends ThirdBaseBean {
    public static final String EVENT_ID = "enterCommentPage";

    @SuppressFBWarnings(value = "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
    public String videoId;


}
