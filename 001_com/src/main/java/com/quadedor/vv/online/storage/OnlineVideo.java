/*
 * Holds one feed item as a mutable set of server fields plus client-side playback and UI state,
 * and carries it between Android components through Parcelable. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order and with the same widths. Fields
 * that neither of them touches, such as playletBean, serverVideo, longVideoDTO and the parsed
 * lists, come back at their declared defaults on a copy. Covers, user icons, play URLs, banners,
 * entrances and dislike options arrive as JSON strings; they are parsed lazily into transient
 * lists on the first get and then cached. Predicates such as isVideoType, isAdsType, isPlaylet and
 * isLongVideo read integer codes and hostSource, while getLikedCount and getCollectCount adjust
 * stored counts through extData and playletBean.
 */
package com.quadedor.vv.online.storage;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.config.ExtraOuterParams;
import com.quadedor.vv.baselibrary.config.PlayletBean;
import com.quadedor.vv.baselibrary.model.AutoScrollable;
import com.quadedor.vv.baselibrary.model.ShareCacheable;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.online.interest.InterestInsertArgs;
import com.quadedor.vv.online.interest.InterestLabel;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.model.AggregationInfoBean;
import com.quadedor.vv.online.model.AuthorStatementDTO;
import com.quadedor.vv.online.model.Banner;
import com.quadedor.vv.online.model.BindActivityInfo;
import com.quadedor.vv.online.model.Cover;
import com.quadedor.vv.online.model.DynamicCover;
import com.quadedor.vv.online.model.Entrance;
import com.quadedor.vv.online.model.FollowGuide;
import com.quadedor.vv.online.model.FollowRecordInfo;
import com.quadedor.vv.online.model.GameAdsItem;
import com.quadedor.vv.online.model.HorizontalScreenVideo;
import com.quadedor.vv.online.model.HotRankInfo;
import com.quadedor.vv.online.model.HotTopicInfo;
import com.quadedor.vv.online.model.ImageInfo;
import com.quadedor.vv.online.model.LiveAuditoriumVo;
import com.quadedor.vv.online.model.MusicElement;
import com.quadedor.vv.online.model.MusicExtractVO;
import com.quadedor.vv.online.model.MusicPlayInfo;
import com.quadedor.vv.online.model.PhotoDetail;
import com.quadedor.vv.online.model.ShortToLongVideo;
import com.quadedor.vv.online.model.TopicMoreVideoInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.model.Webisode;
import com.quadedor.vv.online.net.QuestionnaireV2;
import com.quadedor.vv.online.net.output.RecommendUploaderOutput;
import com.quadedor.vv.online.search.SearchHotWordOutput;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.share.base.model.dislike.FeedbackInfo;

import utils.ListUtils;
import utils.StringUtils2;

import com.quadedor.vv.small.sdk.vvads.AdManager;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * @Desc: 在线视频数据实体类
 */
@Keep
public class OnlineVideo extends BaseVideo implements Parcelable, ShareCacheable, AutoScrollable {
    public static final int TYPE_USE_VIDEO = 1;
    public static final int TYPE_USE_AGGREGATION = 2;

    /**
     * Unparceling starts here: createFromParcel hands the Parcel to the protected constructor.
     * That constructor must consume bytes in exactly the order writeToParcel produced them, or
     * every later field is read from the wrong offset.
     */
    public static final Creator<OnlineVideo> CREATOR = new Creator<OnlineVideo>() {
        @Override
        public OnlineVideo createFromParcel(Parcel in) {
            return new OnlineVideo(in);
        }

        @Override
        public OnlineVideo[] newArray(int size) {
            // This is the array half of the Parcelable.Creator contract; every slot starts null
            // until the framework fills it.
            return new OnlineVideo[size];
        }
    };

    public String adRequestId;
    public int adSimplePosition;
    public FollowRecordInfo aggregateFollowDetail;
    public Aggregation aggregationDetailDTO;
    public List<AggregationInfoBean> aggregationInfoList;
    public AuthorStatementDTO authorStatement;
    public double basicRankScore;
    public BindActivityInfo bindActivityInfo;
    public Videos.CateResult cateResult;
    public int collectCount;
    public String ctrInfo;
    public List<String> ctrList;
    public Videos.DislikeDto dislike;
    public Videos.ExtraData extData;
    public ExtraOuterParams extraOuterParams;
    public String firstVideoIdFromOuter;
    public FollowGuide followGuide;
    public int forbidLike;
    public boolean forbidRecommend;
    public boolean forbiddenShowFlowGuide;
    public String fromUgcReqId;
    public boolean fromWarmup;
    public boolean hasExposed;
    public boolean hasListenStartPlayTimeout;
    /**
     * This is an explicit end-of-series flag, but it is not the whole answer: isHasNoMoreEpisode
     * also returns true from the playletBean episode counters, even while this field is false.
     */
    private boolean hasNoMoreEpisode;
    public boolean hasPreloadPlayer;
    public HorizontalScreenVideo horizontalScreenVideo;
    /**
     * getHotRankInfo returns this value only when listType is zero or negative, or when
     * hotRankInfoV2 is null. It is not parceled, so a copy starts with null here.
     */
    private HotRankInfo hotRankInfo;
    private HotTopicInfo hotTopicInfo;
    public SearchHotWordOutput hotWord;
    public List<ImageInfo> imageInfos;
    public InterestInsertArgs insertAgs;
    public InterestLabel interestLabel;
    public boolean isBrowserLiveAd;
    public boolean isFirstVideoFromHost;
    public boolean isLoadingVideo;
    public boolean isNeedReShowSurvey;
    public boolean isSearchHotVideo;
    public boolean isSearchResult;
    public boolean isSwitchEpisodeVideo;
    public boolean isSwitchOrientation;
    public boolean isUploaderCurrentPlay;
    public boolean isUsed;
    public LiveAuditoriumVo liveAuditoriumVo;
    private MusicElement mMusicElement;
    private MusicExtractVO mMusicExtractVO;
    private MusicPlayInfo mMusicPlayInfo;
    private TopicMoreVideoInfo mTopicMoreVideoInfo;
    public boolean needDetail;
    public boolean needToastWhenUnlock;
    public Videos.DislikeDto newDislike;
    public boolean nextEpisodeDataBack;
    /**
     * These are in-memory links to neighbouring episodes. Neither nextEpisodeVideo nor
     * preEpisodeVideo is written to the parcel, so a copy rebuilt from a Parcel has both links
     * null.
     */
    public OnlineVideo nextEpisodeVideo;
    public boolean notPlayAdVideoWhenFirstLoad;
    public float notWifiBufferRate;
    public int notWifiCacheCount;
    public float notWifiCacheRate;
    public Videos.NoteBO noteBO;
    public String partnerSource;
    public PhotoDetail photoDetail;
    public long playParamsTimeout;
    /**
     * playletBean drives isPlaylet and part of isHasNoMoreEpisode. When its materialType is 2, it
     * also stores the collect count used by getCollectCount and setCollectCount. It is not
     * parceled, so on a copy all of those fall back to the plain fields.
     */
    public PlayletBean playletBean;
    public OnlineVideo preEpisodeVideo;
    public int refreshCount;
    public List<SameTopic> sameTopics;
    public String seedFileUrl;
    /**
     * Neither the raw server model nor its JSON text is parceled, so code that reads them must
     * accept null on a copy rebuilt from a Parcel.
     */
    public Videos serverVideo;
    public String serverVideoJson;
    public List<Aggregation> similarAggregation;
    public List<Videos.Topics> topics;
    public String ugcReferral;
    public boolean usePcdn;
    public boolean useShareCacheDirByPlayerSdk;
    public RecommendUploaderOutput.User userRcmdUser;
    public int videoDynamicScore;
    public OcrPosition videoOcrPosition;
    public Videos.VideoResolution videoResolution;
    public float wifiBufferRate;
    public int wifiCacheCount;
    public float wifiCacheRate;
    /**
     * Every new instance starts at 1, and so does a parcel copy, because the parcel does not carry
     * this field.
     */
    public int canCollect = 1;
    /**
     * setType(3) fills this with a freshly generated value; setUniqueVideoId can also set it. The
     * parcel carries it directly without calling setType, so a copy keeps the same id instead of
     * minting a new one.
     */
    public String uniqueVideoId;
    public String sourceType;
    public boolean isBowerSelfSource;
    public String videoTag;
    public boolean isFirstRefresh;
    public int mLoadUiType;
    public int topicPageNum;

    /**
     * This is a boxed Long, so it can be null. The parcel writes a presence byte before it so that
     * null and 0 stay distinct across a round trip.
     */
    public Long id;
    public String videoId; // 视频id
    /**
     * When this key is non-empty, getVideoIdForPlayer returns it in place of videoId.
     */
    public String videoUniqueKey;
    public String partnerVideoId;
    /**
     * These codes are read in this class: 1 and 9 pass isVideoType, 9 with a playletBean passes
     * isPlaylet, 5 with a longVideoDTO passes isLongVideo, and 3, 6 and 57 pass isAdsType.
     * Assigning 3 through setType also regenerates uniqueVideoId.
     */
    public int type; // 展现形式
    /**
     * isShowedSmall returns true for values 1 and 2 only.
     */
    public int videoType;
    /**
     * getAutoScrollPageFrom returns this value unchanged as part of the AutoScrollable contract.
     */
    public int pageFrom; // 从哪里进入播放页
    public int categoryId; // 视频所属的分类
    public String forbidCommentContent; // 禁止评论文案
    public String partnerCategory;
    public boolean autoShowCommentPopup; // 是否自动弹出评论弹窗
    public String stickyCommentId; // 指定置顶评论id
    public String partnerReqId;
    public String shareUrl;
    public boolean mIsLastItem;
    public String title; // 视频标题
    public int duration; // 视频播放时长
    public long playCount; // 播放数
    public long publishTime; // 时间戳
    /**
     * This stores the real count without the fake likes from extData. getLikedCount adds them back
     * and setLikedCount subtracts them, so read and write it through those methods, not directly.
     */
    public int likedCount; // 点赞数
    public int commentCount; // 评论数
    public int followedCount;
    public int downloadedCount;
    public int favoriteCount;
    public int sharedCount; // 分享数
    public int forbidComment;
    public int forbidHomePage;
    public boolean isBrowserPush;
    public int userLiked;
    public int privacyStatus;
    public boolean recommendTags;
    public String realReqId;
    public String docId;
    public int newsType;
    public String uId;
    public int currentPlayTimes;
    public FeedbackInfo feedbackInfo;
    public String source; // 视频来源
    public String musicName; // 背景音乐
    public int draftNum;
    public String draftCover;
    public int status;
    public String traceId;
    public String serverTraceId;
    public String reqUrl;
    public int sceneType;
    public int positionInData;
    public String ugcReqId;
    public String newReqId;
    public String ugcRequestTime;
    public String ugcSessionId;
    /**
     * getFrameCoverUrl prefers this list. It uses the url of the first entry, and falls back to
     * the first regular cover when the list is empty, the entry is null or its url is empty.
     */
    public List<Cover> frameCovers;
    /**
     * getDynamicCoverUrl reads only the first entry of this list. It falls back to getCoverUrl
     * when the list is empty or that entry is null.
     */
    public List<Cover> dynamicCovers;
    /**
     * getDynamicCoverId and every getDoubleColumnDynamic accessor read this list. Each looks only
     * at index 0 and returns null or 0 when the list is empty or that entry is null.
     */
    public List<DynamicCover> dynamicCovers2;
    /**
     * getThumbnailCover reads the first entry of this list, and getReallyShowCover falls back to
     * the regular cover when that yields an empty url.
     */
    public List<Cover> thumbnailCover;
    public boolean localVideo;
    public int newUser;
    public int basicMode;
    public boolean protocolDialogShowed;
    public boolean clientSorted;
    public boolean isFocusBubble;
    public String aggregationId;
    public String aggregationName;
    public String nextVideoId;
    public int nextNum;
    public int currentNum;
    public int isStore;
    public int updateNum;
    public int aggregtionTipType;
    public String quickCommentTopCategory; // 评论气泡文案一级分类
    public String quickCommentSubCategory; // 评论气泡文案二级分类
    public String emojis;
    public String similarTag;
    public int similarNum;
    public boolean isCurrentPlay;
    public boolean fw;
    public String meanVolume;
    public String maxVolume;
    public int volumeType = 0;
    public int userTag;
    public String topicId;
    public int useType;
    public boolean isMultiHorizontalCard;
    /**
     * When positive, this value selects the entry of hotRankInfoV2 that getHotRankInfo returns.
     * For example, 2 returns the map's value for key 2.
     */
    public int listType;
    /**
     * This map is keyed by listType. Neither it nor hotRankInfo is parceled, so getHotRankInfo on
     * a copy returns null.
     */
    private Map<Integer, HotRankInfo> hotRankInfoV2;
    public List<HotRankInfo> hotRankInfoList;
    public int isAppealed;
    public int suspectType;
    public String poiId;
    public String locationName;
    public int isSameCity;
    public String distance;
    public String city;
    public long locationPlayCount;
    public int isLocationStored;
    public int userTopped;
    public int userCollected;
    public String clickid;
    public String ksReqId;
    public String ksExpTag;
    public String userId; //作者id
    public String nickname; //作者昵称
    public String upSource;
    public int identityType;
    public String identityValue;
    public int playWidth; //播放地址视频宽度
    public int playHeight; //播放地址视频高度
    public long timeout; //播放地址url过期时间
    public float bitrate; //视频码率
    public String urlType;
    public String operateTitle;
    public String operatePicUrl;
    public String operateH5Url;
    public String operateDeepLink;
    public String operateTag;
    public int operateType;
    public String operateVideoUrl;
    public String operateLogoUrl;
    /**
     * These six nullable Integers are written through writeNullableInt and read behind matching
     * presence bytes, so null stays distinct from 0 across a parcel.
     */
    public Integer operateManualIntervention;
    public Integer operatePosition;
    public Integer operateContentType;
    public Integer operateChildType;
    public Integer operateVideoDuration;
    public Integer operateVideoPlayCount;

