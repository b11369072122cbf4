/*
 * Binds a questionnaire card in the news feed. onBindItem finds the card's views, stores the host
 * source and passes the questionnaire to bindQuestionnaire, which keeps the plan id, title and
 * toast text and inflates one clickable label per option. Tapping an option selects only that
 * label, reports the click, tells the listener the adapter position, shows a toast and opens the
 * option's link if it has one. The click path reads the fields stored during binding, so a bind
 * must come before any click.
 */
package com.quadedor.news.adapter.survey;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import uimode.UiModeUtils;
import news.callback.AdExposureReporter;

import com.quadedor.news.base.adapter.KNRecyclerViewHolder;
import com.quadedor.news.base.data.KNBasic;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.QuestionnaireV2;
import com.quadedor.news.base.font.KNFontTypeFaceUtils;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.HostColorUtils;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.RoundedCornerUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.base.utils.ToastUtils;
import com.quadedor.news.base.view.KNTextView;
import com.quadedor.news.bundle.R;
import com.torviria.core.utils.VViewUtils;

import java.util.List;

import app.report.NewsReportHelper;

import app.log4.LogUtil2;

import itemview.ExposeTarget;

import config.AdManager;

/**
 * Card holder whose surveyType picks the report tag from AdManager, and whose optional listener
 * hears option clicks and may replace the launch intent.
 */
public class KNNewsSurveyViewHolder extends KNRecyclerViewHolder<KNNewsBaseViewInfo> implements ExposeTarget {
    /**
     * Set by bindQuestionnaire and read when an option is clicked; a questionnaire without its
     * inner object leaves the values from the previous bind in place.
     */
    private String planId;
    private String questionnaireTitle;
    private String toastContent;
    /**
     * Only overwritten when the bound data has a basic block, so a recycled holder can keep the
     * previous item's value.
     */
    private String hostSource;
    private ViewGroup optionsContainer;
    private final AdExposureReporter surveyListener;
    private TextView titleView;
    public int surveyType;

    public KNNewsSurveyViewHolder(@NonNull ViewGroup viewGroup,int type,AdExposureReporter surveyListener) {
        super(inflateItemView(R.layout.kn_news_survey_layout, viewGroup));
        this.surveyType = type;
        this.surveyListener = surveyListener;
    }

