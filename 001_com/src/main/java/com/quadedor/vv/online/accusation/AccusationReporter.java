package com.quadedor.vv.online.accusation;

import com.quadedor.vv.online.accusation.bean.AccusationClickReportBean;
import com.quadedor.vv.report.ReportFacade;

import java.util.List;

/** Reports a submitted video report (its reasons and description) to the module's statistics. */
public class AccusationReporter {

    /** A null data reports nothing; the reasons go as the checked titles joined with ';'. */
    public static void report(AccusationData data) {
        if (data == null) {
            return;
        }
        StringBuilder titles = new StringBuilder();
        List<AccusationTitleData> checked = data.checkedTitleList;
        if (checked != null) {
            for (AccusationTitleData title : checked) {
                if (titles.length() > 0) {
                    titles.append(';');
                }
                titles.append(title.mTitle);
            }
        }
        AccusationClickReportBean bean = new AccusationClickReportBean();
        bean.videoId = data.videoId;
        bean.accusationTipLabel = titles.toString();
        bean.upId = data.beReportUserId;
        bean.upSrc = data.source;
        bean.requestId = data.ugcReqId;
        bean.algId = data.traceId;
        bean.isPlaylet = data.isPlaylet;
        bean.playletReportInfo = data.playletReportInfo;
        bean.problemDescription = data.description;
        ReportFacade.onTraceImmediateEvent("311|001|01|203", bean);
    }
}
