package com.quadedor.vv.small.survey;

import android.view.View;

import com.quadedor.vv.baselibrary.model.AutoScrollable;
import com.quadedor.vv.online.net.QuestionnaireV2;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import event.SurveyShowEvent;

/**
 * After the detail page switched to a video, tells the page (SurveyShowEvent) whether a survey
 * goes with that video, so the bottom bar gives way to it or comes back.
 */
public final class SurveyHelper {

    private SurveyHelper() {
    }

    public static void checkSurvey(List<SmallVideoDetailPageItem> items, int scene, int index, AutoScrollable config) {
        if (items == null || index < 0 || index >= items.size() || items.get(index) == null) {
            return;
        }
        QuestionnaireV2 questionnaire = SurveyDataManager.getInstance()
                .findQuestionnaire(items.get(index).getOnlineVideo(), config, false);
        EventBus.getDefault().post(new SurveyShowEvent(questionnaire != null));
    }

    /** As checkSurvey, but not while the page shows its error layout. */
    public static void checkAndShowSurvey(List<SmallVideoDetailPageItem> items, View errorLayout, int index, AutoScrollable config) {
        if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        checkSurvey(items, 0, index, config);
    }
}
