/*
 * Re-ranks feed article lists on the device and takes in user feedback, through one shared
 * instance from getInstance that init must prepare before use. collectFeedBack and reRank each
 * return early until init has set up the storage and the rank manager. reRank checks the caller's
 * user properties and may reset the user profile once per day. It then queues a task on a shared
 * executor; the task parses the list, asks EdgeRecManager to rank it and answers through
 * notifyCallback with a JSON result and status code. Feedback handling and the daily reset share
 * the stored "timeStamp" value. pendingRequests, guarded by lock, lets queued tasks skip ranking
 * when several requests pile up.
 */
package com.vivo.edgerec;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.vivo.edgerec.model.RecItem;
import com.vivo.edgerec.report.EdgeReporter;
import com.vivo.edgerec.util.EdgeDebugConfig;
import com.vivo.edgerec.util.EdgeExecutors;
import com.vivo.edgerec.util.EdgeLogger;
import com.vivo.edgerec.util.JsonLogFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 端侧重排主入口。
 * <p>
 * 用法：
 * <p>1、调用HiBoardEdgeRec.init()初始化sdk</p>
 * <p>2、调用HiBoardEdgeRec.reRank()开始重排，根据传入的用户属性判断该用户是否命中策略</p>
 * <p>3、在HiBoardEdgeRec.ReRankCallback.onResult()中接收重排后的物料列表</p>
 *
 * <p> reRank方法回调结果说明：code == 0 表示成功，
 * 其余code表示该次请求未处理或处理失败，errorMsg则有值<p/>
 */
public class MiraFenEdgeRec {
    private static final String TAG = "MiraFenEdgeRec";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile MiraFenEdgeRec instance;

    /**
     * Written inside the synchronized init but read without a lock by collectFeedBack and reRank,
     * so it must be volatile.
     */
    private volatile boolean initialized; // 是否初始化完成

    private ThreadPoolExecutor executor;

    private Context appContext;

    private EdgeRecManager recManager;

    /**
     * Null until init runs; its "timeStamp" key is written by feedback handling and by
     * refreshTimeStamp.
     */
    private MMKV store;

    private final Object lock = new Object(); // 锁

    /**
     * Number of reRank tasks queued or running; changed only while holding lock.
     */
    private int pendingRequests; // 重排排队

    /**
     * 私有化构造函数
     */
    private MiraFenEdgeRec(Context context) {
        // Keeps the application context, since the singleton lives longer than any caller's
        // context.
        this.appContext = context.getApplicationContext();
        this.executor = EdgeExecutors.getExecutor();
        this.recManager = EdgeRecManager.getInstance();
        this.pendingRequests = 0;
    }

