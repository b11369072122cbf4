/*
 * Turns the option chosen in a survey into a report bean and sends it as one delayed event under a
 * fixed event id.
 */
package com.quadedor.vv.small.survey;

import com.quadedor.vv.online.net.QuestionnaireV2;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.detail.detailpage.view.bottomtiparea.SurveyOptionItem;

/**
 * Reports the answer given in a video survey.
 */
public final class SurveyReporter {

    private static final String EVENT_SURVEY_SUBMIT = "00347|203";

    private SurveyReporter() {
    }

    public static void reportSubmit(SurveyOptionItem item, QuestionnaireV2 questionnaire, OnlineVideo video) {
        // With no chosen option there is nothing to report.
        if (item == null) {
            return;
        }
        StarSurveyReportBean bean = new StarSurveyReportBean();
        // Without a video the content id is an empty string, so the answer is still reported.
        bean.contentId = video == null ? "" : video.videoId;
        bean.clickOptions = item.optionStr;
        // When the questionnaire data is missing, the research fields stay unset and the report
        // goes out anyway.
        if (questionnaire != null && questionnaire.investigateQuestionnaire != null) {
            bean.researchQuestions = questionnaire.investigateQuestionnaire.questionnaireTitle;
            bean.researchType = String.valueOf(questionnaire.investigateQuestionnaire.questionnaireType);
            bean.researchId = questionnaire.investigateQuestionnaire.questionnaireId;
        }
        ReportFacade.onSingleDelayEvent(EVENT_SURVEY_SUBMIT, bean);
    }
}
