/*
 * Turns server video records into feed view infos and builds titles for short dramas. toViewInfos
 * skips null records and videoType 20, then chooses fields and an itemType by the record's type.
 * Image flows use their own sub-object, and ads become itemType 3 or 2. Operation slots become
 * itemType 4 unless their show limit is reached. Types 12 and 14 become itemTypes 5 and 6, and
 * everything else becomes itemType 0 filled from the common getters. Original short dramas take
 * their title from getVideoTitle.
 */
package com.quadedor.news.utils;

import android.text.TextUtils;

import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.data.PlayletDetailBean;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.NumberFormatUtils;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.bundle.R;
import com.quadedor.news.view.ManualOperateManager;

import app.ad.config.AdItemHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoInfoConverter {
    /**
     * A drama with a non-empty introduction and a positive episode gets the introduction and
     * episode number formatted through the title string resource. With no positive episode, the
     * introduction alone is used. Without an introduction the title comes from getTitle, and a
     * null video gives "".
     */
    public static String getVideoTitle(KNVideo realVideo) {
        if (realVideo == null) {
            return "";
        }
        if (realVideo.playletDetail != null && !TextUtils.isEmpty(realVideo.playletDetail.introduction)) {
            PlayletDetailBean playletDetail = realVideo.playletDetail;
            String title = realVideo.playletDetail.introduction;
            if (playletDetail.episode > 0) {
                title = ResourceUtils.getStringFormatSafe(R.string.kn_news_playlet_title,
                        playletDetail.episode, realVideo.playletDetail.introduction);
            }
            return title;
        }
        return realVideo.getTitle();
    }

    public static List<KNNewsBaseViewInfo> toViewInfos(List<KNVideo> videos) {
        // A null or empty input returns null, not an empty list.
        if (!CollectionUtils.isCollectionEmpty(videos)) {
            List<KNNewsBaseViewInfo> viewInfos = new ArrayList<>();

            for (KNVideo info : videos) {
                if (info == null) {
                    continue;
                }
                if (info.videoType == 20) {
                    continue;
                }
                KNNewsBaseViewInfo viewInfo = new KNNewsBaseViewInfo();
                viewInfo.onlineVideo = info;

                // Type 7 takes text, cover, author and like count from imgFlowBO; a type 7 record
                // without imgFlowBO is handled by the later checks instead.
                if (info.type == 7 && info.imgFlowBO != null) {
                    viewInfo.title = info.imgFlowBO.title;
                    viewInfo.coverUrl = info.imgFlowBO.thumbUrl;
                    viewInfo.uploadName = info.imgFlowBO.cpServiceName;
                    viewInfo.userIcon = info.imgFlowBO.headPortrait;
                    viewInfo.likeNum = info.imgFlowBO.thumbUp;
                    viewInfo.itemType = 0;
                } else if (info.type == 8) {
                    viewInfo.title = info.getTitle();
                    viewInfo.coverUrl = info.getCoverUrl();
                    viewInfo.uploadName = TextUtils.isEmpty(info.getNickname()) ? "" : info.getNickname();
                    viewInfo.userIcon = TextUtils.isEmpty(info.getUserIconUrl()) ? "" : info.getUserIconUrl();
                    // The like count goes through formatCount here, whereas type 7 copies thumbUp
                    // as it stands.
                    viewInfo.likeNum = NumberFormatUtils.formatCount(info.getLikedCount());
                    viewInfo.itemType = 0;
                } else if (info.type == 3) {
                    viewInfo.title = info.getTitle();
                    viewInfo.coverUrl = info.getCoverUrl();
                    viewInfo.uploadName = TextUtils.isEmpty(info.getNickname()) ? "" : info.getNickname();
                    viewInfo.userIcon = TextUtils.isEmpty(info.getUserIconUrl()) ? "" : info.getUserIconUrl();
                    viewInfo.likeNum = NumberFormatUtils.formatCount(info.getLikedCount());
                    // Bidding ads get itemType 3 and other ads 2; every ad also gets postTime set
                    // to the current time.
                    if (AdItemHelper.isVideoBiddingAd(info)) {
                        viewInfo.itemType = 3;
                    } else {
                        viewInfo.itemType = 2;
                    }
                    viewInfo.postTime = System.currentTimeMillis();
                } else if (info.type == 2) {
                    boolean isExcludeByCount = false;
                    if (info.operation != null) {
                        // A true result from applyOperateLimit, given the slot id and both show
                        // limits, drops the record and adds the slot id to the exclusions.
                        isExcludeByCount = ManualOperateManager.getInstance().applyOperateLimit(info.operation.posId, info.operation.maxShowCountEveryDay, info.operation.maxShowCount);
                    }
                    //达到最大曝光限制之后，排除这个运营位
                    if (isExcludeByCount) {
                        ManualOperateManager.getInstance().addExcludeId(info.operation.posId);
                        continue;
                    } else {
                        if (info.operation != null) {
                            viewInfo.coverUrl = info.operation.picUrl;
                            // This writes to the same KNVideo object passed in, not to a copy, so
                            // the input list also sees the slot id as videoId.
                            viewInfo.onlineVideo.videoId = info.operation.posId;
                        }
                        viewInfo.itemType = 4;
                    }
                } else if(info.type == 10) {
                    viewInfo.title = info.getTitle();
                    viewInfo.coverUrl = info.getCoverUrl();
                    viewInfo.uploadName = TextUtils.isEmpty(info.getNickname()) ? "" : info.getNickname();
                    viewInfo.userIcon = TextUtils.isEmpty(info.getUserIconUrl()) ? "" : info.getUserIconUrl();
                    viewInfo.likeNum = NumberFormatUtils.formatCount(info.getLikedCount());
                    viewInfo.itemType = 0;
                } else if (info.isOriginPlaylet()) {
                    viewInfo.title = getVideoTitle(info);
                    viewInfo.coverUrl = info.getCoverUrl();
                    viewInfo.likeNum = NumberFormatUtils.formatCount(info.getLikedCount());
                    viewInfo.itemType = 0;
                    viewInfo.userIcon = TextUtils.isEmpty(info.getUserIconUrl()) ? "" : info.getUserIconUrl();
                    if (info.playletDetail != null) {
                        viewInfo.uploadName = TextUtils.isEmpty(info.playletDetail.name) ? "" : info.playletDetail.name;
                    }
                } else if (info.type == 12) {
                    // Types 12 and 14 set only itemType, leaving title, cover and author fields at
                    // their defaults.
                    viewInfo.itemType = 5;
                } else if (info.type == 14) {
                    viewInfo.itemType = 6;
                } else {
                    // Every remaining type is filled from the common getters, with missing
                    // nickname and icon replaced by "".
                    viewInfo.title = info.getTitle();
                    viewInfo.coverUrl = info.getCoverUrl();
                    viewInfo.uploadName = TextUtils.isEmpty(info.getNickname()) ? "" : info.getNickname();
                    viewInfo.userIcon = TextUtils.isEmpty(info.getUserIconUrl()) ? "" : info.getUserIconUrl();
                    viewInfo.likeNum = NumberFormatUtils.formatCount(info.getLikedCount());
                    viewInfo.itemType = 0;
                }
                viewInfos.add(viewInfo);
            }
            return viewInfos;
        }
        return null;
    }

    public static void prefetchViewInfos(List<KNNewsBaseViewInfo> viewInfos) {
    }
}
