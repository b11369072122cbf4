/*
 * Decides which hot-selected items are shown and keeps daily counters for folding the module.
 * onNormalFilterData splits the input by exposure times. Items at -1 keep their position, items
 * above 0 keep theirs unless NewsOperateExposureHelper says to ignore them, and items at 0 are
 * ordinary. Ordinary items are dropped if their article number is in mFilterMap, which
 * onExposureDataToFilter fills from clicks and exposures and which is emptied at each day
 * boundary. Too few ordinary items are topped up round-robin from the dropped ones, positioned
 * items are reinserted at their original indices, and the result is capped at six. Static fields,
 * two of them persisted in preferences, count today's exposures and record clicks for the fold
 * checks.
 */
package com.vivo.hiboard.news.mainviewnews;

import android.content.Context;

import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.news.hotnews.hotselected.HotSelectedInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.log.AppLog;
import com.vivo.mirafen.news.mainviewnews.NewsOperateExposureHelper;

public class NewsHotSelectedHelper {

    public static final int HOT_SELECT_SIZE = 6;       // 直接一次性展现的条数
    public static final int HOT_SELECT_MAX_SIZE = 12;  // 最多展现的条数
    public static final int EXPOSURE_FILTER_UPPER_LIMIT = 1;
    public static final int HOT_SELECT_MIN_SIZE = 4;   // 最少条数

    public static final String KEY_LATELY_CLICK_UNFOLD_TIME = "hot_selected_lately_click_unfold_time"; // 点击展开时间
    public static final String KEY_MODULE_LATELY_CLICK_TIME = "hot_selected_module_lately_click_time"; // 模块点击时间

    private static final String PREFS_NAME = "mirafen_setting_prefs";
    /**
     * Raised to 5 by the static block for matching product names; used when
     * checkNoActionAndOverexposure is passed 0.
     */
    private static int sExposureFoldThresholdTimes = 3; // 默认当天无操作曝光3次触发折叠
    private static long sServerControlClickUnfoldTimestamp; // 上次点击展开时间
    private static long sModuleDaysFirstClickTimestamp; // 当天模块首次点击时间
    /**
     * The exposure count and timestamp are not persisted, unlike the two click timestamps, so they
     * start from 0 each time the class is loaded.
     */
    private static int sExposureTimes; // 当天曝光次数
    private static long sExposureTimestamp; // 上次曝光时间
    public static final int EVENT_CLICK = 1;
    public static final int EVENT_EXPOSURE = 2;

    /**
     * Once set, both hold one day after today's start date; -1 means not yet set.
     */
    private long mValidTimeStamp = -1; //数据的有效时间
    private long mValidRefreshTimeStamp = -1; //数据的有效刷新时间
    private static volatile NewsHotSelectedHelper mInstance;
    /**
     * filterData checks only whether a key is present and never compares the count.
     */
    private HashMap<String, Integer> mFilterMap = new HashMap<>(); //过滤表  key : 文章编号 . value ： 点击或曝光次数
    /**
     * Round-robin cursor into the candidate list used by addExposureNews. It is kept across calls
     * and isn't reset at the day boundary.
     */
    private int mLastAddIndex = 0; //记录上一次添加到当前的index

    private static final long ONE_DAY_TIMESTAMP = 1000 * 60 * 60 * 24;

    private final static String TAG = "NewsHotSelectedHelper";

    static {
        // Runs once when the class is loaded, restoring the two persisted click timestamps before
        // any static method reads them.
        Context context = AppContextHolder.getContext();
        sServerControlClickUnfoldTimestamp = PrefsUtils.getLongPreference(context, PREFS_NAME, KEY_LATELY_CLICK_UNFOLD_TIME);
        sModuleDaysFirstClickTimestamp = PrefsUtils.getLongPreference(context, PREFS_NAME, KEY_MODULE_LATELY_CLICK_TIME);
        // 机型名包含 nex、pro 或 iqoo 时提高折叠阈值
        String productName = SystemPropertyUtil2.getInternetName(context);
        if (productName != null && productName.toLowerCase().matches(".*(nex|pro|iqoo).*")) {
            sExposureFoldThresholdTimes = 5;
        }
    }

