package algreport;

import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.report.alg.data.AlgVideoRecmdPreloadType;
import com.quadedor.vv.report.alg.data.Diversion;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds the recommend session of this process: one session id, and one request id per request
 * code (scene). Loaders put both into their requests so the server can tie the reports together.
 */
public class AlgReportManager {

    private static volatile AlgReportManager sInstance;

    private final String mSessionId = UUID.randomUUID().toString();
    private final Map<Integer, String> mReqIds = new HashMap<>();
    private volatile AlgVideoData mCurrentData;

    public static AlgReportManager getInstance() {
        if (sInstance == null) {
            synchronized (AlgReportManager.class) {
                if (sInstance == null) {
                    sInstance = new AlgReportManager();
                }
            }
        }
        return sInstance;
    }

    public String getSessionId() {
        return mSessionId;
    }

    /** Returns the request id of this code, making one when the code has none yet. */
    public synchronized String getReqId(int code) {
        String reqId = mReqIds.get(code);
        if (reqId == null) {
            reqId = refreshReqId(code);
        }
        return reqId;
    }

    /** Same as {@link #getReqId(int)}: the current id of the code, made on first use. */
    public String generateReqId(int code) {
        return getReqId(code);
    }

    /** Starts a new request of this code and returns its id. */
    public String createReqId(int code) {
        return refreshReqId(code);
    }

    /** Replaces the request id of this code by a new one and returns it. */
    public synchronized String refreshReqId(int code) {
        String reqId = UUID.randomUUID().toString();
        mReqIds.put(code, reqId);
        return reqId;
    }

    /** Takes the data of the video now shown; the player's reports read it back through {@link #getCurrentData()}. */
    public void report(AlgVideoData data) {
        mCurrentData = data;
    }

    /** The data last given to {@link #report(AlgVideoData)}, or null when none was given. */
    public AlgVideoData getCurrentData() {
        return mCurrentData;
    }
    /** 1 while personal recommendation is on (the default), 0 when the user turned it off. */
    private volatile String mHotWord;

    /** The hot word last shown as the search hint, searched when the search page opens with it. */
    public String getHotWord() {
        return mHotWord;
    }

    public void setHotWord(String hotWord) {
        mHotWord = hotWord;
    }

    /** Province, city and area the page was opened for (from its link); null parts were not given. */
    private volatile String[] mLocation;

    public void setLocation(String province, String city, String area) {
        mLocation = new String[]{province, city, area};
    }

    private volatile int mPersonalRecommend = 1;

    public void setPersonalRecommend(int personalRecommend) {
        mPersonalRecommend = personalRecommend;
    }

    /** Recommend reports are made only while personal recommendation is on. */
    public boolean isEnabled() {
        return mPersonalRecommend == 1;
    }
    /**
     * The extend info sent with a request of this code: the session id and the code's current
     * request id, as JSON.
     */
    public String getRequestExtendInfo(int code) {
        JSONObject info = new JSONObject();
        try {
            info.put("sessionId", mSessionId);
            info.put("reqId", getReqId(code));
        } catch (JSONException e) {
            return null;
        }
        return info.toString();
    }

    /** The data of the video now shown, as JSON; null when none was given. */
    public String getAnalyticsData() {
        AlgVideoData data = mCurrentData;
        return data == null ? null : JsonUtils.encode(data);
    }

    /** Report id of a module's videos: the module's current request id, so its reports tie to the request. */
    public String getModuleReportId(int moduleId) {
        return getReqId(moduleId);
    }
    private volatile String mPushVideoId;
    private volatile String mCategory;
    private volatile Diversion mDiversion;
    private volatile int mRefreshCount;
    private volatile AlgVideoRecmdPreloadType mPreloadType = AlgVideoRecmdPreloadType.DEFAULT;
    private volatile boolean mPreloaded;

    /** The video a push opened the pages with; empty when none. */
    public void setPushVideoId(String videoId) {
        mPushVideoId = videoId;
    }

    public String getPushVideoId() {
        return mPushVideoId;
    }

    /** The category the pages were opened for; empty when none. */
    public void setCategory(String category) {
        mCategory = category;
    }

    public String getCategory() {
        return mCategory;
    }

    /** How the first videos were brought into the flow (null = no diversion). */
    public void setDiversion(Diversion diversion) {
        mDiversion = diversion;
    }

