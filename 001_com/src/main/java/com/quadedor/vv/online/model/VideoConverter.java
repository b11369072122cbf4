/*
 * Builds OnlineVideo entities from two kinds of input: server list items (Videos) and videos the
 * host hands over (OnlineVideoExport). The list overloads convert each element, skip nulls, and
 * number the results with positionInData, counting up from the request's position. For a server
 * item, the top-level fields are copied first, then the basic, user, play and ext blocks, and the
 * request info last. Where two of these steps write the same field, the later one decides, unless
 * its check skips the write. Request info replaces a video's value only when it is set (non-empty
 * strings, non-zero ints). The exceptions are realReqId, serverTraceId, url, requestTime and
 * position, which are always copied.
 */
package com.quadedor.vv.online.model;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.config.OnlineVideoExport;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns the video items of a server answer into {@link OnlineVideo} entities and stamps them with
 * the request they came from.
 */
public class VideoConverter {

    /**
     * Only static conversions are offered, so no instance is ever made.
     */
    private VideoConverter() {
    }

    /**
     * Converts a page of server items. A null list gives an empty list, never null. Null items are
     * dropped without using up a position: with info.position 10 and items [a, null, b], a gets
     * positionInData 10 and b gets 11.
     */
    public static List<OnlineVideo> convert(List<Videos> items, VideoRequestInfo info) {
        List<OnlineVideo> list = new ArrayList<>();
        if (items == null) {
            return list;
        }
        int position = info != null ? info.position : 0;
        for (Videos item : items) {
            // The single-item convert already stamps positionInData with info.position. The
            // assignment below replaces it with the running count, so items after the first get
            // distinct positions.
            OnlineVideo video = convert(item, info);
            if (video != null) {
                video.positionInData = position++;
                list.add(video);
            }
        }
        return list;
    }

    /**
     * Builds the videos the host handed over in {@code fragmentParam.onlineVideoExports}, in order;
     * null entries are skipped.
     */
    public static List<OnlineVideo> convert(FragmentParam fragmentParam, VideoRequestInfo info) {
        List<OnlineVideo> list = new ArrayList<>();
        // A null param or a null export list gives an empty list rather than null.
        if (fragmentParam == null || fragmentParam.onlineVideoExports == null) {
            return list;
        }
        int position = info != null ? info.position : 0;
        for (OnlineVideoExport export : fragmentParam.onlineVideoExports) {
            if (export == null) {
                continue;
            }
            // Null exports were skipped above, so the export-to-video copy never sees null.
            OnlineVideo video = convert(export);
            if (info != null) {
                // Request info is applied before the fallbacks below. A hostEntrance or pageFrom
                // set by the export or the request is therefore kept, and the fragment's value
                // only fills a gap.
                applyRequestInfo(video, info);
            }
            if (TextUtils.isEmpty(video.hostEntrance)) {
                video.hostEntrance = fragmentParam.hostEntrance;
            }
            if (video.pageFrom == 0) {
                video.pageFrom = fragmentParam.pageFrom;
            }
            // As in the server-item list, this replaces the positionInData that applyRequestInfo
            // set. Only the non-null exports are numbered, starting from info.position, or 0
            // without info.
            video.positionInData = position++;
            list.add(video);
        }
        return list;
    }

