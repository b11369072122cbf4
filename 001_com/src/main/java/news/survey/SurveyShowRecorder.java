/*
 * Remembers which questionnaire plans have been shown and when the last one was, persisting both
 * through SpUtils, and tracks tags per scene in memory only. The constructor loads the persisted
 * plan ids on a background executor, so isPlanShown can miss them until that task has run.
 * markShown updates the in-memory state and writes it back. isShownRecently, isPlanShown and
 * isTagUsedElsewhere only read state.
 */
package news.survey;

import android.text.TextUtils;

import com.quadedor.news.base.data.QuestionnaireV2;
import com.quadedor.news.base.utils.SpUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.log4.LogUtil2;

public class SurveyShowRecorder {

    private static SurveyShowRecorder instance;

    private final List<String> shownPlanIds = new ArrayList<>();

    private final Map<String, Set<String>> sceneToTags = new HashMap<>();

    /**
     * -1 means not yet read from storage. getLastShowTime loads the value lazily, and a stored
     * value of 0 means never shown.
     */
    private long lastShowTime = -1;

    private SurveyShowRecorder() {
        ThreadUtils2.getTaskExecutor().execute(this::loadShownIds);
    }

    public static SurveyShowRecorder getInstance() {
        if (instance == null) {
            synchronized (SurveyShowRecorder.class) {
                if (instance == null) {
                    instance = new SurveyShowRecorder();
                }
            }
        }
        return instance;
    }

    private long getLastShowTime() {
        if (lastShowTime < 0) {
            lastShowTime = SpUtils.getLong2("knn_news_key_survey_show_last_time", 0L);
        }
        return lastShowTime;
    }

    private void loadShownIds() {
        String isShowedStr = SpUtils.getString2("knn_news_key_survey_showed_id", "");
        if (!StringUtils2.isEmpty(isShowedStr)) {
            // markShown saves the ids comma-joined, so splitting on commas restores the list.
            String[] isShowedArr = isShowedStr.split(",");
            Collections.addAll(shownPlanIds, isShowedArr);
        }
    }

    public boolean isPlanShown(String planId) {
        return shownPlanIds != null && shownPlanIds.contains(planId);
    }

    public boolean isTagUsedElsewhere(String targetScene, String tag) {
        if (tag == null) {
            return false;
        }
        // Only scenes other than targetScene count. For example, tag "a" registered only under
        // scene "home" gives false for home and true for any other scene.
        for (Map.Entry<String, Set<String>> entry : sceneToTags.entrySet()) {
            String scene = entry.getKey();
            if (scene.equals(targetScene)) {
                continue;
            }
            if (entry.getValue().contains(tag)) {
                return true;
            }
        }
        return false;
    }

    public boolean isShownRecently() {
        try {
            long lastTime = getLastShowTime();
            if (lastTime <= 0) {
                return false;
            }
            long now = System.currentTimeMillis();
            // toHours truncates, so a gap of 24 hours 59 minutes still gives 24 and counts as
            // recent.
            return TimeUnit.MILLISECONDS.toHours(now - lastTime) <= 24;
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        return false;
    }

    public void addSceneTag(String scene, String tag) {
        if (scene == null || tag == null) {
            return;
        }
        // Tags are kept in a set per scene, so adding the same tag twice has no further effect;
        // nothing here is persisted.
        Set<String> sceneTags = sceneToTags.get(scene);
        if (sceneTags == null) {
            sceneTags = new HashSet<>();
            sceneToTags.put(scene, sceneTags);
        }
        sceneTags.add(tag);
    }

    public void markShown(QuestionnaireV2 data) {
        lastShowTime = System.currentTimeMillis();
        SpUtils.putLong("knn_news_key_survey_show_last_time", lastShowTime);
        // The time is written on every call, but the id list is rewritten only when the plan is
        // new, which keeps duplicate ids out of storage.
        if (!shownPlanIds.contains(data.planId)) {
            shownPlanIds.add(data.planId);
            SpUtils.putString("knn_news_key_survey_showed_id", TextUtils.join(",", shownPlanIds));
        }
    }

}
