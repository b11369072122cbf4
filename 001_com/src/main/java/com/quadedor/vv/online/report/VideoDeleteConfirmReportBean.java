package com.quadedor.vv.online.report;

/**
 * Report of a button of the delete-work confirmation: btnType "1" cancel, "2" confirm.
 */
public class VideoDeleteConfirmReportBean {
    public String contentId;
    public String btnType;
    public String assessmentType;
}
