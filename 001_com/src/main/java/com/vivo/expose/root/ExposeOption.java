package com.vivo.expose.root;

/**
 *  曝光配置
 */
public interface ExposeOption {
    /** 获取曝光区域 左边距 */
    int getExposeMarginLeft();
    /** 获取曝光区域 右边距 */
    int getExposeMarginRight();
    /** 获取曝光区域 上边距 */
    int getExposeMarginTop();
    /** 获取曝光区域 下边距 */
    int getExposeMarginBottom();


    /**
     * Report option applied to the items exposed under this root.
     */
    ReportOption getReportItemOption();
}
