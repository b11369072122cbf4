/*
 * Filters lists of OnlineVideo so that a video id already handed out in the same scope is dropped.
 * Five static insertion-ordered maps, one per scope, hold each video id and the request id that
 * first delivered it. Each map evicts its oldest entry once it grows past 200, so an id first seen
 * more than 200 insertions earlier can appear again. Tab scopes report every dropped duplicate as
 * an event, while the global scope drops duplicates silently.
 */
package com.quadedor.vv.small.videocontainer.recommend;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.videocontainer.recommend.report.ReportDuplicateDataBean;

import utils.ListUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

/**
 * @Description: 视频数据去重管理
 */
public class DuplicateDataRemovalManager {

    // 设置去重缓存最大容量
    private final static int doubleDataRemovalCacheSize = 200;

    /**
     * The maps are created with default insertion order, so containsKey and get do not refresh an
     * entry. After each put, removeEldestEntry removes the oldest entry once size exceeds the
     * limit.
     */
    private final static Map<String, String> mainDedupMap = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > doubleDataRemovalCacheSize;
        }
    };
    private final static Map<String, String> channelOneDedupMap = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > doubleDataRemovalCacheSize;
        }
    };
    private final static Map<String, String> globalDedupMap = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > doubleDataRemovalCacheSize;
        }
    };
    private final static Map<String, String> channelTwoDedupMap = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > doubleDataRemovalCacheSize;
        }
    };
    private final static Map<String, String> channelThreeDedupMap = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > doubleDataRemovalCacheSize;
        }
    };

    /** A new main page starts with no remembered videos in any scope. */
    public static void init() {
        // Together the two calls empty all five maps: main, channel one and global, then channels
        // two and three.
        clearCaches();
        clearChannelTwoCaches();
    }

    public static void clearCaches() {
        if(mainDedupMap != null && channelOneDedupMap != null){
            mainDedupMap.clear();
            channelOneDedupMap.clear();
            clearGlobalCache();
        }
    }

    /** 清除全局去重缓存 */
    public static void clearGlobalCache(){
        if(globalDedupMap == null) return;
        globalDedupMap.clear();
    }

    public static void clearChannelOneCache() {
        if(channelOneDedupMap == null) return;
        channelOneDedupMap.clear();
    }

    public static void clearChannelTwoCaches() {
        if(channelTwoDedupMap != null && channelThreeDedupMap != null){
            channelTwoDedupMap.clear();
            channelThreeDedupMap.clear();
        }
    }

    /**
     * 返回不重复的数据
     */
    private static List<OnlineVideo> removeDuplicates(List<OnlineVideo> videos, int tabIndex, boolean isGlobalCache) {
        // A null or empty input is returned as the same reference.
        if (ListUtils.isEmpty(videos)) {
            return videos;
        }
        long beginTime = System.currentTimeMillis();
        String preReqId;
        String contentId;
        // 返回去重后的数据
        Map<String, String> finalMap;
        // The global scope ignores tabIndex.
        if(isGlobalCache){
            finalMap = globalDedupMap;
        } else {
            finalMap = getDedupMap(tabIndex);
        }
        List<OnlineVideo> returnData = new ArrayList<>();
        for(OnlineVideo video: videos){
            int  type = video.type;
            contentId = video.videoId;
            // Each kept id is added to the map before the next video is checked, so repeats inside
            // one input list are dropped too. Example: [a, b, a] with an empty tab map returns [a,
            // b] and reports one duplicate.
            if(finalMap.containsKey(contentId)){
                if(!isGlobalCache){
                    // 如果当前视频id在缓存中已经存在，则放弃展示当前数据，上报视频重复事件
                    preReqId = finalMap.get(contentId);
                    ReportDuplicateDataBean bean = new ReportDuplicateDataBean();
                    // Tab 1 is reported as "1", and every other tab, including 2, 3 and the main
                    // map, as "2".
                    bean.firstPageTab = tabIndex == 1 ? "1" : "2";
                    bean.contentId = contentId;
                    bean.preReqId = preReqId;
                    bean.curReqId = video.getRealReqId();
                    ReportFacade.onSingleImmediateEvent("00035|203", bean);
                    Logger.info("DuplicateRemovalDataManager", "video duplicate: " + bean.toString());
                }
                continue;
            }
            // 放入去重缓存中
            finalMap.put(contentId, video.getRealReqId());
            // 不在缓存中则写入结果集，给页面展示
            returnData.add(video);
        }
        long usedTime = System.currentTimeMillis() - beginTime;
        Logger.infoFormat("DuplicateRemovalDataManager", "duplicate remove time cost: %s, current size: %s", usedTime, finalMap.size());
        return returnData;
    }

    /** 全局去重 */
    public static List<OnlineVideo> removeGlobalDuplicates(List<OnlineVideo> videos){
        // The 0 passed here is never used, because the global flag selects the map.
        return removeDuplicates(videos, 0, true);
    }

    /**
     * Tabs 1 to 3 select their channel maps, and any other value, including 0 or a negative
     * number, selects the main map.
     */
    private static Map<String, String> getDedupMap(int tabIndex){
        Map<String, String> finalMap;
        switch (tabIndex){
            case 1:
                // 频道一缓存map
                finalMap = channelOneDedupMap;
                break;
            case 2:
                // 频道二缓存map
                finalMap = channelTwoDedupMap;
                break;
            case 3:
                // 频道三缓存map
                finalMap = channelThreeDedupMap;
                break;
            default:
                finalMap = mainDedupMap;
                break;
        }
        return finalMap;
    }
    /** 去重返回数据 */
    public static List<OnlineVideo> removeTabDuplicates(List<OnlineVideo> videos, int tabIndex){
        // Kept videos stay in their input order.
        return removeDuplicates(videos, tabIndex, false);
    }

}
