/*
 * Builds report beans for two double-column slide exposures and hands them to KnReporter as
 * background trace events. Both methods copy in the host entrance and session id the caller
 * passes, then set isMirafenFull from the host view type check.
 */
package app.report;

import com.quadedor.news.report.UgcSdkDoubleColumnSlideAreaReportBean;
import com.quadedor.news.report.UgcSdkDoubleColumnSlideContentReportBean;
import com.quadedor.news.utils.HostViewTypeHelper;

/**
 * 双列滑动版上报
 */
public class DoubleColumnSlideReporter {

    //埋点 320|001|50|203
    public static void reportSlideAreaExposure(String hostEntrance,boolean slideArea,String doubleColumnSessionId){
        UgcSdkDoubleColumnSlideAreaReportBean reportBean = new UgcSdkDoubleColumnSlideAreaReportBean();
        reportBean.hostEntrance = hostEntrance;
        // The bean carries slideArea as an int flag: true becomes 1, false becomes 0.
        reportBean.slideArea = slideArea ? 1 : 0;
        reportBean.doubleColumnSessionId = doubleColumnSessionId;
        if(HostViewTypeHelper.isHostViewTypeOne()){
            reportBean.isMirafenFull = 1;
        }else{
            reportBean.isMirafenFull = 0;
        }
        // postTraceEvent returns at once and the bean is read later on a background thread, so it
        // should not be changed after this call.
        KnReporter.postTraceEvent("320|001|50|203", reportBean);
    }

    // 埋点 320|003|50|203
    public static void reportSlideContentExposure(String hostEntrance,String doubleColumnSessionId){
        UgcSdkDoubleColumnSlideContentReportBean reportBean = new UgcSdkDoubleColumnSlideContentReportBean();
        reportBean.hostEntrance = hostEntrance;
        reportBean.doubleColumnSessionId = doubleColumnSessionId;
        if(HostViewTypeHelper.isHostViewTypeOne()){
            reportBean.isMirafenFull = 1;
        }else{
            reportBean.isMirafenFull = 0;
        }
        KnReporter.postTraceEvent("320|003|50|203", reportBean);
    }
}
