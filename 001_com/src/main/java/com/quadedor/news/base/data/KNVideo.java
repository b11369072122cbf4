/*
 * Holds one feed item parsed from server JSON, whose public field names serve as the JSON keys
 * (Gson's SerializedName maps the ad field to the key videoAdInfo), plus client-side reporting
 * fields that VideoDataFiller stamps on after parsing. Most getters reach into the nested basic,
 * user, ext, cover, playList or dynamicCover2 objects and return a default instead of throwing
 * when a part is absent; list-based getters read only the first element. The playerBeanObject slot
 * caches a player object created on demand through PlayerBeanProvider, and transAlgIdToScene both
 * returns and stores the scene read from the algId JSON.
 */
package com.quadedor.news.base.data;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.NumberUtils2;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.bundle.R;

import java.util.List;

/**
 * 短视频数据Bean
 *
 */
@Keep
public class KNVideo {

    /**
     * Numeric type code; isAdsType, isOriginPlaylet and getCoverDes branch on its value.
     */
    public int type; // 视频类型
    public String videoId; // 视频ID

    /**
     * Index of this item among the non-null entries of the list given to
     * VideoDataFiller.fillVideoList, starting at 0.
     */
    public int positionInData; // 位置（在所有数据中的位置）
    /**
     * Position in the carousel list counted from 1, with null slots before it included, so the
     * second slot gets 2; fillCarouselCard sets it only for type 4 carousel entries.
     */
    public int positionInCarouselCard; // 位置（在轮播卡片中的位置）
    /**
     * 上报通用参数
     */
    public String realReqId; // reqID
    /**
     * Like realReqId, the fields from here through hostEntrance are overwritten by VideoDataFiller
     * from the AdRequestContext of the request that returned this item.
     */
    public int sceneType; // 场景类型（来自哪里）
    public int preType; // 来自预加载还是刷新
    /**
     * Set from the scene in algId by transAlgIdToScene; fillVideoList then overwrites it with the
     * batch-wide scene, which can be -1.
     */
    public int scen; // 当前视频的场景
    public String ugcReqId; // 内容reqID
    public String ugcSessionId; // 内容sessionID
    public String serverTraceId; // 服务端透传给客户端的TraceId
    public String reqUrl;
    public int refreshCount; // 刷新次数
    public String requestTime; // 时间
    public String hostEntrance; // 供应商入口
    public KNBasic basic;
    public KNUser user;
    public KNExt ext;


    public KNCateResult cateResult; // 分类
    public List<Topics> topics; // 标签列表
    public KNImgFlowBO imgFlowBO; // 图集
    public KNNoteBO noteBO; // 笔记

    public List<KNCover> cover; // 封面
    public KNPlay play;
    public List<KNPlay> playList;
    /**
     * Set from the ad video's width by VideoDataFiller.fillAdVideo; getPlayWidth ignores this
     * field and reads the first playList entry instead.
     */
    public int playWidth; // 播放宽度
    public int playHeight; // 播放高度
    public List<String> playUrls; // 播放地址列表
    /**
     * fillAdVideo sets this to 0 for ad items that pass its material checks.
     */
    public long publishTime;
    public int followed; // 是否关注该作者
    public int likeStatus; // 点赞状态
    public int forbidLike; // 是否不允许点赞
    public int sensitiveLevel; // 敏感级别
    public String commentUrl; // 评论页面H5地址
    public String shareUrl; // 分享地址
    /**
     * fillAdVideo sets this to 2, together with isImageSet, for preloaded picture-set ads.
     */
    public int videoType;
    public List<KNCover> firstFrameCover; // 首帧封面
    public boolean isImageSet; // 是否是图集
    public KNOperation operation; // 运营
    public boolean isUgcNativeAd; // 是否是ugc原生广告
    /**
     * The JSON key is named explicitly, so renaming the field does not change parsing.
     */
    @SerializedName("videoTag")
    public String videoTag; // 视频标签

    public int adSimplePosition; // 广告流下广告的序号
    public int adAbsPosition; // 版位的真实序号

    // 广告信息
    @SerializedName("videoAdInfo")
    public KNAdsItem ad; // 广告数据