    /**
     * userIconsStr, coversStr and playUrlsStr hold JSON arrays. getUserIcons, getCovers and
     * getPlayUrls parse them into transient lists on first use, and only the strings are parceled.
     */
    public String userIconsStr; // 用户头像
    public String coversStr; // 封面
    public String playUrlsStr;// 播放地址
    public String bannerPicUrl;
    public String bannerH5Url;
    public String bannerTitle;
    public String videoFormat; // 视频格式
    public boolean hasBanner;
    /**
     * getFrameCoverUrl passes this to AdManager.shouldHideCover, and isPlayletAd checks its
     * isPlayletAd flag and playletAdStatus.
     */
    public AdsItem ad; // 广告内容
    public String clickUrl;
    public int needRedirect;
    public Videos.Ext etraOne;
    public String etraTwo;
    public Webisode webisode;
    public String backlogConfig;
    /**
     * This holds a JSON array that getNegativeList parses once into the transient negativeList.
     */
    public String negativeListStr;
    public String posId;
    public String uploaderId;
    public int partnerId;
    public int canFollow;
    public int followed;
    public String desc;
    public int bannerWidth;
    public int bannerHeight;
    public double videoCoverAspectRatio;
    /**
     * New instances start at -1, not 0. The parcel carries whatever value is current, so -1 also
     * survives a copy.
     */
    public int exploreItemScale = -1;
    public int episodeNum;
    public String episodeId;
    public String playProgress;
    public int hasMore;
    public String stillLongDramaCover;
    public String posterLongDramaCover;
    public String stillLongEpisodeCover;
    public String posterLongEpisodeCover;
    private String dramaId; // 视频所属剧id
    public String channelId;
    public String moduleName;
    public String episodeTitle;
    /**
     * entrancesStr and bannersStr are JSON arrays that getEntrances and getBanners parse on
     * demand. Only these strings cross the parcel, not the parsed lists.
     */
    public String entrancesStr;
    public int bannerType;
    public String bannerAlbumId;
    public String bannersStr;
    public int preview;
    public double size;
    public GameAdsItem gameAd; // 游戏广告内容
    public ShortToLongVideo shortToLongVideo;
    public boolean longDramaAreaExpanded;
    private boolean smallFeedbackShowing;
    /**
     * This is stored as a primitive long. getDoubleClickTime boxes it, and setDoubleClickTime
     * unboxes its Long argument, so passing null there throws NullPointerException.
     */
    public long doubleClickTime;
    private boolean immersiveIsSelected;
    private String metaId;
    public String pendentUrl;
    public boolean orientationChangeShare;
    private boolean isSelected; // 视频是否被选择
    public boolean isCardSelected; // 通子类里的isSelected区分开
    private boolean isPlaying;
    public String videoFrom;
    public boolean isAggregationCard;
    private String mServerReturnTime;
    public int isCommented;
    public int isDpVideo;
    public String readCoverUrl;
    /**
     * The is*Partner checks compare this field by exact string equality, and a null value matches
     * none of them. getContentSource maps its own argument rather than reading this field.
     */
    public String hostSource; //1：ugc，2：浏览器分发 3：ivideo 4:mirafen
    public String contentSource;
    private boolean isSmallVideoOutEnter;//是否是小视频外跳进来的
    public int refreshCnt; //刷新次数
    private String tag; // 视频tag
    /**
     * getCacheTimeByFcTimeliness turns a value ending in "h" into an hour count. isVideoPerpetual
     * matches the exact value "perpetual", and the value "invalid" yields 0 hours.
     */
    public String fcTimeliness; // 视频时效，如12h
    public String operationTag;
    public String hostEntrance; // 宿主入口
    public String src;
    public float mUploaderBgFoldPlayTime;
    public float mUploaderBgExpandPlayTime;

    public String userHome;
    public int authorCode;
    public String authentication;
    public String commentUrl;
    public String partner;
    public long itemId;
    public String filterWords;
    public String videoBuriedPointUrl;
    public String articleUrl;
    public String vivoVideoHideUrl;
    public String backup;
    public Integer videoReqFrom;
    public String appId; // 分发id
    public String videoAppId; // 视频id
    public String openudid;
    public String actionSrc;
    public String browserScene;
    public String browserType;
    public int cardPosition;
    public boolean isBrowserHot;
    public String channelName;
    public int preType; // 外跳方式
    public long realTimeout;
    public long dataGenerateTime; // 数据拉取时间
    /**
     * Playback speed starts at 1.0 for new instances. It is parceled, so a copy keeps the last
     * speed that was set.
     */
    private float speed = 1.0F;
    /**
     * This starts true, unlike most booleans here. It is parceled as a byte, so a copy keeps the
     * current value.
     */
    public boolean isNeedPreLoadDetail = true;
    public int newsCategory;
    public boolean isMixPlay;
    public boolean isMixPlayMergeUploader;
    public boolean isForbidFullMore;
    public boolean isMineWorkFromRecommendUploader;
    public String reqId;
    public String commentCopy;
    public List<String> topCategory; // 一级作品分类
    public List<String> subCategory; // 二级作品分类
    public boolean fromDeepLink; // 是否是通过外链进入的视频
    public boolean isTopViewVideo;
    public String hotCharName;
    public String hotJumpCutSameMusicInfo;
    public boolean canShowFollowGuidanceByPush;
    public long timestamp;
    public String previewGuide;
    public String relatedTag;
    public long relatedVideoPlayCount;
    /**
     * This list is owned by the instance. getChapterList creates it lazily and hands out that same
     * object, and setChapterList copies elements into it rather than replacing it. It is not
     * parceled.
     */
    private List<ChapterBean> chapterList;
    private boolean hasReqChapterList;
    public Videos.LongVideoInfo longVideoInfo;
    public Videos.SearchRelateWord searchRelateWord;
    public String ipAddress; // 'ip属地',
    public String labelTitle;
    public String labelPos;
    public int isThemeCard;
    public Comment comment;
    public String definition;
    public String vtype;
    public String codecType;
    public Integer recType;
    public int currentPlayTimesNews;
    public String longVideoDramaId;
    /**
     * This field is untyped. isLongVideo requires it to be non-null together with type 5,
     * getVideoExt encodes it to JSON, and getLongVideoDramaId reads its dramaId key. It is not
     * parceled, so a copy never counts as a long video.
     */
    public Object longVideoDTO; // 长视频数据
    /**
     * For long videos, getVideoExt overwrites this with freshly encoded JSON on every call.
     * Otherwise it holds what setVideoExt or the parcel stored.
     */
    private String videoExt;

    public boolean shownDefaultSearch;
    public int searchVideoType; // 搜索返回视频类型
    public String pageFromFlag;
    public boolean isUgcNativeAd;
    public boolean isNormalAdNotShowCard;
    public boolean isFirstReq = false;
    public boolean isFirstPlay = false;
    public boolean isShareCached; // 是否使用过预加载的缓存
    public boolean isUpdateFinished;
    public String shareCachedUniqueKey;
    public long cachedSize; // 已缓存的文件大小
    /**
     * This is set and read through the ShareCacheable overrides. It is parceled together with
     * isShareCached, shareCachedUniqueKey and cachedSize, so a copy keeps the same cache identity.
     */
    private String cacheKeyName;
    public boolean triggeredPreload;
    public boolean showLongClickSwitchPlayModel;
    public boolean shouldShowCoverAfterPageChange;
    public boolean isImageSet; // 是否是图集
    public boolean isFromVideo;
    public String dyItemId;
    public boolean hasTopComment;
    /**
     * This starts true and is parceled, so a copy keeps whatever value the original holds.
     */
    public boolean showAllComment = true;
    public int adScene;
    public Videos.BestView bestView;
    public boolean isFirstVideo;
    public boolean isPreLoad;
    public boolean political;
    public String commentStrategy;
    public String sensitiveLevel;
    public String realCpSource;
    /**
     * The longer constructor or setters fill videoMarkStr, playRate, validPlay, mixSessionId,
     * isClientMix and initiateRank, but writeToParcel does not write them, so a copy resets them
     * to null or false.
     */
    public String videoMarkStr;
    public String playRate;
    public String validPlay;
    public String mixSessionId;
    public boolean isClientMix;
    public String initiateRank;

    public static Creator<OnlineVideo> getCREATOR() {
        return CREATOR;
    }

    /**
     * createPlayerBeanIfEmpty creates this lazily and then reuses it. It is transient and never
     * parceled, so each copy builds its own.
     */
    public transient PlayerBean playerBean;
    /**
     * These fields cache the parsed JSON strings. Null means the list is not parsed yet or its
     * string is empty. Once set, a list is not rebuilt when the matching *Str field changes later,
     * unless the matching setter first puts null back.
     */
    transient List<Cover> covers;
    transient List<Videos.User.UserIcons> userIcons;
    transient List<String> playUrls;
    transient List<Banner> banners;
    transient List<Entrance> entrances;
    transient List<Videos.Dislike> negativeList;
    /**
     * getPlayList and setPlayList use this list alone; it is not derived from playUrlsStr, and it
     * is not parceled.
     */
    public List<Videos.Play> playList;
    public transient Videos.VideoSnapshotDTO videoSnapshotDTO;
    /**
     * This is parceled between bestView and isPreLoad, and the constructor reads it back at the
     * same position.
     */
    private long preloadSize;

    /**
     * Fields keep their declared defaults here, for example speed 1.0, canCollect 1,
     * exploreItemScale -1, and isNeedPreLoadDetail and showAllComment set to true.
     */
    public OnlineVideo() {
    }

    // 只给常用字段赋值
    public OnlineVideo(Long id, String videoId, String partnerVideoId, int type, int videoType,
            int categoryId, String shareUrl, String title, int duration, long playCount,
            long publishTime, int likedCount, int commentCount, int followedCount,
            int downloadedCount, int favoriteCount, int sharedCount, int forbidComment,
            int userLiked, String source, String musicName, String userId, String nickname,
            String upSource, int playWidth, int playHeight, long timeout, String operateTitle,
            String operatePicUrl, String operateH5Url, String operateDeepLink, String operateTag,
            String operateVideoUrl, int operateType, String userIconsStr, String coversStr,
            String playUrlsStr, String bannerPicUrl, String bannerH5Url, String bannerTitle,
            AdsItem ad, String clickUrl, int needRedirect, Videos.Ext etraOne, String etraTwo,
            Webisode webisode, String backlogConfig, String negativeListStr, String posId,
            String uploaderId, int partnerId, int canFollow, int followed, String desc,
            int bannerWidth, int bannerHeight, double videoCoverAspectRatio, int episodeNum,
            String episodeId, String playProgress, int hasMore, String stillLongDramaCover,
            String posterLongDramaCover, String stillLongEpisodeCover, String posterLongEpisodeCover,
            String dramaId, String channelId, String episodeTitle, String entrancesStr,
            int bannerType, String bannerAlbumId, String bannersStr, int preview, double size,
            GameAdsItem gameAd, ShortToLongVideo shortToLongVideo) {
        // The arguments are copied one to one. Fields not in the list, such as uniqueVideoId,
        // videoUniqueKey and sourceType, keep their defaults. type is assigned directly, bypassing
        // setType, so type 3 does not generate a uniqueVideoId here.
        this.id = id;
        this.videoId = videoId;
        this.partnerVideoId = partnerVideoId;
        this.type = type;
        this.videoType = videoType;
        this.categoryId = categoryId;
        this.shareUrl = shareUrl;
        this.title = title;
        this.duration = duration;
        this.playCount = playCount;
        this.publishTime = publishTime;
        this.likedCount = likedCount;
        this.commentCount = commentCount;
        this.followedCount = followedCount;
        this.downloadedCount = downloadedCount;
        this.favoriteCount = favoriteCount;
        this.sharedCount = sharedCount;
        this.forbidComment = forbidComment;
        this.userLiked = userLiked;
        this.source = source;
        this.musicName = musicName;
        this.userId = userId;
        this.nickname = nickname;
        this.upSource = upSource;
        this.playWidth = playWidth;
        this.playHeight = playHeight;
        this.timeout = timeout;
        this.operateTitle = operateTitle;
        this.operatePicUrl = operatePicUrl;
        this.operateH5Url = operateH5Url;
        this.operateDeepLink = operateDeepLink;
        this.operateTag = operateTag;
        this.operateVideoUrl = operateVideoUrl;
        this.operateType = operateType;
        this.userIconsStr = userIconsStr;
        this.coversStr = coversStr;
        this.playUrlsStr = playUrlsStr;
        this.bannerPicUrl = bannerPicUrl;
        this.bannerH5Url = bannerH5Url;
        this.bannerTitle = bannerTitle;
        this.ad = ad;
        this.clickUrl = clickUrl;
        this.needRedirect = needRedirect;
        this.etraOne = etraOne;
        this.etraTwo = etraTwo;
        this.webisode = webisode;
        this.backlogConfig = backlogConfig;
        this.negativeListStr = negativeListStr;
        this.posId = posId;
        this.uploaderId = uploaderId;
        this.partnerId = partnerId;
        this.canFollow = canFollow;
        this.followed = followed;
        this.desc = desc;
        this.bannerWidth = bannerWidth;
        this.bannerHeight = bannerHeight;
        this.videoCoverAspectRatio = videoCoverAspectRatio;

        this.episodeNum = episodeNum;
        this.episodeId = episodeId;
        this.playProgress = playProgress;
        this.hasMore = hasMore;
        this.stillLongDramaCover = stillLongDramaCover;
        this.posterLongDramaCover = posterLongDramaCover;
        this.stillLongEpisodeCover = stillLongEpisodeCover;
        this.posterLongEpisodeCover = posterLongEpisodeCover;
        this.dramaId = dramaId;
        this.channelId = channelId;
        this.episodeTitle = episodeTitle;
        this.entrancesStr = entrancesStr;
        this.bannerType = bannerType;
        this.bannerAlbumId = bannerAlbumId;
        this.bannersStr = bannersStr;
        this.preview = preview;
        this.size = size; // 一个双精度浮点数
        this.gameAd = gameAd;
        this.shortToLongVideo = shortToLongVideo;
    }

