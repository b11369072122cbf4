/*
 * Request body for fetching a questionnaire.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

import app.AppHolder;

@Keep
public class QuestionnaireInput {

    public static final String KEY_SURVEY_NEW_USER = "kxk_sdk_key_survey_new_user";

    /**
     * Read from preferences once, when the class initializes, and defaults to 1 if the key is
     * absent. Later preference changes are not picked up.
     */
    public static final int isSurveyNewUser = AppHolder.getInstance().getPreferences().getInt(KEY_SURVEY_NEW_USER, 1);
    /**
     * 是否为新用户问卷
     */
    public int questionnaireNewUser;
}
