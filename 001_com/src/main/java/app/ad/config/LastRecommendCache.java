/*
 * Holds a snapshot of the latest recommend list for ad use: details of the plain videos plus the
 * list indexes of ads and of UGC native ads. refresh rebuilds the three lists from a view-info
 * list, and reset empties them and zeroes the counters. Both methods are synchronized, and the
 * fields are volatile so readers see each newly assigned list. Within this class the update time,
 * count and index fields are set only by reset.
 */
package app.ad.config;

import com.quadedor.news.ad.input.KNAdLastRecommendVideoInfo;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装最近一次推荐列表产生的数据
 */
public class LastRecommendCache {
    /**
     * refresh and reset assign a new list to this field rather than editing the old one.
     */
    public static volatile List<KNAdLastRecommendVideoInfo> recommendVideoInfos;
    public static volatile List<Integer> adPositions;
    public static volatile List<Integer> ugcAdPositions;
    public static volatile long lastUpdateTime = 0;
    public static volatile int lastRecommendCount = 0;
    public static volatile int lastRecommendIndex = 0;


    public synchronized static void refresh(List<KNNewsBaseViewInfo> newsBaseViewInfos) {
        // An empty input returns early and keeps the previous lists instead of clearing them.
        if (CollectionUtils.isCollectionEmpty(newsBaseViewInfos)) {
            return;
        }
        List<KNAdLastRecommendVideoInfo> newVideoInfos = new ArrayList<>();
        List<Integer> newAdPositions = new ArrayList<>();
        List<Integer> newUgcAdPositions = new ArrayList<>();

        KNNewsBaseViewInfo baseViewInfo;
        KNVideo video;
        KNAdLastRecommendVideoInfo videoInfo;
        // Positions are indexes into the input list, counting skipped null entries; e.g. [video,
        // ad, null, UGC ad, video] gives adPositions [1], ugcAdPositions [3] and two video infos.
        for (int i = 0; i < newsBaseViewInfos.size(); i++) {
            baseViewInfo = newsBaseViewInfos.get(i);
            if (baseViewInfo == null || baseViewInfo.onlineVideo == null) {
                continue;
            }
            video = baseViewInfo.onlineVideo;
            // This check comes before isAdsType, so a UGC native ad lands only in ugcAdPositions
            // even if it is also an ad type.
            if (baseViewInfo.onlineVideo.isUgcNativeAd) {
                newUgcAdPositions.add(i);
                continue;
            }
            if (video.isAdsType()) {
                newAdPositions.add(i);
            } else {
                videoInfo = new KNAdLastRecommendVideoInfo();
                videoInfo.videoId = video.videoId;
                videoInfo.commentCount = video.getCommentCount();
                videoInfo.duration = video.getDuration();
                videoInfo.followedCount = video.getFollowedCount();
                videoInfo.likedCount = video.getLikedCount();
                videoInfo.playCount = video.getPlayCount();
                videoInfo.sharedCount = video.getSharedCount();
                videoInfo.status = video.getStatus();
                videoInfo.title = video.getTitle();
                videoInfo.videoTag = video.videoTag;
                videoInfo.topCategory = video.topCategory;
                newVideoInfos.add(videoInfo);
            }
        }
        // The lists are built as locals and assigned only after the loop, so these fields never
        // hold a half-filled list.
        recommendVideoInfos = newVideoInfos;
        adPositions = newAdPositions;
        ugcAdPositions = newUgcAdPositions;
    }

    public synchronized static void reset() {
        lastUpdateTime = 0;
        lastRecommendCount = 0;
        lastRecommendIndex = 0;
        // Assigns empty lists rather than null, so code reading after reset can iterate without a
        // null check.
        recommendVideoInfos = new ArrayList<>();
        adPositions = new ArrayList<>();
        ugcAdPositions = new ArrayList<>();
    }
}