    /**
     * This constructor fills the same fields as the shorter one, plus sourceType, videoMarkStr,
     * playRate, validPlay, mixSessionId, isClientMix and initiateRank. Like the shorter one, it
     * assigns type directly without the setType side effect.
     */
    public OnlineVideo(Long id, String videoId, String partnerVideoId, int type, int videoType,
            int categoryId, String sourceType, String shareUrl, String title, int duration,
            long playCount, long publishTime, int likedCount, int commentCount, int followedCount,
            int downloadedCount, int favoriteCount, int sharedCount, int forbidComment,
            int userLiked, String videoMarkStr, String source, String musicName,
            String userId, String nickname, String upSource, int playWidth, int playHeight,
            long timeout, String operateTitle, String operatePicUrl, String operateH5Url,
            String operateDeepLink, String operateTag, String operateVideoUrl, int operateType,
            String userIconsStr, String coversStr, String playUrlsStr, String bannerPicUrl,
            String bannerH5Url, String bannerTitle, AdsItem ad, String clickUrl, int needRedirect,
            Videos.Ext etraOne, String etraTwo, Webisode webisode, String backlogConfig,
            String negativeListStr, String posId, String uploaderId, int partnerId, int canFollow,
            int followed, String desc, int bannerWidth, int bannerHeight, double videoCoverAspectRatio,
            int episodeNum, String episodeId, String playProgress, int hasMore,
            String stillLongDramaCover, String posterLongDramaCover, String stillLongEpisodeCover,
            String posterLongEpisodeCover, String dramaId, String channelId, String episodeTitle,
            String entrancesStr, int bannerType, String bannerAlbumId, String bannersStr,
            int preview, double size, GameAdsItem gameAd, ShortToLongVideo shortToLongVideo,
            String playRate, String validPlay, String mixSessionId,
            boolean isClientMix, String initiateRank) {
        this.id = id;
        this.videoId = videoId;
        this.partnerVideoId = partnerVideoId;
        this.type = type;
        this.videoType = videoType;
        this.categoryId = categoryId;
        this.sourceType = sourceType;
        this.shareUrl = shareUrl;
        this.title = title;
        this.duration = duration;
        this.playCount = playCount;
        this.publishTime = publishTime;
        this.likedCount = likedCount;
        this.commentCount = commentCount;
        this.followedCount = followedCount;
        this.downloadedCount = downloadedCount;
        this.favoriteCount = favoriteCount;
        this.sharedCount = sharedCount;
        this.forbidComment = forbidComment;
        this.userLiked = userLiked;
        this.videoMarkStr = videoMarkStr;
        this.source = source;
        this.musicName = musicName;
        this.userId = userId;
        this.nickname = nickname;
        this.upSource = upSource;
        this.playWidth = playWidth;
        this.playHeight = playHeight;
        this.timeout = timeout;
        this.operateTitle = operateTitle;
        this.operatePicUrl = operatePicUrl;
        this.operateH5Url = operateH5Url;
        this.operateDeepLink = operateDeepLink;
        this.operateTag = operateTag;
        this.operateVideoUrl = operateVideoUrl;
        this.operateType = operateType;
        this.userIconsStr = userIconsStr;
        this.coversStr = coversStr;
        this.playUrlsStr = playUrlsStr;
        this.bannerPicUrl = bannerPicUrl;
        this.bannerH5Url = bannerH5Url;
        this.bannerTitle = bannerTitle;
        this.ad = ad;
        this.clickUrl = clickUrl;
        this.needRedirect = needRedirect;
        this.etraOne = etraOne;
        this.etraTwo = etraTwo;
        this.webisode = webisode;
        this.backlogConfig = backlogConfig;
        this.negativeListStr = negativeListStr;
        this.posId = posId;
        this.uploaderId = uploaderId;
        this.partnerId = partnerId;
        this.canFollow = canFollow;
        this.followed = followed;
        this.desc = desc;
        this.bannerWidth = bannerWidth;
        this.bannerHeight = bannerHeight;
        this.videoCoverAspectRatio = videoCoverAspectRatio;

        this.episodeNum = episodeNum;
        this.episodeId = episodeId;
        this.playProgress = playProgress;
        this.hasMore = hasMore;
        this.stillLongDramaCover = stillLongDramaCover;
        this.posterLongDramaCover = posterLongDramaCover;
        this.stillLongEpisodeCover = stillLongEpisodeCover;
        this.posterLongEpisodeCover = posterLongEpisodeCover;
        this.dramaId = dramaId;
        this.channelId = channelId;
        this.episodeTitle = episodeTitle;
        this.entrancesStr = entrancesStr;
        this.bannerType = bannerType;
        this.bannerAlbumId = bannerAlbumId;
        this.bannersStr = bannersStr;
        this.preview = preview;
        this.size = size;
        this.gameAd = gameAd;
        this.shortToLongVideo = shortToLongVideo;
        this.playRate = playRate;
        this.validPlay = validPlay;
        this.mixSessionId = mixSessionId;
        this.isClientMix = isClientMix;
        this.initiateRank = initiateRank;
    }

    // 实现parcelable接口
    protected OnlineVideo(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. A presence byte, where 0
        // means null, comes before id, the six operate* Integers, videoReqFrom and recType. For
        // example, the bytes [1, 42L] give id 42, and [0] gives null.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        videoId = in.readString();
        uniqueVideoId = in.readString();
        videoUniqueKey = in.readString();
        partnerVideoId = in.readString();
        type = in.readInt();
        videoType = in.readInt();
        pageFrom = in.readInt();
        categoryId = in.readInt();
        forbidCommentContent = in.readString();
        partnerCategory = in.readString();
        // Booleans travel as a single byte. Any nonzero byte reads as true, and the writer emits
        // only 0 or 1.
        autoShowCommentPopup = in.readByte() != 0;
        stickyCommentId = in.readString();
        partnerReqId = in.readString();
        shareUrl = in.readString();
        mIsLastItem = in.readByte() != 0;
        title = in.readString();
        duration = in.readInt();
        playCount = in.readLong();
        publishTime = in.readLong();
        likedCount = in.readInt();
        commentCount = in.readInt();
        followedCount = in.readInt();
        downloadedCount = in.readInt();
        favoriteCount = in.readInt();
        sharedCount = in.readInt();
        forbidComment = in.readInt();
        forbidHomePage = in.readInt();
        isBrowserPush = in.readByte() != 0;
        userLiked = in.readInt();
        privacyStatus = in.readInt();
        recommendTags = in.readByte() != 0;
        realReqId = in.readString();
        docId = in.readString();
        newsType = in.readInt();
        uId = in.readString();
        currentPlayTimes = in.readInt();
        // Nested Parcelables are read with their own class loader. A null written by
        // writeParcelable reads back as null, so feedbackInfo, ad, etraOne and the other nested
        // objects may be null after a copy.
        feedbackInfo = in.readParcelable(FeedbackInfo.class.getClassLoader());
        source = in.readString();
        musicName = in.readString();
        draftNum = in.readInt();
        draftCover = in.readString();
        status = in.readInt();
        traceId = in.readString();
        serverTraceId = in.readString();
        reqUrl = in.readString();
        sceneType = in.readInt();
        positionInData = in.readInt();
        ugcReqId = in.readString();
        newReqId = in.readString();
        ugcRequestTime = in.readString();
        ugcSessionId = in.readString();
        // createTypedArrayList returns null when the writer passed a null list and an empty list
        // when it passed an empty one, so the difference between null and empty covers survives
        // the parcel.
        frameCovers = in.createTypedArrayList(Cover.CREATOR);
        dynamicCovers = in.createTypedArrayList(Cover.CREATOR);
        dynamicCovers2 = in.createTypedArrayList(DynamicCover.CREATOR);
        thumbnailCover = in.createTypedArrayList(Cover.CREATOR);
        localVideo = in.readByte() != 0;
        newUser = in.readInt();
        basicMode = in.readInt();
        protocolDialogShowed = in.readByte() != 0;
        clientSorted = in.readByte() != 0;
        isFocusBubble = in.readByte() != 0;
        aggregationId = in.readString();
        aggregationName = in.readString();
        nextVideoId = in.readString();
        nextNum = in.readInt();
        currentNum = in.readInt();
        isStore = in.readInt();
        updateNum = in.readInt();
        aggregtionTipType = in.readInt();
        quickCommentTopCategory = in.readString();
        quickCommentSubCategory = in.readString();
        emojis = in.readString();
        similarTag = in.readString();
        similarNum = in.readInt();
        isCurrentPlay = in.readByte() != 0;
        fw = in.readByte() != 0;
        meanVolume = in.readString();
        maxVolume = in.readString();
        volumeType = in.readInt();
        userTag = in.readInt();
        topicId = in.readString();
        useType = in.readInt();
        isMultiHorizontalCard = in.readByte() != 0;
        listType = in.readInt();
        isAppealed = in.readInt();
        suspectType = in.readInt();
        poiId = in.readString();
        locationName = in.readString();
        isSameCity = in.readInt();
        distance = in.readString();
        city = in.readString();
        locationPlayCount = in.readLong();
        isLocationStored = in.readInt();
        userTopped = in.readInt();
        userCollected = in.readInt();
        clickid = in.readString();
        ksReqId = in.readString();
        ksExpTag = in.readString();
        userId = in.readString();
        nickname = in.readString();
        upSource = in.readString();
        identityType = in.readInt();
        identityValue = in.readString();
        playWidth = in.readInt();
        playHeight = in.readInt();
        timeout = in.readLong();
        bitrate = in.readFloat();
        urlType = in.readString();
        operateTitle = in.readString();
        operatePicUrl = in.readString();
        operateH5Url = in.readString();
        operateDeepLink = in.readString();
        operateTag = in.readString();
        operateVideoUrl = in.readString();
        operateType = in.readInt();
        operateLogoUrl = in.readString();
        // Each nullable Integer uses a 0 or 1 presence byte, the same format that writeNullableInt
        // produces on the writing side.
        if (in.readByte() == 0) {
            operateManualIntervention = null;
        } else {
            operateManualIntervention = in.readInt();
        }
        if (in.readByte() == 0) {
            operatePosition = null;
        } else {
            operatePosition = in.readInt();
        }
        if (in.readByte() == 0) {
            operateContentType = null;
        } else {
            operateContentType = in.readInt();
        }
        if (in.readByte() == 0) {
            operateChildType = null;
        } else {
            operateChildType = in.readInt();
        }
        if (in.readByte() == 0) {
            operateVideoDuration = null;
        } else {
            operateVideoDuration = in.readInt();
        }
        if (in.readByte() == 0) {
            operateVideoPlayCount = null;
        } else {
            operateVideoPlayCount = in.readInt();
        }
        userIconsStr = in.readString();
        coversStr = in.readString();
        playUrlsStr = in.readString();
        bannerPicUrl = in.readString();
        bannerH5Url = in.readString();
        bannerTitle = in.readString();
        videoFormat = in.readString();
        hasBanner = in.readByte() != 0;
        ad = in.readParcelable(AdsItem.class.getClassLoader());
        clickUrl = in.readString();
        needRedirect = in.readInt();
        etraOne = in.readParcelable(Videos.Ext.class.getClassLoader());
        etraTwo = in.readString();
        webisode = in.readParcelable(Webisode.class.getClassLoader());
        backlogConfig = in.readString();
        negativeListStr = in.readString();
        posId = in.readString();
        uploaderId = in.readString();
        partnerId = in.readInt();
        canFollow = in.readInt();
        followed = in.readInt();
        desc = in.readString();
        bannerWidth = in.readInt();
        bannerHeight = in.readInt();
        videoCoverAspectRatio = in.readDouble();
        exploreItemScale = in.readInt();
        episodeNum = in.readInt();
        episodeId = in.readString();
        playProgress = in.readString();
        hasMore = in.readInt();
        stillLongDramaCover = in.readString();
        posterLongDramaCover = in.readString();
        stillLongEpisodeCover = in.readString();
        posterLongEpisodeCover = in.readString();
        dramaId = in.readString();
        channelId = in.readString();
        moduleName = in.readString();
        episodeTitle = in.readString();
        entrancesStr = in.readString();
        bannerType = in.readInt();
        bannerAlbumId = in.readString();
        bannersStr = in.readString();
        preview = in.readInt();
        size = in.readDouble();
        gameAd = in.readParcelable(GameAdsItem.class.getClassLoader());
        shortToLongVideo = in.readParcelable(ShortToLongVideo.class.getClassLoader());
        // These UI-state flags are read back in writer order too, so a copy restores expansion,
        // selection and playing state as they were at write time.
        longDramaAreaExpanded = in.readByte() != 0;
        smallFeedbackShowing = in.readByte() != 0;
        doubleClickTime = in.readLong();
        immersiveIsSelected = in.readByte() != 0;
        metaId = in.readString();
        pendentUrl = in.readString();
        orientationChangeShare = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        isCardSelected = in.readByte() != 0;
        isPlaying = in.readByte() != 0;
        videoFrom = in.readString();
        isAggregationCard = in.readByte() != 0;
        mServerReturnTime = in.readString();
        isCommented = in.readInt();
        isDpVideo = in.readInt();
        readCoverUrl = in.readString();
        hostSource = in.readString();
        contentSource = in.readString();
        isSmallVideoOutEnter = in.readByte() != 0;
        refreshCnt = in.readInt();
        tag = in.readString();
        fcTimeliness = in.readString();
        operationTag = in.readString();
        hostEntrance = in.readString();
        src = in.readString();
        mUploaderBgFoldPlayTime = in.readFloat();
        mUploaderBgExpandPlayTime = in.readFloat();
        userHome = in.readString();
        authorCode = in.readInt();
        authentication = in.readString();
        commentUrl = in.readString();
        partner = in.readString();
        itemId = in.readLong();
        filterWords = in.readString();
        videoBuriedPointUrl = in.readString();
        articleUrl = in.readString();
        vivoVideoHideUrl = in.readString();
        backup = in.readString();
        if (in.readByte() == 0) {
            videoReqFrom = null;
        } else {
            videoReqFrom = in.readInt();
        }
        appId = in.readString();
        videoAppId = in.readString();
        openudid = in.readString();
        actionSrc = in.readString();
        browserScene = in.readString();
        browserType = in.readString();
        cardPosition = in.readInt();
        isBrowserHot = in.readByte() != 0;
        channelName = in.readString();
        preType = in.readInt();
        realTimeout = in.readLong();
        dataGenerateTime = in.readLong();
        speed = in.readFloat();
        isNeedPreLoadDetail = in.readByte() != 0;
        newsCategory = in.readInt();
        isMixPlay = in.readByte() != 0;
        isMixPlayMergeUploader = in.readByte() != 0;
        isForbidFullMore = in.readByte() != 0;
        isMineWorkFromRecommendUploader = in.readByte() != 0;
        reqId = in.readString();
        commentCopy = in.readString();
        // createStringArrayList restores the category lists, and returns null when writeStringList
        // was given null.
        topCategory = in.createStringArrayList();
        subCategory = in.createStringArrayList();
        fromDeepLink = in.readByte() != 0;
        isTopViewVideo = in.readByte() != 0;
        hotCharName = in.readString();
        hotJumpCutSameMusicInfo = in.readString();
        canShowFollowGuidanceByPush = in.readByte() != 0;
        timestamp = in.readLong();
        previewGuide = in.readString();
        relatedTag = in.readString();
        relatedVideoPlayCount = in.readLong();
        longVideoInfo = in.readParcelable(Videos.LongVideoInfo.class.getClassLoader());
        ipAddress = in.readString();
        labelTitle = in.readString();
        labelPos = in.readString();
        isThemeCard = in.readInt();
        comment = in.readParcelable(Comment.class.getClassLoader());
        definition = in.readString();
        vtype = in.readString();
        codecType = in.readString();
        if (in.readByte() == 0) {
            recType = null;
        } else {
            recType = in.readInt();
        }
        isFirstReq = in.readByte() != 0;
        isFirstPlay = in.readByte() != 0;
        videoExt = in.readString();
        isBowerSelfSource = in.readByte() != 0;
        videoTag = in.readString();
        isFirstRefresh = in.readByte() != 0;
        mLoadUiType = in.readInt();
        topicPageNum = in.readInt();
        pageFromFlag = in.readString();
        isUgcNativeAd = in.readByte() != 0;
        isNormalAdNotShowCard = in.readByte() != 0;
        isFirstVideo = in.readByte() != 0;
        isShareCached = in.readByte() != 0;
        isUpdateFinished = in.readByte() != 0;
        shareCachedUniqueKey = in.readString();
        cachedSize = in.readLong();
        cacheKeyName = in.readString();
        triggeredPreload = in.readByte() != 0;
        isImageSet = in.readByte() != 0;
        isFromVideo = in.readByte() != 0;
        dyItemId = in.readString();
        hasTopComment = in.readByte() != 0;
        showAllComment = in.readByte() != 0;
        adScene = in.readInt();
        bestView = in.readParcelable(Videos.BestView.class.getClassLoader());
        preloadSize = in.readLong();
        isPreLoad = in.readByte() != 0;
        political = in.readByte() != 0;
        commentStrategy = in.readString();
        sensitiveLevel = in.readString();
        // This is the last field read. Anything appended to writeToParcel must be read after this
        // point, or the stream falls out of alignment.
        realCpSource = in.readString();
    }