    /**
     * A flat copy of the export's fields. The export carries the cover, play URL and avatar as
     * single strings, and these are turned into the one-element lists that OnlineVideo's setters
     * take.
     */
    private static OnlineVideo convert(OnlineVideoExport item) {
        OnlineVideo video = new OnlineVideo();
        video.videoId = item.videoId;
        video.title = item.title;
        video.source = item.source;
        video.duration = item.duration;
        video.shareUrl = item.shareUrl;
        video.articleUrl = item.articleUrl;
        video.political = item.political;
        video.type = item.type;
        video.sharedCount = item.sharedCount;
        video.collectCount = item.collectCount;
        video.videoBuriedPointUrl = item.videoBuriedPointUrl;
        video.hostSource = item.hostSource;
        video.traceId = item.traceId;
        video.videoAppId = item.videoAppId;
        video.appId = item.appId;
        video.categoryId = item.categoryId;
        video.videoType = item.videoType;
        video.userLiked = item.userLiked;
        video.likedCount = item.likedCount;
        video.commentCount = item.commentCount;
        video.status = item.status;
        video.uploaderId = item.uploaderId;
        video.userId = item.userId;
        video.userHome = item.userHome;
        video.nickname = item.nickname;
        video.followed = item.followed;
        video.publishTime = item.publishTime;
        video.commentUrl = item.commentUrl;
        video.playWidth = item.playWidth;
        video.playHeight = item.playHeight;
        video.volumeType = item.volumeType;
        video.maxVolume = item.maxVolume;
        video.meanVolume = item.meanVolume;
        video.timeout = item.timeout;
        video.videoMarkStr = item.videoMarkStr;
        video.newsType = item.newsType;
        video.newsCategory = item.newsCategory;
        video.sensitiveLevel = item.sensitiveLevel;
        video.extraOuterParams = item.extraOuterParams;
        video.seedFileUrl = item.seedFileUrl;
        video.upSource = item.upSource;
        video.openudid = item.openudid;
        video.backup = item.backup;
        video.fromUgcReqId = item.fromUgcReqId;
        video.newReqId = item.newReqId;
        video.playletBean = item.playletBean;
        video.userCollected = item.userCollected;
        video.partner = item.partner;
        video.partnerCategory = item.partnerCategory;
        video.partnerVideoId = item.partnerVideoId;
        video.partnerReqId = item.partnerReqId;
        video.pageFromFlag = item.pageFromFlag;
        video.reqId = item.reqId;
        video.forbidComment = item.forbidComment;
        video.commentStrategy = item.commentStrategy;
        video.videoReqFrom = item.videoReqFrom;
        video.canFollow = item.canFollow;
        video.canCollect = item.canCollect;
        video.vivoVideoHideUrl = item.vivoVideoHideUrl;
        video.serverVideoJson = item.serverVideoJson;
        video.realCpSource = item.realCpSource;
        // An empty coverUrl sets no covers at all. Otherwise the one cover takes the play width
        // and height as its size.
        if (!TextUtils.isEmpty(item.coverUrl)) {
            Cover cover = new Cover();
            cover.url = item.coverUrl;
            cover.width = item.playWidth;
            cover.height = item.playHeight;
            // Collections.singletonList is fixed-size, so it is wrapped in an ArrayList to hand
            // the setter a list that can grow or shrink.
            video.setCovers(new ArrayList<>(Collections.singletonList(cover)));
        }
        if (!TextUtils.isEmpty(item.playUrl)) {
            video.setPlayUrls(new ArrayList<>(Collections.singletonList(item.playUrl)));
        }
        if (!TextUtils.isEmpty(item.avatarUrl)) {
            Videos.User.UserIcons icon = new Videos.User.UserIcons();
            icon.url = item.avatarUrl;
            video.setUserIcons(new ArrayList<>(Collections.singletonList(icon)));
        }
        return video;
    }

    /**
     * Converts one item without a full request. Only requestTime, position and sourceType are set,
     * so applyRequestInfo leaves reqId, hostEntrance and the zero ints alone. It still writes null
     * into realReqId, serverTraceId and reqUrl.
     */
    public static OnlineVideo convert(Videos item, long requestTime, int position, int sourceType) {
        VideoRequestInfo info = new VideoRequestInfo();
        // Stored as text. A negative time such as -5 is not digits-only, so applyRequestInfo then
        // leaves dataGenerateTime unchanged.
        info.requestTime = String.valueOf(requestTime);
        info.position = position;
        info.sourceType = sourceType;
        return convert(item, info);
    }

