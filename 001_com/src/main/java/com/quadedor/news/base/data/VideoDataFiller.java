/*
 * Enriches freshly parsed feed items in place after a request. fillVideoList walks the list and
 * stamps each item with the request's reporting fields from AdRequestContext, its index and a
 * batch-wide scene, then turns ad payloads into the video fields the feed displays. Each item's
 * carousel card is handled first, so the videos nested in it get the same request data, shared
 * timestamps and a shared ctrInfo, and also pass through fillAdVideo. fillAdVideo adjusts the ad
 * button color, builds dynamic covers and maps either a picture-set ad or a video ad into covers,
 * a title, a duration, a size and a logo icon.
 */
package com.quadedor.news.base.data;

import android.text.TextUtils;

import com.quadedor.news.base.ad.AdItemUtils;
import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.ColorUtils2;
import com.quadedor.news.base.utils.HostColorUtils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.ThemeColorUtils;
import com.quadedor.news.bundle.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import app.log4.LogUtil2;

import zalvatra.AdRequestContext;

public class VideoDataFiller {
    /**
     * Does nothing unless item and key are non-null, the item has an ad type code and it carries
     * an ad. The button color, dynamic covers and comment URL are set before the material checks,
     * so they change even when a later early return skips publishTime and the logo icon.
     */
    public static void fillAdVideo(KNVideo item, AdRequestContext key) {
        if (item == null || key == null) {
            return;
        }

        if (!item.isAdsType()) {
            return;
        }

        KNAdsItem ad = item.ad;
        if (ad == null) {
            return;
        }

        adjustAppInfoButtonColor(ad);

        item.dynamicCover2 = buildDynamicCovers(ad);

        item.commentUrl = ad.commentUrl;

        // When AdItemUtils.needsPreload reports true, the ad is treated as a picture set: it needs
        // a materials file URL, and a new Video holding only a random UUID as its id replaces any
        // existing ad.video.
        if (AdItemUtils.needsPreload(ad)) {
            // 图集
            KNAdsItem.Materials m = ad.materials;
            if (m == null || TextUtils.isEmpty(m.fileUrl)) {
                return;
            }
            ad.video = new KNAdsItem.Video();
            ad.video.videoId = UUID.randomUUID().toString();
            item.isImageSet = true;
            item.videoType = 2;
            if (item.basic != null) {
                item.basic.title = m.title;
            }
            // Set to an empty list rather than null.
            item.playUrls = new ArrayList<>();
        } else {
            // 视频的广告数据
            KNAdsItem.Video video = ad.video;
            // A video ad with no video or an empty videoUrl is left only partly filled.
            if (video == null) {
                return;
            }
            if (TextUtils.isEmpty(video.videoUrl)) {
                return;
            }
            if (item.basic != null) {
                item.basic.title = video.title;
            }
            // 封面
            KNCover cover = new KNCover();
            // The cover list is replaced with a single cover holding only the preview image URL.
            cover.url = video.previewImgUrl;
            List<KNCover> coverList = new ArrayList<>();
            coverList.add(cover);
            item.cover = coverList;

            // 视频时长
            item.setDuration(video.duration);

            // 播放宽高
            int width = video.width;
            int height = video.height;
            item.playWidth = width;
            item.playHeight = height;
        }
        // Reached only when the ad passed the material checks of its branch.
        item.publishTime = 0;

        // 广告图标
        KNUser.UserIcons userIcons = new KNUser.UserIcons();
        // The ad logo becomes the only user icon, so getUserIconUrl returns it; when there is no
        // user object, the icon list is discarded.
        userIcons.url = ad.getAdLogoUrl();
        List<KNUser.UserIcons> userIconsList = new ArrayList<>();
        userIconsList.add(userIcons);
        if (item.user != null) {
            item.user.userIcons = userIconsList;
        }
    }

    /**
     * Returns null when the ad has no adDynamicVideo; otherwise returns one cover keyed by
     * AdItemUtils.getAdKey with the dynamic video URL. Width and height come from the first two
     * material sizes, so {720, 1280} gives 720 by 1280; fewer than two entries leaves both at 0.
     */
    private static List<KNDynamicCover> buildDynamicCovers(KNAdsItem ad) {
        if (ad == null) {
            return null;
        }
        if (ad.adDynamicVideo == null) {
            return null;
        }
        int[] materialSize = AdItemUtils.getMaterialSize(ad);
        List<KNDynamicCover> dynamicVideos = new ArrayList<>();
        KNDynamicCover item = new KNDynamicCover();
        item.id = AdItemUtils.getAdKey(ad);
        item.url = ad.adDynamicVideo.dynamicVideoUrl;
        if (materialSize.length > 1) {
            item.width = materialSize[0];
            item.height = materialSize[1];
        }
        dynamicVideos.add(item);
        return dynamicVideos;
    }