    /**
     * This mirrors the Parcel constructor field by field. Changing the order, or switching a field
     * between byte, int, long, float and double, shifts every later read unless the constructor
     * changes the same way. Transient lists, playletBean, serverVideo and the mix fields are not
     * written.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        // The id presence byte comes first; the reader depends on it to decide whether a long
        // follows.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(videoId);
        dest.writeString(uniqueVideoId);
        dest.writeString(videoUniqueKey);
        dest.writeString(partnerVideoId);
        dest.writeInt(type);
        dest.writeInt(videoType);
        dest.writeInt(pageFrom);
        dest.writeInt(categoryId);
        dest.writeString(forbidCommentContent);
        dest.writeString(partnerCategory);
        dest.writeByte((byte) (autoShowCommentPopup ? 1 : 0));
        dest.writeString(stickyCommentId);
        dest.writeString(partnerReqId);
        dest.writeString(shareUrl);
        dest.writeByte((byte) (mIsLastItem ? 1 : 0));
        dest.writeString(title);
        dest.writeInt(duration);
        dest.writeLong(playCount);
        dest.writeLong(publishTime);
        dest.writeInt(likedCount);
        dest.writeInt(commentCount);
        dest.writeInt(followedCount);
        dest.writeInt(downloadedCount);
        dest.writeInt(favoriteCount);
        dest.writeInt(sharedCount);
        dest.writeInt(forbidComment);
        dest.writeInt(forbidHomePage);
        dest.writeByte((byte) (isBrowserPush ? 1 : 0));
        dest.writeInt(userLiked);
        dest.writeInt(privacyStatus);
        dest.writeByte((byte) (recommendTags ? 1 : 0));
        dest.writeString(realReqId);
        dest.writeString(docId);
        dest.writeInt(newsType);
        dest.writeString(uId);
        dest.writeInt(currentPlayTimes);
        // flags is forwarded to each nested Parcelable so that it writes in the same mode as this
        // object.
        dest.writeParcelable(feedbackInfo, flags);
        dest.writeString(source);
        dest.writeString(musicName);
        dest.writeInt(draftNum);
        dest.writeString(draftCover);
        dest.writeInt(status);
        dest.writeString(traceId);
        dest.writeString(serverTraceId);
        dest.writeString(reqUrl);
        dest.writeInt(sceneType);
        dest.writeInt(positionInData);
        dest.writeString(ugcReqId);
        dest.writeString(newReqId);
        dest.writeString(ugcRequestTime);
        dest.writeString(ugcSessionId);
        // writeTypedList writes a count and then each element. A null list is written as a marker
        // that the reader turns back into null.
        dest.writeTypedList(frameCovers);
        dest.writeTypedList(dynamicCovers);
        dest.writeTypedList(dynamicCovers2);
        dest.writeTypedList(thumbnailCover);
        dest.writeByte((byte) (localVideo ? 1 : 0));
        dest.writeInt(newUser);
        dest.writeInt(basicMode);
        dest.writeByte((byte) (protocolDialogShowed ? 1 : 0));
        dest.writeByte((byte) (clientSorted ? 1 : 0));
        dest.writeByte((byte) (isFocusBubble ? 1 : 0));
        dest.writeString(aggregationId);
        dest.writeString(aggregationName);
        dest.writeString(nextVideoId);
        dest.writeInt(nextNum);
        dest.writeInt(currentNum);
        dest.writeInt(isStore);
        dest.writeInt(updateNum);
        dest.writeInt(aggregtionTipType);
        dest.writeString(quickCommentTopCategory);
        dest.writeString(quickCommentSubCategory);
        dest.writeString(emojis);
        dest.writeString(similarTag);
        dest.writeInt(similarNum);
        dest.writeByte((byte) (isCurrentPlay ? 1 : 0));
        dest.writeByte((byte) (fw ? 1 : 0));
        dest.writeString(meanVolume);
        dest.writeString(maxVolume);
        dest.writeInt(volumeType);
        dest.writeInt(userTag);
        dest.writeString(topicId);
        dest.writeInt(useType);
        dest.writeByte((byte) (isMultiHorizontalCard ? 1 : 0));
        dest.writeInt(listType);
        dest.writeInt(isAppealed);
        dest.writeInt(suspectType);
        dest.writeString(poiId);
        dest.writeString(locationName);
        dest.writeInt(isSameCity);
        dest.writeString(distance);
        dest.writeString(city);
        dest.writeLong(locationPlayCount);
        dest.writeInt(isLocationStored);
        dest.writeInt(userTopped);
        dest.writeInt(userCollected);
        dest.writeString(clickid);
        dest.writeString(ksReqId);
        dest.writeString(ksExpTag);
        dest.writeString(userId);
        dest.writeString(nickname);
        dest.writeString(upSource);
        dest.writeInt(identityType);
        dest.writeString(identityValue);
        dest.writeInt(playWidth);
        dest.writeInt(playHeight);
        dest.writeLong(timeout);
        dest.writeFloat(bitrate);
        dest.writeString(urlType);
        dest.writeString(operateTitle);
        dest.writeString(operatePicUrl);
        dest.writeString(operateH5Url);
        dest.writeString(operateDeepLink);
        dest.writeString(operateTag);
        dest.writeString(operateVideoUrl);
        dest.writeInt(operateType);
        dest.writeString(operateLogoUrl);
        // writeNullableInt writes the same 0 or 1 presence byte that the constructor checks before
        // each of these Integers.
        writeNullableInt(dest, operateManualIntervention);
        writeNullableInt(dest, operatePosition);
        writeNullableInt(dest, operateContentType);
        writeNullableInt(dest, operateChildType);
        writeNullableInt(dest, operateVideoDuration);
        writeNullableInt(dest, operateVideoPlayCount);
        dest.writeString(userIconsStr);
        dest.writeString(coversStr);
        dest.writeString(playUrlsStr);
        dest.writeString(bannerPicUrl);
        dest.writeString(bannerH5Url);
        dest.writeString(bannerTitle);
        dest.writeString(videoFormat);
        dest.writeByte((byte) (hasBanner ? 1 : 0));
        dest.writeParcelable(ad, flags);
        dest.writeString(clickUrl);
        dest.writeInt(needRedirect);
        dest.writeParcelable(etraOne, flags);
        dest.writeString(etraTwo);
        dest.writeParcelable(webisode, flags);
        dest.writeString(backlogConfig);
        dest.writeString(negativeListStr);
        dest.writeString(posId);
        dest.writeString(uploaderId);
        dest.writeInt(partnerId);
        dest.writeInt(canFollow);
        dest.writeInt(followed);
        dest.writeString(desc);
        dest.writeInt(bannerWidth);
        dest.writeInt(bannerHeight);
        dest.writeDouble(videoCoverAspectRatio);
        dest.writeInt(exploreItemScale);
        dest.writeInt(episodeNum);
        dest.writeString(episodeId);
        dest.writeString(playProgress);
        dest.writeInt(hasMore);
        dest.writeString(stillLongDramaCover);
        dest.writeString(posterLongDramaCover);
        dest.writeString(stillLongEpisodeCover);
        dest.writeString(posterLongEpisodeCover);
        dest.writeString(dramaId);
        dest.writeString(channelId);
        dest.writeString(moduleName);
        dest.writeString(episodeTitle);
        dest.writeString(entrancesStr);
        dest.writeInt(bannerType);
        dest.writeString(bannerAlbumId);
        dest.writeString(bannersStr);
        dest.writeInt(preview);
        dest.writeDouble(size);
        dest.writeParcelable(gameAd, flags);
        dest.writeParcelable(shortToLongVideo, flags);
        dest.writeByte((byte) (longDramaAreaExpanded ? 1 : 0));
        dest.writeByte((byte) (smallFeedbackShowing ? 1 : 0));
        dest.writeLong(doubleClickTime);
        dest.writeByte((byte) (immersiveIsSelected ? 1 : 0));
        dest.writeString(metaId);
        dest.writeString(pendentUrl);
        dest.writeByte((byte) (orientationChangeShare ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isCardSelected ? 1 : 0));
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeString(videoFrom);
        dest.writeByte((byte) (isAggregationCard ? 1 : 0));
        dest.writeString(mServerReturnTime);
        dest.writeInt(isCommented);
        dest.writeInt(isDpVideo);
        dest.writeString(readCoverUrl);
        dest.writeString(hostSource);
        dest.writeString(contentSource);
        dest.writeByte((byte) (isSmallVideoOutEnter ? 1 : 0));
        dest.writeInt(refreshCnt);
        dest.writeString(tag);
        dest.writeString(fcTimeliness);
        dest.writeString(operationTag);
        dest.writeString(hostEntrance);
        dest.writeString(src);
        dest.writeFloat(mUploaderBgFoldPlayTime);
        dest.writeFloat(mUploaderBgExpandPlayTime);
        dest.writeString(userHome);
        dest.writeInt(authorCode);
        dest.writeString(authentication);
        dest.writeString(commentUrl);
        dest.writeString(partner);
        dest.writeLong(itemId);
        dest.writeString(filterWords);
        dest.writeString(videoBuriedPointUrl);
        dest.writeString(articleUrl);
        dest.writeString(vivoVideoHideUrl);
        dest.writeString(backup);
        // This writes videoReqFrom inline in the same presence-byte format as writeNullableInt.
        if (videoReqFrom == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(videoReqFrom);
        }
        dest.writeString(appId);
        dest.writeString(videoAppId);
        dest.writeString(openudid);
        dest.writeString(actionSrc);
        dest.writeString(browserScene);
        dest.writeString(browserType);
        dest.writeInt(cardPosition);
        dest.writeByte((byte) (isBrowserHot ? 1 : 0));
        dest.writeString(channelName);
        dest.writeInt(preType);
        dest.writeLong(realTimeout);
        dest.writeLong(dataGenerateTime);
        dest.writeFloat(speed);
        dest.writeByte((byte) (isNeedPreLoadDetail ? 1 : 0));
        dest.writeInt(newsCategory);
        dest.writeByte((byte) (isMixPlay ? 1 : 0));
        dest.writeByte((byte) (isMixPlayMergeUploader ? 1 : 0));
        dest.writeByte((byte) (isForbidFullMore ? 1 : 0));
        dest.writeByte((byte) (isMineWorkFromRecommendUploader ? 1 : 0));
        dest.writeString(reqId);
        dest.writeString(commentCopy);
        // writeStringList pairs with createStringArrayList in the constructor, keeping null and
        // empty category lists distinct.
        dest.writeStringList(topCategory);
        dest.writeStringList(subCategory);
        dest.writeByte((byte) (fromDeepLink ? 1 : 0));
        dest.writeByte((byte) (isTopViewVideo ? 1 : 0));
        dest.writeString(hotCharName);
        dest.writeString(hotJumpCutSameMusicInfo);
        dest.writeByte((byte) (canShowFollowGuidanceByPush ? 1 : 0));
        dest.writeLong(timestamp);
        dest.writeString(previewGuide);
        dest.writeString(relatedTag);
        dest.writeLong(relatedVideoPlayCount);
        dest.writeParcelable(longVideoInfo, flags);
        dest.writeString(ipAddress);
        dest.writeString(labelTitle);
        dest.writeString(labelPos);
        dest.writeInt(isThemeCard);
        dest.writeParcelable(comment, flags);
        dest.writeString(definition);
        dest.writeString(vtype);
        dest.writeString(codecType);
        // recType uses the helper because it is a nullable Integer.
        writeNullableInt(dest, recType);
        dest.writeByte((byte) (isFirstReq ? 1 : 0));
        dest.writeByte((byte) (isFirstPlay ? 1 : 0));
        dest.writeString(videoExt);
        dest.writeByte((byte) (isBowerSelfSource ? 1 : 0));
        dest.writeString(videoTag);
        dest.writeByte((byte) (isFirstRefresh ? 1 : 0));
        dest.writeInt(mLoadUiType);
        dest.writeInt(topicPageNum);
        dest.writeString(pageFromFlag);
        dest.writeByte((byte) (isUgcNativeAd ? 1 : 0));
        dest.writeByte((byte) (isNormalAdNotShowCard ? 1 : 0));
        dest.writeByte((byte) (isFirstVideo ? 1 : 0));
        dest.writeByte((byte) (isShareCached ? 1 : 0));
        dest.writeByte((byte) (isUpdateFinished ? 1 : 0));
        dest.writeString(shareCachedUniqueKey);
        dest.writeLong(cachedSize);
        dest.writeString(cacheKeyName);
        dest.writeByte((byte) (triggeredPreload ? 1 : 0));
        dest.writeByte((byte) (isImageSet ? 1 : 0));
        dest.writeByte((byte) (isFromVideo ? 1 : 0));
        dest.writeString(dyItemId);
        dest.writeByte((byte) (hasTopComment ? 1 : 0));
        dest.writeByte((byte) (showAllComment ? 1 : 0));
        dest.writeInt(adScene);
        dest.writeParcelable(bestView, flags);
        dest.writeLong(preloadSize);
        dest.writeByte((byte) (isPreLoad ? 1 : 0));
        dest.writeByte((byte) (political ? 1 : 0));
        dest.writeString(commentStrategy);
        dest.writeString(sensitiveLevel);
        // This is the final write. The constructor reads realCpSource last, so both ends stay
        // aligned here.
        dest.writeString(realCpSource);
    }

    /**
     * For null it writes a single 0 byte; otherwise it writes a 1 byte followed by the int. For
     * example, null becomes [0] and 7 becomes [1, 7]. The constructor's readByte()==0 checks are
     * the matching reader.
     */
    private static void writeNullableInt(Parcel dest, Integer value) {
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(value);
        }
    }

    @SuppressWarnings("all")
    public Long getId() {
        return this.id;
    }

    @SuppressWarnings("all")
    public void setId(Long id) {
        this.id = id;
    }

    @SuppressWarnings("all")
    public String getVideoId() {
        return this.videoId;
    }

    /**
     * This returns videoUniqueKey when it is non-empty, otherwise videoId. For example, videoId
     * "v1" with key "k9" gives "k9", and with an empty or null key it gives "v1".
     */
    public String getVideoIdForPlayer() {
        String videoIdForPlayer = this.videoId;
        if (!TextUtils.isEmpty(videoUniqueKey)) {
            videoIdForPlayer =  videoUniqueKey;
        }
        return videoIdForPlayer;
    }

    @SuppressWarnings("all")
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @SuppressWarnings("all")
    public int getType() {
        return this.type;
    }

    /**
     * For type 3 this replaces uniqueVideoId with a random UUID string followed by the current
     * epoch milliseconds, so every call with 3 yields a new id. Other codes leave uniqueVideoId
     * unchanged. The constructors and the parcel bypass this step.
     */
    @SuppressWarnings("all")
    public void setType(int type) {
        this.type = type;
        if (type == 3) {
            this.uniqueVideoId = UUID.randomUUID().toString() + System.currentTimeMillis();
        }
    }

    @SuppressWarnings("all")
    public int getVideoType() {
        return this.videoType;
    }

    @SuppressWarnings("all")
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    @SuppressWarnings("all")
    public String getShareUrl() {
        return shareUrl;
    }

    @SuppressWarnings("all")
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @SuppressWarnings("all")
    public String getPartnerVideoId() {
        return this.partnerVideoId;
    }

    @SuppressWarnings("all")
    public void setPartnerVideoId(String partnerVideoId) {
        this.partnerVideoId = partnerVideoId;
    }

    @SuppressWarnings("all")
    public int getCategoryId() {
        return categoryId;
    }

    @SuppressWarnings("all")
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @SuppressWarnings("all")
    public String getTitle() {
        return this.title;
    }

    @SuppressWarnings("all")
    public void setTitle(String title) {
        this.title = title;
    }

    @SuppressWarnings("all")
    public int getDuration() {
        return this.duration;
    }

    @SuppressWarnings("all")
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @SuppressWarnings("all")
    public long getPlayCount() {
        return this.playCount;
    }

    @SuppressWarnings("all")
    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    @SuppressWarnings("all")
    public long getPublishTime() {
        return this.publishTime;
    }

    @SuppressWarnings("all")
    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * This adds getFakeLikeNum to the stored count. For example, a stored 100 with
     * extData.countExt.likedCount 20 returns 120.
     */
    @SuppressWarnings("all")
    public int getLikedCount() {
        return this.likedCount + getFakeLikeNum();
    }

    /**
     * This stores the given count minus the fake likes, unless that would be negative. With fake
     * 20, setting 121 stores 101 and getLikedCount returns 121. Setting 5 gives -15, so 5 is
     * stored and getLikedCount then returns 25.
     */
    @SuppressWarnings("all")
    public void setLikedCount(int likedCount) {
        int minusFakeLike = likedCount - getFakeLikeNum();
        this.likedCount = (minusFakeLike < 0) ? likedCount : minusFakeLike;
    }

    @SuppressWarnings("all")
    public int getCommentCount() {
        return commentCount;
    }

    @SuppressWarnings("all")
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    @SuppressWarnings("all")
    public int getFollowedCount() {
        return followedCount;
    }

    @SuppressWarnings("all")
    public void setFollowedCount(int followedCount) {
        this.followedCount = followedCount;
    }

    public int getDownloadedCount() {
        return downloadedCount;
    }

    public void setDownloadedCount(int downloadedCount) {
        this.downloadedCount = downloadedCount;
    }

    @SuppressWarnings("all")
    public int getFavoriteCount() {
        return favoriteCount;
    }

    @SuppressWarnings("all")
    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    @SuppressWarnings("all")
    public int getSharedCount() {
        return sharedCount;
    }

    @SuppressWarnings("all")
    public void setSharedCount(int sharedCount) {
        this.sharedCount = sharedCount;
    }

    @SuppressWarnings("all")
    public int getForbidComment() {
        return forbidComment;
    }

    @SuppressWarnings("all")
    public void setForbidComment(int forbidComment) {
        this.forbidComment = forbidComment;
    }

    @SuppressWarnings("all")
    public int getUserLiked() {
        return userLiked;
    }

    @SuppressWarnings("all")
    public void setUserLiked(int userLiked) {
        this.userLiked = userLiked;
    }

    @SuppressWarnings("all")
    public String getVideoMarkStr() {
        return videoMarkStr;
    }

    @SuppressWarnings("all")
    public void setVideoMarkStr(String videoMarkStr) {
        this.videoMarkStr = videoMarkStr;
    }

    @SuppressWarnings("all")
    public String getSource() {
        return source;
    }

    @SuppressWarnings("all")
    public void setSource(String source) {
        this.source = source;
    }

    @SuppressWarnings("all")
    public String getMusicName() {
        return musicName;
    }

    @SuppressWarnings("all")
    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    @SuppressWarnings("all")
    public String getUserId() {
        return userId;
    }

    @SuppressWarnings("all")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @SuppressWarnings("all")
    public String getNickname() {
        return nickname;
    }

    @SuppressWarnings("all")
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUpSource() {
        return upSource;
    }

    public void setUpSource(String upSource) {
        this.upSource = upSource;
    }

    @SuppressWarnings("all")
    public String getUserIconsStr() {
        return userIconsStr;
    }

    @SuppressWarnings("all")
    public void setUserIconsStr(String userIconsStr) {
        this.userIconsStr = userIconsStr;
    }

    @SuppressWarnings("all")
    public String getCoversStr() {
        return coversStr;
    }

    @SuppressWarnings("all")
    public void setCoversStr(String coversStr) {
        this.coversStr = coversStr;
    }

    @SuppressWarnings("all")
    public String getPlayUrlsStr() {
        return playUrlsStr;
    }

    @SuppressWarnings("all")
    public void setPlayUrlsStr(String playUrlsStr) {
        this.playUrlsStr = playUrlsStr;
    }

    @SuppressWarnings("all")
    public int getPlayWidth() {
        return playWidth;
    }

    @SuppressWarnings("all")
    public void setPlayWidth(int playWidth) {
        this.playWidth = playWidth;
    }

    public int getPlayHeight() {
        return playHeight;
    }

    public void setPlayHeight(int playHeight) {
        this.playHeight = playHeight;
    }

    @SuppressWarnings("all")
    public String getBannerPicUrl() {
        return bannerPicUrl;
    }

    @SuppressWarnings("all")
    public void setBannerPicUrl(String bannerPicUrl) {
        this.bannerPicUrl = bannerPicUrl;
    }

    @SuppressWarnings("all")
    public String getBannerH5Url() {
        return bannerH5Url;
    }

    @SuppressWarnings("all")
    public void setBannerH5Url(String bannerH5Url) {
        this.bannerH5Url = bannerH5Url;
    }

    @SuppressWarnings("all")
    public String getBannerTitle() {
        return bannerTitle;
    }

    @SuppressWarnings("all")
    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    @SuppressWarnings("all")
    public AdsItem getAd() {
        return ad;
    }

    @SuppressWarnings("all")
    public void setAd(AdsItem ad) {
        this.ad = ad;
    }

    @SuppressWarnings("all")
    public String getClickUrl() {
        return clickUrl;
    }

    public int getNeedRedirect() {
        return needRedirect;
    }

    public void setNeedRedirect(int needRedirect) {
        this.needRedirect = needRedirect;
    }

    @SuppressWarnings("all")
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    @SuppressWarnings("all")
    public String getNegativeListStr() {
        return negativeListStr;
    }

    @SuppressWarnings("all")
    public void setNegativeListStr(String negativeListStr) {
        this.negativeListStr = negativeListStr;
    }

    @SuppressWarnings("all")
    public String getPartnerCategory() {
        return this.partnerCategory;
    }

    @SuppressWarnings("all")
    public String getPosId() {
        return posId;
    }

    @SuppressWarnings("all")
    public void setPosId(String posId) {
        this.posId = posId;
    }

    @SuppressWarnings("all")
    public String getUploaderId() {
        return uploaderId;
    }

    @SuppressWarnings("all")
    public void setUploaderId(String uploaderId) {
        this.uploaderId = uploaderId;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * This parses coversStr only while covers is null and the string is non-empty. A parse result
     * of null is not cached, so parsing is attempted again on the next call.
     */
    public List<Cover> getCovers() {
        if (covers == null) {
            String coverStr = getCoversStr();
            if (!TextUtils.isEmpty(coverStr)) {
                setCovers(JsonUtils.jsonToList(coverStr, Cover.class));
            }
        }
        return covers;
    }

    public void setCovers(List<Cover> covers) {
        this.covers = covers;
    }

    /**
     * This works like getCovers: userIconsStr is parsed into the transient list on first use and
     * then reused. setUserIconUrl edits that cached list.
     */
    public List<Videos.User.UserIcons> getUserIcons() {
        if (userIcons == null) {
            String userIconStr = getUserIconsStr();
            if (!TextUtils.isEmpty(userIconStr)) {
                setUserIcons(JsonUtils.jsonToList(userIconStr, Videos.User.UserIcons.class));
            }
        }
        return userIcons;
    }

    @SuppressWarnings("all")
    public void setUserIcons(List<Videos.User.UserIcons> userIcons) {
        this.userIcons = userIcons;
    }

    /**
     * The play URL JSON array is parsed once into strings. For example, a playUrlsStr of ["a","b"]
     * yields a two-element list.
     */
    @SuppressWarnings("all")
    public List<String> getPlayUrls() {
        if (playUrls == null) {
            String playUrlStr = getPlayUrlsStr();
            if (!TextUtils.isEmpty(playUrlStr)) {
                setPlayUrls(JsonUtils.jsonToList(playUrlStr, String.class));
            }
        }
        return playUrls;
    }

    /**
     * Both branches return the first parsed play URL, or null when the list is null or empty.
     * AppConfig.isEnabled only decides whether ListUtils or an explicit size check makes that
     * test. For example, a playUrlsStr of ["a","b"] returns "a".
     */
    public String getPlayUrl() {
        String playUrl = null;
        if (AppConfig.isEnabled()) {
            List<String> playUrls = getPlayUrls();
            if (!ListUtils.isEmpty(playUrls)) {
                playUrl = playUrls.get(0);
            }
        } else if (getPlayUrls() != null && getPlayUrls().size() > 0) {
            playUrl = getPlayUrls().get(0);
        }
        return playUrl;
    }

    @SuppressWarnings("all")
    public void setPlayUrls(List<String> playUrls) {
        this.playUrls = playUrls;
    }

    @SuppressWarnings("all")
    public int getEpisodeNum() {
        return this.episodeNum;
    }

    @SuppressWarnings("all")
    public void setEpisodeNum(int episodeNum) {
        this.episodeNum = episodeNum;
    }

    @SuppressWarnings("all")
    public double getVideoCoverAspectRatio() {
        return this.videoCoverAspectRatio;
    }

    @SuppressWarnings("all")
    public void setVideoCoverAspectRatio(double videoCoverAspectRatio) {
        this.videoCoverAspectRatio = videoCoverAspectRatio;
    }

    public int getExploreItemScale() {
        return exploreItemScale;
    }

    public void setExploreItemScale(int exploreItemScale) {
        this.exploreItemScale = exploreItemScale;
    }

    @SuppressWarnings("all")
    public int getBannerWidth() {
        return bannerWidth;
    }

    @SuppressWarnings("all")
    public void setBannerWidth(int bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    @SuppressWarnings("all")
    public int getBannerHeight() {
        return bannerHeight;
    }

    @SuppressWarnings("all")
    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    /**
     * This is true for type codes 9 and 1 only. Playlets (type 9) therefore also pass this check.
     */
    @SuppressWarnings("all")
    public boolean isVideoType() {
        return this.type == 9
                || this.type == 1;
    }

    @SuppressWarnings("all")
    public int getPrivacyStatus() {
        return privacyStatus;
    }

    @SuppressWarnings("all")
    public void setPrivacyStatus(int privacyStatus) {
        this.privacyStatus = privacyStatus;
    }

    /**
     * 获取视频封面信息
     */
    public String getCoverId() {
        // This reads the id of the first parsed cover only. It returns null when the list is
        // empty, or its first entry is null, or coversStr has not produced a list.
        List<Cover> covers = getCovers();
        if (ListUtils.isEmpty(covers)) {
            return null;
        }
        Cover cover = covers.get(0);
        if (cover == null) {
            return null;
        }
        return cover.id;
    }

    /**
     * 获取视频封面地址
     */
    public String getCoverUrl() {
        // This gives the url of the first cover, or null. getFrameCoverUrl, getDynamicCoverUrl,
        // getReallyShowCover and getAiUrl fall back to this value.
        List<Cover> covers = getCovers();
        if (ListUtils.isEmpty(covers)) {
            return null;
        }
        Cover cover = covers.get(0);
        if (cover == null) {
            return null;
        }
        return cover.url;
    }

    /**
     * 获取视频封面扩展信息
     */
    public String getCoverExt() {
        // This follows the same first-cover rule and returns its ext string, or null when there is
        // no usable first entry.
        List<Cover> covers = getCovers();
        if (ListUtils.isEmpty(covers)) {
            return null;
        }
        Cover cover = covers.get(0);
        if (cover == null) {
            return null;
        }
        return cover.ext;
    }

    /**
     * 获取视频封面宽度
     */
    public int getCoverWidth() {
        // This returns 0 when there is no usable first cover, so a caller cannot tell a missing
        // cover from one whose width is 0.
        List<Cover> covers = getCovers();
        if (ListUtils.isEmpty(covers)) {
            return 0;
        }

        Cover cover = covers.get(0);
        if (cover == null) {
            return 0;
        }
        return cover.width;
    }

    /**
     * 获取视频封面高度
     */
    public int getCoverHeight() {
        // This mirrors getCoverWidth: the height of the first cover, or 0 when the list is empty
        // or its first entry is null.
        List<Cover> covers = getCovers();
        if (ListUtils.isEmpty(covers)) {
            return 0;
        }
        Cover cover = covers.get(0);
        if (cover == null) {
            return 0;
        }
        return cover.height;
    }

    /**
     * This is the extra like count from extData.countExt, or 0 when extData or countExt is null.
     * getLikedCount and setLikedCount both use it, so replacing extData between a set and a get
     * changes the reported count.
     */
    public int getFakeLikeNum() {
        if (this.extData != null && this.extData.countExt != null) {
            return this.extData.countExt.likedCount;
        }
        return 0;
    }

    /**
     * 获取视频封面
     */
    public String getFrameCoverUrl() {
        // Checks run in order. If AdManager hides the cover for this ad, it returns an empty
        // string, not null. An image set returns null. Otherwise it returns the first frame cover
        // url, and falls back to getCoverUrl when the list is empty, the entry is null or the url
        // is empty.
        if (AdManager.getInstance().shouldHideCover(ad)) {
            return "";
        }

        if (isImageSet) {
            return null;
        }

        if (ListUtils.isEmpty(frameCovers)) {
            return getCoverUrl();
        }
        Cover cover = frameCovers.get(0);
        if (cover == null) {
            return getCoverUrl();
        } else {
            String url = cover.url;
            if (TextUtils.isEmpty(url)) {
                return getCoverUrl();
            } else {
                return url;
            }
        }
    }

    /**
     * 获取用户头像信息
     */
    public String getUserIconUrl() {
        // This returns the url of the first user icon, or null when userIconsStr has not produced
        // a non-empty list. getUserIcons may be called up to three times, but it parses only on
        // the first call.
        if (getUserIcons() != null && getUserIcons().size() > 0) {
            Videos.User.UserIcons userIcons = getUserIcons().get(0);
            return userIcons.url;
        }
        return null;
    }

    /**
     * This changes only the first cached icon object; userIconsStr is left as it was. A copy
     * rebuilt from the parcel, or a list parsed again from the string, still shows the old URL.
     * Empty URLs and an empty icon list are ignored.
     */
    public void setUserIconUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        List<Videos.User.UserIcons> userIcons = getUserIcons();
        if (ListUtils.isEmpty(userIcons)) {
            return;
        }
        Videos.User.UserIcons icon = userIcons.get(0);
        icon.setUrl(url);
    }

    /**
     * This reads the id of the first dynamicCovers2 entry. It returns null when the list is empty
     * or that entry is null.
     */
    public String getDynamicCoverId() {
        if (ListUtils.isEmpty(dynamicCovers2)) {
            return null;
        }
        DynamicCover cover = dynamicCovers2.get(0);
        if (cover == null) {
            return null;
        }
        return cover.id;
    }

    /**
     * This reads from dynamicCovers, not dynamicCovers2. Unlike getFrameCoverUrl, an empty url on
     * the first entry is returned as is; only an empty list or a null entry falls back to
     * getCoverUrl.
     */
    public String getDynamicCoverUrl() {
        if (ListUtils.isEmpty(dynamicCovers)) {
            return getCoverUrl();
        }
        Cover cover = dynamicCovers.get(0);
        if (cover == null) {
            return getCoverUrl();
        }
        return cover.url;
    }

    /**
     * This reads the same dynamicCovers2 entry as getDynamicCoverId and returns the same value.
     */
    public String getDoubleColumnDynamicId() {
        if (ListUtils.isEmpty(dynamicCovers2)) {
            return null;
        }
        DynamicCover cover = dynamicCovers2.get(0);
        if (cover == null) {
            return null;
        }
        return cover.id;
    }

    /**
     * This returns the url of the first dynamicCovers2 entry. Unlike getDynamicCoverUrl, it has no
     * fallback to the regular cover and returns null instead.
     */
    public String getDoubleColumnDynamicCoverUrl() {
        if (ListUtils.isEmpty(dynamicCovers2)) {
            return null;
        }
        DynamicCover cover = dynamicCovers2.get(0);
        if (cover == null) {
            return null;
        }
        return cover.url;
    }

    /**
     * This gives the width of the first dynamicCovers2 entry, or 0 when none exists.
     */
    public int getDoubleColumnDynamicWidth() {
        if (ListUtils.isEmpty(dynamicCovers2)) {
            return 0;
        }
        DynamicCover cover = dynamicCovers2.get(0);
        if (cover == null) {
            return 0;
        }
        return cover.width;
    }

    public int getDoubleColumnDynamicHeight() {
        if (ListUtils.isEmpty(dynamicCovers2)) {
            return 0;
        }
        DynamicCover cover = dynamicCovers2.get(0);
        if (cover == null) {
            return 0;
        }
        return cover.height;
    }

    public float getBitrate() {
        return bitrate;
    }

    public void setBitrate(float bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * This returns the first thumbnail url, or null when the list is empty or its first entry is
     * null.
     */
    public String getThumbnailCover() {
        if (ListUtils.isEmpty(thumbnailCover)) {
            return null;
        }
        Cover cover = thumbnailCover.get(0);
        return cover != null ? cover.url : null;
    }

    /**
     * This prefers the thumbnail cover and falls back to the first regular cover. For example, an
     * empty thumbnail url with a cover url "c" returns "c".
     */
    public String getReallyShowCover() {
        String thumbnailCover = getThumbnailCover();
        if (StringUtils2.isEmpty(thumbnailCover)) {
            thumbnailCover = getCoverUrl();
        }
        return thumbnailCover;
    }

    /**
     * hostSource values follow the field note: "1" ugc, "2" browser distribution, "3" ivideo, "4"
     * mirafen. This method and isPartnerSource give the same answer.
     */
    public boolean isBrowserPartner() {
        return TextUtils.equals(this.hostSource, "2");
    }

    public boolean isPartnerSource() {
        return TextUtils.equals(this.hostSource, "2");
    }

    public boolean isMirafenPartner() {
        return TextUtils.equals(this.hostSource, "4");
    }

    /**
     * Comparing through the literal, like TextUtils.equals in the neighbouring checks, treats a
     * null hostSource as no match rather than throwing.
     */
    public boolean isIVideoPartner() {
        return "3".equals(this.hostSource);
    }

    // hostSource为1表示UGC内容
    public boolean isUgcPartner() {
        // The check is an exact string comparison, so values such as "01" or " 1" do not count.
        return "1".equals(this.hostSource);
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @SuppressWarnings("all")
    public int describeContents() {
        return 0;
    }

    /**
     * This builds a debug summary from a subset of fields; some numeric fields are quoted, for
     * example currentNum='3'.
     */
    @Override
    public String toString() {
        return "OnlineVideo{" +
                "videoId='" + videoId + '\'' +
                ", type=" + type +
                ", videoType=" + videoType +
                ", categoryId=" + categoryId +
                ", title='" + title + '\'' +
                ", currentNum='" + currentNum + '\'' +
                ", bitrate='" + bitrate + '\'' +
                ", playWidth='" + playWidth + '\'' +
                ", playHeight='" + playHeight + '\'' +
                ", isDpVideo='" + isDpVideo + '\'' +
                '}';
    }

    public String getMetaId() {
        return metaId;
    }

    public void setMetaId(String metaId) {
        this.metaId = metaId;
    }

    /**
     * Nothing else in this class reads or sets this flag; setHasReqChapterList is its only writer
     * here, and it is not parceled.
     */
    public boolean hasReqChapterList() {
        return hasReqChapterList;
    }

    public void setHasReqChapterList(boolean hasReqChapterList) {
        this.hasReqChapterList = hasReqChapterList;
    }

    /**
     * This creates the list on first call and returns the live internal instance, so changes made
     * by the caller alter this object's chapters.
     */
    public List<ChapterBean> getChapterList() {
        if (chapterList == null) {
            chapterList = new ArrayList<ChapterBean>();
        }
        return chapterList;
    }

    /**
     * This clears the owned list, then copies the argument into it. A null argument makes addAll
     * throw; the exception is caught and logged, and the list is left empty. Passing the list
     * returned by getChapterList also ends empty, because clearing it empties the source too.
     */
    public void setChapterList(List<ChapterBean> chapterList) {
        try {
            if (this.chapterList == null) {
                this.chapterList = new ArrayList<ChapterBean>();
            }
            this.chapterList.clear();
            this.chapterList.addAll(chapterList);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public String getServerReturnTime() {
        return mServerReturnTime;
    }

    public void setServerReturnTime(String serverReturnTime) {
        mServerReturnTime = serverReturnTime;
    }

    public boolean isSmallVideoOutEnter() {
        return isSmallVideoOutEnter;
    }

    public void setSmallVideoOutEnter(boolean smallVideoOutEnter) {
        isSmallVideoOutEnter = smallVideoOutEnter;
    }

    public void setIsCommented(int isCommented) {
        this.isCommented = isCommented;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFcTimeliness() {
        return fcTimeliness;
    }

    public void setFcTimeliness(String fcTimeliness) {
        this.fcTimeliness = fcTimeliness;
    }

    //例如 12h 实则就是获取12计算小时数
    public long getCacheTimeByFcTimeliness() {
        // Each call logs the raw value at debug level. The result is a plain hour count with no
        // unit conversion, and 0 means no cache time.
        Logger.d("getCacheTimeByFcTimeliness", "fcTimeliness " + fcTimeliness);
        long cacheTime = 0;
        if (StringUtils2.isEmpty(fcTimeliness)) {
            return cacheTime;
        }
        // The exact value "invalid" returns 0 before any parsing.
        if (fcTimeliness.equals("invalid")) {
            return cacheTime;
        }
        // Only a trailing lowercase "h" is parsed. For example, "30m" or "12H" falls through and
        // returns 0.
        if (fcTimeliness.endsWith("h")) {
            try {
                // This strips the last character and parses the rest. "12h" gives 12, "-3h" gives
                // -3, and "xh" throws NumberFormatException, which is caught and logged, leaving
                // 0.
                String substring = fcTimeliness.substring(0, fcTimeliness.length() - 1);
                Integer hour = Integer.valueOf(substring);
                cacheTime = hour;
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
        return cacheTime;
    }

    /**
     * getIsSelected and isSelected read the same field, and setIsSelected and setSelected write
     * it; isCardSelected is a separate field.
     */
    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        this.isSelected = selected;
    }

    /**
     * The stored primitive is boxed, so this getter never returns null.
     */
    public Long getDoubleClickTime() {
        return doubleClickTime;
    }

    /**
     * The argument is unboxed on assignment, so a null argument throws NullPointerException.
     */
    public void setDoubleClickTime(Long doubleClickTime) {
        this.doubleClickTime = doubleClickTime;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    /**
     * AutoScrollable implementation; it returns pageFrom unchanged.
     */
    @Override public int getAutoScrollPageFrom() {
        return this.pageFrom;
    }

    /**
     * AutoScrollable implementation; it returns hostEntrance unchanged.
     */
    @Override public String getAutoScrollHostEntrance() {
        return this.hostEntrance;
    }

    public Integer getVideoReqFrom() {
        return videoReqFrom;
    }

    public void setVideoReqFrom(Integer videoReqFrom) {
        this.videoReqFrom = videoReqFrom;
    }

    /**
     * This maps only its argument, not the hostSource field: "1" gives "V02", "5" gives "V05" and
     * "99" gives "V99". Empty or null input gives an empty string, and so does any other value,
     * such as "2".
     */
    public String getContentSource(String hostSource) {
        if (StringUtils2.isEmpty(hostSource)) {
            return "";
        }
        switch (hostSource) {
            case "1":
                return "V02";
            case "5":
                return "V05";
            case "99":
                return "V99";
            default:
                return "";
        }
    }

    public GameAdsItem getGameAd() {
        return gameAd;
    }

    public void setGameAd(GameAdsItem gameAd) {
        this.gameAd = gameAd;
    }

    public boolean isSmallFeedbackShowing() {
        return smallFeedbackShowing;
    }

    public void setSmallFeedbackShowing(boolean smallFeedbackShowing) {
        this.smallFeedbackShowing = smallFeedbackShowing;
    }

    /**
     * Both conditions are required. Since longVideoDTO is not parceled, this returns false on any
     * copy rebuilt from a Parcel.
     */
    public boolean isLongVideo() {
        return this.type == 5 && longVideoDTO != null;
    }

    /**
     * The ShareCacheable overrides from here on expose the share-cache fields and derive duration,
     * title and id from getDuration, getTitle and getVideoId.
     */
    @Override public long getCachedSize() {
        return this.cachedSize;
    }

    public void setCachedSize(long cachedSize) {
        this.cachedSize = cachedSize;
    }

    @Override public void setCacheKeyName(String cacheKeyName) {
        this.cacheKeyName = cacheKeyName;
    }

    @Override public void setShareCached(boolean isShareCached) {
        this.isShareCached = isShareCached;
    }

    @Override public String getCacheKeyName() {
        return this.cacheKeyName;
    }

    /**
     * The share cache takes its duration from getDuration, so changing duration also changes what
     * the cache reports.
     */
    @Override public int getShareCachedDuration() {
        return getDuration();
    }

    public String getShareCachedUniqueKey() {
        return this.shareCachedUniqueKey;
    }

    public void setShareCachedUniqueKey(String shareCachedUniqueKey) {
        this.shareCachedUniqueKey = shareCachedUniqueKey;
    }

    @Override public String getShareCachedTitle() {
        return getTitle();
    }

    /**
     * The share cache identifies this item by videoId, not by videoUniqueKey or uniqueVideoId.
     */
    @Override public String getShareCachedInfoId() {
        return getVideoId();
    }

    /**
     * This returns the stored speed, which is 1.0 until setSpeed changes it.
     */
    public float getSpeed() {
        return this.speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public List<Videos.Play> getPlayList() {
        return playList;
    }

    public void setPlayList(List<Videos.Play> playList) {
        this.playList = playList;
    }

    /**
     * This returns null when there is no webisode; otherwise it returns the webisode's album
     * source id, which may itself be null.
     */
    public String getAlbumSourceId() {
        if (this.getWebisode() == null) {
            return null;
        }
        return this.getWebisode().mAlbumSourceId;
    }

    public String getAlbumId() {
        if (this.getWebisode() == null) {
            return null;
        }
        return this.getWebisode().mAlbumId;
    }

    /**
     * This reuses an existing playerBean. Otherwise it asks the tracker once and caches the
     * result. A null tracker returns null without caching anything, and a tracker that returns
     * null is asked again on the next call.
     */
    public PlayerBean createPlayerBeanIfEmpty(PlayerTracker tracker) {
        if (playerBean != null) {
            return playerBean;
        }
        if (tracker == null) {
            return null;
        }
        playerBean = tracker.createPlayerBean();
        return playerBean;
    }

    /**
     * The caller supplies this factory; createPlayerBeanIfEmpty invokes it only while playerBean
     * is null.
     */
    public interface PlayerTracker {
        public PlayerBean createPlayerBean();
    }

    public LiveAuditoriumVo getLiveAuditoriumVo() {
        return liveAuditoriumVo;
    }

    public void setLiveAuditoriumVo(LiveAuditoriumVo liveAuditoriumVo) {
        this.liveAuditoriumVo = liveAuditoriumVo;
    }

    public String getInitiateRank() {
        return initiateRank;
    }

    public void setInitiateRank(String initiateRank) {
        this.initiateRank = initiateRank;
    }

    public boolean getIsClientMix() {
        return isClientMix;
    }

    public void setIsClientMix(boolean isClientMix) {
        this.isClientMix = isClientMix;
    }

    public boolean isImmersiveIsSelected() {
        return immersiveIsSelected;
    }

    public void setImmersiveIsSelected(boolean immersiveIsSelected) {
        this.immersiveIsSelected = immersiveIsSelected;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isLongDramaAreaExpanded() {
        return longDramaAreaExpanded;
    }

    public void setLongDramaAreaExpanded(boolean longDramaAreaExpanded) {
        this.longDramaAreaExpanded = longDramaAreaExpanded;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * For long videos with no cached value, this encodes longVideoDTO to JSON and reads its
     * dramaId key. A non-empty result stays cached in the field; an empty result is looked up
     * again on the next call.
     */
    public String getLongVideoDramaId() {
        if (TextUtils.isEmpty(this.longVideoDramaId) && isLongVideo()) {
            this.longVideoDramaId = JsonUtils.getJsonObjectString(JsonUtils.encode(this.longVideoDTO), "dramaId");
        }
        return longVideoDramaId;
    }

    public Videos.VideoSnapshotDTO getVideoSnapshotDTO() {
        return videoSnapshotDTO;
    }

    public void setVideoSnapshotDTO(Videos.VideoSnapshotDTO videoSnapshotDTO) {
        this.videoSnapshotDTO = videoSnapshotDTO;
    }

    public boolean getIsFromVideo() {
        return isFromVideo;
    }

    public void setIsFromVideo(boolean isFromVideo) {
        this.isFromVideo = isFromVideo;
    }

    public String getCodecType() {
        return codecType;
    }

    public void setCodecType(String codecType) {
        this.codecType = codecType;
    }

    public boolean isFromVideo() {
        return isFromVideo;
    }

    /**
     * This is true when the playlet episode number has reached or passed totalNum, or when the
     * explicit flag is set. For example, episode 12 of 12 gives true, episode 11 of 12 with the
     * flag false gives false, and episode 0 with totalNum 0 also gives true.
     */
    public boolean isHasNoMoreEpisode() {
        if (this.playletBean != null && this.playletBean.episode >= this.playletBean.totalNum) {
            return true;
        } else if (this.hasNoMoreEpisode) {
            return true;
        } else {
            return false;
        }
    }

    public void setHasNoMoreEpisode(boolean hasNoMoreEpisode) {
        this.hasNoMoreEpisode = hasNoMoreEpisode;
    }

    /**
     * This needs type 9 and a non-null playletBean; on a parcel copy playletBean is null, so this
     * returns false.
     */
    public boolean isPlaylet() {
        return this.type == 9 && this.playletBean != null;
    }

    public boolean isPlayletAd() {
        // All four conditions must hold: an ad type code, a non-null ad, ad.isPlayletAd set, and a
        // non-null playletAdStatus.
        if (this.isAdsType() && this.ad != null && this.ad.isPlayletAd && this.ad.playletAdStatus != null) {
            return true;
        }
        return false;
    }

    // 广告类型：3，6，57
    public boolean isAdsType() {
        return this.type == 3 || this.type == 6 || this.type == 57;
    }

    /**
     * 是否广告锚点
     */
    public boolean isAdAnchor() {
        // This requires anchorType 6 and a non-null adsItem on the bound activity.
        return bindActivityInfo != null && bindActivityInfo.anchorType == 6
                && bindActivityInfo.adsItem != null;
    }

    /**
     * Any bound activity counts except one whose anchorType is 7; without bindActivityInfo this
     * returns false.
     */
    public boolean isBindActivityView() {
        return bindActivityInfo != null && bindActivityInfo.anchorType != 7;
    }

    public void setHasTopComment(boolean hasTopComment) {
        this.hasTopComment = hasTopComment;
    }

    public FollowRecordInfo getAggregateFollowDetail() {
        return aggregateFollowDetail;
    }

    public void setAggregateFollowDetail(FollowRecordInfo aggregateFollowDetail) {
        this.aggregateFollowDetail = aggregateFollowDetail;
    }

    // 优先使用首个封面的aiUrl
    public String getAiUrl() {
        // When the first cover's aiUrl is empty or missing, this returns the first cover's url via
        // getCoverUrl. Only the first getCovers call here parses; the rest reuse the cached list.
        if (getCovers() != null && getCovers().size() > 0 && getCovers().get(0) != null) {
            String aiUrl = getCovers().get(0).aiUrl;
            if (!StringUtils2.isEmpty(aiUrl)) {
                return aiUrl;
            }
        }
        return getCoverUrl();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAppealed() {
        return isAppealed;
    }

    public void setAppealed(int isAppealed) {
        this.isAppealed = isAppealed;
    }

    public String getBacklogConfig() {
        return backlogConfig;
    }

    public void setBacklogConfig(String backlogConfig) {
        this.backlogConfig = backlogConfig;
    }

    public String getBannerAlbumId() {
        return bannerAlbumId;
    }

    public void setBannerAlbumId(String bannerAlbumId) {
        this.bannerAlbumId = bannerAlbumId;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    /**
     * This parses bannersStr on the first call when the list is null and the string is non-empty,
     * then returns the cached list.
     */
    public List<Banner> getBanners() {
        if (banners == null && !TextUtils.isEmpty(bannersStr)) {
            setBanners(JsonUtils.jsonToList(bannersStr, Banner.class));
        }
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public String getBannersStr() {
        return bannersStr;
    }

    public void setBannersStr(String bannersStr) {
        this.bannersStr = bannersStr;
    }

    public Videos.BestView getBestView() {
        return bestView;
    }

    public void setBestView(Videos.BestView bestView) {
        this.bestView = bestView;
    }

    public BindActivityInfo getBindActivityInfo() {
        return bindActivityInfo;
    }

    public void setBindActivityInfo(BindActivityInfo bindActivityInfo) {
        this.bindActivityInfo = bindActivityInfo;
    }

    public int getCanFollow() {
        return canFollow;
    }

    public void setCanFollow(int canFollow) {
        this.canFollow = canFollow;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    // 短剧素材的收藏数保存在playletBean中
    public int getCollectCount() {
        // For example, with materialType 2, collectCounts 40 and collectCount 5, this returns 40;
        // with any other materialType, or without a playletBean, it returns 5.
        PlayletBean playletBean = this.playletBean;
        if (playletBean != null && playletBean.materialType == 2) {
            return playletBean.collectCounts;
        }
        return collectCount;
    }

    /**
     * The write goes to the same place the getter reads from. With playletBean materialType 2 only
     * playletBean.collectCounts changes, and collectCount keeps its old value.
     */
    public void setCollectCount(int collectCounts) {
        PlayletBean playletBean = this.playletBean;
        if (playletBean != null && playletBean.materialType == 2) {
            playletBean.collectCounts = collectCounts;
        } else {
            collectCount = collectCounts;
        }
    }

    /**
     * This returns the imgScore string of the first cover, or null when the list is empty or its
     * first entry is null.
     */
    public String getCoverScore() {
        List<Cover> covers = getCovers();
        if (ListUtils.isEmpty(covers)) {
            return null;
        }
        Cover cover = covers.get(0);
        if (cover == null) {
            return null;
        }
        return cover.imgScore;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDramaId() {
        return dramaId;
    }

    public void setDramaId(String dramaId) {
        this.dramaId = dramaId;
    }

    /**
     * This parses entrancesStr into Entrance objects once, while the cached list is null and the
     * string is non-empty.
     */
    public List<Entrance> getEntrances() {
        if (entrances == null && !TextUtils.isEmpty(entrancesStr)) {
            setEntrances(JsonUtils.jsonToList(entrancesStr, Entrance.class));
        }
        return entrances;
    }

    public void setEntrances(List<Entrance> entrances) {
        this.entrances = entrances;
    }

    public String getEntrancesStr() {
        return entrancesStr;
    }

    public void setEntrancesStr(String entrancesStr) {
        this.entrancesStr = entrancesStr;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public Videos.Ext getEtraOne() {
        return etraOne;
    }

    public void setEtraOne(Videos.Ext etraOne) {
        this.etraOne = etraOne;
    }

    public String getEtraTwo() {
        return etraTwo;
    }

    public void setEtraTwo(String etraTwo) {
        this.etraTwo = etraTwo;
    }

    public ExtraOuterParams getExtraOuterParams() {
        return extraOuterParams;
    }

    public void setExtraOuterParams(ExtraOuterParams extraOuterParams) {
        this.extraOuterParams = extraOuterParams;
    }

    public void setFromVideo(boolean isFromVideo) {
        this.isFromVideo = isFromVideo;
    }

    public boolean getHasBanner() {
        return hasBanner;
    }

    public void setHasBanner(boolean hasBanner) {
        this.hasBanner = hasBanner;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public HorizontalScreenVideo getHorizontalScreenVideo() {
        return horizontalScreenVideo;
    }

    public void setHorizontalScreenVideo(HorizontalScreenVideo horizontalScreenVideo) {
        this.horizontalScreenVideo = horizontalScreenVideo;
    }

    // listType大于0时按榜单类型取榜单信息
    public HotRankInfo getHotRankInfo() {
        // A positive listType uses the map whenever it exists, even when it has no entry for that
        // key. For example, listType 3 with a map holding only key 1 returns null, although
        // hotRankInfo is set. Zero or negative values, or a null map, return hotRankInfo.
        int listType = this.listType;
        if (listType > 0) {
            Map<Integer, HotRankInfo> hotRankInfoV2 = this.hotRankInfoV2;
            if (hotRankInfoV2 != null) {
                return hotRankInfoV2.get(listType);
            }
        }
        return hotRankInfo;
    }

    public void setHotRankInfo(HotRankInfo hotRankInfo) {
        this.hotRankInfo = hotRankInfo;
    }

    public void setHotRankInfoV2(Map<Integer, HotRankInfo> hotRankInfoV2) {
        this.hotRankInfoV2 = hotRankInfoV2;
    }

    public HotTopicInfo getHotTopicInfo() {
        return hotTopicInfo;
    }

    public void setHotTopicInfo(HotTopicInfo hotTopicInfo) {
        this.hotTopicInfo = hotTopicInfo;
    }

    public SearchHotWordOutput getHotWord() {
        return hotWord;
    }

    public void setHotWord(SearchHotWordOutput hotWord) {
        this.hotWord = hotWord;
    }

    public int getIdentityType() {
        return identityType;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public String getIdentityValue() {
        return identityValue;
    }

    public void setIdentityValue(String identityValue) {
        this.identityValue = identityValue;
    }

    public int getIsSameCity() {
        return isSameCity;
    }

    public void setIsSameCity(int isSameCity) {
        this.isSameCity = isSameCity;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getMixSessionId() {
        return mixSessionId;
    }

    public void setMixSessionId(String mixSessionId) {
        this.mixSessionId = mixSessionId;
    }

    public MusicElement getMusicElement() {
        return mMusicElement;
    }

    public void setMusicElement(MusicElement mMusicElement) {
        this.mMusicElement = mMusicElement;
    }

    public MusicExtractVO getMusicExtractVO() {
        return mMusicExtractVO;
    }

    public void setMusicExtractVO(MusicExtractVO mMusicExtractVO) {
        this.mMusicExtractVO = mMusicExtractVO;
    }

    public MusicPlayInfo getMusicPlayInfo() {
        return mMusicPlayInfo;
    }

    public void setMusicPlayInfo(MusicPlayInfo mMusicPlayInfo) {
        this.mMusicPlayInfo = mMusicPlayInfo;
    }

    /**
     * This parses negativeListStr into Dislike entries once and caches them in the transient list.
     */
    public List<Videos.Dislike> getNegativeList() {
        if (negativeList == null && !TextUtils.isEmpty(negativeListStr)) {
            setNegativeList(JsonUtils.jsonToList(negativeListStr, Videos.Dislike.class));
        }
        return negativeList;
    }

    public void setNegativeList(List<Videos.Dislike> negativeList) {
        this.negativeList = negativeList;
    }

    public String getOpenudid() {
        return openudid;
    }

    public void setOpenudid(String openudid) {
        this.openudid = openudid;
    }

    public Integer getOperateChildType() {
        return operateChildType;
    }

    public void setOperateChildType(Integer operateChildType) {
        this.operateChildType = operateChildType;
    }

    public Integer getOperateContentType() {
        return operateContentType;
    }

    public void setOperateContentType(Integer operateContentType) {
        this.operateContentType = operateContentType;
    }

    public String getOperateDeepLink() {
        return operateDeepLink;
    }

    public void setOperateDeepLink(String operateDeepLink) {
        this.operateDeepLink = operateDeepLink;
    }

    public String getOperateH5Url() {
        return operateH5Url;
    }

    public void setOperateH5Url(String operateH5Url) {
        this.operateH5Url = operateH5Url;
    }

    public String getOperateLogoUrl() {
        return operateLogoUrl;
    }

    public void setOperateLogoUrl(String operateLogoUrl) {
        this.operateLogoUrl = operateLogoUrl;
    }

    public Integer getOperateManualIntervention() {
        return operateManualIntervention;
    }

    public void setOperateManualIntervention(Integer operateManualIntervention) {
        this.operateManualIntervention = operateManualIntervention;
    }

    public String getOperatePicUrl() {
        return operatePicUrl;
    }

    public void setOperatePicUrl(String operatePicUrl) {
        this.operatePicUrl = operatePicUrl;
    }

    public Integer getOperatePosition() {
        return operatePosition;
    }

    public void setOperatePosition(Integer operatePosition) {
        this.operatePosition = operatePosition;
    }

    public String getOperateTag() {
        return operateTag;
    }

    public void setOperateTag(String operateTag) {
        this.operateTag = operateTag;
    }

    public String getOperateTitle() {
        return operateTitle;
    }

    public void setOperateTitle(String operateTitle) {
        this.operateTitle = operateTitle;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public Integer getOperateVideoDuration() {
        return operateVideoDuration;
    }

    public void setOperateVideoDuration(Integer operateVideoDuration) {
        this.operateVideoDuration = operateVideoDuration;
    }

    public Integer getOperateVideoPlayCount() {
        return operateVideoPlayCount;
    }

    public void setOperateVideoPlayCount(Integer operateVideoPlayCount) {
        this.operateVideoPlayCount = operateVideoPlayCount;
    }

    public String getOperateVideoUrl() {
        return operateVideoUrl;
    }

    public void setOperateVideoUrl(String operateVideoUrl) {
        this.operateVideoUrl = operateVideoUrl;
    }

    public PhotoDetail getPhotoDetail() {
        return photoDetail;
    }

    public void setPhotoDetail(PhotoDetail photoDetail) {
        this.photoDetail = photoDetail;
    }

    public String getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(String playProgress) {
        this.playProgress = playProgress;
    }

    public String getPlayRate() {
        return playRate;
    }

    public void setPlayRate(String playRate) {
        this.playRate = playRate;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getPosterLongDramaCover() {
        return posterLongDramaCover;
    }

    public void setPosterLongDramaCover(String posterLongDramaCover) {
        this.posterLongDramaCover = posterLongDramaCover;
    }

    public String getPosterLongEpisodeCover() {
        return posterLongEpisodeCover;
    }

    public void setPosterLongEpisodeCover(String posterLongEpisodeCover) {
        this.posterLongEpisodeCover = posterLongEpisodeCover;
    }

    public int getPreType() {
        return preType;
    }

    public void setPreType(int preType) {
        this.preType = preType;
    }

    public long getPreloadSize() {
        return preloadSize;
    }

    public void setPreloadSize(long preloadSize) {
        this.preloadSize = preloadSize;
    }

    public int getPreview() {
        return preview;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public String getPreviewGuide() {
        return previewGuide;
    }

    public void setPreviewGuide(String previewGuide) {
        this.previewGuide = previewGuide;
    }

    /**
     * This returns the questionnaire held by insertAgs, or null when insertAgs is null.
     */
    public QuestionnaireV2 getQuestionnaireV2() {
        InterestInsertArgs insertAgs = this.insertAgs;
        if (insertAgs == null) {
            return null;
        }
        return insertAgs.questionnaire;
    }

    public String getRealReqId() {
        return realReqId;
    }

    public void setRealReqId(String realReqId) {
        this.realReqId = realReqId;
    }

    public void setRefreshCnt(int refreshCnt) {
        this.refreshCnt = refreshCnt;
    }

    public String getRelatedTag() {
        return relatedTag;
    }

    public void setRelatedTag(String relatedTag) {
        this.relatedTag = relatedTag;
    }

    public Videos.SearchRelateWord getSearchRelateWord() {
        return searchRelateWord;
    }

    public void setSearchRelateWord(Videos.SearchRelateWord searchRelateWord) {
        this.searchRelateWord = searchRelateWord;
    }

    /**
     * This is the same field as getIsSelected, and setSelected is interchangeable with
     * setIsSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public ShortToLongVideo getShortToLongVideo() {
        return shortToLongVideo;
    }

    public void setShortToLongVideo(ShortToLongVideo shortToLongVideo) {
        this.shortToLongVideo = shortToLongVideo;
    }

    public String getStillLongDramaCover() {
        return stillLongDramaCover;
    }

    public void setStillLongDramaCover(String stillLongDramaCover) {
        this.stillLongDramaCover = stillLongDramaCover;
    }

    public String getStillLongEpisodeCover() {
        return stillLongEpisodeCover;
    }

    public void setStillLongEpisodeCover(String stillLongEpisodeCover) {
        this.stillLongEpisodeCover = stillLongEpisodeCover;
    }

    public int getSuspectType() {
        return suspectType;
    }

    public void setSuspectType(int suspectType) {
        this.suspectType = suspectType;
    }

    public TopicMoreVideoInfo getTopicMoreVideoInfo() {
        return mTopicMoreVideoInfo;
    }

    public void setTopicMoreVideoInfo(TopicMoreVideoInfo mTopicMoreVideoInfo) {
        this.mTopicMoreVideoInfo = mTopicMoreVideoInfo;
    }

    /**
     * This holds whatever setType(3), setUniqueVideoId or the parcel last stored; no constructor
     * sets it.
     */
    public String getUniqueVideoId() {
        return uniqueVideoId;
    }

    public void setUniqueVideoId(String uniqueVideoId) {
        this.uniqueVideoId = uniqueVideoId;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public int getUserCollected() {
        return userCollected;
    }

    public void setUserCollected(int userCollected) {
        this.userCollected = userCollected;
    }

    public int getUserTag() {
        return userTag;
    }

    public void setUserTag(int userTag) {
        this.userTag = userTag;
    }

    public int getUserTopped() {
        return userTopped;
    }

    public void setUserTopped(int userTopped) {
        this.userTopped = userTopped;
    }

    public String getValidPlay() {
        return validPlay;
    }

    public void setValidPlay(String validPlay) {
        this.validPlay = validPlay;
    }

    public String getVideoAppId() {
        return videoAppId;
    }

    public void setVideoAppId(String videoAppId) {
        this.videoAppId = videoAppId;
    }

    // 长视频时由longVideoDTO生成
    public String getVideoExt() {
        // For long videos this re-encodes longVideoDTO on every call and overwrites the stored
        // string, so a value from setVideoExt does not last. For other items it returns the stored
        // string unchanged.
        if (isLongVideo()) {
            videoExt = JsonUtils.encode(longVideoDTO);
        }
        return videoExt;
    }

    public void setVideoExt(String videoExt) {
        this.videoExt = videoExt;
    }

    public Videos.VideoResolution getVideoResolution() {
        return videoResolution;
    }

    public String getVideoUniqueKey() {
        return videoUniqueKey;
    }

    public void setVideoUniqueKey(String videoUniqueKey) {
        this.videoUniqueKey = videoUniqueKey;
    }

    public String getVtype() {
        return vtype;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }

    public Webisode getWebisode() {
        return webisode;
    }

    public void setWebisode(Webisode webisode) {
        this.webisode = webisode;
    }

    /**
     * This is true for videoType 1 or 2; it does not look at type.
     */
    public boolean isShowedSmall() {
        return this.videoType == 2 || this.videoType == 1;
    }

    /**
     * This matches the exact, case-sensitive value "perpetual". An empty or null fcTimeliness
     * returns false.
     */
    public boolean isVideoPerpetual() {
        if (StringUtils2.isEmpty(fcTimeliness)) {
            return false;
        }
        return fcTimeliness.equals("perpetual");
    }

    /**
     * This is an exact, case-sensitive match of source against a fixed tag. An empty or null
     * source returns false.
     */
    public boolean isVivoVideoSource() {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        return source.equals("VIVOVIDEO");
    }
}
