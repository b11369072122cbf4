/*
 * Plain data holder for a survey plan. The top level holds display counts, timing, channel and
 * trigger settings, InvestigateQuestionnaireBO holds the main questionnaire, and a list of
 * InvestigateQuestionnaireOptionBO holds its answer choices. The types carry no logic, and @Keep
 * stops code shrinking from renaming the fields that JSON keys map to.
 */
package com.quadedor.vv.online.net;

import androidx.annotation.Keep;

import java.util.List;

/**
 * endTime is an absolute timestamp held in a long, while the show-time and stay-time fields are
 * plain ints whose unit is not fixed here.
 */
@Keep
public class QuestionnaireV2 {
    // 问卷计划id
    public String planId;
    // 问卷线上展示次数
    public int showVideoNum;
    // 一级展示时间
    public int questionnaireShowTime;
    // 二级展示时间
    public int questionnaireShowTime2;
    // 问卷展示渠道
    public int questionnaireShowType;
    // 问卷展示类型
    public int investigateType;
    // 主问卷
    public InvestigateQuestionnaireBO investigateQuestionnaire;
    // 自动拉起时机
    public int autoUpShowType;
    // 离线容器入口
    public String hostEntrance;
    // Toast文案
    public String toastContent;
    // 问卷有效期的结束时间(时间戳)
    public long endTime;
    // 滞留时间
    public int stayTime;

    /**
     * 问卷
     */
    @Keep
    public static class InvestigateQuestionnaireBO {
        /**
         * 问卷类型
         */
        public int questionnaireType;

        /**
         * 问卷标题
         */
        public String questionnaireTitle;

        /**
         * 问卷副标题
         */
        public String questionnaireSubTitle;

        /**
         * 问卷选项
         */
        public List<InvestigateQuestionnaireOptionBO> optionList;

        /**
         * 问卷id
         */
        public String questionnaireId;
    }

    /**
     * 问卷单个选项类
     */
    @Keep
    public static class InvestigateQuestionnaireOptionBO {
        // 选项上的文字内容
        public String buttonContent;

        // 表情名称
        public String emojiName;

        // 点击跳转链接
        public String jumpUrl;

        // tab编号
        public int tabNo;
    }
}