    public Diversion getDiversion() {
        return mDiversion;
    }

    public void setRefreshCount(int refreshCount) {
        mRefreshCount = refreshCount;
    }

    public int getRefreshCount() {
        return mRefreshCount;
    }

    /** How the current videos were loaded ahead (cold, hot...), and whether that preload was made. */
    public void setPreloadType(AlgVideoRecmdPreloadType type, boolean preloaded) {
        mPreloadType = type == null ? AlgVideoRecmdPreloadType.DEFAULT : type;
        mPreloaded = preloaded;
    }

    public AlgVideoRecmdPreloadType getPreloadType() {
        return mPreloaded ? mPreloadType : AlgVideoRecmdPreloadType.DEFAULT;
    }

    /**
     * Starts the report state over for a new entry: new request ids, refresh count 0, no preload
     * type, no current video. The push video id, category and diversion stay.
     */
    public synchronized void reset() {
        mReqIds.clear();
        mRefreshCount = 0;
        mPreloadType = AlgVideoRecmdPreloadType.DEFAULT;
        mPreloaded = false;
        mCurrentData = null;
    }

    /** When each uploader was shown (ms) and at which place of its list, by uploader id. */
    private final Map<String, long[]> mExposures = new java.util.concurrent.ConcurrentHashMap<>();
    /** Actions reported and not yet taken for upload. */
    private final java.util.List<com.quadedor.vv.report.alg.data.ActionUploader> mActions =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The session the actions are reported in (this process's session id). */
    public String getReportSession() {
        return mSessionId;
    }

    /** Records that the uploader was shown now at sortIndex of its list. */
    public void recordExposure(String uploaderId, int sortIndex) {
        if (uploaderId != null) {
            mExposures.put(uploaderId, new long[] {System.currentTimeMillis(), sortIndex});
        }
    }

    /** When the uploader was shown; now when it never was (no dwell time). */
    public long getLoadTime(String uploaderId) {
        long[] exposure = uploaderId == null ? null : mExposures.get(uploaderId);
        return exposure == null ? System.currentTimeMillis() : exposure[0];
    }

    /** Place of the uploader in its list; -1 when it was never shown. */
    public int getSortIndex(String uploaderId) {
        long[] exposure = uploaderId == null ? null : mExposures.get(uploaderId);
        return exposure == null ? -1 : (int) exposure[1];
    }

    /** An action on the uploader: its id and the time spent before the action (ms); the place is not sent. */
    public com.quadedor.vv.report.alg.data.ActionUploader createAction(String uploaderId, long duration, int sortIndex) {
        com.quadedor.vv.report.alg.data.ActionUploader action = new com.quadedor.vv.report.alg.data.ActionUploader();
        action.uploaderId = uploaderId;
        action.duration = String.valueOf(duration);
        action.timestamp = String.valueOf(System.currentTimeMillis());
        action.sessionId = mSessionId;
        return action;
    }

    public void reportAction(com.quadedor.vv.report.alg.data.ActionUploader action) {
        if (action != null) {
            mActions.add(action);
        }
    }

    /** Takes the reported actions for upload. */
    public java.util.List<com.quadedor.vv.report.alg.data.ActionUploader> drainActions() {
        java.util.List<com.quadedor.vv.report.alg.data.ActionUploader> out = new java.util.ArrayList<>(mActions);
        mActions.removeAll(out);
        return out;
    }

    private final java.util.List<com.quadedor.vv.report.alg.data.ActionExpoItem> mExpoItems =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The data of the video shown last (the one given to {@link #report(AlgVideoData)}), or null. */
    public AlgVideoData getLastVideoData() {
        return mCurrentData;
    }

    /**
     * An exposure of the video: its request and item ids, type and slide type, the time it was
     * shown (ms) and the negative-feedback type (-1 when none was chosen).
     */
    public com.quadedor.vv.report.alg.data.ActionExpoItem createExpoItem(AlgVideoData data, long duration, int feedbackType) {
        com.quadedor.vv.report.alg.data.ActionExpoItem item = new com.quadedor.vv.report.alg.data.ActionExpoItem();
        if (data != null) {
            item.reqId = data.reqId;
            item.itemId = data.itemId;
            item.videoType = data.videoType;
            item.slideType = String.valueOf(data.slideType);
        }
        item.duration = String.valueOf(duration);
        item.feedbackType = String.valueOf(feedbackType);
        item.timestamp = String.valueOf(System.currentTimeMillis());
        item.sessionId = mSessionId;
        return item;
    }

    /** Keeps the exposure for the next upload (see {@link #drainExpoItems()}). */
    public void addExpoItem(com.quadedor.vv.report.alg.data.ActionExpoItem item) {
        if (item != null) {
            mExpoItems.add(item);
        }
    }

    /** Takes the kept exposures for upload. */
    public java.util.List<com.quadedor.vv.report.alg.data.ActionExpoItem> drainExpoItems() {
        java.util.List<com.quadedor.vv.report.alg.data.ActionExpoItem> out = new java.util.ArrayList<>(mExpoItems);
        mExpoItems.removeAll(out);
        return out;
    }

    /** The feeds category reported with the scene's events: the category last set. */
    public String getFeedsCategory(int sceneType) {
        return getCategory();
    }

    /** The type reported with a comment sent in the scene: its feeds category, as the comment editor reports it. */
    public String getSceneTypeName(int sceneType) {
        return getFeedsCategory(sceneType);
    }

    private final java.util.List<com.quadedor.vv.report.alg.data.ActionComment> mComments =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Name of a comment scene in the reports: its number as text. */
    public String getSceneName(int sceneId) {
        return String.valueOf(sceneId);
    }

    /** One comment popup visit: how long it was open, comments seen, sent and liked. */
    public com.quadedor.vv.report.alg.data.ActionComment buildActionComment(long duration, int viewCount, int commentCount,
            int likeCount) {
        com.quadedor.vv.report.alg.data.ActionComment comment = new com.quadedor.vv.report.alg.data.ActionComment();
        comment.duration = String.valueOf(duration);
        comment.viewCount = String.valueOf(viewCount);
        comment.commentCount = String.valueOf(commentCount);
        comment.commentLikeCount = String.valueOf(likeCount);
        return comment;
    }

    /** Keeps the visit for the next user model report (UserModelData.commentList). */
    public void saveComment(com.quadedor.vv.report.alg.data.ActionComment comment) {
        if (comment != null) {
            mComments.add(comment);
        }
    }

    /** The visits kept since the last call, which clears them. */
    public java.util.List<com.quadedor.vv.report.alg.data.ActionComment> takeComments() {
        java.util.List<com.quadedor.vv.report.alg.data.ActionComment> list = new java.util.ArrayList<>(mComments);
        mComments.clear();
        return list;
    }

    /** The data of the video now shown (as getCurrentData), or null when none was given. */
    public AlgVideoData getCurrentAlgData() {
        return mCurrentData;
    }

    /**
     * The play info of the video now shown; when none was given, empty data (not the first
     * video).
     */
    public AlgVideoData getPlayInfo() {
        AlgVideoData data = mCurrentData;
        return data != null ? data : new AlgVideoData();
    }

    /** The source of the video now shown, for the search reports; null when none is shown. */
    public String getReportSource() {
        AlgVideoData data = mCurrentData;
        return data != null ? data.src : null;
    }

    /** The algorithm id of this process's recommend session (its session id). */
    public String getAlgId() {
        return mSessionId;
    }

    /** How many requests each request code (scene) has made. */
    private final Map<Integer, Integer> mRequestCounts = new java.util.concurrent.ConcurrentHashMap<>();

    /** Counts one more request of this code. */
    public void recordRequest(int code) {
        mRequestCounts.merge(code, 1, Integer::sum);
    }

    /** True while the code has made no more than its first request. */
    public boolean isFirstRequest(int code) {
        Integer count = mRequestCounts.get(code);
        return count == null || count <= 1;
    }

    /** The last refresh action of each refresh type, and the refreshes not yet taken for upload. */
    private final Map<Integer, com.quadedor.vv.report.alg.data.ActionRefresh> mRefreshActions =
            new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.List<com.quadedor.vv.report.alg.data.ActionRefresh> mRefreshes =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    /** A refresh of the type (see RefreshType) in this session, counted with the refresh count now kept. */
    public com.quadedor.vv.report.alg.data.ActionRefresh createRefreshAction(int refreshType) {
        com.quadedor.vv.report.alg.data.ActionRefresh action = new com.quadedor.vv.report.alg.data.ActionRefresh();
        action.refreshType = String.valueOf(refreshType);
        action.refreshCnt = mRefreshCount;
        action.timestamp = String.valueOf(System.currentTimeMillis());
        action.sessionId = mSessionId;
        mRefreshActions.put(refreshType, action);
        return action;
    }

    /** Same as createRefreshAction. */
    public com.quadedor.vv.report.alg.data.ActionRefresh createActionRefresh(int refreshType) {
        return createRefreshAction(refreshType);
    }

    /** The refresh action last made for the type; null when none was. */
    public com.quadedor.vv.report.alg.data.ActionRefresh getRefreshAction(int refreshType) {
        return mRefreshActions.get(refreshType);
    }

    /** Keeps the refresh for upload (a null action is ignored). */
    public void reportRefresh(com.quadedor.vv.report.alg.data.ActionRefresh action) {
        if (action != null) {
            mRefreshes.add(action);
        }
    }

    /** Same as reportRefresh. */
    public void saveRefreshAction(com.quadedor.vv.report.alg.data.ActionRefresh action) {
        reportRefresh(action);
    }

    /** Same as reportRefresh. */
    public void addActionRefresh(com.quadedor.vv.report.alg.data.ActionRefresh action) {
        reportRefresh(action);
    }

    /** The refreshes kept since the last call, which clears them. */
    public java.util.List<com.quadedor.vv.report.alg.data.ActionRefresh> drainRefreshes() {
        java.util.List<com.quadedor.vv.report.alg.data.ActionRefresh> list = new java.util.ArrayList<>(mRefreshes);
        mRefreshes.clear();
        return list;
    }

    /** Same as recordRequest: one more request of the code. */
    public void markRequest(int code) {
        recordRequest(code);
    }

    /** How many refreshes each code has made, and when its last request started / was sent (ms). */
    private final Map<Integer, Integer> mRefreshCounts = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<Integer, Long> mRequestStarts = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<Integer, Long> mRequestTimes = new java.util.concurrent.ConcurrentHashMap<>();

    public void markRefresh(int code) {
        mRefreshCounts.merge(code, 1, Integer::sum);
    }

    public void markRequestStart(int code) {
        mRequestStarts.put(code, System.currentTimeMillis());
    }

    public void markRequestTime(int code) {
        mRequestTimes.put(code, System.currentTimeMillis());
    }

    /** When the code's last request was sent (ms); 0 before any. */
    public long getRequestTime(int code) {
        Long time = mRequestTimes.get(code);
        return time == null ? 0L : time;
    }

    private volatile int mCurrentRequestCode;
    private volatile int mRequestType;
    private volatile int mLastRequestType;
    private volatile boolean mNewHost;
    private volatile boolean mStartPull;
    private volatile boolean mForceMode;

    /** The request code (scene) of the request being made. */
    public void setCurrentRequestCode(int code) {
        mCurrentRequestCode = code;
    }

    public int getCurrentRequestCode() {
        return mCurrentRequestCode;
    }

    public void setRequestType(int requestType) {
        mRequestType = requestType;
    }

    public int getRequestType() {
        return mRequestType;
    }

    public void setLastRequestType(int requestType) {
        mLastRequestType = requestType;
    }

    public int getLastRequestType() {
        return mLastRequestType;
    }

    /** The host entrance of the request is new to the user. */
    public void setNewHost(boolean newHost) {
        mNewHost = newHost;
    }

    public boolean isNewHost() {
        return mNewHost;
    }

    /** The host entrance's request starts a pull (the first load from it). */
    public void setStartPull(boolean startPull) {
        mStartPull = startPull;
    }

    public boolean isStartPull() {
        return mStartPull;
    }

    /** The host entrance's request forces its video first. */
    public void setForceMode(boolean forceMode) {
        mForceMode = forceMode;
    }

    public boolean isForceMode() {
        return mForceMode;
    }

    /**
     * The user model a request carries: "1" when the request may be personalised and the user
     * keeps personal recommendation on, else "0".
     */
    public String getMobileUserModel(boolean personal) {
        return personal && mPersonalRecommend == 1 ? "1" : "0";
    }

    /** Same as getMobileUserModel. */
    public String getMobilUserModel(boolean personal) {
        return getMobileUserModel(personal);
    }
}