    /**
     * With the download button color switch on, the bottom button takes the host color as hex;
     * otherwise, if the icon theme is enabled, the button color is set to null. With both off, or
     * with no appInfo, nothing changes.
     */
    private static void adjustAppInfoButtonColor(KNAdsItem ad) {
        if (ad == null) {
            return;
        }
        // 是否切换下载按钮背景色
        if (StrategyConfigManager.getInstance().isAdDownloadBtnColorSwitch()) {
            KNAdsItem.AppInfo appInfo = ad.appInfo;
            if (appInfo != null) {
                appInfo.bottomButtonRgb = ColorUtils2.toHexColor(HostColorUtils.getHostColor(), true);
            }
        } else if (ThemeColorUtils.isIconThemeEnabled()) {
            KNAdsItem.AppInfo appInfo = ad.appInfo;
            if (appInfo != null) {
                appInfo.bottomButtonRgb = null;
            }
        }
    }

    /**
     * Mutates and returns the same list; an empty or null list, or a null key, returns it
     * untouched. Null entries are skipped and do not advance the index, so for [a, null, b], a
     * gets positionInData 0 and b gets 1.
     */
    public static List<KNVideo> fillVideoList(List<KNVideo> dataList, AdRequestContext adRequestKey) {
        if (CollectionUtils.isCollectionEmpty(dataList) || adRequestKey == null) {
            return dataList;
        }
        int globalScene = -1;
        int listIndex = 0;
        for (KNVideo video : dataList) {
            if (video == null) {
                continue;
            }

            // The carousel is filled before the outer item's own fields, and each nested video
            // gets its scene from its own algId rather than from the batch scene.
            CarouselCard carouselCard = video.carouselCard;
            if (carouselCard != null) {
                fillCarouselCard(carouselCard, adRequestKey);
            }

            video.doubleLineRecommendV2 = adRequestKey.doubleLineRecommendV2;
            video.realReqId = adRequestKey.realReqId;
            video.sceneType = adRequestKey.sceneType;
            video.preType = adRequestKey.preType;
            video.ugcReqId = adRequestKey.ugcReqId;
            video.ugcSessionId = adRequestKey.ugcSessionId;
            video.serverTraceId = adRequestKey.serverTraceId;
            video.reqUrl = adRequestKey.reqUrl;
            video.refreshCount = adRequestKey.refreshCount;
            video.positionInData = listIndex;
            video.requestTime = adRequestKey.requestTime;
            video.hostEntrance = adRequestKey.hostEntrance;

            // This reads ugcReqId right after it was set above, so the playlet detail must be
            // filled after the request fields.
            PlayletDetailBean playletDetailBean = video.playletDetail;
            if (playletDetailBean != null) {
                playletDetailBean.fromContentId = video.videoId;
                playletDetailBean.fromUgcReqId = video.ugcReqId;
                playletDetailBean.fromUgcAlgId = video.getAlgId();
            }

            // 同一批数据共用第一条解析出的场景
            if (globalScene == -1) {
                // The first item whose algId yields a scene fixes it for all later items, and
                // items before it keep -1; for example, if only the second item has scene 5, the
                // first gets -1 and every later item gets 5.
                globalScene = video.transAlgIdToScene();
            }
            video.scen = globalScene;

            listIndex++;
            // Runs last, after the reporting fields are set; it acts only on items with ad type
            // codes.
            fillAdVideo(video, adRequestKey);
        }
        return dataList;
    }

