/*
 * Holds one news or advert feed item: it is built from a server JSON object, from a Parcel, or
 * empty, and then read and changed through plain getters and setters. The JSON constructor copies
 * scalar fields, picks up to three image URLs from an "images" array, and keeps both the raw
 * object and the feedback array. writeToParcel and the Parcel constructor must move the same
 * fields in the same order and with the same types, because the Parcel carries no field names.
 * Getters for the id, title and original URL lazily fill an empty value from the OpAdSelfTopicInfo
 * or OpAdVideoAlbumInfo subclass and store it, so later calls return the stored value. checkValid
 * rejects items whose images end in "gif" before they are shown.
 */
package com.vivo.mirafen.operation.opype.operationAd.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.log.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻数据model
 */
public class OpAdNewsInfo implements Parcelable {
    /**
     * Per-instance log tag, passed to every AppLog call in this class.
     */
    private final String TAG = "OpAdNewsInfo";

    // 手工热点和手工置顶
    public static final String HOT_MANUAL = "hotManual";
    /**
     * Compared with classifyText in getHotNewsType; HOT_MANUAL and TOP_MANUAL both map to "1".
     */
    public static final String TOP_MANUAL = "topManual";
    // 自动获取的内容
    public static final String HOT_AUTO = "hotAuto";
    /**
     * HOT_AUTO and TOP_AUTO both map to "2" in getHotNewsType; any other classifyText, null
     * included, maps to "0".
     */
    public static final String TOP_AUTO = "topAuto";
    // 热点专题
    public static final String HOT_TOPIC = "hotTopic";
    // 广告
    public static final String ADVERT = "advert";
    // 猜你喜欢
    public static final String GUESS_LIKE = "guessLike";
    // H5配置
    public static final String OPERATION_H5 = "hConfig";

    /**
     * Plain marker value; this class never reads it.
     */
    public static final String DEFAULT = "default";                     // 默认类型

    // 是否需要滚动到评论的标记
    public static final String TAG_IS_NEED_SHOW_COMMENT = "isNeedScrollToComment";

    // 默认失效时间（3天）
    public static final long TIME_VALID_TIME = 3 * 24 * 60 * 60 * 1000;

    /**
     * Android uses this to rebuild items from a Parcel; createFromParcel delegates to the
     * protected Parcel constructor, so subclasses that add fields need their own creator.
     */
    public static final Parcelable.Creator<OpAdNewsInfo> CREATOR = new Creator<OpAdNewsInfo>() {
        /**
         * 这个方法会在Parcel中读取出数据后被调用，创建实际的对象
         */
        @Override
        public OpAdNewsInfo createFromParcel(Parcel source) {
            return new OpAdNewsInfo(source);
        }

        /**
         * 被调用动态地创建指定长度的内容的数据
         */
        @Override
        public OpAdNewsInfo[] newArray(int size) {
            return new OpAdNewsInfo[size];
        }
    };

    /**
     * The spelling "Articlr" is part of the getter and setter names, so renaming the field means
     * renaming those as well.
     */
    protected String newsArticlrNo;     // 通常都是id
    protected String newsFrom;
    protected String newsTitle;         // 如果是专题，为空时取专题标题
    protected String parentId;
    protected String newsOriginalUrl;
    /**
     * String form of feedBackArray, filled in by the JSON constructor. Only this string, not the
     * array, survives parceling.
     */
    private String feedBackJSONStr;
    private long postTime;
    protected String newsFirstIconUrl;
    protected String newsSecondUrl;
    protected String newsThreeUrl;
    protected int newsType;
    protected int newsOriginalType;
    protected String mPackageName;
    private boolean isMorningNews;      // 是否早间热点
    protected int isTopMorning;         // 是否置顶后推送至早间热点
    protected String source;
    protected long commentsnum;
    protected boolean isSpecialTopic;
    protected String newsLabel;         // 新闻标签，即视频频道下的pgc标签（影视，美食等）
    protected String classifyText;      // 新闻分类
    protected boolean isLiked;
    protected long likedCount;
    protected boolean isCollected;
    protected String fromIcon;
    /**
     * -1 means no list position has been set yet; setPosition overwrites it, and the value is
     * parceled.
     */
    private int mPosition = -1;
    protected boolean isAdNewsInfo;     // 是否是广告对象
    private String edgeRec;             // 推荐标识
    private String itemFetureStr;       // 条目特征，json字符串
    protected String ext;
    protected boolean mIsFromTopArea;
    protected long collectionTime;      // 收藏时间
    /**
     * The JSON object this item was parsed from, shared with the caller rather than copied; the
     * constructor also writes a "firstIcon" key into it.
     */
    public JSONObject mJSonObject;
    public int requestType;

