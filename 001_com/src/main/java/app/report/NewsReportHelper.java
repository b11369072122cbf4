/*
 * Builds report beans for magazine-page exposure, stays, card clicks, likes, dislikes, surveys,
 * refreshes, request timing and config, and posts each to KnReporter under a fixed event code. It
 * also pulls identifiers such as video id, alg id, cover id, ctr info, host source, ugc request id
 * and type codes out of carousel and online-video cards, and callers pass these into the report
 * methods. Every member is static and the class keeps no state of its own; the only shared inputs
 * are read at call time from the StrategyConfigManager, HostViewTypeHelper and PerfTimer
 * singletons. Most carousel getters branch on CarouselInfoBO.type in the same way: 2 reads the
 * first hot-card banner's video, 3 reads the category card's video and can fall through to the
 * outer video, and 4 reads the outer video.
 */
package app.report;

import android.text.TextUtils;

import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.data.CarouselInfoBO;
import com.quadedor.news.base.data.HotCardDTO;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNOxygenDislikeV2BO;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.PerfTimer;
import com.quadedor.news.net.KNNewsInput;
import com.quadedor.news.report.FastSlideLoadMoreBean;
import com.quadedor.news.report.KNNNewsAutoCardReportBean;
import com.quadedor.news.report.KNNewSurveyReport;
import com.quadedor.news.report.KNNewsReportBean;
import com.quadedor.news.report.RecTypeReportBean;
import com.quadedor.news.report.ReportRequestBean;
import com.quadedor.news.utils.CoverRatioUtils;
import com.quadedor.news.utils.HostViewTypeHelper;
import app.host.HostConfigHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsReportHelper {

    /**
     * Posts the magazine-page exposure count under one of two event codes, chosen by host view
     * type. Only the branch that is not view type one sets doubleColumnType: "2" when
     * fetchHostViewType() returns 2, and "3" for any other value.
     */
    public static void reportDoubleColumnExpose(String hostEntrance, int exposeCount, String doubleColumnSessionId, String pageFromMagazine) {
        KNNewsReportBean bean = new KNNewsReportBean();
        // String.valueOf on a null String returns the text "null", so these fields never hold a
        // Java null; a missing entrance is reported as "null".
        bean.hostEntrance = String.valueOf(hostEntrance);
        bean.exposeCount = String.valueOf(exposeCount);
        bean.doubleColumnSessionId = String.valueOf(doubleColumnSessionId);
        // pageFromMagazine is assigned without String.valueOf, so a null stays null in the bean.
        bean.pageFromMagazine = pageFromMagazine;
        if (HostViewTypeHelper.isHostViewTypeOne()) {
            KnReporter.postTraceEvent("320|001|02|203", bean);
        } else {
            bean.doubleColumnType = HostViewTypeHelper.fetchHostViewType() == 2 ? "2" : "3";
            KnReporter.postTraceEvent("320|020|02|203", bean);
        }
    }

    /**
     * 杂志页卡片暴露后批量上报
     */
    public static void reportDoubleColumnExposeBatch(String hostEntrance, int exposeCount, String doubleColumnSessionId, String pageFromMagazine) {
        // Carries the same four fields as reportDoubleColumnExpose but always posts under one
        // code, with no view-type branch and no doubleColumnType.
        KNNewsReportBean bean = new KNNewsReportBean();
        bean.hostEntrance = String.valueOf(hostEntrance);
        bean.exposeCount = String.valueOf(exposeCount);
        bean.doubleColumnSessionId = String.valueOf(doubleColumnSessionId);
        bean.pageFromMagazine = pageFromMagazine;
        KnReporter.postTraceEvent("320|022|02|203", bean);
    }

    /**
     * Reports a video card click with content, request, algorithm, cover and dynamic-cover fields.
     * It posts through postCustomTraceEvent rather than postTraceEvent, and branches on view type
     * in the same way as the exposure report.
     */
    public static void reportVideoCardClick(String contentId, int position, String type, String hostEntrance, int isDynamicPlay, String requestId, String algId, String doubleColumnSessionId, String hostSource,
                                            String ctrInfo, String coverId, String pageFromMagazine, String clickType, int isHaveDynamicCover, KNNNewsAutoCardReportBean bean) {
        KNNewsReportBean reportBean = new KNNewsReportBean();
        reportBean.contentId = String.valueOf(contentId);
        reportBean.position = String.valueOf(position);
        reportBean.type = String.valueOf(type);
        reportBean.isDynamicPlay = isDynamicPlay;
        reportBean.isHaveDynamicCover = isHaveDynamicCover;
        reportBean.hostEntrance = String.valueOf(hostEntrance);
        reportBean.requestId = requestId;
        reportBean.algId = algId;
        reportBean.doubleColumnSessionId = String.valueOf(doubleColumnSessionId);
        reportBean.hostSource = hostSource;
        reportBean.ctrInfo = ctrInfo;
        reportBean.coverId = String.valueOf(coverId);
        reportBean.pageFromMagazine = pageFromMagazine;
        reportBean.clickType = clickType;
        // Both dynamic-cover values are read from the strategy singleton on each call, so every
        // click carries the configuration that is current at that moment.
        reportBean.dynamicCoverSwitch = StrategyConfigManager.getInstance().getDynamicCoverSwitch();
        reportBean.dynamicFirstCategory = StrategyConfigManager.getInstance().getDynamicFirstCategory();

        // The auto-card bean is optional; when it is null, cardNum, cardSize, tagName and card_pos
        // keep the report bean's defaults. Note that the source field cardPos lands in card_pos.
        if (bean != null) {
            reportBean.cardNum = bean.cardNum;
            reportBean.cardSize = bean.cardSize;
            reportBean.tagName = bean.tagName;
            reportBean.card_pos = bean.cardPos;
        }

        if (HostViewTypeHelper.isHostViewTypeOne()) {
            KnReporter.postCustomTraceEvent("320|003|01|203", reportBean);
        } else {
            reportBean.doubleColumnType = HostViewTypeHelper.fetchHostViewType() == 2 ? "2" : "3";
            KnReporter.postCustomTraceEvent("320|021|01|203", reportBean);
        }
    }

    /**
     * Reports a video card exposure. It fills the same base fields as the click report (except
     * isDynamicPlay and clickType), then any ad fields, then any auto-card fields, posts by view
     * type, and finally records the content id for the entrance.
     */
    public static void reportVideoCardExpose(String contentId, int index, String type, String hostEntrance, int isHaveDynamicCover,
                                             String requestId, String algId, String doubleColumnSessionId, String hostSource,
                                             String ctrInfo, String coverId, String pageFromMagazine, KNVideo videoBO, String adSessionId, String hotRankContentList, KNNNewsAutoCardReportBean bean) {
        KNNewsReportBean reportBean = new KNNewsReportBean();
        reportBean.contentId = String.valueOf(contentId);
        reportBean.position = String.valueOf(index);
        reportBean.type = String.valueOf(type);
        reportBean.hostEntrance = String.valueOf(hostEntrance);
        reportBean.isHaveDynamicCover = isHaveDynamicCover;
        reportBean.requestId = requestId;
        reportBean.algId = algId;
        reportBean.doubleColumnSessionId = String.valueOf(doubleColumnSessionId);
        reportBean.hostSource = hostSource;
        reportBean.ctrInfo = ctrInfo;
        reportBean.coverId = String.valueOf(coverId);
        reportBean.pageFromMagazine = pageFromMagazine;
        // hotRankContentList is passed through as given; it appears only here and in
        // reportAutoCardHotRank.
        reportBean.hotRankContentList = hotRankContentList;
        reportBean.dynamicCoverSwitch = StrategyConfigManager.getInstance().getDynamicCoverSwitch();
        reportBean.dynamicFirstCategory = StrategyConfigManager.getInstance().getDynamicFirstCategory();

        // Ad fields are written only when videoBO carries an ad. Because they are set before
        // posting, the posted bean already includes them.
        fillAdFields(reportBean, videoBO, adSessionId);

        // The auto-card fields are distinct from the ad fields written just above, so the order of
        // these two steps does not change the result.
        if (bean != null) {
            reportBean.cardNum = bean.cardNum;
            reportBean.cardSize = bean.cardSize;
            reportBean.tagName = bean.tagName;
            reportBean.card_pos = bean.cardPos;
        }

        if (HostViewTypeHelper.isHostViewTypeOne()) {
            KnReporter.postTraceEvent("320|003|02|203", reportBean);
        } else {
            reportBean.doubleColumnType = HostViewTypeHelper.fetchHostViewType() == 2 ? "2" : "3";
            KnReporter.postTraceEvent("320|021|02|203", reportBean);
        }
        // This runs after posting and reads the already stringified bean values, so a null
        // contentId or hostEntrance is recorded as the text "null".
        ExposeReportHelper.addExposeContentId(reportBean.hostEntrance, reportBean.contentId);
    }

    /**
     * Reports how long the user stayed on the magazine page. The duration is stringified directly
     * (for example, 2.5 becomes "2.5"), and userStayStart is copied unchanged into userEventTime.
     */
    public static void reportDoubleColumnStay(double duration, String hostEntrance, int exposeCount, int leaveItemCount, String doubleColumnSessionId, String damageInfo, String pageFromMagazine,
                                              long userStayStart, String checkDuration) {
        KNNewsReportBean bean = new KNNewsReportBean();
        bean.duration = String.valueOf(duration);
        bean.hostEntrance = String.valueOf(hostEntrance);
        bean.exposeCount = String.valueOf(exposeCount);
        bean.leaveItemCount = String.valueOf(leaveItemCount);
        bean.doubleColumnSessionId = String.valueOf(doubleColumnSessionId);
        bean.damageInfo = damageInfo;
        bean.pageFromMagazine = pageFromMagazine;
        bean.userEventTime = userStayStart;
        bean.checkDuration = checkDuration;
        KnReporter.postCustomTraceEvent("320|001|98|203", bean);
    }

    /**
     * 杂志页停留的批量上报
     */
    public static void reportDoubleColumnStayBatch(double duration, String hostEntrance, int exposeCount, int leaveItemCount, String doubleColumnSessionId, String damageInfo, String pageFromMagazine) {
        // The batch stay report carries the same fields as reportDoubleColumnStay except
        // userEventTime and checkDuration, and posts under its own code.
        KNNewsReportBean bean = new KNNewsReportBean();
        bean.duration = String.valueOf(duration);
        bean.hostEntrance = String.valueOf(hostEntrance);
        bean.exposeCount = String.valueOf(exposeCount);
        bean.leaveItemCount = String.valueOf(leaveItemCount);
        bean.doubleColumnSessionId = String.valueOf(doubleColumnSessionId);
        bean.damageInfo = damageInfo;
        bean.pageFromMagazine = pageFromMagazine;
        KnReporter.postCustomTraceEvent("320|022|98|203", bean);
    }

    /**
     * Refresh click and refresh exposure carry identical fields and differ only in the event code.
     */
    public static void reportRefreshClick(String hostEntrance, String doubleColumnSessionId) {
        KNNewsReportBean bean = new KNNewsReportBean();
        bean.hostEntrance = String.valueOf(hostEntrance);
        bean.doubleColumnSessionId = String.valueOf(doubleColumnSessionId);
        KnReporter.postTraceEvent("320|009|01|203", bean);
    }

    public static void reportRefreshExpose(String hostEntrance, String doubleColumnSessionId) {
        KNNewsReportBean bean = new KNNewsReportBean();
        bean.hostEntrance = String.valueOf(hostEntrance);
        bean.doubleColumnSessionId = String.valueOf(doubleColumnSessionId);
        KnReporter.postTraceEvent("320|009|02|203", bean);
    }

    /**
     * Maps the resource-usage arguments onto differently named bean fields: fileId to resId,
     * fileType to cacheType and result to useReason. All are stringified, and the report is posted
     * with postImmediateEvent.
     */
    public static void reportResourceUsage(String fileId, String hostEntrance, int fileType, int result) {
        KNNewsReportBean bean = new KNNewsReportBean();
        bean.hostEntrance = String.valueOf(hostEntrance);
        bean.resId = String.valueOf(fileId);
        bean.cacheType = String.valueOf(fileType);
        bean.useReason = String.valueOf(result);
        KnReporter.postImmediateEvent("00246|203", bean);
    }

    /**
     * Reports that the dislike entry was tapped. dislikeTag, requestId, algId and hostSource are
     * assigned raw and can stay null, while the other String arguments become "null" when null.
     */
    public static void reportDislikeClick(String contentId, String type, String dislikeType, String dislikeTag,
                                          String hostEntrance, String requestId, String algId, String doubleColumnSessionId, String hostSource) {
        KNNewsReportBean bean = new KNNewsReportBean();
        bean.contentId = String.valueOf(contentId);
        bean.type = String.valueOf(type);
        bean.dislikeType = String.valueOf(dislikeType);
        bean.dislikeTag = dislikeTag;
        bean.hostEntrance = String.valueOf(hostEntrance);
        bean.requestId = requestId;
        bean.algId = algId;
        bean.doubleColumnSessionId = String.valueOf(doubleColumnSessionId);
        bean.hostSource = hostSource;
        KnReporter.postCustomTraceEvent("320|005|01|203", bean);
    }

    /**
     * Reports a submitted dislike. Unlike the click report, requestId is stringified here, and the
     * resulting requestId and contentId are also serialized as JSON into algConcatId.
     */
    public static void reportDislikeSubmit(String contentId, String requestId, String type, String hostEntrance, String algId, String doubleColumnSessionId, String hostSource) {
        KNNewsReportBean bean = new KNNewsReportBean();
        bean.contentId = String.valueOf(contentId);
        bean.requestId = String.valueOf(requestId);
        bean.type = String.valueOf(type);
        bean.hostEntrance = String.valueOf(hostEntrance);
        bean.algId = algId;
        bean.doubleColumnSessionId = String.valueOf(doubleColumnSessionId);
        bean.hostSource = hostSource;
        // The JSON is built from the bean's stringified values, so a null request id is serialized
        // as the string "null", not as a JSON null.
        ReportRequestBean reportRequestBean = new ReportRequestBean();
        reportRequestBean.requestId = bean.requestId;
        reportRequestBean.contentId = bean.contentId;
        bean.algConcatId = JsonUtils2.toJson(reportRequestBean);
        KnReporter.postTraceEvent("320|005|02|203", bean);
    }

    /**
     * likeState is sent as its decimal text (for example, 1 becomes "1"); its meaning is defined
     * by the callers.
     */
    public static void reportLikeClick(String contentId, int likeState, String type, String hostEntrance, String requestId, String algId, String doubleColumnSessionId, String hostSource) {
        KNNewsReportBean bean = new KNNewsReportBean();
        bean.contentId = String.valueOf(contentId);
        bean.likeState = String.valueOf(likeState);
        bean.type = String.valueOf(type);
        bean.hostEntrance = String.valueOf(hostEntrance);
        bean.requestId = requestId;
        bean.algId = algId;
        bean.doubleColumnSessionId = String.valueOf(doubleColumnSessionId);
        bean.hostSource = hostSource;
        KnReporter.postTraceEvent("320|004|01|203", bean);
    }

    /**
     * Reports the outcome of a feed request. A null input posts nothing. resultCnt is 0 when
     * resultData is empty according to CollectionUtils, and otherwise equals its size.
     */
    public static void reportRecTypeResult(boolean isSuccess, KNNewsInput input, List<KNNewsBaseViewInfo> resultData) {
        if (null == input) {
            return;
        }
        RecTypeReportBean bean = new RecTypeReportBean();
        bean.result = isSuccess ? "1" : "0";
        bean.refreshCnt = input.refreshCount;
        bean.resultCnt = CollectionUtils.isCollectionEmpty(resultData) ? 0 : resultData.size();
        // recType is a boxed value; a null recType is reported as -1 rather than unboxed, which
        // would throw.
        bean.recType = input.recType == null ? -1 : input.recType.intValue();
        // Stage timings are read from the PerfTimer singleton only on success; a failed request
        // leaves those four fields at the bean's defaults.
        if (isSuccess) {
            bean.preRequestPreparationTime = PerfTimer.getInstance().getStage1Duration();
            bean.requestExecutionTime = PerfTimer.getInstance().getLastStageDuration();
            bean.responseToRefreshTime = PerfTimer.getInstance().getStage2Duration();
            bean.totalElapsedTime = PerfTimer.getInstance().getTotalDuration();
        }
        KnReporter.postSingleEvent("00366|203", bean);
    }

    /**
     * Posts the caller's auto-card bean unchanged; a null bean is ignored.
     */
    public static void reportAutoCardFinish(KNNNewsAutoCardReportBean bean) {
        if (bean == null) {
            return;
        }

        KnReporter.postTraceEvent("320|024|50|203", bean);
    }

    /**
     * 上报短触发下当前滑动到的位置
     */
    public static void reportFastSlideCurrentPos(String requestId, int refreshCount, int firstItemPosition, String hostEntrance) {
        // refreshCount and firstItemPosition are stringified, while requestId and hostEntrance are
        // assigned raw and may stay null.
        FastSlideLoadMoreBean bean = new FastSlideLoadMoreBean();
        bean.requestId = requestId;
        bean.refreshCnt = String.valueOf(refreshCount);
        bean.currentPos = String.valueOf(firstItemPosition);
        bean.hostEntrance = hostEntrance;
        KnReporter.postSingleEvent("00310|203", bean);
    }

    /**
     * 上报短触发下上一屏的最后位置
     */
    public static void reportFastSlideLastPos(String requestId, int refreshCount, int listLastPosition, String hostEntrance) {
        // Same shape as reportFastSlideCurrentPos, except it fills lastPos instead of currentPos
        // and uses its own event code.
        FastSlideLoadMoreBean bean = new FastSlideLoadMoreBean();
        bean.requestId = requestId;
        bean.refreshCnt = String.valueOf(refreshCount);
        bean.lastPos = String.valueOf(listLastPosition);
        bean.hostEntrance = hostEntrance;
        KnReporter.postSingleEvent("00311|203", bean);
    }

    /**
     * Survey fields are copied raw with no String.valueOf, so nulls are kept as nulls.
     */
    public static void reportSurveyClick(String researchId,String researchQuestions,String clickOptions,String hostEntrance,String hostSource){
        KNNewSurveyReport report = new KNNewSurveyReport();
        report.researchId = researchId;
        report.researchQuestions = researchQuestions;
        report.clickOptions = clickOptions;
        report.hostEntrance = hostEntrance;
        report.hostSource = hostSource;
        KnReporter.postTraceEvent("320|027|01|203", report);
    }

    /**
     * The exposure variant has the same fields as the click except clickOptions, which it leaves
     * unset.
     */
    public static void reportSurveyExpose(String researchId,String researchQuestions, String hostEntrance,String hostSource){
        KNNewSurveyReport report = new KNNewSurveyReport();
        report.researchId = researchId;
        report.researchQuestions = researchQuestions;
        report.hostEntrance = hostEntrance;
        report.hostSource = hostSource;
        KnReporter.postTraceEvent("320|027|02|203", report);
    }


    /**
     * Copies ad identifiers from the video's ad into the report bean. If videoBO or its ad is
     * null, the bean is left untouched, including adSessionId.
     */
    public static void fillAdFields(KNNewsReportBean bean, KNVideo videoBO, String adSessionId) {
        if (videoBO != null && videoBO.ad != null) {
            bean.advertiseId = videoBO.ad.adUuid;
            bean.advertisePositionId = videoBO.ad.positionId;
            // The material id prefers a non-empty materials uuid and otherwise falls back to the
            // ad video's id. If both are absent, materialId is not assigned.
            if (videoBO.ad.materials != null && !TextUtils.isEmpty(videoBO.ad.materials.uuid)) {
                bean.materialId = videoBO.ad.materials.uuid;
            } else if (videoBO.ad.video != null) {
                bean.materialId = videoBO.ad.video.videoId;
            }
            bean.token = videoBO.ad.token;
            bean.adStyle = videoBO.ad.adStyle;
            bean.fileFlag = videoBO.ad.fileFlag;
            bean.adSessionId = adSessionId;
        }
    }

    /**
     * Returns the alg id of the video that represents a carousel entry. Type 1 always gives null.
     * Type 2 uses only the first banner, even when the hot card has several. A type-3 entry whose
     * category card has no video reaches the case-4 check on the outer video. Any other type gives
     * null.
     */
    public static String getCarouselAlgId(CarouselInfoBO carouselInfo) {
        if (carouselInfo == null) {
            return null;
        }
        switch (carouselInfo.type) {
            case 1:
                return null;
            case 2:
                HotCardDTO hotCardDTO = carouselInfo.hotCardDTO;
                if (hotCardDTO != null) {
                    if (!CollectionUtils.isCollectionEmpty(hotCardDTO.list)) {
                        // Only index 0 is read; the earlier isCollectionEmpty check is what keeps
                        // get(0) in range.
                        HotCardDTO.HotCardBannerDTO bannerDTO = carouselInfo.hotCardDTO.list.get(0);
                        if (bannerDTO != null && bannerDTO.videoBO != null) {
                            return bannerDTO.videoBO.getAlgId();
                        }
                    }
                }
                break;
            case 3:
                if (carouselInfo.categoryCardDTO != null && carouselInfo.categoryCardDTO.videoBO != null) {
                    return carouselInfo.categoryCardDTO.videoBO.getAlgId();
                }
                // 分类卡片无视频时继续取外层视频
            case 4:
                if (carouselInfo.videoBO != null) {
                    return carouselInfo.videoBO.getAlgId();
                }
                break;
        }
        return null;
    }

    //获取基础数据卡片中视频的ID
    public static String getBasicVideoId(KNNewsBaseViewInfo newsBasicViewInfo, int index) {
        // Resolves the video through getCarouselVideo, then returns basic.videoId, not the
        // top-level videoId. A video with no basic block yields null.
        KNVideo videoBO = getCarouselVideo(newsBasicViewInfo, index);
        if (videoBO != null && videoBO.basic != null) {
            return videoBO.basic.videoId;
        }
        return null;
    }


    /**
     * 获取不喜欢提交的对象
     * @param index 轮播卡片中的下标
     */
    public static KNOxygenDislikeV2BO getDislikeV2Bo(KNNewsBaseViewInfo newsBasicViewInfo, int index) {
        // Returns the dislike-v2 object only when at least one of its two lists has entries. For
        // example, disLikeList empty and disLikeOtherList holding one item returns the object,
        // while both lists empty returns null. A missing basic, dislike or dislikeV2 also returns
        // null.
        KNVideo videoBO = getCarouselVideo(newsBasicViewInfo, index);
        if (videoBO != null && videoBO.basic != null && videoBO.basic.dislike != null) {
            KNOxygenDislikeV2BO dislikeV2BO = videoBO.basic.dislike.dislikeV2;
            if (dislikeV2BO == null) {
                return null;
            }
            boolean containsDislikeV2 = dislikeV2BO.disLikeList != null && !dislikeV2BO.disLikeList.isEmpty();
            boolean containsDislikeOtherV2 = dislikeV2BO.disLikeOtherList != null && !dislikeV2BO.disLikeOtherList.isEmpty();
            return (containsDislikeV2 || containsDislikeOtherV2) ? dislikeV2BO : null;
        }
        return null;
    }

    public static String getVideoHostSource(KNNewsBaseViewInfo newsBasicViewInfo, int index) {
        KNVideo videoBO = getCarouselVideo(newsBasicViewInfo, index);
        // The host source comes from getHostSource() on the video itself, yet a null basic block
        // still makes the result null.
        if (videoBO != null && videoBO.basic != null) {
            return videoBO.getHostSource();
        }
        return null;
    }

    /**
     * Returns the cover aspect ratio of the video behind a carousel entry, using the same type
     * dispatch as getCarouselAlgId. When no video is found (null entry, type 1, unknown type, or
     * missing data), it returns the default 0.65f.
     */
    public static float getCarouselRatio(CarouselInfoBO carouselInfo) {

        if (carouselInfo == null) {
            return 0.65f;
        }
        switch (carouselInfo.type) {
            case 1:
                break;
            case 2:
                HotCardDTO hotCardDTO = carouselInfo.hotCardDTO;
                if (hotCardDTO != null) {
                    if (!CollectionUtils.isCollectionEmpty(hotCardDTO.list)) {
                        HotCardDTO.HotCardBannerDTO bannerDTO = carouselInfo.hotCardDTO.list.get(0);
                        if (bannerDTO != null && bannerDTO.videoBO != null) {
                            return CoverRatioUtils.getCoverRatio(bannerDTO.videoBO);
                        }
                    }
                }
                break;
            case 3:
                if (carouselInfo.categoryCardDTO != null && carouselInfo.categoryCardDTO.videoBO != null) {
                    return CoverRatioUtils.getCoverRatio(carouselInfo.categoryCardDTO.videoBO);
                }
                // 分类卡片无视频时继续取外层视频
            case 4:
                if (carouselInfo.videoBO != null) {
                    return CoverRatioUtils.getCoverRatio(carouselInfo.videoBO);
                }
                break;
        }
        return 0.65f;
    }


        /**
         * 获取轮播卡片中的单个视频id
         */
    public static String getCarouselVideoId(CarouselInfoBO carouselInfo) {
        // Shorthand for getCarouselVideoIdAt with index 0.
        return getCarouselVideoIdAt(carouselInfo, 0);
    }

    /**
     * 获取轮播卡片中的单个视频id，该方法可以获取一轮播多卡片中的某个卡片
     * @param index 该index代表获取轮播第几个视频
     */
    public static String getCarouselVideoIdAt(CarouselInfoBO carouselInfo, int index) {
        // Type 1 returns the entry's own id as text, for example 42 becomes "42". The index
        // matters only for type 2, where an index outside the banner list returns null. Unlike the
        // other carousel getters, a type-3 entry with no category video stops here and does not
        // fall through to the outer video.
        if (carouselInfo == null) return null;
        switch (carouselInfo.type) {
            case 1:
                return String.valueOf(carouselInfo.id);
            case 2:
                HotCardDTO hotCardDTO = carouselInfo.hotCardDTO;
                if (hotCardDTO != null && !CollectionUtils.isCollectionEmpty(hotCardDTO.list)) {
                    if (index >= 0 && index < carouselInfo.hotCardDTO.list.size()) {
                        HotCardDTO.HotCardBannerDTO bannerDTO = carouselInfo.hotCardDTO.list.get(index);
                        if (bannerDTO != null && bannerDTO.videoBO != null) {
                            return bannerDTO.videoBO.videoId;
                        }
                    }
                }
                break;
            case 3:
                if (carouselInfo.categoryCardDTO != null && carouselInfo.categoryCardDTO.videoBO != null) {
                    return carouselInfo.categoryCardDTO.videoBO.videoId;
                }
                break;
            case 4:
                if (carouselInfo.videoBO != null) {
                    return carouselInfo.videoBO.videoId;
                }
                break;
        }
        return null;
    }

    public static String getOnlineVideoId(KNNewsBaseViewInfo newsBasicViewInfo) {
        // Passing -1 means a type-12 card goes through getCarouselVideo with an index that fails
        // its range check, so this shorthand returns null for type 12. All other types ignore the
        // index.
        return getOnlineVideoIdAt(newsBasicViewInfo, -1);
    }

    public static String getOnlineVideoIdAt(KNNewsBaseViewInfo newsBasicViewInfo, int idx) {
        if (newsBasicViewInfo == null || newsBasicViewInfo.onlineVideo == null) return null;
        // Types 1, 10, 9, 3, 57, 2, 8 and 6 all return the online video's own videoId. Type 12
        // resolves through the carousel entry at idx. Type 7 returns the image flow resourceId as
        // text, or falls out of the switch to null when imgFlowBO is absent.
        switch (newsBasicViewInfo.onlineVideo.type) {
            case 1:
            case 10:
            case 9:
            case 3:
            case 57:
                return newsBasicViewInfo.onlineVideo.videoId;
            case 2:
            case 8:
            case 6:
                return newsBasicViewInfo.onlineVideo.videoId;
            case 12: // 该类型卡片可能为轮播
                return getBasicVideoId(newsBasicViewInfo, idx);
            case 7:
                if (newsBasicViewInfo.onlineVideo.imgFlowBO != null) {
                    return String.valueOf(newsBasicViewInfo.onlineVideo.imgFlowBO.resourceId);
                }
        }
        return null;
    }

    /**
     * Cover id lookup with the same dispatch and fallbacks as getCarouselAlgId, calling
     * getCoverId() on whichever video is chosen.
     */
    public static String getCarouselCoverId(CarouselInfoBO carouselInfo) {
        if (carouselInfo == null) {
            return null;
        }
        switch (carouselInfo.type) {
            case 1:
                break;
            case 2:
                HotCardDTO hotCardDTO = carouselInfo.hotCardDTO;
                if (hotCardDTO != null) {
                    if (!CollectionUtils.isCollectionEmpty(hotCardDTO.list)) {
                        HotCardDTO.HotCardBannerDTO bannerDTO = carouselInfo.hotCardDTO.list.get(0);
                        if (bannerDTO != null && bannerDTO.videoBO != null) {
                            return bannerDTO.videoBO.getCoverId();
                        }
                    }
                }
                break;
            case 3:
                if (carouselInfo.categoryCardDTO != null && carouselInfo.categoryCardDTO.videoBO != null) {
                    return carouselInfo.categoryCardDTO.videoBO.getCoverId();
                }
                // 分类卡片无视频时继续取外层视频
            case 4:
                if (carouselInfo.videoBO != null) {
                    return carouselInfo.videoBO.getCoverId();
                }
                break;
        }
        return null;
    }

    /**
     * Ctr info lookup. A type-2 entry whose first banner has no video falls through to the type-1
     * branch and reads the topic card instead. A type-3 entry without a category video falls
     * through to the outer video. For example, type 2 with an empty banner list and a topic card
     * present returns the topic card's ctrInfo.
     */
    public static String getCarouselCtrInfo(CarouselInfoBO carouselInfo) {
        if (carouselInfo == null) {
            return null;
        }
        switch (carouselInfo.type) {
            case 2:
                HotCardDTO hotCardDTO = carouselInfo.hotCardDTO;
                if (hotCardDTO != null) {
                    if (!CollectionUtils.isCollectionEmpty(hotCardDTO.list)) {
                        HotCardDTO.HotCardBannerDTO bannerDTO = carouselInfo.hotCardDTO.list.get(0);
                        if (bannerDTO != null && bannerDTO.videoBO != null) {
                            return bannerDTO.videoBO.ctrInfo;
                        }
                    }
                }
                // 热卡无视频时继续取话题卡片
            case 1:
                if (carouselInfo.topicCardDTO != null) {
                    return carouselInfo.topicCardDTO.ctrInfo;
                }
                break;
            case 3:
                if (carouselInfo.categoryCardDTO != null && carouselInfo.categoryCardDTO.videoBO != null) {
                    return carouselInfo.categoryCardDTO.videoBO.ctrInfo;
                }
                // 分类卡片无视频时继续取外层视频
            case 4:
                if (carouselInfo.videoBO != null) {
                    return carouselInfo.videoBO.ctrInfo;
                }
                break;
        }
        return null;
    }

    /**
     * Host source lookup with the same dispatch as getCarouselAlgId. Type 1 returns null, with no
     * topic-card fallback.
     */
    public static String getCarouselHostSource(CarouselInfoBO carouselInfo) {
        if (carouselInfo == null) {
            return null;
        }
        switch (carouselInfo.type) {
            case 1:
                break;
            case 2:
                HotCardDTO hotCardDTO = carouselInfo.hotCardDTO;
                if (hotCardDTO != null) {
                    if (!CollectionUtils.isCollectionEmpty(hotCardDTO.list)) {
                        HotCardDTO.HotCardBannerDTO bannerDTO = carouselInfo.hotCardDTO.list.get(0);
                        if (bannerDTO != null && bannerDTO.videoBO != null) {
                            return bannerDTO.videoBO.getHostSource();
                        }
                    }
                }
                break;
            case 3:
                if (carouselInfo.categoryCardDTO != null && carouselInfo.categoryCardDTO.videoBO != null) {
                    return carouselInfo.categoryCardDTO.videoBO.getHostSource();
                }
                // 分类卡片无视频时继续取外层视频
            case 4:
                if (carouselInfo.videoBO != null) {
                    return carouselInfo.videoBO.getHostSource();
                }
                break;
        }
        return null;
    }

    /**
     * Returns the online video's host source without checking its type or basic block.
     */
    public static String getOnlineHostSource(KNNewsBaseViewInfo newsBasicViewInfo) {
        if (newsBasicViewInfo == null) return null;
        if (newsBasicViewInfo.onlineVideo != null) {
            return newsBasicViewInfo.onlineVideo.getHostSource();
        }
        return null;
    }

    /**
     * Joins the video ids of every hot-card banner with commas; for example, three banners with
     * ids a, b and c produce "a,b,c". Banners that are null or have no video are skipped. Any
     * entry that is not type 2, or has no banners, yields an empty string rather than null.
     */
    public static String getHotCardVideoIds(CarouselInfoBO carouselInfo) {
        if (carouselInfo == null) {
            return "";
        }
        if (carouselInfo.type == 2 && carouselInfo.hotCardDTO != null) {
            List<HotCardDTO.HotCardBannerDTO> cardBannerList = carouselInfo.hotCardDTO.list;
            if (!CollectionUtils.isCollectionEmpty(cardBannerList)) {
                StringBuilder ids = new StringBuilder();
                int length = cardBannerList.size();
                for (int i = 0; i < length; i++) {
                    if (cardBannerList.get(i) != null && cardBannerList.get(i).videoBO != null) {
                        ids.append(cardBannerList.get(i).videoBO.videoId);
                        // The separator is decided by list position, not by how many ids have been
                        // appended so far.
                        if (i != length - 1) ids.append(",");
                    }
                }
                return ids.toString();
            }
        }
        return "";
    }

    /**
     * Finds the video behind one carousel entry of an online card. The index selects the entry in
     * carouselInfoList and is range-checked, so -1 or a too-large index returns null. Within a
     * type-2 hot card it still takes only the first banner. Type 1 and unknown types give null,
     * and type 3 falls back to the outer video.
     */
    public static KNVideo getCarouselVideo(KNNewsBaseViewInfo newsBasicViewInfo, int index) {
        if (newsBasicViewInfo == null) {
            return null;
        }
        KNVideo video = newsBasicViewInfo.onlineVideo;
        if (video != null && video.carouselCard != null && video.carouselCard.carouselInfoList != null) {
            if (index >=0 && index < video.carouselCard.carouselInfoList.size()) {
                CarouselInfoBO carouselInfo = video.carouselCard.carouselInfoList.get(index);
                if (carouselInfo == null) {
                    return null;
                }
                switch (carouselInfo.type) {
                    case 1:
                        break;
                    case 2:
                        HotCardDTO hotCardDTO = carouselInfo.hotCardDTO;
                        if (hotCardDTO != null) {
                            if (!CollectionUtils.isCollectionEmpty(hotCardDTO.list)) {
                                HotCardDTO.HotCardBannerDTO bannerDTO = carouselInfo.hotCardDTO.list.get(0);
                                if (bannerDTO != null && bannerDTO.videoBO != null) {
                                    return bannerDTO.videoBO;
                                }
                            }
                        }
                        break;
                    case 3:
                        if (carouselInfo.categoryCardDTO != null && carouselInfo.categoryCardDTO.videoBO != null) {
                            return carouselInfo.categoryCardDTO.videoBO;
                        }
                        // 分类卡片无视频时继续取外层视频
                    case 4:
                        if (carouselInfo.videoBO != null) {
                            return carouselInfo.videoBO;
                        }
                        break;
                }
            }

        }

        return null;
    }

    /**
     * Maps the carousel type to the content-type code placed in reports: 1 gives "11", 2 gives
     * "10", 3 gives "12" and 4 gives "13". Any other type gives null.
     */
    public static String getCarouselTypeCode(CarouselInfoBO carouselInfo) {
        if (carouselInfo == null) return null;
        switch (carouselInfo.type) {
            case 1:
                return "11";
            case 2:
                return "10";
            case 3:
                return "12";
            case 4:
                return "13";
        }
        return null;
    }

    /**
     * Maps the online video type to a report content-type string. Type 1 splits on videoType, so
     * videoType 2 gives "3" and any other value gives "2". Types 3, 57 and 6 share "4". Unlisted
     * types, and a missing card or video, return null.
     */
    public static String getOnlineContentType(KNNewsBaseViewInfo newsBasicViewInfo) {
        if (newsBasicViewInfo == null || newsBasicViewInfo.onlineVideo == null) return null;
        switch (newsBasicViewInfo.onlineVideo.type) {
            case 12:
                return "12";
            case 1:
                return newsBasicViewInfo.onlineVideo.videoType == 2 ? "3" : "2";
            case 3:
            case 57:
            case 6:
                return "4";
            case 8:
                return "5";
            case 2:
                return "6";
            case 10:
                return "7";
            case 9:
                return "9";
            // Image flow cards report "1" when imgType is 2 and "0" otherwise, or null when
            // imgFlowBO is absent.
            case 7:
                if (newsBasicViewInfo.onlineVideo.imgFlowBO != null) {
                    return newsBasicViewInfo.onlineVideo.imgFlowBO.imgType == 2 ? "1" : "0";
                }
        }
        return null;
    }

    /**
     * Returns the online video's ugcReqId directly; null when the card or its video is missing.
     */
    public static String getOnlineUgcReqId(KNNewsBaseViewInfo newsBasicViewInfo) {
        if (newsBasicViewInfo == null || newsBasicViewInfo.onlineVideo == null) return null;
        return newsBasicViewInfo.onlineVideo.ugcReqId;
    }

    /**
     * Ugc request id lookup with the same fall-through as getCarouselCtrInfo: type 2 falls back to
     * the topic card, and type 3 falls back to the outer video.
     */
    public static String getCarouselUgcReqId(CarouselInfoBO carouselInfo) {
        if (carouselInfo == null) {
            return null;
        }
        switch (carouselInfo.type) {
            case 2:
                HotCardDTO hotCardDTO = carouselInfo.hotCardDTO;
                if (hotCardDTO != null) {
                    if (!CollectionUtils.isCollectionEmpty(hotCardDTO.list)) {
                        HotCardDTO.HotCardBannerDTO bannerDTO = carouselInfo.hotCardDTO.list.get(0);
                        if (bannerDTO != null && bannerDTO.videoBO != null) {
                            return bannerDTO.videoBO.ugcReqId;
                        }
                    }
                }
                // 热卡无视频时继续取话题卡片
            case 1:
                if (carouselInfo.topicCardDTO != null) {
                    return carouselInfo.topicCardDTO.ugcReqId;
                }
                break;
            case 3:
                if (carouselInfo.categoryCardDTO != null && carouselInfo.categoryCardDTO.videoBO != null) {
                    return carouselInfo.categoryCardDTO.videoBO.ugcReqId;
                }
                // 分类卡片无视频时继续取外层视频
            case 4:
                if (carouselInfo.videoBO != null) {
                    return carouselInfo.videoBO.ugcReqId;
                }
                break;
        }
        return null;
    }

    /**
     * Reads the alg id from the online video itself, without any carousel lookup.
     */
    public static String getOnlineAlgId(KNNewsBaseViewInfo newsBasicViewInfo) {
        if (newsBasicViewInfo == null || newsBasicViewInfo.onlineVideo == null) return null;
        return newsBasicViewInfo.onlineVideo.getAlgId();
    }

    /**
     * Sends the request time and preload source as text through postImmediateEvent. For example,
     * 350 becomes "350".
     */
    public static void reportRequestTime(long requestTime, int preloadSource, String hostEntrance) {
        KNNewsReportBean bean = new KNNewsReportBean();
        bean.requestTime = String.valueOf(requestTime);
        bean.requestType = String.valueOf(preloadSource);
        bean.hostEntrance = String.valueOf(hostEntrance);
        KnReporter.postImmediateEvent("00223|203", bean);
    }

    /**
     * 自动播放卡片的上报
     */
    public static void reportAutoCardHotRank(String algId, String contentId, float duration, String requestId, String type, String hostEntrance, String hotRankContentList, String hostSource) {
        // Reports an auto-play card with its hot-rank list. Unlike the other view-type branches,
        // this sets doubleColumnType on every path, "1" for view type one. It posts under a single
        // event code either way.
        KNNewsReportBean bean = new KNNewsReportBean();
        bean.algId = algId;
        bean.contentId = contentId;
        // The view type is fetched up front but read only in the branch that is not type one.
        int viewType = HostViewTypeHelper.fetchHostViewType();
        if (HostViewTypeHelper.isHostViewTypeOne()) {
            bean.doubleColumnType = "1";
        } else {
            bean.doubleColumnType = viewType == 2 ? "2" : "3";
        }
        // The float duration is stringified as is; for example, 3.0f becomes "3.0".
        bean.autoCardExposeDur = String.valueOf(duration);
        bean.requestId = requestId;
        bean.type = type;
        bean.hostEntrance = hostEntrance;
        bean.hotRankContentList = hotRankContentList;
        bean.hostSource = hostSource;
        KnReporter.postTraceEvent("320|024|455|203", bean);
    }

    /**
     * Sends a dislike through two channels. First it posts the dislike-click report, using videoId
     * as the content id and the derived content type. Then it passes a parameter map to the host
     * config's report method with code 2.
     */
    public static void reportDislikeWithLog(KNNewsBaseViewInfo newsBasicViewInfo, String action, String dislikeTag, String requestId, String algId,
                                            String doubleColumnSessionId,String videoId, String hostSource, String hostEntrance) {
        // The content type comes from the online video's type. For an unmapped type it is null,
        // which appears as "null" in the host map and in the click bean's type field.
        String contentType = NewsReportHelper.getOnlineContentType(newsBasicViewInfo);
        NewsReportHelper.reportDislikeClick(videoId, contentType, action, dislikeTag, hostEntrance, requestId, algId, doubleColumnSessionId, hostSource);
        Map<String, Object> params = new HashMap<>();
        params.put("content_id", String.valueOf(videoId));

        params.put("content_type_magazine", String.valueOf(contentType));
        params.put("dislike_type", String.valueOf(action));
        HostConfigHolder.getHostConfig().report(2, params);
    }

    /**
     * 详细耗时上报
     */
    public static void reportRequestTimeDetail(long requestTime, int preloadSource, String hostEntrance, String info) {
        // Like reportRequestTime, but the extra info string is carried in the
        // doubleColumnSessionId field under its own event code.
        KNNewsReportBean bean = new KNNewsReportBean();
        bean.requestTime = String.valueOf(requestTime);
        bean.requestType = String.valueOf(preloadSource);
        bean.doubleColumnSessionId = String.valueOf(info);
        bean.hostEntrance = String.valueOf(hostEntrance);
        KnReporter.postImmediateEvent("00222|203", bean);
    }

    /**
     * 页面配置上报
     */
    public static void reportConfig(String configStr, String hostEntrance) {
        // configStr is stringified while hostEntrance is assigned raw, so a null entrance stays
        // null.
        KNNewsReportBean bean = new KNNewsReportBean();
        bean.configStr = String.valueOf(configStr);
        bean.hostEntrance = hostEntrance;
        KnReporter.postImmediateEvent("00249|203", bean);
    }

}
