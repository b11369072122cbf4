/*
 * Models a questionnaire attached to a feed item: a plan id, toast text and host entrance at the
 * top level, plus a nested questionnaire with an id, titles, a type and a list of options, each
 * holding button text, an emoji, a jump link and an order number.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class QuestionnaireV2 {

    // 问卷主题
    public String planId;

    // 用户选择后，toast提示语
    public String toastContent;

    // 宿主入口
    public String hostEntrance;

    @Keep
    public static class InvestigateQuestionnaireBO {

        public String questionnaireId; // 问卷ID

        public String questionnaireTitle; // 问卷标题

        public String questionnaireSubTitle; // 问卷子标题

        public int questionnaireType; // 问卷类型

        public List<InvestigateQuestionnaireOptionBO> optionList; // 问卷选项
    }

    @Keep
    public static class InvestigateQuestionnaireOptionBO {

        public String buttonContent; // 按钮标题

        public String emojiName; // 选项表情

        public String jumpUrl; // 跳转链接

        public int tabNo; // 问卷选项顺序
    }

    public InvestigateQuestionnaireBO investigateQuestionnaire; // 问卷BO
}