    public boolean doubleLineRecommendV2; // 是否是新一行两列推荐位

    public QuestionnaireV2 questionnairev2; // 问卷

    // 动效封面的数据
    public List<KNDynamicCover> dynamicCover2;

    public long clickTs; // 点击时间
    public double basicRankScore; // 打分，字段：basicRankScore
    /**
     * serverPublishTime holds epoch milliseconds and serverReturnTime the same moment formatted
     * with a pattern from a string resource; fillCarouselCard stamps both on carousel items.
     */
    public long serverPublishTime; // 返回时间
    public String serverReturnTime; // 返回时间
    /**
     * Holds the JSON form of the ext of the last type 4 carousel ad, which fillCarouselCard copies
     * onto every carousel item.
     */
    public String ctrInfo;

    // 短剧详情
    public PlayletDetailBean playletDetail;

    // 轮播卡片
    public CarouselCard carouselCard;

    public List<String> topCategory;
    public List<String> subCategory;

    // 播放器对象
    public Object playerBeanObject;

    /**
     * 创建播放器对象
     */
    public interface PlayerBeanProvider {

        /**
         * Invoked by createPlayerBeanObjectIfEmpty only while no player object is cached; a null
         * result leaves the cache empty, so the next call asks again.
         */
        Object create();
    }

    /**
     * True only for type codes 3, 6 and 57; fillAdVideo fills ad data only for these items.
     */
    public boolean isAdsType() {
        return type == 3 || type == 6 || type == 57;
    }

    public String getSource() {
        return basic == null ? "" : basic.source;
    }

    public String getHostSource() {
        return basic != null ? basic.hostSource : "";
    }

    public String getUpSource() {
        return user != null ? user.source : "";
    }

    /**
     * Returns "" when there is no user but null when the user has no icons, so callers must handle
     * both; otherwise returns the first icon's URL.
     */
    public String getUserIconUrl() {
        if (user == null) {
            return "";
        }
        if (CollectionUtils.isCollectionEmpty(user.userIcons)) {
            return null;
        }
        return user.userIcons.get(0).url;
    }

    public String getMeanVolume() {
        return basic == null ? "" : basic.meanVolume;
    }

    public String getMaxVolume() {
        return basic == null ? "" : basic.maxVolume;
    }

    public String getAlgId() {
        return ext == null ? "" : ext.algId;
    }

    /**
     * Reads the first playList entry, not the playWidth field; an empty list or a null first entry
     * gives 0. The height, bitrate and codec getters below follow the same rule, with "" for the
     * codec.
     */
    public int getPlayWidth() {
        if (CollectionUtils.isCollectionEmpty(playList)) {
            return 0;
        }
        KNPlay play = playList.get(0);
        if (play == null) {
            return 0;
        }
        return play.width;
    }

    public int getPlayHeight() {
        if (CollectionUtils.isCollectionEmpty(playList)) {
            return 0;
        }
        KNPlay play = playList.get(0);
        if (play == null) {
            return 0;
        }
        return play.height;
    }

    /**
     * Width of the first cover, or 0 when the list is empty or starts with null; for video ads
     * fillAdVideo replaces the list with one cover that has only a URL, so this returns 0 there.
     */
    public int getCoverWidth() {
        if (CollectionUtils.isCollectionEmpty(cover)) {
            return 0;
        }
        KNCover cover = this.cover.get(0);
        if (cover == null) {
            return 0;
        }
        return cover.width;
    }

    public int getCoverHeight() {
        if (CollectionUtils.isCollectionEmpty(cover)) {
            return 0;
        }
        KNCover cover = this.cover.get(0);
        if (cover == null) {
            return 0;
        }
        return cover.height;
    }

    public float getBitrate() {
        if (CollectionUtils.isCollectionEmpty(playList)) {
            return 0;
        }
        KNPlay play = playList.get(0);
        if (play == null) {
            return 0;
        }
        return play.bitrate;
    }

    public String getCodecType() {
        if (CollectionUtils.isCollectionEmpty(playList)) {
            return "";
        }
        KNPlay play = playList.get(0);
        if (play == null) {
            return "";
        }
        return play.codecType;
    }