    protected boolean isAdd;            // 是否为添加状态
    protected boolean isChecked;        // 是否选中
    public boolean exposureFlag;    // 曝光标记
    /**
     * Starts at 1, and the JSON constructor clamps parsed values to at least 1, so a play count
     * never reads as 0 after parsing.
     */
    protected long videoPlayedCount = 1L;
    protected boolean newsFirstChange;  // 该条独列图新闻是否被切换
    protected boolean isRead;           // 是否已经读过
    protected String newsVideoHideUrl;
    protected String videoUrl;
    protected int videoSize;            // 视频大小
    protected int videoDur;    // 视频播放时长
    protected long lastPos;             // 记录上次播放结束时的位置
    /**
     * -1 until setVideoNewsPosition is called.
     */
    protected int videoNewsPosition = -1;    // 视频新闻位置
    protected String token;
    protected String openId;            // 标识openID
    protected String fromSource;
    protected boolean isPortrait;
    protected boolean isVideo;
    private int mVideoType;
    /**
     * isAdSDK tests for exactly 1; any other value, 0 included, means the advert is not handled by
     * the SDK.
     */
    protected int adSdk = 1;                // 1表示由AdSDK处理

    protected boolean isNeedShowComment;
    protected long commentTimes;     // 评论次数
    protected int commentRule;          // 评论规则
    protected long newsViews;        // 曝光量
    protected int newsViewsRule;        // 曝光量规则

    private boolean toBroswer;          // 是否跳转到浏览器访问地址
    /**
     * Filled from the JSON "invalidTime" key, with TIME_VALID_TIME (259200000 ms) used when the
     * key is absent.
     */
    protected long invalidTime;         // 失效时间

    /**
     * Raw feedback array as received; getFeedBackArray returns this same instance.
     */
    protected JSONArray feedBackArray;

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean checkValid() {
        // Returns false if any of the three image URLs ends in "gif". The test is case-sensitive
        // and looks only at the end of the string, so "a.gif" fails while "a.GIF" and "a.gif?x=1"
        // pass. Null URLs count as passing.
        if(newsFirstIconUrl != null && newsFirstIconUrl.endsWith("gif")
            || newsSecondUrl != null && newsSecondUrl.endsWith("gif")
            || newsThreeUrl != null && newsThreeUrl.endsWith("gif")) {
            AppLog.info(TAG, "ignore unsupport news:" + newsFirstIconUrl + "," + newsSecondUrl +","+ newsThreeUrl);
            return false;
        }

        return true;
    }

    /**
     * 这个方法把对象转化为可存储或可传输的状态
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must match, in position and type, the read in the Parcel constructor;
        // adding a field means adding it to both at the same index.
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
        // The boolean is written as the string "true" or "false", and the reader turns it back
        // with "true".equals, so a null string reads back as false.
        dest.writeString(isSpecialTopic + "");
        dest.writeString(newsLabel);
        dest.writeString(classifyText);

        // Booleans in this block travel as ints (1 or 0). The reader compares with 1, so the
        // int/byte choice on each side must stay paired.
        dest.writeInt(isLiked ? 1 : 0);
        dest.writeLong(likedCount);
        dest.writeInt(isCollected ? 1 : 0);
        dest.writeLong(videoPlayedCount);

        dest.writeInt(mPosition);
        dest.writeString(fromIcon);
        dest.writeInt(isAdNewsInfo ? 1 : 0);   // 是否是广告对象
        dest.writeString(edgeRec);
        dest.writeString(itemFetureStr);
        dest.writeString(ext);
        // isVideo and mIsFromTopArea travel as bytes, not ints, and must be read with readByte.
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeInt(adSdk);
        dest.writeByte((byte) (mIsFromTopArea ? 1 : 0));
        dest.writeInt(mVideoType);
    }

    /*********************getter*****************************/
    /**
     * 新闻类型标号
     * @return
     */
    public int getNewsType() {
        return newsType;
    }

