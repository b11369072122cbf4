/*
 * Models one item of a news feed, built from a server JSON object and carrying the text, image,
 * video, label, comment and report fields that list rows, detail pages and report code read back
 * through its getters. The main constructor pulls every field out of the JSON, works out the
 * display type from showType, the video flag and the label, and, for videos, registers a VideoInfo
 * with the VideoPlayerManager singleton. It keeps that VideoInfo so later calls to setRecSource,
 * setCategory and the Toutiao request id setters are forwarded to it. Derived getters compute
 * report ids, content type, play mode and comment strategy from these fields and from global
 * config. Items move between components through the Parcel constructor and writeToParcel, which
 * must read and write the same fields in the same order, or through the copy constructor and
 * clone().
 */
package com.vivo.mirafen.news.info;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.ktx.GsonKt;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.ugcvideo.UgcVideoInfo;
import com.vivo.mirafen.news.utils.NewsConstant;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.util.GsonUtils;

import app.log.AppLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are mutable, and nothing in this class synchronizes. The only field marked for
 * cross-thread visibility is isPreloadSended, which is volatile. Some getters (title, article
 * number, original URL) also write to fields when the item is a topic or album subclass.
 */
public class NewsInfo extends BaseNewsInfo implements Parcelable, Cloneable {
    public static final int CHANNAL_FIND_VIDEO = 5;
    public static final int CHANNAL_FIND_VIDEO_SPECIAL = 6;
    /**
     * getCommentStrategy passes this comStg value through unchanged, even when the cp source is in
     * the forbidden set. Any other value can be replaced by COMSTG_CP_SOURCE_FORBIDDEN.
     */
    public static final String COMSTG_SINGLE_NEWS_FORBIDDEN = "1";
    // 综合分发层获取配置，不下发评论
    public static final String COMSTG_CP_SOURCE_FORBIDDEN = "2";
    /**
     * These four labels are matched against classifyText by getHotNewsType. The manual ones map to
     * "1" and the auto ones map to "2".
     */
    public static final String HOT_MANUAL = "hotManual";
    public static final String HOT_AUTO = "hotAuto";
    public static final String TOP_MANUAL = "topManual";
    public static final String TOP_AUTO = "topAuto";
    /**
     * When classifyText equals this value, getReportContentType returns an empty string.
     */
    public static final String SEARCH_CARD = "searchCard";
    public static final String GUESS_LIKE = "guessLike";
    public static final String DAILY_RECOMMEND = "recCardNews";
    public static final String OPERATION_H5 = "hConfig";
    public static final String HOT_TOPIC = "hotTopic";
    public static final String DEFAULT = "default";
    // 来源于头条
    public static final int REC_TOUTIAO = 1;
    public static final int REC_KXK = 22;
    // 来自vivo 内容
    public static final int REC_VIVO = 99;
    /**
     * This is the threshold used by getRealVivoDocId for the default branch. Sources below 10 get
     * a "V0" prefix plus the number, for example 3 becomes "V03". Sources of 10 or more get "V"
     * plus the number, for example 12 becomes "V12".
     */
    public static final int SOURCE = 10;
    /**
     * getVivoDocIdFromOrigin left-pads ids with zeros up to this width. The pad literal there
     * holds exactly 20 zeros, so substring(0, len) with len between 1 and 20 stays in range.
     */
    public static final int STRLEN = 20;
    private static final String TAG = "NewsInfo";
    public static final int TOUTIAO_CHANNAL_FLOAT = 1;
    public static final int TOUTIAO_CHANNAL_MAIN = 2;
    public static final int TOUTIAO_CHANNAL_FEED = 3;
    public static final int TOUTIAO_CHANNAL_DETAIL_REC = 4;
    public static final int TOUTIAO_CHANNAL_UGC = 5;

    // 默认有效时长：3天
    public static final long TIME_VALID_TIME = 3 * 24 * 60 * 60 * 1000L;

    /**
     * isClassifyBigHotLabel compares labelType against this big-label value. The small value is
     * not tested by any method shown here.
     */
    public static final String HOT_LABEL_TYPE_BIG = "1";
    public static final String HOT_LABEL_TYPE_SMALL = "2";
    //cp来源
    public static final String SOURCE_TOU_TIAO = "toutiao";
    public static final String UP_SOURCE_VIVO = "VIVO";

    //广告信息
    public static final String ADVERT = "advert";

    // 相关消息报表，展示标签类型，无标签
    public static final int REPORT_DISPLAY_LABEL_TYPE_NONE = 0;
    // 相关消息报表，展示标签类型，后台手动设置运营标签
    public static final int REPORT_DISPLAY_LABEL_TYPE_MANUAL_OPERATION = 5;
    // 相关消息报表，展示标签类型，后台自动设置视频标签
    public static final int REPORT_DISPLAY_LABEL_TYPE_VIDEO = 1;
    // 相关消息报表，展示标签类型，后台自动设置关注标签
    public static final int REPORT_DISPLAY_LABEL_TYPE_FOLLOW = 2;
    // 相关消息报表，展示标签类型，后台自动设置大热标签
    public static final int REPORT_DISPLAY_LABEL_TYPE_BIG_HOT = 3;
    // 相关消息报表，展示标签类型，后台自动设置小热标签
    public static final int REPORT_DISPLAY_LABEL_TYPE_SMALL_HOT = 4;

    //是否需要自动滚动到评论区
    public static final String TAG_IS_NEED_SHOW_COMMENT = "isNeedScrollToComment";
    public static final String TAG_SHOW_COMMENT_DIALOG = "show_comment_dialog";
    public static final int MODE_TYPE_NORMAL = 1;
    public static final int MODE_TYPE_CHILD_MODE = 2;
    /**
     * getPlayModeFromSetting returns one of these two values. It gives "2" only when the
     * short-video switch is on and UGC video info is present.
     */
    public static final String PLAY_MODE_FEED = "1";
    public static final String PLAY_MODE_UGC = "2";

    /**
     * Android uses CREATOR to rebuild instances from a Parcel. It delegates to the protected
     * Parcel constructor, so that constructor's read order defines the format.
     */
    public static final Parcelable.Creator<NewsInfo> CREATOR = new Parcelable.Creator<NewsInfo>() {
        @Override
        public NewsInfo createFromParcel(Parcel source) {
            return new NewsInfo(source);
        }

        @Override
        public NewsInfo[] newArray(int size) {
            return new NewsInfo[size];
        }
    };

    public boolean exposureFlag;
    public String hostEntrance;
    public int itemType;
    private boolean mVideoChannel;
    protected int reportDisplayLabelType;
    public int requestType;
    /**
     * The field is volatile so that a write from a preload thread is visible to other threads
     * without locking. It is not written to the Parcel and not copied by the copy constructor.
     */
    public volatile boolean isPreloadSended = false;
    protected boolean newsFirstChange = false;
    protected boolean isRead = false;
    protected long lastPos = 0;
    protected boolean isPortrait = false;
    protected int videoNewsPosition = -1; //大图和视频在list中的位置
    protected int knMode = MODE_TYPE_NORMAL;
    /**
     * The default of -1 stays until setPosition is called. The value is parceled and copied.
     */
    private int mPosition = -1;
    protected boolean isDataBringInto = false;
    protected boolean isSmallVideoCard = false;
    protected boolean isFindPlayletCard = false;
    protected long commentsnum = 0;
    protected boolean isSpecialTopic = false;
    protected int isTopMorning = 0;
    protected boolean isVideo = false;
    protected boolean isChecked = false;
    protected boolean isAdd = false;
    //视频播放次数
    protected long videoPlayedCount = 1;
    //是否收藏过
    protected boolean isCollected = false;
    //是否是广告
    protected boolean isAdNewsInfo = false;
    protected boolean isNeedShowComment = false;
    protected boolean isFloat = false;
    protected int curFloat = -1;
    private boolean toBroswer = false;
    protected boolean isShowCommentDialog = false;
    /**
     * This field is set only by the JSON constructor, for video items, and points to the same
     * object registered with VideoPlayerManager. It is neither parceled nor copied by the copy
     * constructor, so it stays null on those copies and the forwarding setters then update only
     * this object. clone() shares it.
     */
    private transient VideoInfo mVideoInfo = null;
    // 内容来源，头条/vivo
    protected int recSource = REC_VIVO;
    /**
     * The default channel id is 2. setCategory forwards changes to mVideoInfo when present.
     */
    protected int category = 2;
    protected boolean hasShowAdLabelLottie = false;

    /**
     * The default of -1 stays until setLoadTimes; the value survives parceling.
     */
    protected int loadTimes = -1;