    /**
     * Any exception stops the carousel fill and is only logged, so entries handled before the
     * failure keep what was written to them.
     */
    private static void fillCarouselCard(CarouselCard carouselCard, AdRequestContext adRequestKey) {
        try {
            List<CarouselInfoBO> carouselInfoList = carouselCard.carouselInfoList;
            if (CollectionUtils.isCollectionEmpty(carouselInfoList)) {
                return;
            }
            // Both timestamps are taken once, so every carousel item gets the same server time;
            // the pattern comes from a string resource and is applied with the default locale.
            String publishFormat = ResourceUtils.getStringSafe(R.string.kn_base_server_return_time_format);
            SimpleDateFormat sdf = new SimpleDateFormat(publishFormat);
            long currentTime = System.currentTimeMillis();
            String serverFormatTime = sdf.format(new Date());
            // 遍历轮播列表查找卡片，并fill内部业务数据
            String ctrInfo = null;
            // If several type 4 entries carry ads, the ext of the last one is used; if none do,
            // ctrInfo stays null and null is still written to every card.
            for (CarouselInfoBO c : carouselInfoList) {
                if (c != null && c.type == 4) {
                    KNVideo video = c.videoBO;
                    if (video != null) {
                        KNAdsItem ad = video.ad;
                        if (ad != null) {
                            ctrInfo = JsonUtils2.toJson(ad.ext);
                        }
                    }
                }
            }

            int listIndex = 0;
            for (CarouselInfoBO carouselInfo : carouselInfoList) {
                // Incremented before the null check, so positions start at 1 and count null slots.
                listIndex++;
                if (carouselInfo == null) {
                    continue;
                }
                // Type codes 1 to 4 select which nested object is filled; other codes are skipped.
                switch (carouselInfo.type) {
                    case 2:
                        HotCardDTO hotCardDTO = carouselInfo.hotCardDTO;
                        // 热点卡片
                        if (hotCardDTO != null) {
                            List<HotCardDTO.HotCardBannerDTO> bannerDTOList = carouselInfo.hotCardDTO.list;
                            if (!CollectionUtils.isCollectionEmpty(bannerDTOList)) {
                                for (HotCardDTO.HotCardBannerDTO item : bannerDTOList) {
                                    if (item == null) {
                                        continue;
                                    }
                                    KNVideo itemVideo = item.videoBO;
                                    if (itemVideo == null) {
                                        continue;
                                    }
                                    // Hot card banner videos get request data and times but no
                                    // carousel position.
                                    fillRequestInfo(itemVideo, adRequestKey);
                                    itemVideo.serverReturnTime = serverFormatTime;
                                    itemVideo.serverPublishTime = currentTime;
                                    itemVideo.ctrInfo = ctrInfo;
                                }
                            }
                        }
                        break;
                    case 3:
                        CategoryCardDTO categoryCardDTO = carouselInfo.categoryCardDTO;
                        if (categoryCardDTO != null && categoryCardDTO.videoBO != null) {
                            fillRequestInfo(categoryCardDTO.videoBO, adRequestKey);
                            categoryCardDTO.videoBO.serverReturnTime = serverFormatTime;
                            categoryCardDTO.videoBO.serverPublishTime = currentTime;
                            categoryCardDTO.videoBO.ctrInfo = ctrInfo;
                        }
                        break;
                    case 4:
                        KNVideo video = carouselInfo.videoBO;
                        if (video != null) {
                            fillRequestInfo(video, adRequestKey);
                            carouselInfo.videoBO.serverReturnTime = serverFormatTime;
                            carouselInfo.videoBO.serverPublishTime = currentTime;
                            carouselInfo.videoBO.positionInCarouselCard = listIndex;
                            carouselInfo.videoBO.ctrInfo = ctrInfo;
                        }
                        break;
                    case 1:
                        TopicCardDTO topic = carouselInfo.topicCardDTO;
                        // Topic cards get the request fields but no preType, scene or timestamps.
                        if (topic != null) {
                            fillTopicCard(topic, adRequestKey);
                            carouselInfo.topicCardDTO.ctrInfo = ctrInfo;
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable t) {
            LogUtil2.warnThrowable(t);
        }
    }

    // 填充话题卡片的上报数据
    private static void fillTopicCard(TopicCardDTO topic, AdRequestContext adRequestKey) {
        // adRequestKey is not checked here; the only caller passes the key that fillVideoList
        // already checked for null.
        if (topic == null) {
            return;
        }
        topic.sceneType = adRequestKey.sceneType;
        topic.realReqId = adRequestKey.realReqId;
        topic.ugcReqId = adRequestKey.ugcReqId;
        topic.ugcSessionId = adRequestKey.ugcSessionId;
        topic.serverTraceId = adRequestKey.serverTraceId;
        topic.reqUrl = adRequestKey.reqUrl;
        topic.refreshCount = adRequestKey.refreshCount;
        topic.requestTime = adRequestKey.requestTime;
        topic.hostEntrance = adRequestKey.hostEntrance;
    }

    // 填充请求参数数据
    private static void fillRequestInfo(KNVideo video, AdRequestContext adRequestKey) {
        // Stamps a nested carousel video the way fillVideoList stamps a list item, but without
        // positionInData or doubleLineRecommendV2, and with scen taken from the video's own algId,
        // which leaves -1 when no scene is found.
        if (video == null || adRequestKey == null) {
            return;
        }
        video.realReqId = adRequestKey.realReqId;
        video.sceneType = adRequestKey.sceneType;
        video.preType = adRequestKey.preType;
        video.ugcReqId = adRequestKey.ugcReqId;
        video.ugcSessionId = adRequestKey.ugcSessionId;
        video.serverTraceId = adRequestKey.serverTraceId;
        video.reqUrl = adRequestKey.reqUrl;
        video.refreshCount = adRequestKey.refreshCount;
        video.requestTime = adRequestKey.requestTime;
        video.hostEntrance = adRequestKey.hostEntrance;
        video.scen = video.transAlgIdToScene();
        fillAdVideo(video, adRequestKey);
    }
}
