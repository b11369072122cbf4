/*
 * Survey interaction record for Gson: the survey's source, id, question info and chosen options,
 * plus the inherited entrance and algorithm ids.
 */
package com.quadedor.news.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class KNNewSurveyReport extends ReportBaseBean {

    @SerializedName("host_source")
    public String hostSource;// 问卷来源

    @SerializedName("click_options")
    public String clickOptions;// 点击的选项
    @SerializedName("research_questions")
    public String researchQuestions;// 问题信息
    @SerializedName("research_id")
    public String researchId;// 问卷id
}