    private UgcVideoInfo mUgcVideoInfo = null;
    private AuthorInfo mAuthorInfo = null;
    private String mContentFrom = null;
    public boolean isVideoUrlError = false;
    /**
     * The JSON constructor fills this from invalidTime, falling back to three days in milliseconds
     * when the key is missing.
     */
    protected long invalidTime = 0L;
    /**
     * This is set at construction to now plus 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes.
     * isValidVideoUrl treats the URL as expired after that unless setExpiryDate or
     * setVideoPlayUrlInvalidTime moves it. The Parcel constructor overwrites it with the sent
     * value.
     */
    private long expiryDate = System.currentTimeMillis() + 30 * 60 * 1000;
    public long expiryPopPushDate = 0; // 弹窗推送过期时间戳

    protected int newsType;
    protected String newsArticlrNo;
    protected String newsFrom;
    protected String fromSource;
    protected String newsTitle;
    protected String parentId;
    protected String newsOriginalUrl;
    /**
     * This field holds the feedback array as text. writeToParcel carries only this string, and
     * getFeedBackLists rebuilds feedBackArray from it when the array is null.
     */
    private String feedBackJSONStr;//反馈信息
    private long postTime;//发布时间戳
    protected String newsFirstIconUrl;
    protected String newsSecondUrl;
    protected String newsThreeUrl;
    protected int newsOriginalType;
    protected String newsVideoHideUrl;
    protected String mPackageName;
    protected String videoUrl;
    protected int videoSize;
    protected String token;
    protected String source;
    //视频时长
    protected int videoDur;
    protected String openId;
    //收藏创建时间
    protected long collectionTime;
    protected String newsLabel;
    protected String hotLabel;
    protected String labelType;
    protected String classifyText;
    protected boolean isLiked;//是否已经被我点过赞
    protected long likedCount;//点赞数
    protected long fakeLikeCount;
    protected String fromIcon;//cp图标
    private String edgeRec;//边缘化推荐信息
    private String itemFetureStr;//物料服务特征信息
    protected String ext;//拓展字段
    protected boolean mIsFromTopArea;
    private int mVideoType;
    private String operationId;
    private String traceId;
    protected String adPreloadSource;
    private long rate;
    private String codec;//编码格式
    protected int newsBody; //新闻内容的形式
    /**
     * getVideoId returns this field only for Toutiao-sourced items; for every other source it
     * returns newsArticlrNo.
     */
    protected String videoId;//视频id
    protected String itemId;//物料id
    /*****************************头条 start****************************/
    protected String touTiaoReqId;
    protected String touTiaoCardReqId;
    /*****************************头条 end*****************************/
    protected String commentUrl;
    protected NoteBOBean noteBO;
    protected PlayletDetailBean playletDetail;
    protected String findVideoJson;
    protected long commentTimes;
    private ArticleTags tags;
    protected String cpid;
    // 视频cache的唯一标识
    protected String uniqueVideoCacheKey;
    protected String findAlgId;
    protected String findReqId;
    private int findType;
    protected String findRealReqId;
    public int sensitiveLevel;
    protected String popUpLabel;
    protected int listType;
    public int openType;
    public Uri uri;
    private boolean isMorningNews;
    /**
     * This is the very JSONObject passed to the constructor, not a copy. The constructor adds a
     * "firstIcon" key to it, so the caller's object changes too.
     */
    public JSONObject mJSonObject;
    private String searchWord;
    private long heatRate;//热度指数
    protected long newsViews;//浏览数
    protected int commentRule;//评论数展示规则
    protected int newsViewsRule;//浏览数展示规则
    /**
     * The JSON constructor sets this directly from the "feedback" key. It is not parceled, so
     * after unparceling it starts null until getFeedBackLists rebuilds it.
     */
    protected JSONArray feedBackArray;//反馈信息的数组格式
    protected NewsOperateInfo newsOperateInfo;

    /**
     * Every field keeps its declared initial value, and newsType stays 0.
     */
    public NewsInfo() {

    }


    public NewsInfo(int type) {
        newsType = type;
    }

    /**
     * Uses an empty token and an empty from, and the mirafen package name.
     */
    public NewsInfo(JSONObject newsInfoObject) {
        // Nothing runs here besides the delegation, so a null object still returns early in the
        // four-argument constructor.
        this(newsInfoObject, "", "", "com.vivo.mirafen");
    }