    /**
     * Prefers the single play object's timeout; only when play is null does it fall back to the
     * first playList entry, giving 0 if that entry is missing.
     */
    public long getTimeout() {
        if (play != null) {
            return play.timeout;
        }

        if (CollectionUtils.isCollectionEmpty(playList)) {
            return 0;
        }
        KNPlay play = playList.get(0);
        if (play == null) {
            return 0;
        }
        return play.timeout;
    }

    public String getTitle() {
        return basic != null ? basic.title : "";
    }

    public String getNickname() {
        return user != null ? user.nickname : "";
    }

    public String getUserId() {
        return user != null ? user.userId : "";
    }

    public int getDuration() {
        return basic == null ? 0 : basic.duration;
    }

    /**
     * Does nothing when basic is absent, so getDuration keeps returning 0.
     */
    public void setDuration(int duration) {
        if (basic == null) {
            return;
        }

        basic.duration = duration;
    }

    public int getPrivacyStatus() {
        return basic == null ? 0 : basic.privacyStatus;
    }

    /**
     * First URL of the first playList entry; a missing value at any level yields "" rather than
     * null.
     */
    public String getPlayUrl() {
        if (CollectionUtils.isCollectionEmpty(playList)) {
            return "";
        }
        KNPlay play = playList.get(0);
        if (play == null) {
            return "";
        }
        List<String> urlList = play.urls;
        if (CollectionUtils.isCollectionEmpty(urlList)) {
            return "";
        }
        return urlList.get(0);
    }

    public String getCoverId() {
        if (CollectionUtils.isCollectionEmpty(cover)) {
            return "";
        }
        KNCover cover = this.cover.get(0);
        if (cover == null) {
            return "";
        }
        return cover.id;
    }

    /**
     * Unlike the other cover getters, returns null rather than "" when no usable cover exists;
     * getFrameCoverUrl falls back to this value.
     */
    public String getCoverUrl() {
        if (CollectionUtils.isCollectionEmpty(cover)) {
            return null;
        }
        KNCover cover = this.cover.get(0);
        if (cover == null) {
            return null;
        }
        return cover.url;
    }

    public String getCoverExt() {
        if (CollectionUtils.isCollectionEmpty(cover)) {
            return "";
        }
        KNCover cover = this.cover.get(0);
        if (cover == null) {
            return "";
        }
        return cover.ext;
    }

    public String getCoverScore() {
        if (CollectionUtils.isCollectionEmpty(cover)) {
            return "";
        }
        KNCover cover = this.cover.get(0);
        if (cover == null) {
            return "";
        }
        return cover.imgScore;
    }

    /**
     * Tries cover540p, then cover720p, then cover10800p and takes the first non-empty list; for
     * example, a note with only 720p covers returns the first 720p URL. A missing value at any
     * level gives "".
     */
    public String getFistNotePictureUrl() {
        if (noteBO == null) {
            return "";
        }
        KNNoteBO.NotePictureMap notePictureMap = noteBO.notePictureMap;
        if (notePictureMap == null) {
            return "";
        }
        List<KNCover> coverList = notePictureMap.cover540p;
        if (CollectionUtils.isCollectionEmpty(coverList)) {
            coverList = notePictureMap.cover720p;
            if (CollectionUtils.isCollectionEmpty(coverList)) {
                coverList = notePictureMap.cover10800p;
            }
        }
        if (CollectionUtils.isCollectionEmpty(coverList)) {
            return "";
        }
        KNCover cover = coverList.get(0);
        if (cover == null) {
            return "";
        }
        return cover.url;
    }

    public int getLikedCount() {
        return basic == null ? 0 : basic.likedCount;
    }

    /**
     * Like setDuration, does nothing when basic is absent.
     */
    public void setLikedCount(int likedCount) {
        if (basic != null) {
            basic.likedCount = likedCount;
        }
    }

    public long getPlayCount() {
        return basic == null ? 0 : basic.playCount;
    }

    public long getSharedCount() {
        return basic == null ? 0 : basic.sharedCount;
    }

    public int getFollowedCount() {
        return basic == null ? 0 : basic.followedCount;
    }

    public int getCommentCount() {
        return basic == null ? 0 : basic.commentCount;
    }

