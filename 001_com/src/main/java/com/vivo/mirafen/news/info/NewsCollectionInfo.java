/*
 * A news feed item that is filled from a server JSON object, passed between Android components
 * through a Parcel, and written back out as a JSON string. The JSON constructor copies most keys
 * straight into fields. It also derives a few values: a display type that is forced to 0 for
 * top-labelled items, a play count of at least 1, up to three image URLs, and a default content
 * source for one kind of user video. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order. Read, checked and position state is set later by callers through
 * setters and is not taken from the JSON.
 */
package com.vivo.mirafen.news.info;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.MirafenConstants;
import com.vivo.mirafen.news.ugcvideo.UgcVideoInfo;
import com.vivo.mirafen.util.GsonUtils;

import app.log.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsCollectionInfo extends BaseNewsInfo implements Parcelable {
    /**
     * An instance constant, used only as the log tag for the constructor's and toJson's log lines.
     */
    private final String TAG = "NewsInfo";
    private String newsTitle;
    private String newsLabel;
    private String newsFrom;
    protected String requestId;
    protected String videoId;
    protected String newsArticlrNo;
    private String newsOriginalUrl;
    private String newsSecondUrl;;
    private String newsThreeUrl;;
    private String newsFirstIconUrl;     //Big Pic Url

    /**
     * The type used for display. The JSON constructor sets it to 0 for items carrying the top
     * label, and otherwise to the raw showType, which newsOriginalType always keeps.
     */
    private int newsType;
    private int newsOriginalType;
    private String newsVideoHideUrl;
    private String token;
    private String source;
    private int isTopMorning; // 是否是早报的头条
    private boolean toBroswer; // 当前是否要强制跳转到外部浏览器查看

    private String mPackageName; //包名

    private String videoUrl;
    private int videoSize;
    private int videoDur;

    /**
     * The feedback list is held twice: as the parsed array and as its string form. Only the string
     * form goes through the Parcel, so after unparcelling the array is null and only this string
     * carries the feedback.
     */
    private String feedBackJSONStr;
    private JSONArray feedBackArray;
    /**
     * Boxed, and set to the construction time by the JSON constructor; writeToParcel unboxes it
     * with writeLong, so it must be non-null whenever the object is parcelled.
     */
    private Long showTime = 0l;
    private String fromSource;

    @Override
    public int getIsTopMorning() {
        return isTopMorning;
    }

    public void setIsTopMorning(int isTopMorning) {
        this.isTopMorning = isTopMorning;
    }

    @Override
    public String getFeedBackJSONStr() {
        return feedBackJSONStr;
    }

    public void setFeedBackJSONStr(String feedBackJSONStr) {
        this.feedBackJSONStr = feedBackJSONStr;
    }

    /**
     * Not parcelled; the JSON constructor explicitly resets it to false, and an unparcelled copy
     * also starts at false.
     */
    private boolean isRead = false;
    private boolean isMorningNews; //是否是早报
    private boolean isVideo;

    /**
     * Last playback position of the video, kept across parcelling so playback can resume from it.
     */
    private long lastPos = 0;
    private boolean isPortrait = false;
    /**
     * Both positions start at -1 and stay there until setVideoNewsPosition or setPosition is
     * called; both values survive parcelling.
     */
    private int videoNewsPosition = -1;
    private int mPosition = -1;
    private long commentsnum = 0;
    private boolean isSpecialTopic = false;
    private String openId;
    private long collectionTime;
    private String classifyText; //运营分类

    private boolean isLiked;
    private long likedCount;
    private boolean isChecked = false;
    private boolean isAdd = false;
    /**
     * Starts at 1, and the JSON constructor clamps the parsed value to at least 1, so a missing or
     * zero count still shows as 1.
     */
    private int videoPlayedCount = 1;
    private boolean isCollected = false;

    public boolean isAdInfo() {
        return isAdNewsInfo;
    }

    private boolean isAdNewsInfo = false;
    /**
     * 99 is also the fallback the JSON constructor uses when recSource is absent. The value 1,
     * combined with newsForm 2, selects the UGC content-from default in setContentFrom.
     */
    protected int recSource = 99;  //推荐源
    private boolean isNeedShowComment = false;
    /**
     * Parsed from newsForm with -1 when the key is absent, so -1 means no form was given.
     */
    private int mNewsBody;//新闻形式（newsForm）

    public int getOxygenType() {
        return oxygenType;
    }

    public void setOxygenType(int oxygenType) {
        this.oxygenType = oxygenType;
    }

    /**
     * Defaults to 0 both here and in the JSON constructor, which makes the item neither
     * double-column nor playlet.
     */
    private int oxygenType;

    @Override
    public NoteBOBean getNoteBO() {
        return mNoteBO;
    }

    public void setNoteBO(NoteBOBean noteBO) {
        mNoteBO = noteBO;
    }

    private NoteBOBean mNoteBO;

    public PlayletDetailBean getPlayletBean() {
        return mPlayletBean;
    }

    public void setPlayletBean(PlayletDetailBean playletBean) {
        mPlayletBean = playletBean;
    }

    private PlayletDetailBean mPlayletBean;

    /**
     * 9 counts as both double-column and playlet, so a playlet item answers true to both checks; 0
     * and every other value answer false to both.
     */
    public boolean isDoubleColumnType() {
        return oxygenType == 1 || oxygenType == 10 || oxygenType ==9;
    }
    public boolean isPlayletType() {
        return oxygenType == 9;
    }

    public void setNeedShowComment(boolean isNeedShowComment) {
        this.isNeedShowComment = isNeedShowComment;
    }


    public boolean isNeedShowComment() {
        return isNeedShowComment;
    }

    //微视视频内容，统计时 contentFrom = stvideo

    public static final String CONTENT_FROM_UGC_VIDEO = "stvideo";
    /**
     * Key and source-string constants for callers; none of these three is read inside this class
     * except CONTENT_FROM_UGC_VIDEO in setContentFrom.
     */
    public static final String TAG_IS_NEED_SHOW_COMMENT = "isNeedScrollToComment";
    public static final String TOUTIAO_SOURCE = "toutiao"; //来自服务端下发的source string。

    //运营分类标签（classifyText）
    public static final String HOT_MANUAL = "hotManual";
    /**
     * Values compared against classifyText; only the four hot and top constants are checked, in
     * getHotNewsType, while DEFAULT and ADVERT fall into its "0" branch like any other text.
     */
    public static final String HOT_AUTO = "hotAuto";
    public static final String TOP_MANUAL = "topManual";
    public static final String TOP_AUTO = "topAuto";
    public static final String DEFAULT = "default";
    public static final String ADVERT = "advert";

    /**
     * @desc: get video url
     */
    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * @desc: set video url
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Leaves every field at its declared default, for callers that fill the item through setters.
     */
    public NewsCollectionInfo(){}

    public NewsCollectionInfo(JSONObject newsInfoObject) {
        // Passes an empty token and an empty source tab, so token becomes "" rather than staying
        // null.
        this(newsInfoObject, "", "", "com.vivo.mirafen");
    }

    public NewsCollectionInfo(JSONObject newsInfoObject, String token, String sourceTab, String packageName) {
        // On null input every field keeps its declared default, showTime stays 0 and newsType
        // stays 0, and only a debug line is logged.
        if (newsInfoObject == null) {
            AppLog.debugLegacy(TAG, "NewsInfo newsInfoObject is null");
            return;
        }

        this.mPackageName = packageName;
        // optString returns "" for a missing key, so trim never sees null here.
        this.newsTitle = newsInfoObject.optString("title").trim();
        this.newsFrom = newsInfoObject.optString("from").trim();
        this.newsOriginalUrl = newsInfoObject.optString("originalUrl");
        this.newsArticlrNo = newsInfoObject.optString("articleNo");
        this.source = newsInfoObject.optString("source");
        this.newsLabel = newsInfoObject.optString("label");
        this.fromSource = sourceTab;

        // optJSONArray returns null when the key is missing or is not an array; in that case both
        // feedback fields stay null.
        this.feedBackArray = newsInfoObject.optJSONArray("feedback");
        if (this.feedBackArray != null) {
            this.feedBackJSONStr = this.feedBackArray.toString();
        }
        this.recSource = newsInfoObject.optInt("recSource", 99);
        this.videoId = newsInfoObject.optString("videoId");
        // Raw showType, 0 when absent; it is kept in a local so both the display type and the
        // original type can be derived from it below.
        int newsType = newsInfoObject.optInt("showType");
        this.commentsnum = newsInfoObject.optLong("commentNum", 0); //获取评论数量
        this.isSpecialTopic = newsInfoObject.optBoolean("topic", false);
        try {
            boolean isVideo = newsInfoObject.optBoolean("video");
            this.videoDur = newsInfoObject.optInt("videoDuration");
            // Example: videoPlayCounts absent gives optInt 0, and max(1, 0) stores 1; 250 stays
            // 250.
            this.videoPlayedCount = newsInfoObject.optInt("videoPlayCounts");
            this.videoPlayedCount = Math.max(1, videoPlayedCount);
            JSONArray imgUrlArray = newsInfoObject.optJSONArray("images");
            // Only arrays of one to three entries are used; an empty array or one with four or
            // more leaves all three image fields null.
            if (imgUrlArray != null) {
                int length = imgUrlArray.length();
                if (length > 0 && length <= 3) {
                    // Index 0 is the leftmost image. Example: with two entries, second takes index
                    // 1 and first takes index 0, while third stays null.
                    if (length == 3) {
                        setNewsThreeUrl((String) imgUrlArray.get(2));
                        setNewsSecondUrl((String) imgUrlArray.get(1));
                    } else if (length == 2) {
                        setNewsSecondUrl((String) imgUrlArray.get(1));
                    }
                    // Set in every accepted case, so any non-empty array of at most three gives a
                    // first icon.
                    setNewsFirstIconUrl((String) imgUrlArray.get(0));
                }
            }
            //图片链接按下标从0开始依次为从左至右的顺序图。
        } catch (JSONException e) {
            AppLog.debugLegacyWithThrowable(TAG, "onSusscess: parse exception ", e);
        }

        // A null token leaves the field unchanged, at null for a newly built item.
        if(token != null) {
            setToken(token);
        }
        this.setShowTime(System.currentTimeMillis());
        // Example: label equal to NEWS_TOP_LABEL with showType 3 gives newsType 0 and
        // newsOriginalType 3; any other label gives 3 for both.
        if (TextUtils.equals(MirafenConstants.NEWS_TOP_LABEL, this.newsLabel)) {
            this.setNewsType(0);
        } else {
            this.setNewsType(newsType);
        }
        this.setNewsOriginalType(newsType);
        this.setIsRead(false);
        this.likedCount = newsInfoObject.optLong("thumbsup");

        // Nested objects arrive as JSON text and are parsed with GsonUtils; the playlet detail
        // below uses its own parseFromJson instead.
        this.mAuthorInfo = GsonUtils.fromJson(newsInfoObject.optString("authorInfo"), AuthorInfo.class);
        this.mUgcVideoInfo = GsonUtils.fromJson(newsInfoObject.optString("videoDetail"), UgcVideoInfo.class);
        // recSource (set above) and mNewsBody must both be assigned before setContentFrom runs,
        // because its default depends on both.
        this.mNewsBody = newsInfoObject.optInt("newsForm",-1);
        // This goes through setContentFrom so the UGC default applies.
        setContentFrom(newsInfoObject.optString("contentFrom"));
        this.mNoteBO = GsonUtils.fromJson(newsInfoObject.optString("noteDetail"), NoteBOBean.class);
        this.mPlayletBean = PlayletDetailBean.parseFromJson(newsInfoObject.optString("playletDetail"));
        this.oxygenType = newsInfoObject.optInt("oxygenType", 0);
        AppLog.debugLegacy(TAG,"NewsInfo: newsTyep = " + newsType);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any field added, removed or
     * reordered on one side must change on the other, or every later read is misaligned. isVideo,
     * isMorningNews, isRead, toBroswer, the check and add flags, isPortrait, isNeedShowComment and
     * feedBackArray are not in the Parcel and come back at their defaults.
     */
    protected NewsCollectionInfo(Parcel in) {
        this.requestId = in.readString();
        this.newsArticlrNo = in.readString();
        this.newsFrom = in.readString();
        this.fromSource = in.readString();
        this.newsTitle = in.readString();
        this.newsOriginalUrl = in.readString();
        this.feedBackJSONStr = in.readString();
        this.showTime = in.readLong();
        this.newsFirstIconUrl = in.readString();
        this.newsSecondUrl = in.readString();
        this.newsThreeUrl = in.readString();
        this.newsType = in.readInt();
        this.newsOriginalType = in.readInt();
        this.newsVideoHideUrl = in.readString();
        this.mPackageName = in.readString();
        this.videoUrl = in.readString();
        this.videoSize = in.readInt();
        this.lastPos = in.readLong();
        this.videoNewsPosition = in.readInt();
        this.token = in.readString();
        this.source = in.readString();
        this.commentsnum = in.readLong();
        this.isTopMorning = in.readInt();
        this.videoDur = in.readInt();
        this.openId = in.readString();
        this.collectionTime = in.readLong();
        // Written as the string form of the boolean, so only the exact text "true" restores true.
        this.isSpecialTopic = "true".equals(in.readString());
        this.newsLabel = in.readString();
        this.classifyText = in.readString();
        // Booleans in the Parcel are stored as ints, with 1 meaning true.
        this.isLiked = 1 == in.readInt();
        this.likedCount = in.readLong();
        this.isCollected = 1 == in.readInt();
        this.videoPlayedCount = in.readInt();
        this.mPosition = in.readInt();
        this.recSource = in.readInt();
        this.videoId = in.readString();
        // The UGC info travels as a Gson JSON string rather than as a Parcelable, and it is a null
        // string when it was null at write time.
        this.mUgcVideoInfo = GsonUtils.fromJson(in.readString(), UgcVideoInfo.class);
        this.mAuthorInfo = in.readParcelable(AuthorInfo.class.getClassLoader());
         // Assigned directly rather than through setContentFrom, so the value is restored exactly
         // as written and the UGC default is not applied again.
         mContentFrom = in.readString();
         mNewsBody = in.readInt();
         mNoteBO = in.readParcelable(NoteBOBean.class.getClassLoader());
         mPlayletBean = in.readParcelable(PlayletDetailBean.class.getClassLoader());

        oxygenType = in.readInt();
    }

    /**
     * The Parcelable machinery uses this to rebuild items and arrays of items from a Parcel.
     */
    public static final Creator<NewsCollectionInfo> CREATOR = new Creator<NewsCollectionInfo>() {
        @Override
        public NewsCollectionInfo createFromParcel(Parcel source) {
            return new NewsCollectionInfo(source);
        }

        @Override
        public NewsCollectionInfo[] newArray(int size) {
            return new NewsCollectionInfo[size];
        }
    };

    @Override
    public String toString() {
        // Log-oriented summary of the key text, media and counter fields; nested objects, the
        // feedback data and the position values are left out.
        StringBuffer sb = new StringBuffer();
        sb.append("NewsInfo: [ ");
        sb.append("ArticleNo: ").append(newsArticlrNo).append("; ")
                .append("openId: ").append(openId).append("; ")
                .append("From: ").append(this.newsFrom).append("; ")
                .append("Title: ").append(this.newsTitle).append("; ")
                .append("OriginalUrl: ").append(this.newsOriginalUrl).append("; ")
                .append("newsFirstIconUrl: ").append(this.newsFirstIconUrl).append("; ")
                .append("newsSecondUrl: ").append(this.newsSecondUrl).append("; ")
                .append("newsThreeUrl: ").append(this.newsThreeUrl).append("; ")
                .append("Type: ").append(this.newsType).append("; ")
                .append("isVideo: ").append(this.isVideo).append("; ")
                .append("isMorningNews: ").append(this.isMorningNews).append("; ")
                .append("VideoHideUrl: ").append(this.newsVideoHideUrl).append("; ")
                .append("VideoUrl: ").append(this.videoUrl).append("; ")
                .append("VideoSize: ").append(this.videoSize).append("; ")
                .append("videoLastPos: ").append(this.lastPos).append("; ")
                .append("token: ").append(this.token).append("; ")
                .append("source: ").append(this.source).append("; ")
                .append("classifyText: ").append(this.classifyText).append("; ")
                .append("likedCount: ").append(this.likedCount).append("; ")
                .append("commentNum: ").append(this.commentsnum).append("; ")
                .append("topic: ").append(this.isSpecialTopic).append("; ")
                .append("fromSource: ").append(this.fromSource).append(" ]");
        return sb.toString();

    }

    @Override
    public int describeContents() {
        // 0 means the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here defines the Parcel layout that the Parcel constructor reads back; keep the
        // two in step.
        dest.writeString(this.requestId);
        dest.writeString(this.newsArticlrNo);
        dest.writeString(this.newsFrom);
        dest.writeString(this.fromSource);
        dest.writeString(this.newsTitle);
        dest.writeString(this.newsOriginalUrl);
        dest.writeString(this.feedBackJSONStr);
        dest.writeLong(this.showTime);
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
        // Concatenating with "" gives "true" or "false", which the reader compares to "true".
        dest.writeString("" + isSpecialTopic);
        dest.writeString(newsLabel);
        dest.writeString(classifyText);
        dest.writeInt(isLiked ? 1 : 0);
        dest.writeLong(likedCount);
        dest.writeInt(isCollected ? 1 : 0);
        dest.writeInt(videoPlayedCount);
        dest.writeInt(mPosition);
        dest.writeInt(recSource);
        dest.writeString(videoId);
        // Serialized by hand as a Gson string because the reader expects a string here; null is
        // written as a null string, not as the text "null".
        dest.writeString(mUgcVideoInfo == null ? null : GsonUtils.toJson(mUgcVideoInfo));
        // The author, note and playlet objects must themselves be Parcelable; the reader loads
        // each one with its own class's loader.
        dest.writeParcelable(mAuthorInfo, flags);
        dest.writeString(mContentFrom);
        dest.writeInt(mNewsBody);
        dest.writeParcelable(mNoteBO, flags);
        dest.writeParcelable(mPlayletBean, flags);
        dest.writeInt(oxygenType);

    }

    /**
     * Builds a flat JSON string for callers, with nested objects embedded as Gson JSON strings.
     * The images array holds only the first icon URL, and several keys here are named differently
     * from the keys the JSON constructor reads.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestId", this.getRequestId());
            jsonObject.put("openId", this.getOpenId());
            jsonObject.put("articleNo", this.getNewsArticlrNo());
            jsonObject.put("from", this.getNewsFrom());
            jsonObject.put("title", this.getNewsTitle());
            jsonObject.put("originalUrl", this.getNewsOriginalUrl());
            jsonObject.put("topic", this.getIsSpecialTopic());
            jsonObject.put("video", this.isVideo());
            jsonObject.put("vivoVideoHideUrl", this.getNewsVideoHideUrl());
            jsonObject.put("commentNum", this.getCommentsnum());
            jsonObject.put("source", this.getSource());
            jsonObject.put("thumbsup", this.getLikedCount());
            jsonObject.put("firstIconUrl", this.getNewsFirstIconUrl());
            jsonObject.put("videoDur", this.getVideoDur());
            jsonObject.put("recSource", this.getRecSource());
            jsonObject.put("videoId", this.getVideoId());
            jsonObject.put("authorInfo", GsonUtils.toJson(getAuthorInfo()));
            jsonObject.put("videoDetail", GsonUtils.toJson(getUgcVideoInfo()));
            JSONArray flipCharts = new JSONArray();
            flipCharts.put(getNewsFirstIconUrl());
            jsonObject.put("images", flipCharts);
            jsonObject.put("contentFrom", getContentFrom());
            jsonObject.put("noteBO", GsonUtils.toJson(getNoteBO()));
            jsonObject.put("playletDetail", GsonUtils.toJson(getPlayletBean()));
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "toJson: ", e);
        }
        return jsonObject.toString();
    }

    /**
     * uper 新闻中红心状态
     * @return
     */
    @Override
    public boolean isLiked() {
        return isLiked;
    }

    /**
     * uper 新闻中红心个数
     * @return
     */
    @Override
    public long getLikedCount() {
        return likedCount;
    }

    /**
     * 获取新闻标题
     * @return
     */
    @Override
    public String getNewsTitle() {
        return newsTitle;
    }

    /**
     * 获取新闻来源
     * @return
     */
    @Override
    public String getNewsFrom() {
        return newsFrom;
    }

    /**
     * 获取新闻的链接地址
     * @return
     */
    @Override
    public String getNewsOriginalUrl() {
        return newsOriginalUrl;
    }

    /**
     * 获取第一张图片的链接
     * @return
     */
    @Override
    public String getNewsFirstIconUrl() {
        return newsFirstIconUrl;
    }

    /**
     * 获取第二张图片的链接
     * @return
     */
    @Override
    public String getNewsSecondUrl() {
        return newsSecondUrl;
    }

    /**
     * 获取第三张图片的链接
     * @return
     */
    @Override
    public String getNewsThreeUrl() {
        return newsThreeUrl;
    }

    /**
     * 获取新闻原始类型
     * @return
     */
    @Override
    public int getNewsOriginalType() {
        return newsOriginalType;
    }

    @Override
    public String getFromSource() {
        return fromSource;
    }

    @Override
    public int getNewsBody(){return mNewsBody;}

    @Override
    public long getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(long collectionTime) {
        this.collectionTime = collectionTime;
    }

    /**
     * 是否收藏 true 是 false 否
     * @return
     */
    @Override
    public boolean isCollected() {
        return isCollected;
    }

    /**
     * 获取新闻是否为视频新闻 true 是 false 否
     * @return
     */
    @Override
    public boolean isVideo() {
        return isVideo;
    }

    /**
     * 获取新闻类型
     * @return
     */
    @Override
    public int getNewsType() {
        return newsType;
    }
    @Override
    public String getNewsLabel() {
        return newsLabel;
    }

    /**
     * The same label test the JSON constructor uses to force newsType to 0.
     */
    public boolean isTopNews() {
        return TextUtils.equals(MirafenConstants.NEWS_TOP_LABEL, newsLabel);
    }

    /**
     * Overwrites the display type derived in the JSON constructor; newsOriginalType is left as it
     * was.
     */
    public void setNewsType(int mType){this.newsType = mType;}

    /**
     * @desc: get video news position
     */
    @Override
    public int getVideoNewsPosition() {
        return videoNewsPosition;
    }

    @Override
    public boolean getIsMorning() {
        return isMorningNews;
    }

    public boolean shouldJumpToBroswer() {
        return toBroswer;
    }

    public void setJumpToBroswer(boolean jumpToBroswer) {
        this.toBroswer = jumpToBroswer;
    }

    public boolean getIsPortrait() {
        return isPortrait;
    }

    /**
     * @desc: get last pos
     */
    @Override
    public long getLastPos() {
        return lastPos;
    }

    /**
     * @desc: get token
     */
    @Override
    public String getToken() {
        return token;
    }

    /**
     * desc: get hide url
     */
    @Override
    public String getNewsVideoHideUrl() {
        return newsVideoHideUrl;
    }

    /**
     * @desc: get video size
     */
    @Override
    public int getVideoSize() {
        return videoSize;
    }

    /**
     * @desc: get video duration
     */
    @Override
    public int getVideoDur() {
        return videoDur;
    }

    public void setChecked(boolean isCheck) {
        this.isChecked = isCheck;
    }

    public boolean getCheck() {
        return isChecked;
    }

    /**
     * @desc: get open id
     */
    @Override
    public String getOpenId() {
        return openId;
    }

    /**
     * @desc: get article number
     */
    public String getNewsArticlrNo() {
        return newsArticlrNo;
    }

    /**
     * @desc: set position
     */
    public void setPosition(int videoPos) {
        this.mPosition = videoPos;
    }

    /**
     * @desc: get position
     */
    public int getPosition() {
        return mPosition;
    }

    public void setIsSpecialTopic(boolean isSpecialTopic) {
        this.isSpecialTopic = isSpecialTopic;
    }

    @Override
    public boolean getIsSpecialTopic() {
        return this.isSpecialTopic;
    }

    public void setNewsSecondUrl(String newsSecondUrl) {
        this.newsSecondUrl = newsSecondUrl;
    }

    public void setNewsThreeUrl(String newsThreeUrl) {
        this.newsThreeUrl = newsThreeUrl;
    }

    @Override
    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setNewsVideoHideUrl(String newsVideoHideUrl) {
        this.newsVideoHideUrl = newsVideoHideUrl;
    }

   public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setNewsFrom(String newsFrom) {
        this.newsFrom = newsFrom;
    }

    public void setNewsOriginalUrl(String newsOriginalUrl) {
        this.newsOriginalUrl = newsOriginalUrl;
    }


    public void setNewsArticlrNo(String newsArticlrNo) {
        this.newsArticlrNo = newsArticlrNo;
    }


    public void setToken(String token) {
        this.token = token;
    }

    public void setVideoDur(int videoDur) {
        this.videoDur = videoDur;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    public boolean getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(boolean add) {
        isAdd = add;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setNewsFirstIconUrl(String newsIconUrl) {
        this.newsFirstIconUrl = newsIconUrl;
    }

    public void setNewsOriginalType(int newsOriginalType) {
        this.newsOriginalType = newsOriginalType;
    }

    public void setIsMorning(boolean isMorning) {
        isMorningNews = isMorning;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setShowTime(Long showTime) {
        this.showTime = showTime;
    }



    public Long getShowTime() {
        return showTime;
    }


    public void setLastPos(long videoLastPos) {
        this.lastPos = videoLastPos;
    }


    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setIsPortrait(boolean portrait) {
        this.isPortrait = portrait;
    }

    /**
     * @desc: set video news position
     */
    public void setVideoNewsPosition(int videoNewsPosition) {
        this.videoNewsPosition = videoNewsPosition;
    }

    public void setClassifyText(String classifyText) {this.classifyText = classifyText;}

    @Override
    public String getClassifyText() { return this.classifyText;}

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setCommentsnum(long commentsnum) {
        this.commentsnum = commentsnum;
    }

    @Override
    public long getCommentsnum() {return this.commentsnum;}

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setLikedCount(long likedCount) {
        this.likedCount = likedCount;
    }

    public void setCollect(boolean collected) {
        this.isCollected = collected;
    }

    public void setUgcVideoInfo(UgcVideoInfo ugcVideoInfo) {
        this.mUgcVideoInfo = ugcVideoInfo;
    }


    public void setAuthorInfo(AuthorInfo authorInfo) {
        this.mAuthorInfo = authorInfo;
    }

    /**
     * Example: an empty contentFrom with recSource 1 and mNewsBody 2 stores "stvideo". An empty
     * value with any other combination is stored as given, null or "". Callers that also change
     * recSource or mNewsBody must set them first.
     */
    public void setContentFrom(String contentFrom) {
        mContentFrom = contentFrom;
        if(TextUtils.isEmpty(contentFrom) && recSource == 1  && mNewsBody == 2 ){
            mContentFrom = CONTENT_FROM_UGC_VIDEO;
        }
    }

    @Override
    public String getContentFrom() {
        return this.mContentFrom;
    }

    public void setNewsLabel(String mLabel) {
        this.newsLabel = mLabel;
    }

    private UgcVideoInfo mUgcVideoInfo;
    private AuthorInfo mAuthorInfo;
    private String mContentFrom;

    public void setNewsBody(int mNewsBody) {
        this.mNewsBody = mNewsBody;
    }


    public int getRecSource() {
        return recSource;
    }

    public void setRecSource(int recSource) {
        this.recSource = recSource;
    }

    public int getVideoPlayedCount() {
        return videoPlayedCount;
    }

    /**
     * Stores the value as given, without the minimum of 1 that the JSON constructor applies.
     */
    public void setVideoPlayedCount(int videoPlayedCount) {
        this.videoPlayedCount = videoPlayedCount;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public UgcVideoInfo getUgcVideoInfo() {
        return mUgcVideoInfo;
    }


    @Override
    public AuthorInfo getAuthorInfo() {
        return mAuthorInfo;
    }

    @Override
    public JSONArray getFeedBackArray() {
        return feedBackArray;
    }

    /**
     * Changes only the array; feedBackJSONStr, which is what gets parcelled, is not updated to
     * match.
     */
    public void setFeedBackArray(JSONArray feedBackArray) {
        this.feedBackArray = feedBackArray;
    }

    /**
     * Maps the editorial classification to a code: manual hot or top gives "1", automatic hot or
     * top gives "2", and anything else, including a null classifyText, gives "0", since equals on
     * a constant is false for null.
     */
    public String getHotNewsType(){
        String hotNewsType;
        if (HOT_MANUAL.equals(classifyText)|| TOP_MANUAL.equals(classifyText) ){
            hotNewsType = "1";
        } else if (HOT_AUTO.equals(classifyText)|| TOP_AUTO.equals(classifyText) ){
            hotNewsType = "2";
        } else {
            hotNewsType = "0";
        }
        return hotNewsType;
    }

}