    /**
     * 获取单例对象
     *
     * @param context 用于获取ApplicationContext
     */
    public static MiraFenEdgeRec getInstance(Context context) {
        // After the first call the instance exists, so any context passed later is ignored.
        if (instance == null) {
            synchronized (MiraFenEdgeRec.class) {
                if (instance == null) {
                    instance = new MiraFenEdgeRec(context);
                }
            }
        }
        return instance;
    }
    /**
     * 上传用户反馈。
     *
     * @param feedback 各种反馈字段
     */
    public void collectFeedBack(final JSONObject feedback) {
        // Before init, store is still null, so the feedback is dropped with only a warning.
        if (!initialized) {
            EdgeLogger.warn(TAG, "MiraFenEdgeRec not init.");
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A preference change wins over every other field: it refreshes the profile
                    // with argument 2 and stops there.
                    if (feedback.optBoolean("prefChanged")) {
                        store.encode("timeStamp", System.currentTimeMillis());
                        recManager.refreshUserProfile(2);
                        EdgeLogger.debug(TAG, "FeedBackType = prefChanged");
                        return;
                    }
                    String articleNo = feedback.optString("articleNo");
                    String classifyText = feedback.optString("classifyText");
                    // Only feedback with a non-empty article number whose classifyText is exactly
                    // "default" goes on to the checks below.
                    if (TextUtils.isEmpty(articleNo) || !"default".equals(classifyText)) {
                        EdgeLogger.debug(TAG, "FeedBackType = empty articleNo or not default");
                        return;
                    }
                    // The checks run in order exposure, negative feedback, click, so a payload
                    // carrying several flags is handled by the first match only.
                    if (feedback.optBoolean("exposure")) {
                        boolean isVideo = feedback.optBoolean("isVideo");
                        recManager.recordExposure(articleNo, isVideo);
                        EdgeLogger.debug(TAG, "FeedBackType = exposure");
                    } else if (feedback.optJSONObject("negFeedback") != null) {
                        store.encode("timeStamp", System.currentTimeMillis());
                        recManager.refreshUserProfile(1);
                        EdgeLogger.debug(TAG, "FeedBackType = negFeedback");
                    } else if (feedback.optBoolean("click")) {
                        EdgeLogger.debug(TAG, "FeedBackType = click");
                    } else {
                        EdgeLogger.warn(TAG, "Unexpected feedback format");
                    }
                } catch (Throwable tr) {
                    EdgeLogger.error(TAG, "collectFeedBack error, ", tr);
                    EdgeReporter.reportError(tr, "0");
                }
            }
        });
    }

    /**
     * 初始化。
     */
    public synchronized void init() {
        // The method is synchronized, so concurrent calls set up storage and the manager only
        // once. initialized is set last, so the other methods see true only after store and
        // recManager are ready.
        if (this.initialized) {
            EdgeLogger.debug(TAG, "MiraFenEdgeRec already inited, ignore.");
            return;
        }
        EdgeStorage.init(appContext);
        this.store = EdgeStorage.getMmkv(TAG);
        this.recManager.init();
        initialized = true;
    }

    /**
     * 离线重新排序接口。
     * <p>
     * 传入物料列表，返回重排后的结果
     * <p>
     * 是否命中实验策略，依靠重排传入的userProperties来判断。
     *
     * @param data 物料列表
     * @param requestId 请求id
     * @param userProperties 使用其中的edgeRecOn、isManual字段
     * @param callback 结果回调函数
     */
    public void reRank(final JSONArray data, final String requestId,
                       JSONObject userProperties,
                       final ReRankCallback callback) {

        // Early exits call back on the caller's thread. Codes: 1 means not initialized, 2 means
        // properties are missing or disabled; later, 3 means ranking failed, 4 means the request
        // was passed through, 0 means success.
        if (!initialized) {
            notifyCallback(callback, requestId, null, 1,
                    "edgerec sdk not instantiated");
            return;
        }
        if (userProperties == null) {
            notifyCallback(callback, requestId, null, 2,
                    "userProperties is null");
            return;
        }
        if (!userProperties.optBoolean("edgeRecOn")) {
            notifyCallback(callback, requestId, null, 2,
                    "edgeRecOn is false");
            return;
        }
        // Runs on the caller's thread before queuing, so a daily profile reset takes place before
        // this request is ranked.
        refreshTimeStamp();
        final boolean isManual = userProperties.optBoolean("isManual");
        EdgeLogger.info(TAG, "edgerec start, isManual:" + isManual);
        // The count goes up before the task is queued, so a task that starts while a later call is
        // already waiting sees a count above 1.
        synchronized (lock) {
            pendingRequests++;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // 若当前重排任务数大于1，则透传数据，并终止任务。
                    if (pendingRequests > 1) {
                        logRerankDetail(requestId, data, data, isManual);
                        notifyCallback(callback, requestId, data, 4,
                                "pass this request");
                        pendingRequests--;
                        return;
                    }
                }
                long startTime = System.currentTimeMillis();
                JSONArray rerankRes = null;
                // These defaults stay when rankArticles returns null or throws, so the callback
                // gets code 3 with no data.
                int code = 3;
                String error = "rerank fail";
                try {
                    rerankRes = rankArticles(data, isManual, requestId);
                    if (rerankRes != null) {
                        code = 0;
                        error = "";
                        long costTime = System.currentTimeMillis() - startTime;
                        EdgeLogger.info(TAG, "edgerec time cost: " + costTime);
                        // Rankings slower than 200 ms are reported together with the current
                        // picture and video cache sizes.
                        if (costTime > 200) {
                            int imgCache = recManager.getPicCacheSize();
                            int videoCache = recManager.getVideoCacheSize();
                            EdgeReporter.reportSlowRerank(isManual, requestId, imgCache, videoCache);
                        }
                    }
                    // Detail is logged even when the result is null.
                    logRerankDetail(requestId, data, rerankRes, isManual);
                } catch (Throwable t) {
                    EdgeLogger.error(TAG, "reRankNews error", t);
                    EdgeReporter.reportError(t, requestId);
                } finally {
                    // The callback and the decrement happen on every path, including exceptions. A
                    // missed decrement would leave the count high, and every later request would
                    // be passed through.
                    notifyCallback(callback, requestId, rerankRes, code, error);
                    synchronized (lock) {
                        pendingRequests--;
                    }
                }
            }
        });
    }

    /**
     * 执行重排序。
     *
     * @param data          未排序的物料
     * @param isFirstLogin  是否首次刷新
     * @param requestId     请求id
     * @return 重排后的物料，无法重排时为null
     */
    private JSONArray rankArticles(final JSONArray data, final boolean isFirstLogin, final String requestId) {
        // 解析数据
        RecArticleList rs = new RecArticleList(data);

        // 检查数据
        if (!rs.isValid()) {
            // An invalid parsed list gives null, which reRank reports as code 3.
            return null;
        }

        // 执行排序
        ArrayList<RecItem> list = rs.getItems();
        List<RecItem> sortedList = recManager.rank(list, isFirstLogin, requestId);
        // A null or empty ranking also counts as failure, so callers never receive an empty list
        // as a success.
        if (sortedList == null || sortedList.isEmpty()) {
            return null;
        }

        // 构造结果
        rs.setItems(sortedList);
        // The ranked items replace the parsed ones before serialization.
        return rs.toJsonArray();
    }

    /**
     * 执行回调。
     *
     * @param callback 回调函数
     * @param requestId 请求id
     * @param data 重排后的新物料列表
     * @param code 状态码，0为成功；其余为未处理或异常
     * @param error 异常信息，与code字段相对应
     */
    private void notifyCallback(ReRankCallback callback, String requestId, JSONArray data, int code, String error) {
        // Every nonzero code is logged at debug level along with its message.
        if (code != 0) {
            EdgeLogger.debug(TAG, "requestId: " + requestId + ", errorMsg: " + error);
        }
        JSONObject result = new JSONObject();
        try {
            result.put("requestId", requestId);
            // With a null data value, org.json's put removes the key, so failed results carry no
            // "data" field.
            result.put("data", data);
            result.put("code", code);
            result.put("errorMsg", error);
        } catch (Exception e) {
            EdgeLogger.warn(TAG, "put value to JSONObject fail");
            callback.onResult(null);
            return;
        }
        callback.onResult(result);
    }

    /**
     * 刷新存储的时间戳，早于当天1点时重置用户状态。
     */
    private void refreshTimeStamp() {
        // A value of 0 means nothing has been stored yet, so the first call saves the time and
        // resets the profile.
        long userPropertiesTimestamp = store.decodeLong("timeStamp", 0L);
        if (userPropertiesTimestamp == 0L) {
            store.encode("timeStamp", System.currentTimeMillis());
            recManager.refreshUserProfile(0);
            return;
        }

        // This finds the most recent 01:00. At 00:30 it is yesterday's 01:00; at 09:00 it is
        // today's. A stored time before that boundary triggers a reset.
        Calendar calendar = Calendar.getInstance();
        if (calendar.get(Calendar.HOUR_OF_DAY) < 1) {
            calendar.add(Calendar.DATE, -1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (userPropertiesTimestamp < calendar.getTimeInMillis()) {
            store.encode("timeStamp", System.currentTimeMillis());
            recManager.refreshUserProfile(0);
        }
    }

    /**
     * 打印重排详细信息。
     */
    private void logRerankDetail(String requestId, JSONArray oriCards, JSONArray rankedCards, boolean isFirstRefresh) {
        // Everything below, including the cache snapshots, is computed only when debug logging is
        // on.
        if (EdgeDebugConfig.Flags.debugEnabled) {
            // 请求id
            EdgeLogger.debug(TAG, "requestId: " + requestId);

            // 首刷标志
            EdgeLogger.debug(TAG, "首刷标志: " + isFirstRefresh);

            // 物料信息
            EdgeLogger.debug(TAG, "原物料信息：\n" + JsonLogFormatter.format(oriCards, false));
            EdgeLogger.debug(TAG, "重排后物料信息：\n" + (rankedCards != null ? JsonLogFormatter.format(rankedCards, true) : ""));

            // 缓存池快照
            String picSnapshot = getCacheSnapshot(CacheType.PIC, null);
            String videoSnapshot = getCacheSnapshot(CacheType.VIDEO, null);
            // Only the LAST snapshot is given the ranked cards; the picture and video pools get
            // null.
            String lastSnapshot = getCacheSnapshot(CacheType.LAST, rankedCards);
            EdgeLogger.debug(TAG, "图文缓存池Top10:\n" + picSnapshot);
            EdgeLogger.debug(TAG, "视频缓存池Top10:\n" + videoSnapshot);
            EdgeLogger.debug(TAG, "上一刷输出缓存:\n" + lastSnapshot);
        }
    }

    /**
     * 获取缓存池快照。
     *
     * @param cacheType 读取哪个池子
     * @param inputCards 传入物料列表，用于LAST
     * @return 用于打印日志的内容
     */
    public String getCacheSnapshot(CacheType cacheType, JSONArray inputCards) {
        String res = recManager.getCacheSnapshot(cacheType, inputCards);
        return res;
    }

    /**
     * 重排结果回调函数
     *
     * 在callback中返回了重排结果
     *
     */
    public interface ReRankCallback {

        /**
         * 重排结果回调
         *
         * @param json 包含了重排后的数据，格式为：
         * <pre>{@code
         * {
         *     "requestId": "xxxxxxx",
         *     "code": 0,
         *     "errorMsg": "",
         *     "data": [...]
         * }
         * }</pre>
         */
        void onResult(JSONObject json);
    }

    /**
     * 文章缓存池的类型
     */
    public enum CacheType {
        /**
         * 视频缓存池
         */
        VIDEO,
        /**
         * 图文缓存池
         */
        PIC,
        /**
         * 上一刷输出缓存
         */
        LAST
    }
}