    /**
     * Fields are read in a fixed order because later steps depend on earlier ones. recSource,
     * videoId and articleNo must be set before the video block calls getVideoId. The images array
     * must be parsed after the secondUrl and firstIconUrl keys so that it can override them.
     */
    public NewsInfo(JSONObject newsInfoObject, String token, String from, String packageName) {
        // A null object leaves every field at its initial value. The token, the newsType and the
        // read flag are not set either.
        if (null == newsInfoObject) {
            AppLog.debugLegacy(TAG, "NewsInfo newsInfoObject is null");
            return;
        }

        mJSonObject = newsInfoObject;
        mPackageName = packageName;
        // optString returns an empty string for a missing key, so trim() here does not hit a null.
        parentId = newsInfoObject.optString("parentId").trim();
        newsTitle = newsInfoObject.optString("title").trim();
        newsFrom = newsInfoObject.optString("from").trim();
        newsOriginalUrl = newsInfoObject.optString("originalUrl");
        newsArticlrNo = newsInfoObject.optString("articleNo");
        source = newsInfoObject.optString("source");
        newsLabel = newsInfoObject.optString("label");
        hotLabel = newsInfoObject.optString("hotLabel");
        labelType = newsInfoObject.optString("labelType");
        fromIcon = newsInfoObject.optString("fromIcon");
        edgeRec = newsInfoObject.optString("edgeRec");
        itemFetureStr = newsInfoObject.optString("itemFeature");
        postTime = newsInfoObject.optLong("postTime");
        cpid = newsInfoObject.optString("cpid");
        sensitiveLevel = newsInfoObject.optInt("sensitiveLevel");
        searchWord = newsInfoObject.optString("searchWord");
        heatRate = newsInfoObject.optLong("heatRate");
        commentTimes = newsInfoObject.optLong("commentTimes");
        newsViews = newsInfoObject.optLong("newsViews");
        // The fallback product 259,200,000 is computed as int and fits well within int range
        // before it widens to long.
        invalidTime = newsInfoObject.optLong("invalidTime", 3 * 24 * 60 * 60 * 1000);
        commentRule = newsInfoObject.optInt("commentRule");
        newsViewsRule = newsInfoObject.optInt("newsViewsRule");
        // Reading recSource here, ahead of the try block, lets getVideoId pick the right id when
        // the video block builds its VideoInfo.
        recSource = newsInfoObject.optInt("recSource", REC_VIVO);
        newsBody = newsInfoObject.optInt("newsForm");
        videoId = newsInfoObject.optString("videoId");
        itemId = newsInfoObject.optString("itemId");
        commentUrl = newsInfoObject.optString("commentUrl");
        expiryPopPushDate = newsInfoObject.optLong("expiryPopPushDate");
        listType = newsInfoObject.optInt("listType");
        // fromSource comes from the caller, not from the JSON; the one-argument constructor passes
        // an empty string.
        fromSource = from;

        // Both the array and its text form are kept. The text form is what survives parceling.
        feedBackArray = newsInfoObject.optJSONArray("feedback");
        if (feedBackArray != null) {
            feedBackJSONStr = feedBackArray.toString();
        }
        commentsnum = newsInfoObject.optLong("commentNum", 0);
        isSpecialTopic = newsInfoObject.optBoolean("topic", false);
        adPreloadSource = newsInfoObject.optString("adPreloadSource");
        // The raw showType can be changed by the video block below before it becomes newsType and
        // newsOriginalType.
        int feedType = newsInfoObject.optInt("showType");
        // If anything throws inside this block, for example a ClassCastException from a non-string
        // image entry or a JSONException from put, the rest of the block is skipped. The token,
        // newsType, newsOriginalType, read flag and likedCount after the catch are still set.
        try {
            isVideo = newsInfoObject.optBoolean("video");
            videoDur = newsInfoObject.optInt("videoDuration");
            // The inner assignment stores the raw count, and then max lifts it to at least 1. A
            // missing or 0 count becomes 1, while 5,000 stays 5,000.
            videoPlayedCount = Math.max(1, videoPlayedCount = newsInfoObject.optLong("videoPlayCounts"));
            JSONObject operateInfoObject = newsInfoObject.optJSONObject("opNewsConfig");
            if (operateInfoObject != null) {
                Gson gson = new GsonBuilder().create();
                // Gson maps the opNewsConfig object onto NewsOperateInfo by field name. Without
                // that key, newsOperateInfo stays null.
                newsOperateInfo = gson.fromJson(operateInfoObject.toString(), NewsOperateInfo.class);
            }
            JSONArray imagesArr = newsInfoObject.optJSONArray("images");
            // The explicit secondUrl and firstIconUrl keys are applied first. A usable images
            // array below overwrites them.
            if (!TextUtils.isEmpty(newsInfoObject.optString("secondUrl"))) {
                setNewsSecondUrl(newsInfoObject.optString("secondUrl"));
            }
            if (!TextUtils.isEmpty(newsInfoObject.optString("firstIconUrl"))) {
                setNewsFirstIconUrl(newsInfoObject.optString("firstIconUrl"));
            }
            if (null != imagesArr) {
                int arrayLength = imagesArr.length();
                // Only arrays of 1 to 3 entries are used. An empty array, or one with more than 3
                // entries, leaves the icon URLs as set from the keys above and does not add
                // "firstIcon" to the JSON.
                if (arrayLength > 0 && arrayLength <= 3) {
                    // With 3 entries, index 2 becomes the third URL and index 1 the second. With 2
                    // entries, only the second is set. In every accepted case, index 0 then
                    // becomes the first icon; for example ["a","b"] gives first "a" and second
                    // "b".
                    if (arrayLength == 3) {
                        // A JSON null entry becomes an empty string rather than null. A non-string
                        // entry fails the cast and aborts the try block.
                        if (imagesArr.get(2) != JSONObject.NULL) {
                            setNewsThreeUrl((String)imagesArr.get(2));
                        } else {
                            AppLog.debugLegacy(TAG, "NewsInfo: error threeUrl!!!");
                            setNewsThreeUrl("");
                        }
                        if (imagesArr.get(1) != JSONObject.NULL) {
                            setNewsSecondUrl((String)imagesArr.get(1));
                        } else {
                            AppLog.debugLegacy(TAG, "NewsInfo: error SecondUrl!!!");
                            setNewsSecondUrl("");
                        }
                    } else if (arrayLength == 2) {
                        if (imagesArr.get(1) != JSONObject.NULL) {
                            setNewsSecondUrl((String)imagesArr.get(1));
                        } else {
                            AppLog.debugLegacy(TAG, "NewsInfo: error SecondUrl!!!");
                            setNewsSecondUrl("");
                        }
                    }
                    if (imagesArr.get(0) != JSONObject.NULL) {
                        setNewsFirstIconUrl((String)imagesArr.get(0));
                    } else {
                        AppLog.debugLegacy(TAG, "NewsInfo: error FirstUrl!!!");
                        setNewsFirstIconUrl("");
                    }
                    // This writes into the caller's JSONObject, always with a non-null value at
                    // this point, because the branches above set either a URL or an empty string.
                    mJSonObject.put("firstIcon", newsFirstIconUrl);
                }
            }
            // The video block runs only when the "video" flag is true. It sets the hidden URL,
            // forces the display type, and creates and registers the VideoInfo.
            if (isVideo) {
                setNewsVideoHideUrl(newsInfoObject.optString("vivoVideoHideUrl"));
                // Any showType other than 1 becomes 2 for videos. For example, showType 3 becomes
                // 2, while showType 1 stays 1.
                if (feedType != 1) {
                    feedType = 2;
                }
                VideoInfo finalInfo = new VideoInfo();
                // getVideoId returns videoId for Toutiao items and articleNo otherwise. Both were
                // read above, so the registered id matches what getVideoId returns now.
                finalInfo.setVideoId(getVideoId());
                finalInfo.setSource(source);
                finalInfo.setLastPos(0);
                finalInfo.setVolumnOn(false);
                finalInfo.setRecSource(recSource);
                finalInfo.setTitle(newsTitle);
                if (imagesArr != null && imagesArr.length() > 0 && imagesArr.get(0) != JSONObject.NULL) {
                    // The default image comes from index 0 whenever the array exists, even if it
                    // had more than 3 entries. An empty array, or a JSON null at index 0, leaves
                    // the default image unset.
                    finalInfo.setDefaultImageUrl((String)imagesArr.get(0));
                }
                // The VideoInfo is added to the VideoPlayerManager singleton, so player code can
                // find it without this item. Keeping the same object in mVideoInfo lets later
                // setters update it in place.
                VideoPlayerManager.getInstance().addVideoInfo(finalInfo);
                mVideoInfo = finalInfo;
                AppLog.debugLegacy(TAG, "   addVideoInfo: " + finalInfo.toString());

                // An empty or missing videoDetail leaves mUgcVideoInfo null, which makes
                // getPlayModeFromSetting pick the feed mode even when the short-video switch is
                // on.
                String uGcVideoInfoString = newsInfoObject.optString("videoDetail");
                if (!TextUtils.isEmpty(uGcVideoInfoString)) {
                    mUgcVideoInfo = GsonUtils.fromJson(uGcVideoInfoString, UgcVideoInfo.class);
                }
            }
            // Tags are parsed only when "tags" is a JSON object; any other type is ignored.
            JSONObject tagsObj = newsInfoObject.optJSONObject("tags");
            if (tagsObj != null) {
                tags = GsonKt.fromJson(tagsObj.toString(), ArticleTags.class);
            }
            String authorInfoString = newsInfoObject.optString("authorInfo");
            if (!TextUtils.isEmpty(authorInfoString)) {
                mAuthorInfo = GsonUtils.fromJson(authorInfoString, AuthorInfo.class);
            }
            // contentFrom is set even when the key is missing, in which case it is the empty
            // string. Because it sits inside the try block, it is skipped only if an earlier step
            // threw.
            mContentFrom = newsInfoObject.optString("contentFrom");
            String noteBOString = newsInfoObject.optString("noteBO");
            if (!TextUtils.isEmpty(noteBOString)) {
                noteBO = GsonKt.fromJson(noteBOString, NoteBOBean.class);
            }
            String playletDetailStr = newsInfoObject.optString("playletDetail");
            if (!TextUtils.isEmpty(playletDetailStr)) {
                // The playlet detail JSON text is handed to PlayletDetailBean.parseFromJson; if
                // the string is empty, nothing is parsed.
                playletDetail = PlayletDetailBean.parseFromJson(playletDetailStr);
            }
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "onSusscess: parse exception ", e);
        }
        // The null check keeps an existing token; the one-argument constructor passes an empty
        // string, which is stored.
        if (null != token) {
            setToken(token);
        }
        // A top-labelled item always gets newsType 0, while newsOriginalType keeps the adjusted
        // feedType. For example, a top video with showType 3 ends with newsType 0 and
        // newsOriginalType 2.
        if (NewsConstant.NEWS_LABEL_TOP.equals(newsLabel)) {
            setNewsType(0);
        } else {
            setNewsType(feedType);
        }
        setNewsOriginalType(feedType);
        // New items always start unread, whatever the JSON says.
        setIsRead(false);
        // The like count is read after the try block, so it is set even when image or video
        // parsing threw.
        likedCount = newsInfoObject.optLong("thumbsup");
        AppLog.debugLegacy(TAG, "NewsInfo: newsTyep = " + feedType);
    }

    /**
     * The copy constructor shares sub-objects such as UGC info, note, playlet detail, tags and
     * author by reference, so changing one through a setter like setMaxVolume is seen by both
     * items. It does not carry mVideoInfo, mJSonObject, the feedback array or string, invalidTime,
     * commentTimes, sensitiveLevel and some other fields, which keep their initial values on the
     * copy.
     */
    public NewsInfo(NewsInfo info) {
        // Copying uses getters. For a topic or album source, getNewsArticlrNo and getNewsTitle may
        // first fill the source's own fields from the topic data, and then copy those values.
        newsArticlrNo = info.getNewsArticlrNo();
        newsFrom = info.getNewsFrom();
        newsTitle = info.getNewsTitle();
        parentId = info.getParentId();
        newsOriginalUrl = info.getNewsOriginalUrl();
        newsLabel = info.getNewsLabel();
        hotLabel = info.getHotLabel();
        labelType = info.getLabelType();
        postTime = info.getPostTime();
        newsFirstIconUrl = info.getNewsFirstIconUrl();
        newsSecondUrl = info.getNewsSecondUrl();
        newsThreeUrl = info.getNewsThreeUrl();
        newsType = info.getNewsType();
        newsOriginalType = info.getNewsOriginalType();
        isRead = info.getIsRead();
        newsVideoHideUrl = info.getNewsVideoHideUrl();
        videoUrl = info.getVideoUrl();
        videoSize = info.getVideoSize();
        lastPos = info.getLastPos();
        isPortrait = info.getIsPortrait();
        videoNewsPosition = info.getVideoNewsPosition();
        token = info.getToken();
        source = info.getSource();
        adPreloadSource = info.getAdPreloadSource();
        commentsnum = info.getCommentsnum();
        isSpecialTopic = info.getIsSpecialTopic();
        isTopMorning = info.getIsTopMorning();
        isMorningNews = info.getIsMorning();
        isVideo = info.isVideo();
        isChecked = info.getCheck();
        isAdd = info.getIsAdd();
        videoDur = info.getVideoDur();
        videoPlayedCount = info.getVideoPlayedCount();
        openId = info.getOpenId();
        collectionTime = info.getCollectionTime();
        likedCount = info.getLikedCount();
        fakeLikeCount = info.getFakeLikeCount();
        isLiked = info.isLiked();
        isAdNewsInfo = info.isAdInfo();
        classifyText = info.getClassifyText();
        fromSource = info.getFromSource();
        isNeedShowComment = info.isNeedShowComment();
        isShowCommentDialog = info.isShowCommentDialog();
        toBroswer = info.shouldJumpToBroswer();
        isCollected = info.isCollected();
        mPackageName = info.getPackageName();
        mPosition = info.getPosition();
        fromIcon = info.getFromIcon();
        edgeRec = info.getEdgeRec();
        itemFetureStr = info.getItemFetureStr();
        ext = info.getExt();
        mIsFromTopArea = info.getIsFromTopArea();
        mVideoType = info.getVideoType();
        operationId = info.getOperationId();
        traceId = info.getTraceId();
        isFloat = info.isFloat();
        curFloat = info.getCurFloat();
        recSource = info.getRecSource();
        newsBody = info.getNewsBody();
        videoId = info.getVideoId();
        itemId = info.getItemId();
        touTiaoReqId = info.getTouTiaoReqId();
        touTiaoCardReqId = info.getTouTiaoCardReqId();
        category = info.getCategory();
        commentUrl = info.getCommentUrl();
        mUgcVideoInfo = info.getUgcVideoInfo();
        noteBO = info.getNoteBO();
        playletDetail = info.getPlayletDetail();
        findVideoJson = info.getFindVideoJson();
        mAuthorInfo = info.getAuthorInfo();
        mContentFrom = info.getContentFrom();
        tags = info.getTags();
        cpid = info.getCpid();
        isDataBringInto = info.isDataBringInto();
        isSmallVideoCard = info.isSmallVideoCard();
        isFindPlayletCard = info.isFindPlayletCard();
        findAlgId = info.getFindAlgId();
        findReqId = info.getFindReqId();
        // findType is read directly as a field because it is accessible within the class.
        findType = info.findType;
        findRealReqId = info.getFindRealReqId();
        popUpLabel = info.getPopUpLabel();
        listType = info.getListType();
    }

    /**
     * Turns a source number into a three-character "V" header and prefixes the id with it unless
     * the id already starts with that header. A null id is returned as null.
     */
    private static String getRealVivoDocId(int source, String vivoId) {
        String header = "";
        // Six sources have fixed headers: 9 gives "V01" and 1 gives "V02", while 4, 5, 6 and 7 map
        // to their own two-digit form. For example, source 9 with id "123" gives "V01123", and
        // passing "V01123" again returns it unchanged.
        switch (source) {
            case 9:
                header = "V01";
                break;
            case 1:
                header = "V02";
                break;
            case 7:
                header = "V07";
                break;
            case 6:
                header = "V06";
                break;
            case 5:
                header = "V05";
                break;
            case 4:
                header = "V04";
                break;
            default:
                // Other sources are formatted from the number itself. For example, 3 gives "V03",
                // 12 gives "V12", and 99 gives "V99".
                if (source < SOURCE) {
                    header = "V0" + source;
                } else {
                    header = "V" + source;
                }
        }
        if (vivoId != null && !vivoId.startsWith(header)) {
            vivoId = header + vivoId;
        }
        return vivoId;
    }

    /**
     * Formats a string resource with the application context held by AppContextProvider, applying
     * the arguments as format arguments.
     */
    static String getString(int id, Object... args) {
        return AppContextProvider.getContext().getString(id, args);
    }

    /**
     * First left-pads the id with zeros to 20 characters, then adds the source header. For
     * example, "12345" with source 9 becomes fifteen zeros followed by "12345", and then "V01" is
     * put in front. Ids of 20 or more characters are not padded.
     */
    public static String getVivoDocIdFromOrigin(String vivo_id, int source) {
        int orig_len = vivo_id == null ? 0 : vivo_id.length();
        if (orig_len < STRLEN) {
            int len = STRLEN - orig_len;
            // len is between 1 and 20 here, so the substring never exceeds the 20-zero literal.
            String pre_str = "00000000000000000000".substring(0, len);
            vivo_id = pre_str + vivo_id;
        }

        AppLog.info("ArticleItem", "get vivo doc id:" + vivo_id);
        // The header step runs after padding, so the prefix check compares against the padded id.
        vivo_id = getRealVivoDocId(source, vivo_id);
        return vivo_id;
    }

    /**
     * 任意一张图片为gif时视为不支持
     *
     * @return 是否有效
     */
    public boolean checkValid() {
        // The test is a case-sensitive suffix check on the three image URLs. A URL ending in "GIF"
        // passes, and null URLs are ignored.
        if ((newsFirstIconUrl != null && newsFirstIconUrl.endsWith("gif"))
                || (newsSecondUrl != null && newsSecondUrl.endsWith("gif"))
                || (newsThreeUrl != null && newsThreeUrl.endsWith("gif"))) {
            AppLog.info(TAG, "ignore unsupport news:" + newsFirstIconUrl + "," + newsSecondUrl + "," + newsThreeUrl);
            return false;
        }
        return true;
    }

    @Override
    public String getClassifyText() {
        return classifyText;
    }

    public void setClassifyText(String classifyText) {
        this.classifyText = classifyText;
    }

    /**
     * @return 手动热点/置顶为"1"，自动热点/置顶为"2"，否则为"0"
     */
    public String getHotNewsType() {
        // Manual labels are tested before auto labels. A null or unknown classifyText matches
        // neither and yields "0".
        if (HOT_MANUAL.equals(classifyText) || TOP_MANUAL.equals(classifyText)) {
            return "1";
        }
        if (HOT_AUTO.equals(classifyText) || TOP_AUTO.equals(classifyText)) {
            return "2";
        }
        return "0";
    }

    @Override
    public long getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(long likedCount) {
        this.likedCount = likedCount;
    }

    public long getFakeLikeCount() {
        return fakeLikeCount;
    }

    public void setFakeLikeCount(long fakeLikeCount) {
        this.fakeLikeCount = fakeLikeCount;
    }

    @Override
    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public boolean isAdInfo() {
        return isAdNewsInfo;
    }

    /** Whether the ad SDK handles this item's ad reports; plain news is no ad. */
    public boolean isAdSDK() {
        return false;
    }

    public boolean isNeedShowComment() {
        return isNeedShowComment;
    }

    public void setNeedShowComment(boolean isNeedShowComment) {
        this.isNeedShowComment = isNeedShowComment;
    }

    public boolean isTopNews() {
        // This uses the same label test that makes the JSON constructor force newsType 0.
        // TextUtils.equals also handles a null label.
        return TextUtils.equals(NewsConstant.NEWS_LABEL_TOP, newsLabel);
    }

    /**
     * 是否来源头条cp
     *
     * @return 是否来源头条cp
     */
    public boolean isToutiaoSource() {
        // recSource can be changed later by setRecSource, so this result and getVideoId can change
        // after construction.
        return getRecSource() == REC_TOUTIAO;
    }

    /**
     * 是否来源vivo
     *
     * @return 是否来源vivo
     */
    public boolean isVivoSource() {
        return getRecSource() == REC_VIVO;
    }

    /**
     * 获取播放模式
     *
     * @return 1:信息流视频播放样式  2：ugc短视频模式
     */
    public String getPlayMode() {
        // 不是视频，播放模式不限定
        if (newsType == 2 || isVideo) {
            // Items whose newsType is 2, or that carry the video flag, get a mode from settings
            // and config. Any other item gets an empty string.
            return getPlayModeFromSetting();
        }
        return "";
    }

    /**
     * Combines the saved news_video_play_style setting, the server feedsPlayMode, the global
     * jumpShortVideo switch and the presence of UGC video info. Only one combination returns
     * PLAY_MODE_UGC.
     */
    protected String getPlayModeFromSetting() {
        String playMode =
                SharedPreferenceUtils.getSettingString(
                        BaseModuleApplication.getApplication(),
                        "news_video_play_style");
        // Because && binds tighter than ||, this reads: the setting is not "smallvideo", and
        // either the setting is non-empty or the server play mode exists and is not "0". For
        // example, the setting "bigvideo" gives feed mode, and so does an empty setting with
        // server mode "1".
        if (!TextUtils.equals("smallvideo", playMode)
                && (!TextUtils.isEmpty(playMode)
                || NewsConfigManager.getInstance()
                .getCurrentGlobalConfig()
                .feedsPlayMode != null
                && !TextUtils.equals(
                NewsConfigManager.getInstance()
                        .getCurrentGlobalConfig()
                        .feedsPlayMode
                        .playMode,
                "0"))) {
            // 设置了非短视频样式，或服务下发的播放模式不为0
            return PLAY_MODE_FEED;
        } else {
            // 通用开关
            if (NewsConfigManager.getInstance()
                    .getCurrentGlobalConfig()
                    .jumpShortVideo) {
                // 有短视频信息时使用短视频播放
                if (mUgcVideoInfo != null) {
                    // This is reached only when the setting is "smallvideo" or empty with no
                    // usable server mode, the switch is on, and UGC info exists. For example, an
                    // empty setting with server mode "0" returns "2". setMaxVolume and
                    // setMeanVolume create UGC info, which can turn this branch on.
                    return PLAY_MODE_UGC;
                } else {
                    return PLAY_MODE_FEED;
                }
            } else {
                return PLAY_MODE_FEED;
            }
        }
    }

    @Override
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String getNewsOriginalUrl() {
        // For a SelfTopicInfo with an empty URL, the topic URL is copied into the field on first
        // call. Later calls return that stored value even if the topic URL changes.
        if (this instanceof SelfTopicInfo) {
            if (TextUtils.isEmpty(newsOriginalUrl)) {
                newsOriginalUrl = ((SelfTopicInfo) this).getTopicUrl();
            }
        }
        return newsOriginalUrl;
    }

    public void setNewsOriginalUrl(String newsOriginalUrl) {
        this.newsOriginalUrl = newsOriginalUrl;
    }

    public boolean getIsPortrait() {
        return isPortrait;
    }

    public void setIsPortrait(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    public boolean getNewsFirstChange() {
        return newsFirstChange;
    }

    public void setNewsFirstChange(boolean newsFirstChange) {
        this.newsFirstChange = newsFirstChange;
    }

    @Override
    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    @Override
    public int getNewsOriginalType() {
        return newsOriginalType;
    }

    public void setNewsOriginalType(int newsOriginalType) {
        this.newsOriginalType = newsOriginalType;
    }

    public String getNewsArticlrNo() {
        // Topic and album subclasses fill an empty article number from their topic id and store
        // it. getVideoId and equals read the field directly, so they see the topic id only after
        // this getter has run once.
        if (this instanceof SelfTopicInfo) {
            if (TextUtils.isEmpty(newsArticlrNo)) {
                newsArticlrNo = ((SelfTopicInfo) this).getTopicId();
            }
        } else if (this instanceof VideoAlbumInfo) {
            if (TextUtils.isEmpty(newsArticlrNo)) {
                newsArticlrNo = ((VideoAlbumInfo) this).getTopicId();
            }
        }
        return newsArticlrNo;
    }

    public void setNewsArticlrNo(String newsArticlrNo) {
        this.newsArticlrNo = newsArticlrNo;
    }

    @Override
    public String getNewsFrom() {
        return newsFrom;
    }

    public void setNewsFrom(String newsFrom) {
        this.newsFrom = newsFrom;
    }

    @Override
    public String getFromSource() {
        return fromSource;
    }

    @Override
    public String getNewsTitle() {
        // Same lazy fill as the article number, but from the topic title.
        if (this instanceof SelfTopicInfo) {
            if (TextUtils.isEmpty(newsTitle)) {
                newsTitle = ((SelfTopicInfo) this).getTopicTitle();
            }
        } else if (this instanceof VideoAlbumInfo) {
            if (TextUtils.isEmpty(newsTitle)) {
                newsTitle = ((VideoAlbumInfo) this).getTopicTitle();
            }
        }
        return newsTitle;
    }

    public void setNewsTitle(String alt) {
        this.newsTitle = alt;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean getIsFromTopArea() {
        return mIsFromTopArea;
    }

    public void setIsFromTopArea(boolean isFromTopArea) {
        this.mIsFromTopArea = isFromTopArea;
    }

    /**
     * @return 封面
     */
    @Override
    public String getNewsFirstIconUrl() {
        return newsFirstIconUrl;
    }

    public void setNewsFirstIconUrl(String newsFirstIconUrl) {
        this.newsFirstIconUrl = newsFirstIconUrl;
    }

    @Override
    public String getNewsSecondUrl() {
        return newsSecondUrl;
    }

    public void setNewsSecondUrl(String newsSecondUrl) {
        this.newsSecondUrl = newsSecondUrl;
    }

    @Override
    public String getNewsThreeUrl() {
        return newsThreeUrl;
    }

    public void setNewsThreeUrl(String newsThreeUrl) {
        this.newsThreeUrl = newsThreeUrl;
    }

    @Override
    public String getNewsVideoHideUrl() {
        return newsVideoHideUrl;
    }

    public void setNewsVideoHideUrl(String newsVideoHideUrl) {
        this.newsVideoHideUrl = newsVideoHideUrl;
    }

    @Override
    public long getLastPos() {
        return lastPos;
    }

    public void setLastPos(long lastPos) {
        this.lastPos = lastPos;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public int getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    @Override
    public int getVideoNewsPosition() {
        return videoNewsPosition;
    }

    public void setVideoNewsPosition(int videoNewsPosition) {
        this.videoNewsPosition = videoNewsPosition;
    }

    @Override
    public long getCommentsnum() {
        return commentsnum;
    }

    public void setCommentsnum(long commentsnum) {
        this.commentsnum = commentsnum;
    }

    @Override
    public boolean getIsSpecialTopic() {
        return isSpecialTopic;
    }

    public void setIsSpecialTopic(boolean isSpecialTopic) {
        this.isSpecialTopic = isSpecialTopic;
    }

    @Override
    public int getIsTopMorning() {
        return isTopMorning;
    }

    public void setIsTopMorning(int isTopMorning) {
        this.isTopMorning = isTopMorning;
    }

    @Override
    public boolean getIsMorning() {
        return isMorningNews;
    }

    public void setIsMorning(boolean isMorningNews) {
        this.isMorningNews = isMorningNews;
    }

    @Override
    public boolean isVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public boolean getCheck() {
        return isChecked;
    }

    @Override
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAdPreloadSource() {
        return adPreloadSource;
    }

    public void setAdPreloadSource(String adPreloadSource) {
        this.adPreloadSource = adPreloadSource;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    @Override
    public int getVideoDur() {
        return videoDur;
    }

    public void setVideoDur(int videoDur) {
        this.videoDur = videoDur;
    }

    public long getVideoPlayedCount() {
        return videoPlayedCount;
    }

    public void setVideoPlayedCount(long videoPlayedCount) {
        this.videoPlayedCount = videoPlayedCount;
    }

    @Override
    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public long getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(long collectionTime) {
        this.collectionTime = collectionTime;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * @return 视频id，头条取videoId，否则取文章编号
     */
    public String getVideoId() {
        // Toutiao items use the separate videoId field, which may be empty. All others reuse the
        // article number field.
        if (isToutiaoSource()) {
            return videoId;
        }
        return newsArticlrNo;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public boolean isCollected() {
        return isCollected;
    }

    public void setCollect(boolean isCollected) {
        this.isCollected = isCollected;
    }

    @Override
    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public String getFromIcon() {
        return fromIcon;
    }

    public void setFromIcon(String fromIcon) {
        this.fromIcon = fromIcon;
    }

    public String getEdgeRec() {
        return edgeRec;
    }

    public void setEdgeRec(String aUmpInfo) {
        this.edgeRec = aUmpInfo;
    }

    public String getItemFetureStr() {
        return itemFetureStr;
    }

    public void setItemFetureStr(String itemFetureStr) {
        this.itemFetureStr = itemFetureStr;
    }

    public long getPostTime() {
        return postTime;
    }

    /** The time shown on a news row: the post time. */
    public long getShowTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public long getRate() {
        return rate;
    }

    public void setRate(long rate) {
        this.rate = rate;
    }

    public String getCodec() {
        return codec;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
    }

    /**
     * 比较方法
     *
     * @param info
     * @return 返回比较结果
     */
    @Override
    public boolean equals(Object info) {
        // The base class equality is tried first. Otherwise two NewsInfo objects match when both
        // article number fields are non-null and equal. Two items with null numbers are never
        // equal through this path.
        boolean result = super.equals(info);
        if (result) {
            return true;
        }
        String aid = this.newsArticlrNo;
        if (null != aid && info instanceof NewsInfo) {
            String oid = ((NewsInfo) info).newsArticlrNo;
            if (null != oid) {
                return TextUtils.equals(aid, oid) ? true : false;
            }
        }
        return false;
    }

    @Override
    public String getNewsLabel() {
        return newsLabel;
    }

    public void setNewsLabel(String newsLabel) {
        this.newsLabel = newsLabel;
    }

    public String getHotLabel() {
        return hotLabel;
    }

    public String getLabelType() {
        return labelType;
    }

    /**
     * 校验是否是特定的热点label
     *
     * @return
     */
    public boolean isClassifyHotLabel() {
        // Only non-emptiness is checked, so any labelType value together with any hot label text
        // counts.
        if (!TextUtils.isEmpty(labelType) && !TextUtils.isEmpty(hotLabel)) {
            return true;
        }
        return false;
    }

    public boolean isClassifyBigHotLabel() {
        // labelType must be exactly "1" and the hot label must be non-empty. For example,
        // labelType "2" with a label gives false.
        if (TextUtils.equals(labelType, HOT_LABEL_TYPE_BIG) && !TextUtils.isEmpty(hotLabel)) {
            return true;
        }
        return false;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public boolean isVideoChannel() {
        return mVideoChannel;
    }

    public void setVideoChannel(boolean videoChannel) {
        mVideoChannel = videoChannel;
    }

    public boolean isFloat() {
        return isFloat;
    }

    public void setFloat(boolean aFloat) {
        isFloat = aFloat;
    }

    public int getCurFloat() {
        return curFloat;
    }

    public void setCurFloat(int curFloat) {
        this.curFloat = curFloat;
    }

    public boolean shouldJumpToBroswer() {
        return toBroswer;
    }

    public void setJumpToBroswer(boolean toBroswer) {
        this.toBroswer = toBroswer;
    }

    public boolean isShowCommentDialog() {
        return isShowCommentDialog;
    }

    public void setShowCommentDialog(boolean showCommentDialog) {
        isShowCommentDialog = showCommentDialog;
    }

    public int getRecSource() {
        return recSource;
    }

    public void setRecSource(int type) {
        // The change is forwarded to the registered VideoInfo so player-side reports match. The
        // VideoInfo's video id set at construction is not recomputed, even though getVideoId may
        // now return a different id.
        this.recSource = type;
        if (mVideoInfo != null) {
            mVideoInfo.setRecSource(type);
        }
    }

    /**
     * 获取头条的频道id
     *
     * @return 返回头条的频道id
     */
    public int getCategory() {
        return category;
    }

    /** The channel id of the request as report text. */
    public String getCategories() {
        return String.valueOf(category);
    }

    /**
     * 设置category
     *
     * @param category 请求时的频道ID
     */
    public void setCategory(int category) {
        // The category is forwarded to mVideoInfo when present; on parceled or copied items, that
        // field is null and only this field changes.
        this.category = category;
        if (mVideoInfo != null) {
            mVideoInfo.setCategory(category);
        }

    }

    @Override
    public int getNewsBody() {
        return newsBody;
    }

    public void setNewsBody(int newsBody) {
        this.newsBody = newsBody;
    }

    public String getTouTiaoReqId() {
        return touTiaoReqId;
    }

    public void setTouTiaoReqId(String touTiaoReqId) {
        // The request id is forwarded to mVideoInfo when present.
        this.touTiaoReqId = touTiaoReqId;
        if (mVideoInfo != null) {
            mVideoInfo.setTouTiaoReqId(touTiaoReqId);
        }

    }

    public String getTouTiaoCardReqId() {
        return touTiaoCardReqId;
    }

    public void setTouTiaoCardReqId(String reqId) {
        // The card request id is forwarded to mVideoInfo when present.
        this.touTiaoCardReqId = reqId;
        if (mVideoInfo != null) {
            mVideoInfo.setTouTiaoCardReqId(reqId);
        }
    }

    /**
     * 上报用的头条请求id，优先取卡片请求id
     *
     * @return 头条请求id，都为空时返回空串
     */
    public String getTouTiaoReqIdForReport() {
        // The card request id wins over the plain request id. For example, card "" and request
        // "r1" give "r1", and both empty give "".
        if (!TextUtils.isEmpty(touTiaoCardReqId)) {
            return touTiaoCardReqId;
        } else if (!TextUtils.isEmpty(touTiaoReqId)) {
            return touTiaoReqId;
        } else {
            return "";
        }
    }

    /**
     * 设置操作埋点信息
     *
     * @param operationInfo
     */

    public void setNewsOperateInfo(NewsOperateInfo operationInfo) {
        this.newsOperateInfo = operationInfo;
    }

    public NewsOperateInfo getNewsOperateInfo() {
        return newsOperateInfo;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }

    public long getCommentTimes() {
        return commentTimes;
    }

    public void setCommentTimes(long commentTimes) {
        this.commentTimes = commentTimes;
    }

    public void setNoteBO(NoteBOBean noteBO) {
        this.noteBO = noteBO;
    }

    public void setVideoType(int videoType) {
        this.mVideoType = videoType;
    }

    public int getVideoType() {
        return mVideoType;
    }

    public VideoInfo getVideoInfo() {
        return mVideoInfo;
    }

    public void setUgcVideoInfo(UgcVideoInfo info) {
        this.mUgcVideoInfo = info;
    }


    @Override
    public UgcVideoInfo getUgcVideoInfo() {
        return mUgcVideoInfo;
    }

    public String getMaxVolume() {
        // When no UGC info exists, the getter returns an empty string instead of null.
        if (getUgcVideoInfo() != null) {
            return getUgcVideoInfo().getMaxVolume();
        }
        return "";
    }

    public void setMaxVolume(String maxVolume) {
        if (getUgcVideoInfo() == null) {
            // This creates UGC info when absent, which also makes getPlayModeFromSetting able to
            // return the UGC mode.
            setUgcVideoInfo(new UgcVideoInfo());
        }
        getUgcVideoInfo().setMaxVolume(maxVolume);
    }

    public String getMeanVolume() {
        if (getUgcVideoInfo() != null) {
            return getUgcVideoInfo().getMeanVolume();
        }
        return "";
    }

    public void setMeanVolume(String meanVolume) {
        if (getUgcVideoInfo() == null) {
            setUgcVideoInfo(new UgcVideoInfo());
        }
        getUgcVideoInfo().setMeanVolume(meanVolume);
    }

    @Override
    public AuthorInfo getAuthorInfo() {
        return mAuthorInfo;
    }

    public void setAuthorInfo(AuthorInfo authorInfo) {
        this.mAuthorInfo = authorInfo;
    }

    @Override
    public String getContentFrom() {
        return mContentFrom;
    }

    public void setContentFrom(String contentFrom) {
        this.mContentFrom = contentFrom;
    }

    @Override
    public NoteBOBean getNoteBO() {
        return noteBO;
    }

    public PlayletDetailBean getPlayletDetail() {
        return playletDetail;
    }

    public void setPlayletDetail(PlayletDetailBean playletDetail) {
        this.playletDetail = playletDetail;
    }

    public ArticleTags getTags() {
        return tags;
    }

    public void setTags(ArticleTags tags) {
        this.tags = tags;
    }

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public boolean isHasShowAdLabelLottie() {
        return hasShowAdLabelLottie;
    }

    public void setHasShowAdLabelLottie(boolean hasShowAdLabelLottie) {
        this.hasShowAdLabelLottie = hasShowAdLabelLottie;
    }

    public int getLoadTimes() {
        return loadTimes;
    }

    public void setLoadTimes(int loadTimes) {
        this.loadTimes = loadTimes;
    }

    /**
     * 获取评论数展示规则
     *
     * @return
     */
    public int getCommentRule() {
        return commentRule;
    }

    public void setCommentRule(int commentRule) {
        this.commentRule = commentRule;
    }

    public String getCommentStrategy() {
        // The starting value comes from the comStg query parameter of the original URL, or an
        // empty string.
        String originalStg = getComStgParam();
        String finalStg = originalStg;
        AppLog.debugLegacy(TAG, "getCommentStrategy newsTitle: " + newsTitle + ", comStg: "
                + finalStg +  ", source :" + source);
        // The forbidden set is checked only when global config has a commonConfig; otherwise the
        // URL value is returned as is.
        if(NewsConfigManager.getInstance().getCurrentGlobalConfig().commonConfig != null) {
            List<String> forbiddenCpSourceSet = NewsConfigManager.getInstance().getCurrentGlobalConfig().commonConfig.forbiddenCpSourceSet;
            // A per-item "1" is never replaced by the source-level value. For example, source
            // "Toutiao" with the set ["toutiao"] and an empty comStg gives "2", but a comStg of
            // "1" stays "1".
            if (forbiddenCpSourceSet != null && !forbiddenCpSourceSet.isEmpty()
                    && !TextUtils.equals(finalStg, COMSTG_SINGLE_NEWS_FORBIDDEN)) {
                // The match ignores case, and a null source matches no entry because
                // equalsIgnoreCase returns false for null.
                if (forbiddenCpSourceSet.stream().anyMatch(s -> s.equalsIgnoreCase(source))) {
                    finalStg = COMSTG_CP_SOURCE_FORBIDDEN;
                    AppLog.debugLegacy(TAG, "hit forbiddenCpSourceSet newsTitle:" + newsTitle + ", finalStg:"+finalStg +  ", source :" + source);
                }
            }
        }
        return finalStg;
    }

    private String getComStgParam() {

        final String DOCEXTINFO_COMSTG = "comStg";

        // The getter is used so that topic items get their lazily filled topic URL.
        String originalUrl = getNewsOriginalUrl();
        String comStg = "";
        if(TextUtils.isEmpty(originalUrl)){
            return comStg;
        }
        try {
            // Uri.getQueryParameter throws for non-hierarchical URIs such as "mailto:" forms. The
            // catch turns that, like any other failure, into an empty string.
            Uri uri = Uri.parse(originalUrl);
            comStg = uri.getQueryParameter(DOCEXTINFO_COMSTG);
            if (TextUtils.isEmpty(comStg)) {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
        return comStg;
    }

    public long getNewsViews() {
        return newsViews;
    }

    public void setNewsViews(long newsViews) {
        this.newsViews = newsViews;
    }

    public int getNewsViewsRule() {
        return newsViewsRule;
    }

    public void setNewsViewsRule(int newsViewsRule) {
        this.newsViewsRule = newsViewsRule;
    }

    /**
     * 获取object id，即文章编号
     *
     * @return
     */
    public String getObjectId() {
        // The getter is used, so topic and album items return their topic id when their own number
        // is empty.
        return getNewsArticlrNo();
    }

    @Override
    public JSONArray getFeedBackArray() {
        return feedBackArray;
    }

    public void setFeedBackArray(JSONArray feedBackArray) {
        this.feedBackArray = feedBackArray;
    }

    @Override
    public String getFeedBackJSONStr() {
        return feedBackJSONStr;
    }

    public void setFeedBackJSONStr(String feedBackJSONStr) {
        this.feedBackJSONStr = feedBackJSONStr;
    }

    /**
     * 获取或者创建反馈信息的数组
     *
     * @return 获取或者创建反馈信息的数组
     */
    public ArrayList<FeedBackInfo> getFeedBackLists() {
        // After unparceling or setFeedBackJSONStr, the array is null, so it is rebuilt from the
        // stored text and cached. Text that is not valid JSON is logged and leaves the array null.
        if (null == this.feedBackArray && !TextUtils.isEmpty(feedBackJSONStr)) {
            try {
                JSONArray tempFeedBackArray = new JSONArray(feedBackJSONStr);
                this.feedBackArray = tempFeedBackArray;
            } catch (JSONException e) {
                AppLog.errorWithThrowable(TAG, "create feedBackArray error!", e);
            }
        }

        // Entries that are not JSON objects make getJSONObject throw; they are logged and skipped,
        // so the list may be shorter than the array.
        if (null != this.feedBackArray && this.feedBackArray.length() > 0) {
            ArrayList<FeedBackInfo> feedBackList = new ArrayList<>();
            for (int i = 0; i < this.feedBackArray.length(); i++) {
                FeedBackInfo feedBackInfo = null;
                try {
                    feedBackInfo = new FeedBackInfo(this.feedBackArray.getJSONObject(i));
                } catch (JSONException e) {
                    AppLog.debugLegacyWithThrowable(TAG, "getFeedBackLists: e = ", e);
                }
                if (null != feedBackInfo) {
                    feedBackList.add(feedBackInfo);
                }
            }
            return feedBackList;
        } else {
            // A null or empty array gives a new empty list rather than null.
            return new ArrayList<>();
        }
    }

    public boolean isDataBringInto() {
        return isDataBringInto;
    }

    public void setDataBringInto(boolean dataBringInto) {
        isDataBringInto = dataBringInto;
    }

    public long getHeatRate() {
        return heatRate;
    }

    public void setHeatRate(long heatRate) {
        this.heatRate = heatRate;
    }

    public boolean isSmallVideoCard() {
        return isSmallVideoCard;
    }

    public void setSmallVideoCard(boolean smallVideoCard) {
        isSmallVideoCard = smallVideoCard;
    }

    /**
     * 获取播放地址的有效时间
     *
     * @return
     */
    public long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * 设置播放地址的有效时长
     *
     * @param ValidDuration 有效时长，单位s
     */
    public void setVideoPlayUrlInvalidTime(long ValidDuration) {
        // For example, 600 seconds sets expiry to now plus 600,000 ms.
        this.expiryDate = System.currentTimeMillis() + ValidDuration * 1000;
    }

    /**
     * 播放地址是否有效
     *
     * @return
     */
    public boolean isValidVideoUrl() {
        // Both conditions must hold: a non-empty URL and an expiry time still in the future. The
        // default expiry is 30 minutes after the object was built.
        return !TextUtils.isEmpty(videoUrl) && this.expiryDate > System.currentTimeMillis();
    }

    public int getKnMode() {
        return knMode;
    }

    public void setKnMode(int knMode) {
        this.knMode = knMode;
    }

    public String getReportAlgId() {
        return "";
    }

    /**
     * 获取上报的内容类型
     *
     * @return 搜索卡片和广告为空，小视频为"3"，视频为"2"，其余为"1"
     */
    public String getReportContentType() {
        // The order matters here. Search cards and ADInfo return empty before any video test, and
        // SmallVideoSingleInfo returns "3" before the general video check could return "2".
        if (TextUtils.equals(SEARCH_CARD, classifyText) || this instanceof ADInfo) {
            return "";
        }
        if (this instanceof SmallVideoSingleInfo) {
            return "3";
        }
        if (newsType == 2 || isVideo) {
            return "2";
        }
        return "1";
    }

    /**
     * 获取上报用的请求id
     *
     * @return
     */
    public String getReqIdContainFindForReport() {
        // This follows the same order as getTouTiaoReqIdForReport, but falls back to the session
        // token, which may be null, instead of an empty string.
        if (!TextUtils.isEmpty(touTiaoCardReqId)) {
            return touTiaoCardReqId;
        } else if (!TextUtils.isEmpty(touTiaoReqId)) {
            return touTiaoReqId;
        } else {
            return token;
        }
    }

    @Override
    public boolean isFindPlayletCard() {
        return isFindPlayletCard;
    }

    public void setFindPlayletCard(boolean findPlayletCard) {
        this.isFindPlayletCard = findPlayletCard;
    }

    public String getFindAlgId() {
        return findAlgId;
    }

    public void setFindAlgId(String findAlgId) {
        this.findAlgId = findAlgId;
    }

    public String getFindReqId() {
        return findReqId;
    }

    public void setFindReqId(String findReqId) {
        this.findReqId = findReqId;
    }

    public int getFindType() {
        return findType;
    }

    public void setFindType(int findType) {
        this.findType = findType;
    }

    public String getFindVideoJson() {
        return findVideoJson;
    }

    public void setFindVideoJson(String findVideoJson) {
        this.findVideoJson = findVideoJson;
    }

    public String getFindRealReqId() {
        return findRealReqId;
    }

    public void setFindRealReqId(String findRealReqId) {
        this.findRealReqId = findRealReqId;
    }

    public String getPopUpLabel() {
        return popUpLabel;
    }

    public void setPopUpLabel(String popUpLabel) {
        this.popUpLabel = popUpLabel;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public String getUniqueVideoCacheKey() {
        return uniqueVideoCacheKey;
    }

    public void setUniqueVideoCacheKey(String uniqueVideoCacheKey) {
        this.uniqueVideoCacheKey = uniqueVideoCacheKey;
    }

    public int getReportDisplayLabelType() {
        return reportDisplayLabelType;
    }

    public void setReportDisplayLabelType(int reportDisplayLabelType) {
        this.reportDisplayLabelType = reportDisplayLabelType;
    }

    @Override
    public String toString() {
        // This is a debug summary of selected fields only. Sub-objects and the video info are not
        // included.
        StringBuffer buffer = new StringBuffer();
        buffer.append("NewsInfo: [ ");
        buffer.append("ArticleNo: ").append(newsArticlrNo);
        buffer.append("newsType: ").append(newsType);
        buffer.append("; openId: ").append(openId);
        buffer.append("; operationId: ").append(operationId);
        buffer.append("; From: ").append(newsFrom);
        buffer.append("; Title: ").append(newsTitle);
        buffer.append("; ParendId: ").append(parentId);
        buffer.append("; OriginalUrl: ").append(newsOriginalUrl);
        buffer.append("; newsFirstIconUrl: ").append(newsFirstIconUrl);
        buffer.append("; newsSecondUrl: ").append(newsSecondUrl);
        buffer.append("; newsThreeUrl: ").append(newsThreeUrl);
        buffer.append("; Type: ").append(newsType);
        buffer.append("; isVideo: ").append(isVideo);
        buffer.append("; isMorningNews: ").append(isMorningNews);
        buffer.append("; VideoHideUrl: ").append(newsVideoHideUrl);
        buffer.append("; VideoUrl: ").append(videoUrl);
        buffer.append("; VideoSize: ").append(videoSize);
        buffer.append("; videoLastPos: ").append(lastPos);
        buffer.append("; token: ").append(token);
        buffer.append("; source: ").append(source);
        buffer.append("; adPreloadSource: ").append(adPreloadSource);
        buffer.append("; classifyText: ").append(classifyText);
        buffer.append("; likedCount: ").append(likedCount);
        buffer.append("; commentNum: ").append(commentsnum);
        buffer.append("; topic: ").append(isSpecialTopic);
        buffer.append("; fromSource: ").append(fromSource);
        buffer.append("; invalidTime: ").append(invalidTime);
        buffer.append("; commentTimes: ").append(commentTimes);
        buffer.append("; commentRule: ").append(commentRule);
        buffer.append("; newsViews: ").append(newsViews);
        buffer.append("; newsViewsRule: ").append(newsViewsRule);
        buffer.append(" ]");
        return buffer.toString();
    }

    public String toDetailString() {
        StringBuilder builder = new StringBuilder();
        // Each line is a formatted string resource. Author lines are added only when author info
        // exists.
        builder.append(getString(R.string.view_detail_content_id, newsArticlrNo)).append("\n");
        builder.append(getString(R.string.view_detail_content_source, source)).append("\n");
        if (mAuthorInfo != null) {
            builder.append(getString(R.string.view_detail_author_id, mAuthorInfo.getAuthorId())).append("\n");
            builder.append(getString(R.string.view_detail_author_name, mAuthorInfo.getName())).append("\n");
        }
        // postTime is treated as epoch milliseconds and formatted with millisecond precision in
        // the device time zone. A postTime of 0 prints the epoch start.
        builder.append(getString(R.string.view_detail_post_time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date(postTime)))).append("\n");
        builder.append(getString(R.string.view_detail_session_id, token)).append("\n");
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor one for one.
        // Adding, removing or reordering a field on only one side shifts every later value. Fields
        // such as isRead, isChecked, isAdd, isNeedShowComment, isMorningNews, invalidTime,
        // mVideoInfo, mJSonObject and feedBackArray are not written, so they keep their initial
        // values on the receiving side.
        dest.writeString(newsArticlrNo);
        dest.writeString(newsFrom);
        dest.writeString(fromSource);
        dest.writeString(newsTitle);
        dest.writeString(parentId);
        dest.writeString(newsOriginalUrl);
        dest.writeString(feedBackJSONStr);
        dest.writeLong(postTime);
        dest.writeString(newsFirstIconUrl);
        dest.writeString(newsSecondUrl);
        dest.writeString(newsThreeUrl);
        dest.writeInt(newsType);
        dest.writeInt(newsOriginalType);
        dest.writeString(newsVideoHideUrl);
        dest.writeString(mPackageName);
        dest.writeString(videoUrl);
        dest.writeInt(videoSize);
        dest.writeLong(lastPos);
        dest.writeInt(videoNewsPosition);
        dest.writeString(token);
        dest.writeString(source);
        dest.writeLong(commentsnum);
        dest.writeInt(isTopMorning);
        dest.writeInt(videoDur);
        dest.writeString(openId);
        dest.writeLong(collectionTime);
        // The topic flag is sent as the text "true" or "false", and the reader compares against
        // "true".
        dest.writeString("" + isSpecialTopic);
        dest.writeString(newsLabel);
        dest.writeString(hotLabel);
        dest.writeString(labelType);
        dest.writeString(classifyText);
        dest.writeInt(isLiked ? 1 : 0);
        dest.writeLong(likedCount);
        dest.writeLong(fakeLikeCount);
        dest.writeInt(isCollected ? 1 : 0);
        dest.writeLong(videoPlayedCount);
        dest.writeInt(mPosition);
        dest.writeString(fromIcon);
        dest.writeInt(isAdNewsInfo ? 1 : 0);
        dest.writeString(edgeRec);
        dest.writeString(itemFetureStr);
        dest.writeString(ext);
        // These two flags go as bytes, while other booleans go as ints. The reader must use
        // readByte for exactly these two.
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeByte((byte) (mIsFromTopArea ? 1 : 0));
        dest.writeInt(mVideoType);
        dest.writeString(operationId);
        dest.writeString(traceId);
        dest.writeInt(isFloat ? 1 : 0);
        dest.writeInt(curFloat);
        dest.writeString(adPreloadSource);
        dest.writeLong(expiryDate);
        dest.writeLong(rate);
        dest.writeString(codec);
        dest.writeInt(recSource);
        dest.writeInt(newsBody);
        dest.writeString(videoId);
        dest.writeString(itemId);
        dest.writeString(touTiaoReqId);
        dest.writeString(touTiaoCardReqId);
        dest.writeInt(category);
        dest.writeString(commentUrl);
        // UGC video info is sent as Gson JSON text, or null when absent, rather than as a
        // Parcelable.
        dest.writeString(mUgcVideoInfo == null ? null : GsonUtils.toJson(mUgcVideoInfo));
        dest.writeParcelable(noteBO, flags);
        dest.writeParcelable(playletDetail, flags);
        dest.writeString(findVideoJson);
        dest.writeParcelable(mAuthorInfo, flags);
        dest.writeLong(commentTimes);
        dest.writeString(mContentFrom);
        dest.writeParcelable(tags, flags);
        dest.writeString(cpid);
        dest.writeString(uniqueVideoCacheKey);
        dest.writeInt(loadTimes);
        dest.writeInt(isDataBringInto ? 1 : 0);
        dest.writeInt(isSmallVideoCard ? 1 : 0);
        dest.writeInt(isFindPlayletCard ? 1 : 0);
        dest.writeString(findAlgId);
        dest.writeString(findReqId);
        dest.writeInt(findType);
        dest.writeString(findRealReqId);
        dest.writeInt(sensitiveLevel);
        dest.writeString(popUpLabel);
        dest.writeInt(listType);
        dest.writeLong(expiryPopPushDate);
        dest.writeInt(openType);
        dest.writeParcelable(uri, flags);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Field initializers such as
     * expiryDate run first and are then overwritten by the sent values.
     */
    protected NewsInfo(Parcel in) {
        newsArticlrNo = in.readString();
        newsFrom = in.readString();
        fromSource = in.readString();
        newsTitle = in.readString();
        parentId = in.readString();
        newsOriginalUrl = in.readString();
        feedBackJSONStr = in.readString();
        postTime = in.readLong();
        newsFirstIconUrl = in.readString();
        newsSecondUrl = in.readString();
        newsThreeUrl = in.readString();
        newsType = in.readInt();
        newsOriginalType = in.readInt();
        newsVideoHideUrl = in.readString();
        mPackageName = in.readString();
        videoUrl = in.readString();
        videoSize = in.readInt();
        lastPos = in.readLong();
        videoNewsPosition = in.readInt();
        token = in.readString();
        source = in.readString();
        commentsnum = in.readLong();
        isTopMorning = in.readInt();
        videoDur = in.readInt();
        openId = in.readString();
        collectionTime = in.readLong();
        // Only the exact text "true" restores the flag; a null or any other string gives false.
        isSpecialTopic = "true".equals(in.readString());
        newsLabel = in.readString();
        hotLabel = in.readString();
        labelType = in.readString();
        classifyText = in.readString();
        isLiked = 1 == in.readInt();
        likedCount = in.readLong();
        fakeLikeCount = in.readLong();
        isCollected = 1 == in.readInt();
        videoPlayedCount = in.readLong();
        mPosition = in.readInt();
        fromIcon = in.readString();
        isAdNewsInfo = 1 == in.readInt();
        edgeRec = in.readString();
        itemFetureStr = in.readString();
        ext = in.readString();
        isVideo = in.readByte() != 0;
        mIsFromTopArea = in.readByte() != 0;
        mVideoType = in.readInt();
        operationId = in.readString();
        traceId = in.readString();
        isFloat = 1 == in.readInt();
        curFloat = in.readInt();
        adPreloadSource = in.readString();
        expiryDate = in.readLong();
        rate = in.readLong();
        codec = in.readString();
        recSource = in.readInt();
        newsBody = in.readInt();
        videoId = in.readString();
        itemId = in.readString();
        touTiaoReqId = in.readString();
        touTiaoCardReqId = in.readString();
        category = in.readInt();
        commentUrl = in.readString();
        // The UGC info is rebuilt from the Gson text written above.
        mUgcVideoInfo = GsonUtils.fromJson(in.readString(), UgcVideoInfo.class);
        noteBO = in.readParcelable(NoteBOBean.class.getClassLoader());
        playletDetail = in.readParcelable(PlayletDetailBean.class.getClassLoader());
        findVideoJson = in.readString();
        mAuthorInfo = in.readParcelable(AuthorInfo.class.getClassLoader());
        commentTimes = in.readLong();
        mContentFrom = in.readString();
        tags = in.readParcelable(ArticleTags.class.getClassLoader());
        cpid = in.readString();
        uniqueVideoCacheKey = in.readString();
        loadTimes = in.readInt();
        isDataBringInto = 1 == in.readInt();
        isSmallVideoCard = 1 == in.readInt();
        isFindPlayletCard = 1 == in.readInt() ? true : false;
        findAlgId = in.readString();
        findReqId = in.readString();
        findType = in.readInt();
        findRealReqId = in.readString();
        sensitiveLevel = in.readInt();
        popUpLabel = in.readString();
        listType = in.readInt();
        expiryPopPushDate = in.readLong();
        openType = in.readInt();
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public NewsInfo clone() {
        try {
            // Object.clone makes a shallow copy: every field, including mVideoInfo, the JSON
            // object and the feedback array, is shared with the original. Forwarding setters on
            // the clone therefore update the same registered VideoInfo. On any failure, null is
            // returned after logging.
            return (NewsInfo) super.clone();
        } catch (Exception e) {
            AppLog.debugLegacy("NewsInfo", "clone failed " + e);
            return null;
        }
    }
}
