/*
 * Holds process-wide survey state: the questionnaire list from the server, the plan ids already
 * shown, and whether a survey was shown in the last 24 hours or in this session. The constructor
 * loads the saved show record on a background executor. fetchQuestionnaires fills the list
 * asynchronously through setQuestionnaires. findQuestionnaire picks a candidate from the per-video
 * override or from that list, filtering by shown plans, auto-scroll rules and host entrance.
 * markShown updates the in-memory flags at once and writes the record to preferences on the
 * executor.
 */
package com.quadedor.vv.small.survey;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.net.AccusationUrls;
import com.quadedor.vv.online.net.QuestionnaireV2;
import com.quadedor.vv.online.net.input.QuestionnaireInput;
import com.quadedor.vv.online.net.output.QuestionnaireOutput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.baselibrary.model.AutoScrollable;
import com.quadedor.vv.small.videocontainer.HostEntranceManager;

import com.quadedor.news.base.utils.ThreadUtils2;
import utils.StringUtils2;
import utils.UriParamUtils;
import utils.ListUtils;

import app.AppHolder;

import log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 问卷数据管理器（单例）
 * <p>
 * 与 UI 解耦，管理问卷的拉取和展示状态存储。
 */
public class SurveyDataManager {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static SurveyDataManager instance;

    /** 问卷数据列表 */
    private List<QuestionnaireV2> questionnaires;

    /** 已展示过的问卷 planId（本地持久化） */
    private List<String> showedPlanIds = new ArrayList<>();

    /** 最近 24 小时内是否已展示过问卷 */
    private boolean surveyShowed = false;

    /** 问卷是否已标记为已拉取 */
    private boolean fetched = false;

    /** 本次会话是否已展示过问卷 */
    private boolean shownThisSession = false;

    /**
     * Until loadShowState finishes on the executor, the fields keep their defaults: surveyShowed
     * is false and showedPlanIds is an empty list.
     */
    private SurveyDataManager() {
        // 初始化时在后台线程读取本地展示状态
        ThreadUtils2.getExecutor().execute(this::loadShowState);
    }

    /**
     * The first null check avoids locking once the instance exists. The second, inside the lock,
     * stops two threads that both passed the first check from creating two instances.
     */
    public static SurveyDataManager getInstance() {
        if (instance == null) {
            synchronized (SurveyDataManager.class) {
                if (instance == null) {
                    instance = new SurveyDataManager();
                }
            }
        }
        return instance;
    }

    // ======================== 状态加载 ========================