    /**
     * Rebuilds the option labels. An empty or null list returns before the container is cleared,
     * so labels from an earlier bind stay visible.
     */
    private void renderOptions(ViewGroup container, List<QuestionnaireV2.InvestigateQuestionnaireOptionBO> optionList) {
        if (container == null || container.getContext() == null) {
            return;
        }
        if (CollectionUtils.isCollectionEmpty(optionList)) {
            return;
        }
        // Clearing first keeps rebinds from stacking labels and keeps child i matched to option i,
        // which updateSelection relies on.
        container.removeAllViews();
        for (int i = 0, size = optionList.size(); i < size; i++) {
            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.kn_news_survey_label_item, container, false);
            KNTextView labelView = itemView.findViewById(R.id.kn_news_survey_label);
            KNFontTypeFaceUtils.setFontWeight(labelView, KNFontTypeFaceUtils.FontWeight.MEDIUM_500);
            final String buttonContent = optionList.get(i).buttonContent;
            final String jumpUrl = optionList.get(i).jumpUrl;

            labelView.setText(buttonContent);
            // Copied into a final local so the lambda can capture it; it is the option's position
            // and also the label's child index.
            final int index=i;
            itemView.setOnClickListener(v -> onOptionClick(index,buttonContent, jumpUrl, v));
            VViewUtils.g0(itemView);
            container.addView(itemView);
        }
    }

    /**
     * 设置label选中/未选中的样式
     *
     * @param labelTv   问卷选项标签文字控件
     * @param isChecked 是否为选中状态
     */
    private void updateLabelStyle(KNTextView labelTv, boolean isChecked) {
        if (labelTv == null) {
            return;
        }
        labelTv.setSelected(isChecked);
        if (isChecked) {
            // A selected label uses the host colour for both light and dark mode; an unselected
            // one uses separate resource colours for each mode.
            int color = HostColorUtils.getHostColor();
            labelTv.setLightDarkTextColor(color, color);
        } else {
            labelTv.setLightDarkTextColor(ResourceUtils.getColorValue(R.color.kn_survey_item_text_unselect_color_light), ResourceUtils.getColorValue(R.color.kn_survey_item_text_unselect_color_dark));
        }
    }


    /**
     * 设置问卷问题和选项
     */
    private void bindQuestionnaire(QuestionnaireV2 questionnaireV2) {
        // Returning here leaves the title, plan id, toast text and options from the last bind
        // untouched.
        if (questionnaireV2 == null || questionnaireV2.investigateQuestionnaire==null) {
            return;
        }
        questionnaireTitle = questionnaireV2.investigateQuestionnaire.questionnaireTitle;
        planId = questionnaireV2.planId;
        toastContent = questionnaireV2.toastContent;
        List<QuestionnaireV2.InvestigateQuestionnaireOptionBO> optionList = questionnaireV2.investigateQuestionnaire.optionList;
        renderOptions(optionsContainer, optionList);
        if(titleView!=null){
            titleView.setText(questionnaireTitle);
        }
    }

    /**
     * Launches a fixed external topic activity by explicit class name and passes the link as
     * resUrl. FLAG_ACTIVITY_NEW_TASK is added only when no activity can be found from the context,
     * since a non-activity context needs it. Only then may the listener swap the intent. Any
     * failure, such as the target not being installed, is logged and swallowed.
     */
    private void openTopicActivity(Context context, String resUrl, AdExposureReporter surveyListener) {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.topics.TopicActivity");
            intent.putExtra("src_position", "10");
            intent.putExtra("resUrl", resUrl);
            intent.putExtra("title_name", "");
            intent.putExtra("is_need_change_title", true);
            if (UiModeUtils.findActivity(context) == null) {// 判断启动类型
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (surveyListener != null) {
                    intent = surveyListener.onInterceptIntent(intent);
                }

            }
            context.startActivity(intent);
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }


    private void onOptionClick(int index, String buttonContent, String jumpUrl, View v) {
        // 取消其他label的选中态，选中问卷点击的label
        handleOptionSelect(index,buttonContent, jumpUrl);
    }

    /**
     * 处理label选中逻辑
     *
     * @param index         选中的问卷选项位置
     * @param buttonContent 选中的问卷选项文字
     * @param jumpUrl       选项跳转链接
     */
    private void handleOptionSelect(int index,String buttonContent, String jumpUrl) {
        // Order: restyle the labels, report the click, notify the listener, show a toast, then
        // navigate if the option has a link.
        updateSelection(index);
        String tag = AdManager.getInstance().getReportTag(surveyType);
        NewsReportHelper.reportSurveyClick(planId, questionnaireTitle, buttonContent, tag, hostSource);

        if (surveyListener != null) {
            // Uses the holder's layout position, so the listener gets the card's current place in
            // the list.
            surveyListener.onSurveyItemClick(getLayoutPosition());
        }

        // A questionnaire with no toast text falls back to the default survey string resource.
        if (StringUtils2.isEmpty(toastContent)) {
            ToastUtils.showTextToast(ResourceUtils.getStringSafe(R.string.kn_news_survey_toast_str));
        } else {
            ToastUtils.showTextToast(toastContent);
        }

        // Options without a link only select, report and toast, with no navigation.
        if (StringUtils2.isEmpty(jumpUrl)) {
            return;
        }
        if (itemView.getContext() != null) {
            openTopicActivity(itemView.getContext(), jumpUrl, surveyListener);
        }

    }


    /**
     * Marks only the child at index as selected. For example, with three labels and index 1, child
     * 1 gets the host colour and children 0 and 2 get the unselected colours. Does nothing before
     * the first bind has set the container.
     */
    private void updateSelection(int index) {
        if (this.optionsContainer == null) {
            return;
        }
        ViewGroup viewGroup = this.optionsContainer;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            KNTextView view = viewGroup.getChildAt(i).findViewById(R.id.kn_news_survey_label);
            updateLabelStyle(view, i == index);
        }
    }

    @Override
    protected void onBindItem(KNNewsBaseViewInfo data, int position) {
        // Items without online video data are left unbound, so the holder keeps whatever it showed
        // before.
        if (data == null || data.onlineVideo == null) {
            return;
        }
        // Views are looked up on every bind and cached in fields for the click path.
        View foldLayout = itemView.findViewById(R.id.kn_news_survey_layout);
        optionsContainer = itemView.findViewById(R.id.kn_news_survey_options_container);
        titleView = itemView.findViewById(R.id.kn_news_survey_card_title);

        KNBasic basic = data.onlineVideo.basic;
        if (basic != null) {
            hostSource = basic.hostSource;
        }
        RoundedCornerUtils.setCornerRadiusLevel(foldLayout, 2);
        QuestionnaireV2 questionnaire = data.onlineVideo.questionnairev2;
        bindQuestionnaire(questionnaire);
    }
}
