/*
 * Keeps a process-wide cache of user behaviour items (exposures, clicks, complaints) for the hot
 * pop push algorithm scene, and serializes it to JSON on request. Exposure and click lists are
 * bounded FIFO queues, capped at 50 and 20, that skip items whose itemId is already present.
 * Complaints use a plain FIFO capped at 10 with no duplicate check. Like and dislike calls are
 * ignored. getUserModelData stamps the full-screen flag, serializes a clone, falls back to the
 * live object, and returns "" as a last resort.
 */
package com.vivo.mirafen.news.hotpoppush;

import android.text.TextUtils;

import app.environment.AppContextHolder;
import app.environment.EnvironmentInfo;
import app.log.AppLog;

import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager;
import com.vivo.mirafen.news.mainviewnews.channel.find.FindUtils;
import com.vivo.mirafen.news.mainviewnews.channel.find.IFindDoubleColumnAlgDataManager;
import com.vivo.mirafen.news.mainviewnews.channel.find.bean.FindActionExpoItem;
import com.vivo.mirafen.news.mainviewnews.channel.find.bean.FindUserModelData;
import com.vivo.mirafen.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热信弹窗推送算法缓存数据
 */

public class NewsHotPopPushAlgDataManger implements IFindDoubleColumnAlgDataManager {
    private static final String TAG = "NewsHotPopPushAlgDataManger";
    /**
     * 热信弹窗推送算法场景
     */
    public static final String SCENE_TYPE_HOT_PIP_PUSH_ALG = "1712";

    /**
     * 点击队列缓存大小最大值
     */
    private static final int MAX_CLICK_LIST_COUNT = 20;
    /**
     * 其他队列缓存大小最大值
     */
    private static final int MAX_OTHER_LIST_COUNT = 10;


    /**
     * expo item列表队列缓存最大长度
     */
    private static final int MAX_EXPO_LIST_COUNT = 50;

    /**
     * volatile lets double-checked locking in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile NewsHotPopPushAlgDataManger sInstance;

    /**
     * Holds every cached list plus the request fields; it is created in the constructor and is not
     * reassigned in this class.
     */
    private FindUserModelData mData;

    private NewsHotPopPushAlgDataManger() {
        initData();
    }

    /**
     * Uses the default cap of 10; only complaints go through this path.
     */
    private void addAlgItem(List<FindActionExpoItem> list, FindActionExpoItem item) {
        addAlgItem(list, item, MAX_OTHER_LIST_COUNT);
    }

    /**
     * 跳过已存在的item，队列满时把最久远的数据移除
     */
    private void addAlgItemRemoveDump(List<FindActionExpoItem> list, FindActionExpoItem item, int maxCount) {
        if (list == null) {
            return;
        }
        if (item == null) {
            return;
        }
        try {
            // The duplicate check compares itemId with TextUtils.equals, so two null ids count as
            // equal. Null entries in the list are skipped.
            int count = list.size();

            for (int i = 0; i < count; i++) {
                FindActionExpoItem algItem = list.get(i);
                if (algItem == null) {
                    continue;
                }
                if (TextUtils.equals(algItem.itemId, item.itemId)) {
                    // A duplicate returns at once; the existing entry keeps its position and is
                    // not refreshed.
                    return;
                }
            }

            // Example: clickItemList holds 20 items and a new id arrives. Index 0, the oldest, is
            // removed and the new item appended, so the size stays 20.
            if (count >= maxCount) {
                list.remove(0);
            }
            list.add(item);
        } catch (Throwable e) {
            // Any error is logged and the item is dropped.
            AppLog.debugLegacy(TAG, "addAlgItemRemoveDump error " + e.getMessage());
        }
    }


    public static NewsHotPopPushAlgDataManger getInstance() {
        if (sInstance == null) {
            synchronized (NewsHotPopPushAlgDataManger.class) {
                if (sInstance == null) {
                    sInstance = new NewsHotPopPushAlgDataManger();
                }
            }
        }
        return sInstance;
    }

    private void initData() {
        mData = new FindUserModelData();
        mData.expoItemList = new ArrayList<>();
        mData.likeItemList = new ArrayList<>();
        mData.dislikeItemList = new ArrayList<>();
        mData.complainItemList = new ArrayList<>();
        mData.clickItemList = new ArrayList<>();
        mData.filterCol = false;
        // Screen size, client user id and the initial full-screen flag are captured once, at
        // construction.
        mData.resRatio = EnvironmentInfo.getScreenSize(AppContextHolder.getAppContext());
        mData.clientUserId = FindUtils.getClientUserId();
        mData.fullScreen = MainViewNewsManager.getInstance().isFullScreenState() ? "1" : "0";
    }

    @Override
    public void addClickItem(FindActionExpoItem item) {
        if (mData == null) {
            return;
        }
        //设置唯一的场景id
        item.sceneId = SCENE_TYPE_HOT_PIP_PUSH_ALG;
        addAlgItemRemoveDump(mData.clickItemList, item, MAX_CLICK_LIST_COUNT);
    }

    @Override
    public void addComplainItem(FindActionExpoItem item) {
        if (mData == null) {
            return;
        }
        // Complaints are not de-duplicated; the same id can appear several times.
        addAlgItem(mData.complainItemList, item);
    }

    @Override
    public void addDislikeItem(FindActionExpoItem item) {

    }

    @Override
    public void addExposeItem(FindActionExpoItem item) {
        if (mData == null) {
            return;
        }
        //设置唯一的场景id
        item.sceneId = SCENE_TYPE_HOT_PIP_PUSH_ALG;
        addAlgItemRemoveDump(mData.expoItemList, item, MAX_EXPO_LIST_COUNT);
    }

    @Override
    public void addLikeItem(FindActionExpoItem item) {

    }

    @Override
    public String getUserModelData(boolean isFullScreen) {
        if (mData == null) {
            return "";
        }
        try {
            // The flag is written to the shared mData, so it stays in effect for later calls too.
            mData.fullScreen = isFullScreen ? "1" : "0";
            // Serializes the result of clone(); if cloning or serialization throws, the code falls
            // through to serializing mData directly.
            String json = GsonUtils.toJson((FindUserModelData) mData.clone());
            return json;
        } catch (Exception e) {
            AppLog.error(TAG, "getUserModelData exception ：" + e.getMessage());
        }

        try {
            String json1 = GsonUtils.toJson(mData);
            return json1;
        } catch (Exception e) {
            AppLog.error(TAG, "getUserModelData mData exception ：" + e.getMessage());
        }

        return "";
    }

    private void addAlgItem(List<FindActionExpoItem> list, FindActionExpoItem item, int maxCount) {
        if (list == null) {
            return;
        }
        if (item == null) {
            return;
        }
        // Below the cap the item is appended. At the cap, index 0 is removed first; for example,
        // an eleventh complaint drops the first one and the size stays 10.
        if (list.size() < maxCount) {
            list.add(item);
            return;
        }
        list.remove(0);
        list.add(item);
    }


}