    public static OnlineVideo convert(Videos item, VideoRequestInfo info) {
        // A null item gives null, which the list overload drops.
        if (item == null) {
            return null;
        }
        OnlineVideo video = new OnlineVideo();
        // Top-level fields are copied first so that the nested blocks below can override them.
        video.extData = item.extData;
        video.videoId = item.videoId;
        video.partnerVideoId = item.partnerVideoId;
        video.partnerId = item.partnerId;
        video.operationTag = item.operationTag;
        video.topics = item.topics;
        video.publishTime = item.publishTime;
        video.timestamp = item.timestamp;
        video.shareUrl = item.shareUrl;
        video.playList = item.playList;
        video.horizontalScreenVideo = item.horizontalScreenVideo;
        video.bestView = item.bestView;
        video.ipAddress = item.ipAddress;
        video.previewGuide = item.previewGuide;
        video.userLiked = item.userLiked;
        video.userCollected = item.userCollected;
        video.userTopped = item.userTopped;
        video.canCollect = item.canCollect;
        video.followed = item.followed;
        video.canFollow = item.canFollow;
        video.isAppealed = item.isAppealed;
        video.comment = item.comment;
        video.hasTopComment = item.hasTopComment;
        video.similarAggregation = item.similarAggregation;
        video.hotRankInfoList = item.hotRankInfoList;
        video.recommendTags = item.recommendTags;
        video.topCategory = item.topCategory;
        video.subCategory = item.subCategory;
        video.videoOcrPosition = item.videoOcrPosition;
        video.aggregateFollowDetail = item.aggregateFollowDetail;
        video.liveAuditoriumVo = item.liveAuditoriumVo;
        video.basicRankScore = item.basicRankScore;
        video.hotWord = item.hotWord;
        video.photoDetail = item.photoDetail;
        video.bindActivityInfo = item.bindActivityInfo;
        video.thumbnailCover = item.thumbnailCover;
        video.forbidComment = item.forbidComment;
        video.commentCopy = item.commentCopy;
        video.noteBO = item.noteBO;
        video.isCommented = item.isCommented;
        video.cateResult = item.cateResult;
        video.longVideoDTO = item.longVideoDTO;
        video.imageInfos = item.imageInfos;
        video.videoTag = item.videoTag;
        video.searchRelateWord = item.searchRelateWord;
        video.gameAd = item.gameAd;
        video.webisode = item.webisode;
        video.forbidHomePage = item.forbidHomePage;
        video.forbidLike = item.forbidLike;
        video.videoCoverAspectRatio = item.videoCoverAspectRatio;
        video.followGuide = item.followGuide;
        video.videoDynamicScore = item.videoDynamicScore;
        video.relatedTag = item.relatedTag;
        video.hotJumpCutSameMusicInfo = item.hotJumpCutSameMusicInfo;
        video.type = item.type;
        video.videoType = item.videoType;
        video.listType = item.listType;
        video.longVideoInfo = item.longVideoInfo;
        video.aggregtionTipType = item.aggregtionTipType;
        video.shortToLongVideo = item.shortToLongVideo;
        video.videoResolution = item.videoResolution;
        video.videoSnapshotDTO = item.videoSnapshotDTO;
        // Without a basic block, title, counts, duration and the other fields below keep whatever
        // a new OnlineVideo starts with.
        if (item.basic != null) {
            // basic replaces the top-level videoId only when it has one, and publishTime only when
            // it is non-zero. partnerVideoId is treated the same way further down.
            if (item.basic.videoId != null) { video.videoId = item.basic.videoId; }
            video.playCount = item.basic.playCount;
            if (item.basic.publishTime != 0) { video.publishTime = item.basic.publishTime; }
            video.title = item.basic.title;
            video.contentSource = item.basic.contentSource;
            video.source = item.basic.source;
            video.hostSource = item.basic.hostSource;
            video.likedCount = item.basic.likedCount;
            video.status = item.basic.status;
            video.duration = item.basic.duration;
            video.downloadedCount = item.basic.downloadedCount;
            video.commentCount = item.basic.commentCount;
            video.collectCount = item.basic.collectCount;
            video.sharedCount = item.basic.sharedCount;
            video.favoriteCount = item.basic.favoriteCount;
            video.clickUrl = item.basic.clickUrl;
            video.meanVolume = item.basic.meanVolume;
            video.maxVolume = item.basic.maxVolume;
            video.followedCount = item.basic.followedCount;
            video.fcTimeliness = item.basic.fcTimeliness;
            video.feedbackInfo = item.basic.feedbackInfo;
            video.musicName = item.basic.musicName;
            video.fw = item.basic.fw;
            video.traceId = item.basic.traceId;
            if (item.basic.partnerVideoId != null) { video.partnerVideoId = item.basic.partnerVideoId; }
            video.backlogConfig = item.basic.backlogConfig;
            video.videoMarkStr = item.basic.videoMarkStr;
            video.volumeType = item.basic.volumeType;
            video.privacyStatus = item.basic.privacyStatus;
        }
        // Each of the user, play and ext blocks is optional. A missing one leaves its fields as a
        // new OnlineVideo has them.
        if (item.user != null) {
            video.userId = item.user.userId;
            video.nickname = item.user.nickname;
            video.desc = item.user.desc;
            video.userTag = item.user.userTag;
            video.authorCode = item.user.authorCode;
            video.uploaderId = item.user.uploaderId;
            video.userHome = item.user.userHome;
            video.authentication = item.user.authentication;
        }
        if (item.play != null) {
            // Play URLs are taken from play.urls as given, unlike the export path, which builds a
            // one-element list.
            video.setPlayUrls(item.play.urls);
            video.timeout = item.play.timeout;
            video.definition = item.play.definition;
            video.videoFormat = item.play.videoFormat;
            video.size = item.play.size;
            video.bitrate = item.play.bitrate;
            video.codecType = item.play.codecType;
            video.urlType = item.play.urlType;
            video.needRedirect = item.play.needRedirect;
            video.vtype = item.play.vtype;
            video.seedFileUrl = item.play.seedFileUrl;
        }
        if (item.ext != null) {
            video.partner = item.ext.partner;
            // ext.reqId is set here, but the request's reqId replaces it below when that one is
            // non-empty.
            video.reqId = item.ext.reqId;
            video.playRate = item.ext.playRate;
            video.validPlay = item.ext.validPlay;
        }
        // Request info goes last so that its set values override the item's. For example, a
        // non-zero info.videoType replaces item.videoType.
        if (info != null) {
            applyRequestInfo(video, info);
        }
        return video;
    }

