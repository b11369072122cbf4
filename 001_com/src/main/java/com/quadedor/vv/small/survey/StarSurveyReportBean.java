/*
 * Plain data holder whose five public string fields map to snake_case JSON keys through Gson;
 * @Keep stops code shrinking from removing or renaming it.
 */
package com.quadedor.vv.small.survey;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StarSurveyReportBean {

    @SerializedName("content_id")
    public String contentId;

    @SerializedName("click_options")
    public String clickOptions;

    @SerializedName("research_questions")
    public String researchQuestions;

    @SerializedName("research_type")
    public String researchType;

    @SerializedName("research_id")
    public String researchId;

}