    public int getStatus() {
        return basic == null ? 0 : basic.status;
    }

    /**
     * Parses algId as JSON into AlgId and converts its scene string with NumberUtils2.parseInt,
     * storing the result in scen as well as returning it. An empty algId, a null parse result or
     * an empty scene returns -1 and leaves scen unchanged.
     */
    public int transAlgIdToScene() {
        String algId = getAlgId();
        if (!StringUtils2.isEmpty(algId)) {
            AlgId algIdBean = JsonUtils2.fromJsonClass(algId, AlgId.class);
            if (algIdBean != null && !StringUtils2.isEmpty(algIdBean.scene)) {
                this.scen = NumberUtils2.parseInt(algIdBean.scene);
                return scen;
            }
        }
        return -1;
    }

    public KNAdsItem getAd() {
        return ad;
    }

    /**
     * Creates the player object once and caches it; later calls return the cached object and
     * ignore the provider. A null provider returns null without caching anything.
     */
    public Object createPlayerBeanObjectIfEmpty(PlayerBeanProvider provider) {
        if (playerBeanObject != null) {
            return playerBeanObject;
        }
        if (provider == null) {
            return null;
        }
        playerBeanObject = provider.create();
        return playerBeanObject;
    }

    /**
     * True only for type code 9 items whose playletDetail has materialType ORIGINAL (2).
     */
    public boolean isOriginPlaylet() {
        if (type != 9) {
            return false;
        }
        return playletDetail != null && playletDetail.materialType == PlayletDetailBean.ORIGINAL;
    }

    /**
     * The four dynamic cover getters read only the first dynamicCover2 entry, returning null for
     * the URL and id or 0 for the size when the list is empty or starts with null; for ads,
     * buildDynamicCovers fills this list.
     */
    public String getDoubleColumnDynamicCoverUrl() {
        if (CollectionUtils.isCollectionEmpty(dynamicCover2)) {
            return null;
        }
        KNDynamicCover cover = this.dynamicCover2.get(0);
        if (cover == null) {
            return null;
        }
        return cover.url;
    }

    public String getDoubleColumnDynamicId() {
        if (CollectionUtils.isCollectionEmpty(dynamicCover2)) {
            return null;
        }
        KNDynamicCover dynamicCover = this.dynamicCover2.get(0);
        if (dynamicCover == null) {
            return null;
        }
        return dynamicCover.id;
    }

    public int getDoubleColumnDynamicWidth() {
        if (CollectionUtils.isCollectionEmpty(dynamicCover2)) {
            return 0;
        }
        KNDynamicCover dynamicCover = this.dynamicCover2.get(0);
        if (dynamicCover == null) {
            return 0;
        }
        return dynamicCover.width;
    }

    public int getDoubleColumnDynamicHeight() {
        if (CollectionUtils.isCollectionEmpty(dynamicCover2)) {
            return 0;
        }
        KNDynamicCover dynamicCover = this.dynamicCover2.get(0);
        if (dynamicCover == null) {
            return 0;
        }
        return dynamicCover.height;
    }

    /**
     * An empty firstFrameCover list gives "", but a null first entry or an empty URL falls back to
     * getCoverUrl, which can return null.
     */
    public String getFrameCoverUrl() {
        if (CollectionUtils.isCollectionEmpty(firstFrameCover)) {
            return "";
        }
        KNCover cover = firstFrameCover.get(0);
        if (cover == null) {
            return getCoverUrl();
        }
        String url = cover.url;
        return TextUtils.isEmpty(url) ? getCoverUrl() : url;
    }

    // 短剧集数描述
    public String getCoverDes() {
        // Only type code 9 items with playletDetail get a description: a finished series formats
        // totalNum into one string resource and an unfinished one formats originNum into another;
        // all other items get "".
        if (type == 9 && playletDetail != null) {
            if (playletDetail.isOver) {
                return ResourceUtils.getStringFormatSafe(R.string.kn_news_playlet_des_total_num_over, playletDetail.totalNum);
            } else {
                return ResourceUtils.getStringFormatSafe(R.string.kn_news_playlet_des_total_num_not_over, playletDetail.originNum);
            }
        }
        return "";
    }

}
