/*
 * Copies a questionnaire's option list without its null entries and sorts the copy by tab number,
 * so callers get the option rows in tab order.
 */
package com.quadedor.vv.small.survey;

import com.quadedor.vv.online.net.QuestionnaireV2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Option rows of a questionnaire, in tab order.
 */
public final class SurveyOptionUtils {

    private SurveyOptionUtils() {
    }

    public static List<QuestionnaireV2.InvestigateQuestionnaireOptionBO> getOptions(QuestionnaireV2 questionnaire) {
        List<QuestionnaireV2.InvestigateQuestionnaireOptionBO> list = new ArrayList<>();
        // A missing questionnaire, survey body or option list gives an empty list that the caller
        // can still add to, never null.
        if (questionnaire == null || questionnaire.investigateQuestionnaire == null
                || questionnaire.investigateQuestionnaire.optionList == null) {
            return list;
        }
        for (QuestionnaireV2.InvestigateQuestionnaireOptionBO bo : questionnaire.investigateQuestionnaire.optionList) {
            if (bo != null) {
                list.add(bo);
            }
        }
        // Collections.sort is stable, so options with the same tabNo keep their server order:
        // tabNo 2, 1, 2 becomes 1, 2, 2.
        Collections.sort(list, Comparator.comparingInt(bo -> bo.tabNo));
        return list;
    }
}