    /**
     * 检查当天是否无操作过曝：当天曝光次数达到阈值且模块当天未被点击
     * @param exposureFoldThresholdTimes 过曝阈值，为0时使用默认阈值
     */
    public static boolean checkNoActionAndOverexposure(int exposureFoldThresholdTimes) {
        if (exposureFoldThresholdTimes == 0) {
            exposureFoldThresholdTimes = sExposureFoldThresholdTimes;
        }
        // Example with the default threshold 3: after three countExposureTimes calls today and no
        // updateModuleDaysFirstClickTime today, this returns true. One module click today makes it
        // false for the rest of the day.
        return TimeUtils.isToday(sExposureTimestamp) && sExposureTimes >= exposureFoldThresholdTimes
                && !TimeUtils.isToday(sModuleDaysFirstClickTimestamp);
    }

    /**
     * 区分当天或跨天计数
     */
    public static void countExposureTimes() {
        // The first exposure on a new day restarts the count at 1 rather than adding to the
        // previous day's count; the timestamp is refreshed on every call.
        if (TimeUtils.isToday(sExposureTimestamp)) {
            sExposureTimes++;
        } else {
            sExposureTimes = 1;
        }
        sExposureTimestamp = System.currentTimeMillis();
    }

    private void filterData(List<HotSelectedInfo> tempFilterList) {
        AppLog.debugLegacy(TAG, "start filterData size = " + tempFilterList.size());
        // With nothing recorded there is nothing to remove, so the list is left unchanged.
        if (mFilterMap == null || mFilterMap.size() == 0) {
            return;
        }

        Iterator<HotSelectedInfo> iterator = tempFilterList.iterator();
        while (iterator.hasNext()) {
            HotSelectedInfo info = iterator.next();
            // A recorded article is removed whatever its count, so a single exposure is enough to
            // hide it.
            if (mFilterMap.containsKey(info.getArticleNo())) {
                iterator.remove();
            }
        }
        AppLog.debugLegacy(TAG, "end filterData size = " + tempFilterList.size());
    }