    private void loadShowState() {
        // A missing key gives 0, so the elapsed time is huge and surveyShowed stays false.
        long showTime = AppHolder.getInstance().getPreferences().getLong("kxk_sdk_key_survey_show_last_time", 0);
        // toHours truncates. For example, 24 h 59 min elapsed gives 24, which still counts as
        // shown, while 25 h gives 25, which does not.
        if (TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - showTime) <= 24) {
            surveyShowed = true;
        }
        String idList = AppHolder.getInstance().getPreferences().getString("kxk_sdk_key_survey_showed_id", "");
        // The stored JSON array becomes the list; a null result is replaced by an empty list below
        // so later contains and add calls have a list to work on.
        showedPlanIds = JsonUtils.jsonToList(idList, String.class);
        if (showedPlanIds == null) {
            showedPlanIds = new ArrayList<>();
        }
    }

    // ======================== 状态保存 ========================

    private void saveShowRecord(QuestionnaireV2 questionnaire) {
        // The timestamp restarts the 24-hour window read by loadShowState on the next launch.
        long currentTime = System.currentTimeMillis();
        AppHolder.getInstance().getPreferences().edit().putLong("kxk_sdk_key_survey_show_last_time", currentTime).apply();
        // Showing a plan again appends its id again; isPlanShowed only tests membership, so
        // duplicates do not change any result.
        showedPlanIds.add(questionnaire.planId);
        AppHolder.getInstance().getPreferences().edit().putString("kxk_sdk_key_survey_showed_id", JsonUtils.encode(showedPlanIds)).apply();
    }

    // ======================== URL 工具 ========================

    public String appendContentId(String questionnaireUrlBase, String contentIdBase) {
        // Returns the URL unchanged when it or the content id is empty, so callers may pass "" for
        // a missing video.
        if (StringUtils2.isEmpty(questionnaireUrlBase)) return questionnaireUrlBase;
        if (StringUtils2.isEmpty(contentIdBase)) return questionnaireUrlBase;
        HashMap<String, String> map = new HashMap<>();
        map.put("contentId", contentIdBase);
        return UriParamUtils.appendParams(questionnaireUrlBase, map);
    }

    // ======================== 问卷查询 ========================

    public boolean isSurveyAllowed(QuestionnaireV2 questionnaire, AutoScrollable config) {
        // Rejects a null questionnaire, and also one whose autoUpShowType is 2 when the config is
        // an auto-scroll entrance.
        if (questionnaire == null) return false;
        if (HostEntranceManager.getInstance().isAutoScrollEntrance(config) && questionnaire.autoUpShowType == 2) {
            return false;
        }
        return true;
    }

    /**
     * forceRefresh skips the 24-hour gate. A video-level questionnaire wins outright; otherwise
     * the first list entry, in list order, that passes the shown, allowed and entrance checks is
     * returned. Returns null when nothing matches.
     */
    public QuestionnaireV2 findQuestionnaire(OnlineVideo onlineVideo, AutoScrollable config, boolean forceRefresh) {
        String hostEntrance = config != null ? config.getAutoScrollHostEntrance() : null;

        // Within 24 h of the last show, only a video flagged isNeedReShowSurvey gets past this
        // gate.
        if (surveyShowed && !forceRefresh) {
            if (onlineVideo == null || !onlineVideo.isNeedReShowSurvey) {
                Logger.log("SurveyAreaController", "getQuestionnaireV2  mIsSurveyShowed!");
                return null;
            }
            Logger.log("SurveyAreaController", "getQuestionnaireV2  isNeedReShowSurvey!");
        }

        if (onlineVideo != null) {
            // 优先查视频级覆盖
            QuestionnaireV2 videoQuestionnaire = onlineVideo.getQuestionnaireV2();
            // The video's own questionnaire is returned without the shown-plan, auto-scroll or
            // host-entrance checks.
            if (videoQuestionnaire != null) {
                return videoQuestionnaire;
            }
        }

        // 遍历查找
        if (!ListUtils.isEmpty(questionnaires)) {
            for (QuestionnaireV2 questionnaire : questionnaires) {
                if (questionnaire == null) continue;
                // Already-shown plans are skipped unless the video asks to show the survey again.
                if (isPlanShowed(questionnaire.planId)) {
                    if (onlineVideo == null || !onlineVideo.isNeedReShowSurvey) {
                        Logger.log("SurveyAreaController", "getQuestionnaireV2  isSurveyIdShowed!");
                        continue;
                    }
                    Logger.log("SurveyAreaController", "getQuestionnaireV2  isNeedReShowSurvey!");
                }
                if (!isSurveyAllowed(questionnaire, config)) continue;
                // An empty entrance on either side matches anything. Otherwise this is a substring
                // test: a questionnaire entrance "feed,detail" matches a config entrance "detail".
                if (StringUtils2.isEmpty(questionnaire.hostEntrance)
                    || StringUtils2.isEmpty(hostEntrance)
                    || questionnaire.hostEntrance.contains(hostEntrance)) {
                    return questionnaire;
                }
            }
        }
        return null;
    }

    // ======================== Getters ========================

    public List<QuestionnaireV2> getQuestionnaires() {
        return questionnaires;
    }

    public boolean isFetched() {
        return fetched;
    }

    public boolean isPlanShowed(String planId) {
        // Tolerates a null list and returns false.
        return showedPlanIds != null && showedPlanIds.contains(planId);
    }

    public boolean isShownThisSession() {
        return shownThisSession;
    }

    public boolean isSurveyShowed() {
        return surveyShowed;
    }

    // ======================== 网络请求 ========================

    /** 从服务器获取问卷 */
    public void fetchQuestionnaires() {
        UrlConfig targetUrl = AccusationUrls.QUESTIONNAIRE_URL;
        QuestionnaireInput input = new QuestionnaireInput();
        // The new-user flag is read here before the preference reset below, which runs as soon as
        // the request is started, not when it completes.
        input.questionnaireNewUser = QuestionnaireInput.isSurveyNewUser;
        // fetched is not set by this request; callers set it through markFetched.
        EasyNet.startRequest(targetUrl, input, new INetCallback<QuestionnaireOutput>() {
            @Override
            public void onSuccess(NetResponse<QuestionnaireOutput> response) {
                // A null response or null data leaves the previous list in place. A failure
                // likewise changes nothing.
                if (response == null || response.getData() == null) return;
                QuestionnaireOutput output = response.getData();
                setQuestionnaires(output.list);
            }

            @Override
            public void onFailure(NetException e) {
                // 静默失败，不影响使用
            }
        });
        // 请求发出后重置新用户标记
        AppHolder.getInstance().getPreferences().edit().putInt("kxk_sdk_key_survey_new_user", 0).apply();
    }

    // ======================== Setters ========================

    public void setQuestionnaires(List<QuestionnaireV2> questionnaires) {
        this.questionnaires = questionnaires;
    }

    /** 标记问卷已拉取 */
    public void markFetched() {
        this.fetched = true;
    }

    public void setShownThisSession(boolean shownThisSession) {
        this.shownThisSession = shownThisSession;
    }

    /** 标记问卷已展示并持久化 */
    public void markShown(QuestionnaireV2 questionnaire) {
        // Both flags are set synchronously, so a findQuestionnaire call right after this already
        // sees the survey as shown.
        surveyShowed = true;
        shownThisSession = true;
        // saveShowRecord reads questionnaire.planId, so the questionnaire passed in must not be
        // null.
        ThreadUtils2.getExecutor().execute(() -> saveShowRecord(questionnaire));
    }
}