    public String getNewsArticlrNo() {
        // For self-topic and video-album subclasses, an empty article number falls back to the
        // subclass topic id. The result is stored in the field, so this getter can change state
        // and later parceling sends the filled value.
        if (this instanceof OpAdSelfTopicInfo) {
            if (TextUtils.isEmpty(newsArticlrNo)) {
                newsArticlrNo = ((OpAdSelfTopicInfo)this).getTopicId();
            }
        } else if (this instanceof OpAdVideoAlbumInfo) {
            if (TextUtils.isEmpty(newsArticlrNo)) {
                newsArticlrNo = ((OpAdVideoAlbumInfo)this).getTopicId();
            }
        }
        return newsArticlrNo;
    }

    /**
     * 获取唯一标识，即文章编号
     * @return id信息
     */
    public String getObjectId() {
        // Same value as getNewsArticlrNo, including its lazy topic-id fallback.
        return getNewsArticlrNo();
    }

    /**
     * 获取父级标识
     * @return 父级标识
     */
    public String getParentId() {
        return parentId;
    }

    /**
     * 获取所展示的新闻的新闻标题
     * @return 新闻标题
     */
    public String getNewsTitle() {
        // An empty title is replaced by the subclass topic title and cached, for both topic
        // subclasses. For example, a topic item with title "" and topic title "T" returns "T" from
        // then on.
        if (this instanceof OpAdSelfTopicInfo) {
            if (TextUtils.isEmpty(newsTitle)) {
                newsTitle = ((OpAdSelfTopicInfo)this).getTopicTitle();
            }
        } else if (this instanceof OpAdVideoAlbumInfo) {
            if (TextUtils.isEmpty(newsTitle)) {
                newsTitle = ((OpAdVideoAlbumInfo)this).getTopicTitle();
            }
        }
        return newsTitle;
    }

    /**
     * 获取新闻来源（媒体源）
     * @return 新闻来源信息
     */
    public String getNewsFrom() {
        return newsFrom;
    }

    /**
     * 获取新闻来源信息
     * @return 新闻详细来源标识
     */
    public String getFromSource() {
        return fromSource;
    }

    /**
     * 获取原始新闻跳转地址
     * @return 原始新闻地址
     */
    public String getNewsOriginalUrl() {
        // Unlike the id and title getters, only OpAdSelfTopicInfo falls back here, using its topic
        // URL; video-album items return the field unchanged.
        if (this instanceof OpAdSelfTopicInfo) {
            if (TextUtils.isEmpty(newsOriginalUrl)) {
                newsOriginalUrl = ((OpAdSelfTopicInfo)this).getTopicUrl();
            }
        }
        return newsOriginalUrl;
    }

    /**
     * 获取新闻原始展示类型
     * @return 新闻原始展示类型
     */
    public int getNewsOriginalType() {
        return newsOriginalType;
    }

    /**
     * 获取原包名信息
     * @return 包名信息
     */
    public String getPackageName() {
        return mPackageName;
    }

    /**
     * 获取第二张图
     * @return 新闻所需第二张图片地址
     */
    public String getNewsSecondUrl() {
        return newsSecondUrl;
    }

    /**
     * 获取第三张图
     * @return 第三张新闻所需第三张图片地址
     */
    public String getNewsThreeUrl() {
        return newsThreeUrl;
    }

    /**
     * 获取第一张图
     * @return 新闻所需图片地址
     */
    public String getNewsFirstIconUrl() {
        return newsFirstIconUrl;
    }

    /**
     * 视频新闻地址
     * @return 视频地址
     */
    public String getNewsVideoHideUrl() {
        return newsVideoHideUrl;
    }

    /**
     * @return 是否早間热点
     */
    public boolean getIsMorning() {
        return isMorningNews;
    }

    /**
     * 获取新闻是否是专题
     * @return
     */
    public boolean getIsSpecialTopic() {
        return isSpecialTopic;
    }

    /**
     * @return 当前新闻标签
     */
    public String getNewsLabel() {
        return newsLabel;
    }

    /**
     * 获取新闻是否推至早间热点（顶置信息）
     * @return 早间热点信息
     */
    public int getIsTopMorning() {
        return isTopMorning;
    }

