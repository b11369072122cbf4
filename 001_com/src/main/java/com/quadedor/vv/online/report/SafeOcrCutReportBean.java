package com.quadedor.vv.online.report;

/**
 * Report of a fit-height crop that cuts into the video's text (OCR) area.
 */
public class SafeOcrCutReportBean {
    public String contentId;
    public String clipProportion;
    public String containerWidth;
    public String threshold;
    public String leftMostPosition;
    public String rightMostPosition;
}