    /**
     * Serves both conversion paths. It only writes to the video and never reads it, so a value
     * already on the video survives only where a check below skips the write.
     */
    private static void applyRequestInfo(OnlineVideo video, VideoRequestInfo info) {
        if (!TextUtils.isEmpty(info.reqId)) {
            video.reqId = info.reqId;
        }
        // Written with no check, so a request object without these values puts null there.
        video.realReqId = info.realReqId;
        video.serverTraceId = info.serverTraceId;
        video.reqUrl = info.url;
        video.ugcRequestTime = info.requestTime;
        // dataGenerateTime is parsed only from a non-empty, all-digit string: "12345" becomes
        // 12345L, while "" or "12a" leave it unchanged.
        if (!TextUtils.isEmpty(info.requestTime) && TextUtils.isDigitsOnly(info.requestTime)) {
            video.dataGenerateTime = Long.parseLong(info.requestTime);
        }
        // Both list overloads overwrite this right after, with their running count.
        video.positionInData = info.position;
        // The int sourceType is stored as its decimal string, so 3 becomes "3". A 0 leaves the
        // video's sourceType unchanged.
        if (info.sourceType != 0) {
            video.sourceType = String.valueOf(info.sourceType);
        }
        // categoryId, sceneType, videoType and pageFrom use 0 as not set. For an export-built
        // video, a 0 here keeps the export's categoryId and videoType.
        if (info.categoryId != 0) {
            video.categoryId = info.categoryId;
        }
        if (info.sceneType != 0) {
            video.sceneType = info.sceneType;
        }
        if (info.videoType != 0) {
            video.videoType = info.videoType;
        }
        if (info.pageFrom != 0) {
            video.pageFrom = info.pageFrom;
        }
        // An empty hostEntrance or ugcReferral keeps the video's value. In the export path, an
        // empty hostEntrance still lets the fragment's value fill in afterwards.
        if (!TextUtils.isEmpty(info.hostEntrance)) {
            video.hostEntrance = info.hostEntrance;
        }
        if (!TextUtils.isEmpty(info.ugcReferral)) {
            video.ugcReferral = info.ugcReferral;
        }
    }
}