    public static NewsHotSelectedHelper getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (mInstance == null) {
            synchronized (NewsHotSelectedHelper.class) {
                if (mInstance == null) {
                    mInstance = new NewsHotSelectedHelper();
                }
            }
        }
        return mInstance;
    }

    private void isNeedRefreshFilterMap() {
        AppLog.debugLegacy(TAG, "isNeedRefreshFilterMap");
        // Each reset replaces mFilterMap, so recorded clicks and exposures last only until the
        // boundary. A stored boundary more than a day ahead, as after the clock is set back, also
        // forces a reset.
        if (mValidTimeStamp == -1) {
            AppLog.debugLegacy(TAG, "init");
            updateTimeStamp();
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime >= mValidTimeStamp) {
                AppLog.debugLegacy(TAG, "已经过期");
                updateTimeStamp();
            } else if (mValidTimeStamp - currentTime > ONE_DAY_TIMESTAMP) {
                AppLog.debugLegacy(TAG, "重置时间戳");
                updateTimeStamp();
            } else {
                AppLog.debugLegacy(TAG, "没过期");
            }
        }
    }

    /**
     * 判断当天是否点击过展开
     */
    public static boolean isTodayClickUnfoldNotFilter() {
        return TimeUtils.isToday(sServerControlClickUnfoldTimestamp);
    }

    /**
     * 值未发生变化时不更新也不写入
     * @param serverControlClickUnfoldTimestamp 点击展开时间
     */
    public static void setServerControlClickUnfoldTimestamp(long serverControlClickUnfoldTimestamp) {
        // Skips the preference write when the value is unchanged.
        if (sServerControlClickUnfoldTimestamp != serverControlClickUnfoldTimestamp) {
            sServerControlClickUnfoldTimestamp = serverControlClickUnfoldTimestamp;
            PrefsUtils.putLongPreference(AppContextHolder.getContext(), PREFS_NAME, KEY_LATELY_CLICK_UNFOLD_TIME,
                    serverControlClickUnfoldTimestamp);
        }
    }

    public static void updateModuleDaysFirstClickTime() {
        // Only the first click of each day is stored, so the timestamp marks when the module was
        // first clicked today.
        if (!TimeUtils.isToday(sModuleDaysFirstClickTimestamp)) {
            sModuleDaysFirstClickTimestamp = System.currentTimeMillis();
            PrefsUtils.putLongPreference(AppContextHolder.getContext(), PREFS_NAME, KEY_MODULE_LATELY_CLICK_TIME,
                    sModuleDaysFirstClickTimestamp);
        }
    }

    private void updateTimeStamp() {
        // Example: if today's start is T, the boundary becomes T + 86,400,000 ms.
        mValidTimeStamp = DateTimeUtils.getTodayStartDate().getTime() + ONE_DAY_TIMESTAMP;
        AppLog.debugLegacy(TAG, "mValidTimeStamp = " + mValidTimeStamp);
        mFilterMap = new HashMap<>();
    }


    /**
     * 数据少时，补足需添加的条数
     *
     * @param addNumber 需补充的条数
     * @param datas     候选数据
     * @return 补充的数据
     */
    public ArrayList<HotSelectedInfo> addExposureNews(int addNumber, List<HotSelectedInfo> datas) {
        AppLog.error(TAG, "addExposureNews addCount = " + addNumber);
        ArrayList<HotSelectedInfo> exposureList = new ArrayList<>();
        try {
            int dataSize = datas.size();
            AppLog.error(TAG, "dataSize = " + dataSize + ", mLastAddIndex = " + mLastAddIndex);
            // Example with 5 candidates, cursor 3 and addNumber 4: the wrap branch takes items 3
            // and 4, then items 0 and 1, and leaves the cursor at 2. Asking for at least as many
            // items as exist returns all of them and rewinds the cursor.
            if (addNumber >= dataSize) {
                exposureList.addAll(datas);
                mLastAddIndex = 0;
            } else if (mLastAddIndex >= dataSize) {
                exposureList.addAll(datas.subList(0, addNumber));
                mLastAddIndex = addNumber;
            } else if ((mLastAddIndex + addNumber) > dataSize) {
                exposureList.addAll(datas.subList(mLastAddIndex, dataSize));
                exposureList.addAll(datas.subList(0, (mLastAddIndex + addNumber - dataSize)));
                mLastAddIndex = mLastAddIndex + addNumber - dataSize;
            } else {
                exposureList.addAll(datas.subList(mLastAddIndex, mLastAddIndex + addNumber));
                mLastAddIndex = mLastAddIndex + addNumber;
            }
        } catch (Exception e) {
            // On any failure the event is reported, the head of the list is used instead and the
            // cursor is rewound.
            String exceptionMessage = String.valueOf(e);
            FFPMReporter.getInstance().reportEventInternal(new FFPMReporter
                    .FFPMEvent(69, 5, -1, 0,
                    "error ===  " + exceptionMessage));
            if (addNumber >= datas.size()) {
                exposureList.addAll(datas);
            } else {
                exposureList.addAll(datas.subList(0, addNumber));
            }
            mLastAddIndex = 0;
        }
        return exposureList;
    }

    /**
     * 把运营的数据添加到对应位置
     *
     * @param operatePosMap HashMap<Integer, HotSelectedInfo>
     * @param dataList      已经过滤过的数据
     * @return 返回完整数据
     */
    public List<HotSelectedInfo> addOperationData(HashMap<Integer, HotSelectedInfo> operatePosMap, List<HotSelectedInfo> dataList) {
        // 添加推广数据
        if (operatePosMap.size() > 0) {
            Set<Integer> posSet = operatePosMap.keySet();
            List<Integer> posList = new ArrayList<>(posSet);
            // Inserting in ascending position order keeps each item at its own index, because
            // lower slots are filled before higher ones shift. Example: positions {1: A, 3: B}
            // into [x, y, z] give [x, A, y, z], then [x, A, y, B, z]. A position beyond the
            // current size is appended instead.
            Collections.sort(posList);
            for (Integer pos : posList) {
                AppLog.debugLegacy(TAG, "固定位置到index = " + pos);
                if (pos > dataList.size()) {
                    dataList.add(operatePosMap.get(pos));
                } else {
                    dataList.add(pos, operatePosMap.get(pos));
                }
            }
        }

        // 显示6条
        if (dataList.size() > HOT_SELECT_SIZE) {
            // The returned subList is a view over dataList, which this method has also changed;
            // onNormalFilterData copies it into a new list.
            return dataList.subList(0, HOT_SELECT_SIZE);
        } else {
            return dataList;
        }
    }

    public void clearExposedData() {
        // Empties the map without moving the day boundary.
        mFilterMap.clear();
    }

    /**
     * 判断是否是当天第一次打开
     */
    public boolean isDayFirstOpen() {
        // Only reads the boundary. It returns true until isNeedUpdateFirstDayTimeStamp or
        // updateRefreshTime moves it.
        if (mValidRefreshTimeStamp == -1 || mValidRefreshTimeStamp < System.currentTimeMillis()) {
            AppLog.debugLegacy(TAG, "isDayFirstOpen true");
            return true;
        }
        return false;
    }

    public void isNeedUpdateFirstDayTimeStamp() {
        AppLog.debugLegacy(TAG, "isNeedUpdateFirstDayTimeStamp");
        // Same reset rules as isNeedRefreshFilterMap, but applied to the refresh boundary and
        // without touching mFilterMap.
        if (mValidRefreshTimeStamp == -1) {
            AppLog.debugLegacy(TAG, "init");
            updateRefreshTime();
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime >= mValidRefreshTimeStamp) {
                AppLog.debugLegacy(TAG, "已经过期");
                updateRefreshTime();
            } else if (mValidRefreshTimeStamp - currentTime > ONE_DAY_TIMESTAMP) {
                AppLog.debugLegacy(TAG, "重置时间戳");
                updateRefreshTime();
            } else {
                AppLog.debugLegacy(TAG, "没过期");
            }
        }
    }

    /**
     * 记录普通数据的点击或曝光，用于之后过滤；按次数曝光的运营数据则上报曝光
     *
     * @param info  新闻数据
     * @param event 事件类型
     */
    public void onExposureDataToFilter(HotSelectedInfo info, int event) {
        AppLog.debugLegacy(TAG, "onExposureDataToFilter info = " + info.toString() + ", event = " + event);
        if (mFilterMap == null) {
            mFilterMap = new HashMap<>();
        }

        // Only ordinary items, with exposure times 0, are recorded: a click marks the article at
        // once, and an exposure adds one to its count. Items with any other value except -1 are
        // reported to NewsOperateExposureHelper instead.
        if (info.getExposureTimes() == 0) {
            if (event == EVENT_CLICK) {
                mFilterMap.put(info.getArticleNo(), EXPOSURE_FILTER_UPPER_LIMIT);
            } else if (event == EVENT_EXPOSURE) {
                Integer num = mFilterMap.get(info.getArticleNo());
                if (num == null) {
                    num = 0;
                }
                mFilterMap.put(info.getArticleNo(), ++num);
            }
        } else if (info.getExposureTimes() != -1) {
            // 上报曝光事件
            NewsOperateExposureHelper.getInstance().onHotSelectedOperateNewsExposure(info);
        }
        // 固定位置的数据不上报
    }

    /**
     * 过滤点击过或曝光过的普通数据，并插入运营配置固定位置或按次数展现的数据
     * @param dataList 信息流数据
     * @param exposureWhenFilter 数据不足时是否从被过滤的数据中补足
     * @return 过滤后的数据
     */
    public ArrayList<HotSelectedInfo> onNormalFilterData(ArrayList<HotSelectedInfo> dataList, boolean exposureWhenFilter) {
        // Refreshing first ensures that entries recorded before the boundary passed no longer
        // filter the current data.
        isNeedRefreshFilterMap();
        List<HotSelectedInfo> afterFilterList = new ArrayList<>();   //过滤排序以后的新闻
        List<HotSelectedInfo> tempFilterList = new ArrayList<>();
        HashMap<Integer, HotSelectedInfo> tempPosMap = new HashMap<>();

        //节点 -1 是固定位置的数据，0是一直不会停止曝光的数据，> 0,曝光N次数据
        for (int i = 0; i < dataList.size(); i++) {
            HotSelectedInfo info = dataList.get(i);
            // Positioned items are keyed by their index in dataList, which addOperationData later
            // uses as the insert index.
            if (info.getExposureTimes() == -1) {
                AppLog.debugLegacy(TAG, "固定位置 pos = " + i);
                tempPosMap.put(i, info);
            } else if (info.getExposureTimes() > 0) {
                // 不需忽略的按次数曝光数据按位置插入
                if (!NewsOperateExposureHelper.getInstance().isNeedIgnoreHotSelectedNews(info)) {
                    AppLog.debugLegacy(TAG, "固定次数 pos = " + i);
                    tempPosMap.put(i, info);
                }
            } else {
                afterFilterList.add(info);
                tempFilterList.add(info);
            }
        }

        //  固定位置新闻已经大于等于6条
        if (tempPosMap.size() >= HOT_SELECT_SIZE) {
            // With six or more positioned items the ordinary list is dropped, and only the first
            // six positioned items, in index order, are returned.
            afterFilterList.clear();
            return new ArrayList<>(addOperationData(tempPosMap, afterFilterList));
        }

        // 按文章编号过滤点击过或曝光过的新闻
        filterData(tempFilterList);
        AppLog.debugLegacy(TAG, "过滤普通新闻 tempFilterList = " + tempFilterList.size() + ", 有位置信息的 tempPosMap = " + tempPosMap.size());
        // When enough items survive, exactly six minus the positioned count are kept; this
        // condition guarantees that number is no larger than the survivors.
        if ((tempFilterList.size() + tempPosMap.size()) >= HOT_SELECT_SIZE) {
            afterFilterList.clear();
            afterFilterList.addAll(tempFilterList.subList(0, HOT_SELECT_SIZE - tempPosMap.size()));
        } else {
            // 新闻数少于6条时，从被过滤掉的新闻中补足
            if (exposureWhenFilter) {
                // Removing the survivors leaves only the filtered-out items as top-up candidates.
                // Example: with 8 ordinary items, 1 positioned and 3 survivors, 2 more are taken
                // round-robin from the 5 filtered out.
                afterFilterList.removeAll(tempFilterList);
                tempFilterList.addAll(addExposureNews(HOT_SELECT_SIZE - tempPosMap.size() - tempFilterList.size(), afterFilterList));
            }
            // Without top-up the survivors are used as they are, even if there are fewer than six.
            afterFilterList.clear();
            afterFilterList.addAll(tempFilterList);
        }

        AppLog.debugLegacy(TAG, "过滤排序以后的新闻  afterFilterList = " + afterFilterList);

        // 添加固定位置的推广数据
        List<HotSelectedInfo> resultList = afterFilterList;
        if (tempPosMap.size() > 0) {
            resultList = addOperationData(tempPosMap, afterFilterList);
        }
        // Copied so the caller gets an independent ArrayList rather than the subList view that
        // addOperationData may return.
        return new ArrayList<>(resultList);
    }

    public void updateRefreshTime() {
        // Sets the refresh boundary one day after today's start date, so isDayFirstOpen returns
        // false until that time.
        mValidRefreshTimeStamp = DateTimeUtils.getTodayStartDate().getTime() + ONE_DAY_TIMESTAMP;
        AppLog.debugLegacy(TAG, "mValidRefreshTimeStamp = " + mValidRefreshTimeStamp);
    }

}
