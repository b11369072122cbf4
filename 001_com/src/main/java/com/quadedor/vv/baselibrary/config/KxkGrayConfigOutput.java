/*
 * Plain data holders for a configuration payload: the root carries a survey overlay block, a map
 * of KxkAdConfig entries, like-effect entries, a content-source string and a string-to-string map,
 * and the nested classes give each block's shape down to single survey tabs. Fields are public
 * with no logic, and @SerializedName maps JSON keys onto the m-prefixed fields.
 */
package com.quadedor.vv.baselibrary.config;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

@Keep
public class KxkGrayConfigOutput {
    // 问卷调查浮层配置
    public SupernatantInvestigateVO supernatantInvestigate;
    // hiBoard双列流中打标相关配置
    public Map<String, KxkAdConfig> mirafenCustomAdConfig;
    // 点赞特效
    public List<LikeEffectVO> likeEffect;
    // 云端新闻字样标识控制
    public String contentSource;
    // 实验信息
    public Map<String, String> abtest;

    // 问卷
    @Keep
    public static class QuestionnaireVO {
        /**
         * Boxed Long, so an absent id can stay null, whereas absent int fields such as
         * showVideoNum read as 0.
         */
        public Long id;
        // 问卷有效期，超过该时间后问卷不可用
        public Long expireSecondTime;
        public int showVideoNum;
        public int videoPlayTimeNum;
        public int periodDay;
        public String questionnaireDesc;
        /**
         * Maps the JSON key surveyType onto mSurveyType; without it Gson would expect a key named
         * mSurveyType.
         */
        @SerializedName("surveyType")
        public int mSurveyType;
        public List<QuestionnaireTab> tabs;
    }

    @Keep
    public static class QuestionnaireTab {
        public int tabNo;
        public int tabType;
        public String tabUrl;
        public int tabToast;
        public String tabDesc;
    }

    @Keep
    public static class SupernatantInvestigateVO {
        // 命中标识，0: 不命中 1: 命中
        @SerializedName("hitAble")
        public int mHitAble;
        // 问卷数据
        @SerializedName("questionnaireList")
        public List<QuestionnaireVO> mQuestionnaireList;
    }

    @Keep
    public static class LikeEffectVO {
        // icon地址
        public List<String> iconUrl;
        // 生效开始时间
        public Long gmtStart;
        // 生效结束时间
        public Long gmtEnd;
        // 投放位置
        public Integer location;
        // 匹配版本号-start
        public int startVersion;
        // 匹配版本号-end
        public int endVersion;
        // 末尾动画
        public String endIcon;
    }
}