    /**
     * 根据新闻分类获取热点新闻类型
     * @return 手工热点或手工置顶返回1，自动热点或自动置顶返回2，其它返回0
     */
    public String getHotNewsType() {
        // The equals checks are called on the constants, so a null classifyText falls through to
        // "0" without a null-pointer error. For example, "topAuto" gives "2".
        if (HOT_MANUAL.equals(classifyText) || TOP_MANUAL.equals(classifyText)) {
            return "1";
        } else if (HOT_AUTO.equals(classifyText) || TOP_AUTO.equals(classifyText)) {
            return "2";
        }

        return "0";
    }

    /**
     * 获取最新新闻分类
     * @return 新闻类型的分布
     */
    public String getClassifyText() {
        return classifyText;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    /**
     * 获取最新新闻是否点赞过
     * @return 是否点赞
     */
    public boolean isLiked() {
        return isLiked;
    }

    /**
     * 获取当前点赞数
     * @return 点赞数目
     */
    public long getLikedCount() {
        return likedCount;
    }

    public void setCollect(boolean collect) {
        isCollected = collect;
    }

    /**
     * 获取是否是收藏新闻
     * @return 新闻收藏信息
     */
    public boolean isCollected() {
        return isCollected;
    }

    /**
     * 返回视频播放的次数
     * @return 视频播放次数
     */
    public long getVideoPlayedCount() {
        return videoPlayedCount;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public String getFromIcon() {
        return fromIcon;
    }

    public int getPosition() {
        return mPosition;
    }

    public String getExt() {
        return ext;
    }

    public boolean getIsAdd() {
        return isAdd;
    }

    public String getEdgeRec() {
        return edgeRec;
    }

    public String getItemFetureStr() {
        return itemFetureStr;
    }

    public boolean isAdInfo() {
        return this.isAdNewsInfo;
    }

    public boolean isAdSDK() {
        // Only the exact value 1 counts as SDK-handled; the field starts at 1 and can be changed
        // through setAdSdk or the Parcel.
        return adSdk == 1;
    }

    public boolean getIsFromTopArea() {
        return mIsFromTopArea;
    }

    public void setIsFromTopArea(boolean isFromTopArea) {
        mIsFromTopArea = isFromTopArea;
    }

    public void setFromIcon(String fromIcon) {
        this.fromIcon = fromIcon;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setEdgeRec(String edgeRec) {
        this.edgeRec = edgeRec;
    }

    public void setItemFetureStr(String itemFetureStr) {
        this.itemFetureStr = itemFetureStr;
    }

    public String getToken() {
        return token;
    }

    public String getSource() {
        return source;
    }

    public boolean getNewsFirstChange() {
        return newsFirstChange;
    }

    public int getVideoDur() {
        return videoDur;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public int getVideoType() {
        return this.mVideoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public String getOpenId() {
        return openId;
    }

    public boolean getIsPortrait() {
        return isPortrait;
    }

    public long getCommentsnum() {
        return commentsnum;
    }

    public long getPostTime() {
        return postTime;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public boolean getCheck() {
        return isChecked;
    }

    public long getLastPos() {
        return lastPos;
    }

    public int getVideoNewsPosition() {
        return videoNewsPosition;
    }

    public long getCollectionTime() {
        return collectionTime;
    }

    public boolean isNeedShowComment() {
        return isNeedShowComment;
    }

    public int getAdSdk() {
        return adSdk;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public boolean shouldJumpToBroswer() {
        return toBroswer;
    }

    public long getCommentTimes() {
        return commentTimes;
    }

    public int getCommentRule() {
        return commentRule;
    }

    public long getNewsViews() {
        return newsViews;
    }

    public int getNewsViewsRule() {
        return newsViewsRule;
    }

    public JSONArray getFeedBackArray() {
        return feedBackArray;
    }

    /**
     * 获取新闻反馈数据的json字符串
     * @return 反馈数据。
     */
    public String getFeedBackJSONStr() {
        return feedBackJSONStr;
    }

    // 设置方法开始
    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public void setNewsArticlrNo(String newsArticlrNo) {
        this.newsArticlrNo = newsArticlrNo;
    }

    public void setNewsFrom(String newsFrom) {
        this.newsFrom = newsFrom;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setNewsOriginalUrl(String newsOriginalUrl) {
        this.newsOriginalUrl = newsOriginalUrl;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setNewsFirstIconUrl(String newsUrl) {
        newsFirstIconUrl = newsUrl;
    }

    public void setNewsSecondUrl(String newsSecondUrl) {
        this.newsSecondUrl = newsSecondUrl;
    }

    public void setNewsThreeUrl(String newsThreeUrl) {
        this.newsThreeUrl = newsThreeUrl;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public void setNewsOriginalType(int newsOriginalType) {
        this.newsOriginalType = newsOriginalType;
    }

    public void setNewsVideoHideUrl(String fbUrl) {
        this.newsVideoHideUrl = fbUrl;
    }

    public void setVideoSize(int size) {
        this.videoSize = size;
    }

    public void setVideoDur(int videoDur) {
        this.videoDur = videoDur;
    }

    public void setVideoUrl(String url) {
        this.videoUrl = url;
    }

    public void setNewsFirstChange(boolean bNewsChanged) {
        newsFirstChange = bNewsChanged;
    }

    public void setLastPos(long lastPos) {
        this.lastPos = lastPos;
    }

    public void setVideoNewsPosition(int position) {
        this.videoNewsPosition = position;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setIsPortrait(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    public void setCommentsnum(long commentsnum) {
        this.commentsnum = commentsnum;
    }

    public void setIsMorning(boolean isMorningNews) {
        this.isMorningNews = isMorningNews;
    }

    public void setIsTopMorning(int isTopMorning) {
        this.isTopMorning = isTopMorning;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setIsSpecialTopic(boolean isSpecialTopic) {
        this.isSpecialTopic = isSpecialTopic;
    }

    public void setNewsLabel(String newsLabel) {
        this.newsLabel = newsLabel;
    }

    public void setFeedBackJSONStr(String feedBackJSONStr) {
        this.feedBackJSONStr = feedBackJSONStr;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setClassifyText(String classifyText) {
        this.classifyText = classifyText;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public void setVideoType(int videoType) {
        this.mVideoType = videoType;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setVideoPlayedCount(long videoPlayedCount) {
        this.videoPlayedCount = videoPlayedCount;
    }

    public void setCollectionTime(long collectionTime) {
        this.collectionTime = collectionTime;
    }

    public void setNeedShowComment(boolean isNeedShowComment) {
        this.isNeedShowComment = isNeedShowComment;
    }

    public void setAdSdk(int adSdk) {
        this.adSdk = adSdk;
    }

    public void setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
    }

    public void setJumpToBroswer(boolean toBroswer) {
        this.toBroswer = toBroswer;
    }

    public void setCommentTimes(long commentTimes) {
        this.commentTimes = commentTimes;
    }

    public void setCommentRule(int commentRule) {
        this.commentRule = commentRule;
    }

    public void setNewsViews(long newsViews) {
        this.newsViews = newsViews;
    }

    public void setNewsViewsRule(int newsViews) {
        this.newsViewsRule = newsViews;
    }

    public void setFeedBackArray(JSONArray array) {
        this.feedBackArray = array;
    }

    public void setLikedCount(long likedCount) {
        this.likedCount = likedCount;
    }

    @Override
    public String toString() {
        // Builds a debug line from the raw fields, not the getters, so it shows no topic fallbacks
        // and causes no lazy fill.
        StringBuffer sb = new StringBuffer();
        sb.append("NewsInfo: [ ").append("ArticleNo: ").append(newsArticlrNo).append("; openId: ").append(openId)
            .append("; From: ").append(newsFrom).append("; Title: ").append(newsTitle).append("; ParendId: ")
            .append(parentId).append("; OriginalUrl: ").append(newsOriginalUrl).append("; newsFirstIconUrl: ")
            .append(newsFirstIconUrl).append("; newsSecondUrl: ").append(newsSecondUrl).append("; newsThreeUrl: ")
            .append(newsThreeUrl).append("; Type: ").append(newsType).append("; isVideo: ").append(isVideo).append("; isMorningNews: ").append(isMorningNews).append("; VideoHideUrl: ").append(newsVideoHideUrl).append("; VideoUrl: ").append(videoUrl).append("; VideoSize: ").append(videoSize).append("; videoLastPos: ")
            .append(lastPos).append("; token: ").append(token).append("; source: ").append(source).append("; classifyText: ")
            .append(classifyText).append("; likedCount: ").append(likedCount).append("; commentNum: ").append(commentsnum)
            .append("; topic: ").append(isSpecialTopic).append("; fromSource: ").append(fromSource).append("; adSdk: ")
            .append(adSdk).append("; invalidTime: ").append(invalidTime).append("; commentTimes: ").append(commentTimes)
            .append("; commentRule: ").append(commentRule).append("; newsViews: ").append(newsViews)
            .append("; newsViewsRule: ").append(newsViewsRule).append(" ]");
        return sb.toString();
    }

    /**
     * 通过Json对象生成此类对象，一般在解析json时使用
     */
    public OpAdNewsInfo(JSONObject newsInfoObject) {
        // Uses empty token and fromSource and the package name "com.vivo.mirafen".
        this(newsInfoObject, "", "", "com.vivo.mirafen");
    }

    /**
     * When the object is null the constructor logs and returns early, leaving every field at its
     * declared default and mJSonObject null. Any caller that later reads mJSonObject must allow
     * for that.
     */
    public OpAdNewsInfo(JSONObject newsInfoObject, String token, String fromSource, String packageName) {
        if (newsInfoObject == null) {
            AppLog.debugLegacy(TAG, "NewsInfo newsInfoObject is null");
            return;
        }
        // Keeps a reference to the input object; the image step later writes into it.
        mJSonObject = newsInfoObject;
        mPackageName = packageName;
        // Only parentId, title and from are trimmed; optString returns "" for missing keys, so
        // trim never sees null.
        parentId = newsInfoObject.optString("parentId").trim();
        newsTitle = newsInfoObject.optString("title").trim();
        newsFrom = newsInfoObject.optString("from").trim();         // 新闻来源
        newsOriginalUrl = newsInfoObject.optString("originalUrl");  // 新闻Url或者包名
        newsArticlrNo = newsInfoObject.optString("articleNo");      // 文章编号
        source = newsInfoObject.optString("source");
        newsLabel = newsInfoObject.optString("label");
        fromIcon = newsInfoObject.optString("fromIcon");
        edgeRec = newsInfoObject.optString("edgeRec");
        itemFetureStr = newsInfoObject.optString("itemFeature");
        postTime = newsInfoObject.optLong("postTime");
        commentTimes = newsInfoObject.optLong("commentTimes");
        newsViews = newsInfoObject.optLong("newsViews");
        // A missing key gives TIME_VALID_TIME: 3 days × 86400000 ms per day = 259200000 ms.
        invalidTime = newsInfoObject.optLong("invalidTime", TIME_VALID_TIME);
        commentRule = newsInfoObject.optInt("commentRule");
        newsViewsRule = newsInfoObject.optInt("newsViewsRule");
        this.fromSource = fromSource;
        // optJSONArray returns null when "feedback" is missing or is not an array; in that case
        // feedBackJSONStr stays null.
        feedBackArray = newsInfoObject.optJSONArray("feedback");
        if (feedBackArray != null) {
            feedBackJSONStr = feedBackArray.toString();
        }

        // The JSON key is "commentNum", but the value goes into commentsnum; the separate
        // "commentTimes" key was read above.
        commentsnum = newsInfoObject.optLong("commentNum", 0);
        isSpecialTopic = newsInfoObject.optBoolean("topic", false);
        // This local shadows the field of the same name; it is applied to both newsType and
        // newsOriginalType after the try block, so both always start out equal.
        int newsOriginalType = newsInfoObject.optInt("showType");
        // 视频和图片字段解析出错时只记录日志
        try {
            // An exception anywhere in this block skips the rest of the video and image parsing,
            // but the fields after the catch are still set.
            isVideo = newsInfoObject.optBoolean("video");
            videoDur = newsInfoObject.optInt("videoDuration");
            videoPlayedCount = newsInfoObject.optLong("videoPlayCounts");
            // Clamps the value, so a missing key or 0 becomes 1 while 25 stays 25.
            videoPlayedCount = Math.max(1, videoPlayedCount);
            JSONArray array = newsInfoObject.optJSONArray("images");
            // Explicit "secondUrl" and "firstIconUrl" keys are applied first, so a valid images
            // array below overrides them.
            if (!TextUtils.isEmpty(newsInfoObject.optString("secondUrl"))) {
                setNewsSecondUrl(newsInfoObject.optString("secondUrl"));
            }
            if (!TextUtils.isEmpty(newsInfoObject.optString("firstIconUrl"))) {
                setNewsFirstIconUrl(newsInfoObject.optString("firstIconUrl"));
            }
            // Arrays with 0 or more than 3 entries are ignored entirely, leaving the explicit URLs
            // (if any) in place and skipping the "firstIcon" write.
            if (array != null) {
                int len = array.length();
                if ((len > 0) && (len <= 3)) {
                    // Fills URLs from the back: with 3 entries the third and second are set, with
                    // 2 only the second; index 0 is handled below for all three sizes.
                    if (len == 3) {
                        // JSON nulls become "" instead of null, after a log. A non-string entry
                        // fails the cast with ClassCastException, which the catch below absorbs,
                        // stopping image parsing at that entry.
                        if (array.get(2) != JSONObject.NULL) {
                            setNewsThreeUrl((String)array.get(2));
                        } else {
                            AppLog.debugLegacy(TAG, "NewsInfo: error threeUrl!!!");
                            setNewsThreeUrl("");
                        }

                        if (array.get(1) != JSONObject.NULL) {
                            setNewsSecondUrl((String)array.get(1));
                        } else {
                            AppLog.debugLegacy(TAG, "NewsInfo: error SecondUrl!!!");
                            setNewsSecondUrl("");
                        }
                    } else if (len == 2) {
                        if (array.get(1) != JSONObject.NULL) {
                            setNewsSecondUrl((String)array.get(1));
                        } else {
                            AppLog.debugLegacy(TAG, "NewsInfo: error SecondUrl!!!");
                            setNewsSecondUrl("");
                        }
                    }

                    // Index 0 always sets the first icon when the array has 1 to 3 entries,
                    // replacing any "firstIconUrl" value.
                    if (array.get(0) != JSONObject.NULL) {
                        setNewsFirstIconUrl((String)array.get(0));
                    } else {
                        AppLog.debugLegacy(TAG, "NewsInfo: error FirstUrl!!!");
                        setNewsFirstIconUrl("");
                    }

                    // Writes the chosen first icon back into the caller's JSON object under
                    // "firstIcon"; put can throw JSONException, which the catch handles.
                    mJSonObject.put("firstIcon", newsFirstIconUrl);
                }
            }
        } catch (Exception e) {
            // Parse errors are only logged; the object stays usable with whatever fields were set
            // before the failure.
            AppLog.debugLegacyWithThrowable(TAG, "onSusscess: parse exception ", e);
        }

        // A null token leaves the field null, and the one-argument constructor passes "", which is
        // set.
        if (token != null) {
            setToken(token);
        }
        // newsType starts equal to the parsed "showType" and may be changed later through
        // setNewsType, while newsOriginalType keeps the parsed value.
        setNewsType(newsOriginalType);
        setNewsOriginalType(newsOriginalType);
        setIsRead(false);
        // The JSON key for the like count is "thumbsup".
        likedCount = newsInfoObject.optLong("thumbsup");

        AppLog.debugLegacy(TAG, "NewsInfo: newsTyep = " + newsOriginalType);
    }

    /**
     * 通过一个Parcel对象生成此类对象，一般在反序列化时调用
     */
    protected OpAdNewsInfo(Parcel in) {
        // Reads in exactly the order writeToParcel writes. Fields it does not write, such as
        // isMorningNews, isRead, invalidTime and the feedback array, come back at their declared
        // defaults.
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
        // Turns the string-encoded boolean back; any value other than "true", null included, gives
        // false.
        isSpecialTopic = "true".equals(in.readString());
        newsLabel = in.readString();
        classifyText = in.readString();
        isLiked = (1 == in.readInt());
        likedCount = in.readLong();
        isCollected = (1 == in.readInt());
        videoPlayedCount = in.readLong();

        mPosition = in.readInt();
        fromIcon = in.readString();
        isAdNewsInfo = (1 == in.readInt());
        edgeRec = in.readString();
        itemFetureStr = in.readString();
        ext = in.readString();
        // Reads a byte here to pair with writeByte on the write side.
        isVideo = in.readByte() != 0;
        adSdk = in.readInt();
        mIsFromTopArea = in.readByte() != 0;
        mVideoType = in.readInt();
    }

    /**
     * Every field keeps its declared default; subclasses fill their own fields.
     */
    public OpAdNewsInfo() {
    }

    /**
     * Sets only newsType; newsOriginalType stays 0 and every other field keeps its declared
     * default.
     */
    public OpAdNewsInfo(int newsType) {
        this.newsType = newsType;
    }
}
