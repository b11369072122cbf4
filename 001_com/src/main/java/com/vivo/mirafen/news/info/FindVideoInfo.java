/*
 * Wraps one feed item from a recommendation response as a NewsInfo, so the list and report code
 * can treat it like any other news entry. The constructor parses the JSON with Gson into the
 * nested FindVideo tree and maps its type to an itemType. It then stores the token and fills the
 * inherited NewsInfo fields from the parsed tree. Those fields include title, counts, author,
 * playback info, content category and a feedback menu JSON. The report getters and toDetailString
 * read the same findVideo and itemType later, and most of the nested static classes are plain Gson
 * targets for the payload.
 */
package com.vivo.mirafen.news.info;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.mainviewnews.channel.find.FindUtils;
import com.vivo.mirafen.news.mainviewnews.channel.find.FindVideoUtils;
import com.vivo.mirafen.news.ugcvideo.UgcVideoInfo;
import com.vivo.mirafen.util.GsonUtils;

import app.log.AppLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the JSON constructor fills state; with the no-arg constructor findVideo stays null and the
 * getters fall back to empty strings.
 */
@Keep
public class FindVideoInfo extends NewsInfo {

    private static final String TAG = "FindVideoInfo";
    /**
     * Both prefixes are used only by getCpidFromFindVideo, which swaps the first for the second
     * when deriving a cpid from a video id.
     */
    public static final String PREFIX_Y05 = "Y05";
    public static final String PREFIX_V05 = "V05";

    /**
     * Null when the constructor got null JSON or Gson produced nothing; every getter checks it
     * before reading nested parts.
     */
    public FindVideo findVideo;

    public FindVideoInfo() {
    }

    /**
     * Builds the "not interested" menu: a base JSON array from a string resource, one id "2" entry
     * that blocks the author, and one id "4" entry per keyword. For example, user nickname "Ann"
     * and keywords "cat,dog" add three entries after the base ones. It dereferences findVideo
     * without a check, so it may run only when findVideo is set. It returns null if any JSON step
     * fails.
     */
    private String generateFeedBackJSONStr() {
        try {
            JSONArray jsonArray = new JSONArray(AppContextProvider.getContext().getString(R.string.news_findvideoinfo_feedback_json));
            // The author entry is added only when the feed item carries a user.
            if (findVideo.user != null) {
                JSONObject feedJSONObj = new JSONObject();
                feedJSONObj.put("id", "2");
                feedJSONObj.put("item", AppContextProvider.getContext().getString(R.string.news_findvideoinfo_block_this_author) + findVideo.user.nickname);
                jsonArray.put(feedJSONObj);
            }
            String coverTagsStr = FindVideoUtils.getNlpKeyword(this);
            if (!FindUtils.isNullOrEmpty(coverTagsStr)) {
                // String.split drops trailing empty tokens, so "cat,dog," still yields two
                // entries, while "cat,,dog" yields an entry with an empty keyword.
                String[] nlpKeyword = coverTagsStr.split(",");
                if (nlpKeyword != null && nlpKeyword.length != 0) {
                    for (String key : nlpKeyword) {
                        JSONObject feedJSONObje = new JSONObject();
                        feedJSONObje.put("id", "4");
                        feedJSONObje.put("item", AppContextProvider.getContext().getString(R.string.do_not_want_to_see) + key);
                        jsonArray.put(feedJSONObje);
                    }
                }
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            AppLog.errorWithThrowable(TAG, "generateFeedBackJSONStr", e);
            return null;
        }
    }

    @Override
    public String getPlayMode() {
        if (isVideo()) {
            return "2";
        }
        return "";
    }

    @Override
    public String getReportAlgId() {
        if (findVideo != null && findVideo.ext != null) {
            return findVideo.ext.algId;
        }
        return "";
    }

    @Override
    public String getSource() {
        if (findVideo != null && findVideo.basic != null) {
            return findVideo.basic.source;
        }
        return "";
    }

    @Override
    public String getReportContentType() {
        if (itemType == 3) {
            return "1";
        }
        if (itemType == 4) {
            return "7";
        }
        if (itemType == 5) {
            return "5";
        }
        if (itemType == 0) {
            if (findVideo != null) {
                if (findVideo.videoType == 2) {
                    return "3";
                }
                return "2";
            }
            return "";
        }
        return "";
    }

    /**
     * A non-empty sourceType wins as the cpid. Otherwise the first three characters of the video
     * id are used, with Y05 rewritten to V05. For example, "Y05abc" gives "V05" and "K12xyz" gives
     * "K12", while an id shorter than three characters or empty gives null. basic is read without
     * a null check.
     */
    private String getCpidFromFindVideo(@NonNull FindVideo findVideo) {
        String sourcType = findVideo.basic.sourceType;
        if (TextUtils.isEmpty(sourcType)) {
            if (!TextUtils.isEmpty(findVideo.basic.videoId) && findVideo.basic.videoId.length() >= 3) {
                String videoPrefix = findVideo.basic.videoId.substring(0, 3);
                if (videoPrefix.startsWith(PREFIX_Y05)) {
                    return videoPrefix.replace(PREFIX_Y05, PREFIX_V05);
                }
                return videoPrefix;
            } else {
                return null;
            }
        }
        return sourcType;
    }

    /**
     * Copies the first first-frame cover URL, the first play URL and the play timeout and size
     * into a fresh UgcVideoInfo. Missing lists or play data leave those setters uncalled. The
     * share URL and volume fields are always copied, so basic must be present.
     */
    private static UgcVideoInfo getUgcVideoInfo(FindVideo findVideo) {
        UgcVideoInfo info = new UgcVideoInfo();
        if (!FindUtils.isEmpty(findVideo.firstFrameCover)) {
            Cover cover = findVideo.firstFrameCover.get(0);
            info.setFirstFrameUrl(cover.url);
        }
        if (findVideo.play != null) {
            if (!FindUtils.isEmpty(findVideo.play.urls)) {
                info.setVideoPlayUrl(findVideo.play.urls.get(0));
            }
            info.setCt(findVideo.play.timeout);
            info.setHeight(findVideo.play.height);
            info.setWidth(findVideo.play.width);
        }
        info.setShareUrl(findVideo.shareUrl);
        info.setVolumeType(findVideo.basic.volumeType);
        info.setMaxVolume(findVideo.basic.maxVolume);
        info.setMeanVolume(findVideo.basic.meanVolume);
        return info;
    }

    /**
     * Stores the session token returned later by getReportToken and fixes the category at 5 for
     * every item built this way.
     */
    private void setNewsInfoParam(String token, FindVideo video) {
        this.token = token;
        setCategory(5);
    }

    /**
     * Must run after itemType is set. itemType 0 also marks the entry as a video and takes
     * basic.duration, then falls through into the case 3 branch as its own comment states.
     */
    private void setNewsType() {
        switch (itemType) {
            case 0:
                setIsVideo(true);
                setVideoDur(findVideo.basic.duration);
                setNewsType(2);
                // 继续执行下一分支
            case 3:
                setNewsType(1);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the NewsInfo fields from video in a fixed order. setNewsType relies on itemType
     * already being set by the constructor, and several helpers receive this rather than video, so
     * findVideo is expected to be the same object. The noteBO, playletDetail and raw JSON steps
     * after the block run even when video is null.
     */
    public void generateBaseNewsInfo(JSONObject json, FindVideo video) {
        if (video != null) {
            // getReportAlgId reads this.findVideo rather than the video argument.
            setFindAlgId(getReportAlgId());

            setFindReqId(video.ugcReqId);
            setNewsArticlrNo(video.basic.videoId);
            setVideoId(video.basic.videoId);

            setSource(video.basic.source);
            // May set null when sourceType is empty and the video id has fewer than three
            // characters.
            setCpid(getCpidFromFindVideo(video));
            setNewsFrom(video.user != null ? video.user.nickname : null);

            setNewsTitle(video.basic.title);
            setNewsOriginalUrl(video.basic.originUrl);

            setNewsFirstIconUrl(FindVideoUtils.getCoverUrl(this));
            setPostTime(video.basic.publishTime);
            setNewsType();
            setCommentTimes(video.basic.commentCount);

            // itemType 3 (feed type 8) gets its like count from FindVideoUtils, while the others
            // take basic.likedCount as is.
            if (3 == itemType) {
                setLikedCount(FindVideoUtils.getLikeNum(this));
            } else {
                setLikedCount(video.basic.likedCount);
            }
            setFakeLikeCount(FindVideoUtils.getFakeLikeNum(this));

            setLiked(video.userLiked == 1);
            // A missing user leaves the from icon unset.
            if (video.user != null && !FindUtils.isEmpty(video.user.userIcons)) {
                setFromIcon(video.user.userIcons.get(0).url);
            }

            setRecSource(99);

            // The author block is built only when the user has at least one icon. The first icon's
            // URL becomes the avatar, and null strings are replaced with "" so AuthorInfo never
            // holds null text.
            if (video.user != null && !FindUtils.isEmpty(video.user.userIcons)) {
                AuthorInfo authorInfo = new AuthorInfo();
                authorInfo.setAuthorId(video.user.userId == null ? "" : video.user.userId);
                authorInfo.setName(video.user.nickname == null ? "" : video.user.nickname);
                authorInfo.setSourceName(video.user.source == null ? "" : video.user.source);
                authorInfo.setAvatarUrl(video.user.userIcons.get(0).url == null ? "" : video.user.userIcons.get(0).url);
                authorInfo.setSubscribe(video.followed == 1);
                authorInfo.setHomePage(video.user.userHome != null ? video.user.userHome : "");
                setAuthorInfo(authorInfo);
            }

            // With play URLs present, a playlet card (itemType 5) always gets UgcVideoInfo,
            // whereas other types also need a non-empty first-frame cover list.
            if (video.play != null && !FindUtils.isEmpty(video.play.urls)) {
                boolean isNotPlaylet = itemType != 5;
                boolean isFirstFrameCoverNotEmpty = !FindUtils.isEmpty(video.firstFrameCover);
                if (isNotPlaylet) {
                    if (isFirstFrameCoverNotEmpty) {
                        setUgcVideoInfo(getUgcVideoInfo(video));
                    }
                } else {
                    setUgcVideoInfo(getUgcVideoInfo(video));
                }
            }

            // itemType 4 gets body 10 and itemType 3 gets 0. Every other type reuses the payload's
            // videoType, for example 2 for videoType 2.
            if (itemType == 4) {
                setNewsBody(10);
            } else {
                setNewsBody(itemType != 3 ? video.videoType : 0);
            }

            // Built last, after author and keyword data are in findVideo; a JSON failure stores
            // null.
            setFeedBackJSONStr(generateFeedBackJSONStr());
        }

        // optString returns "" for an absent key, so noteBO and playletDetail keep their previous
        // values when the feed item lacks these blocks.
        String noteBOJson = json.optString("noteBO");
        if (!TextUtils.isEmpty(noteBOJson)) {
            noteBO = GsonUtils.fromJson(noteBOJson, NoteBOBean.class);
        }

        String playDetailJson = json.optString("playletDetail");
        if (!TextUtils.isEmpty(playDetailJson)) {
            playletDetail = PlayletDetailBean.parseFromJson(playDetailJson);
        }

        // Keeps the whole raw item as a string alongside the parsed fields.
        setFindVideoJson(json.toString());
    }

    @Override
    public boolean isVideo() {
        return itemType == 0;
    }

    @Override
    public void setFindReqId(String findReqId) {
        super.setFindReqId(findReqId);
        if (findVideo != null) {
            findVideo.ugcReqId = findReqId;
        }
    }

    public String getReportToken() {
        return token;
    }

    @Override
    public String toDetailString() {
        StringBuilder content = new StringBuilder();

        content.append(getString(R.string.view_detail_content_id, newsArticlrNo)).append("\n");

        DateFormat format;
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        if (findVideo != null) {
            Ext ext = findVideo.ext;
            if (ext != null) {
                content.append(getString(R.string.view_detail_category, ext.videoType)).append("\n");
                content.append(getString(R.string.view_detail_cover_quality, ext.coverQualityScore)).append("\n");
                content.append(getString(R.string.view_detail_alg_id, ext.algId)).append("\n");
                content.append(getString(R.string.view_detail_content_source, ext.videoSource)).append("\n");
                // createTime and postTime are treated as epoch milliseconds; a value of 0 prints
                // the epoch instant.
                content.append(getString(R.string.view_detail_create_time, format.format(new Date(ext.createTime)))).append("\n");
                content.append(getString(R.string.view_detail_post_time, format.format(new Date(ext.postTime)))).append("\n");
            }
            User user = findVideo.user;
            if (user != null) {
                content.append(getString(R.string.view_detail_author_id, user.userId)).append("\n");
                content.append(getString(R.string.view_detail_author_name, user.nickname)).append("\n");
            }
        }
        content.append(getString(R.string.view_detail_session_id, token)).append("\n");
        content.append(getString(R.string.view_detail_request_id, findReqId)).append("\n");
        return content.toString();
    }

    /**
     * A null feed object only logs and returns, leaving findVideo null and skipping every setter.
     * Otherwise the type mapping must run before generateBaseNewsInfo, because that method
     * branches on itemType and calls setNewsType.
     */
    public FindVideoInfo(JSONObject videoFeedJson, String token) {
        if (videoFeedJson == null) {
            AppLog.debugLegacy(TAG, "FindVideoInfo videoFeedJSONObj is null");
            return;
        }
        this.jSonObject = videoFeedJson;
        findVideo = GsonUtils.fromJson(videoFeedJson.toString(), FindVideo.class);
        if (findVideo != null) {
            setFindType(findVideo.type);
            // Feed type 3 maps to 2, 8 to 3, 10 to 4, and 9 to 5 with the playlet flag set. For
            // example, type 8 yields itemType 3, which report code "1" and a body of 0 follow
            // from.
            switch (findVideo.type) {
                case 3:
                    itemType = 2;
                    break;
                case 8:
                    itemType = 3;
                    break;
                case 10:
                    itemType = 4;
                    break;
                case 9:
                    itemType = 5;
                    isFindPlayletCard = true;
                    break;
                default:
                    //默认看作是视频类型
                    itemType = 0;
                    break;
            }
        }
        // Runs even when Gson returned null, in which case generateBaseNewsInfo fills only the
        // JSON-derived fields.
        setNewsInfoParam(token, findVideo);
        generateBaseNewsInfo(videoFeedJson, findVideo);
    }

    /**
     * The raw feed object as passed to the constructor, kept by reference.
     */
    public JSONObject jSonObject;

    public String likeNumContentDes;

    public String likeNumStr;

    @Keep
    public static class FindVideo {
        public User user;
        public Basic basic;
        public Ext ext;
        public List<Cover> cover;
        public List<Cover> firstFrameCover;
        public Play play;
        public String ipAddress;
        public QuickComment quickComment;
        public SearchRelateWord searchRelateWord;
        public List<String> topCategory;
        public List<String> subCategory;
        public String shareUrl;
        public int userLiked;
        public int userCollected;
        public int userTopped;
        public int status;
        public String previewGuide;
        public String relatedTag;
        public BindActivityInfo bindActivityInfo;
        public int forbidComment;
        public String commentCopy;
        public boolean hasTopComment;
        public int listType;
        public String operationTag;
        public int forbidHomePage;
        //折叠评论推荐相似标签
        public Similarity similarity;
        public ExtData extData;
        public int canFollow;
        public int followed;

        public VideoResolution videoResolution;

        public int type;
        public int videoType;
        public OcrPosition videoOcrPosition;
        public int forbidLike;
        public int partnerId;
        public String ugcReqId;

        public int aggregtionTipType;
        public List<Aggregation> similarAggregation;

        public String videoId;

        public Comment comment;
        public List<Topics> topics;

        /**
         * 总榜中视频的榜单信息
         */
        public HotRankInfo hotRankInfo;

        /**
         * 新版总榜中视频的榜单信息
         */
        public Map<Integer, HotRankInfo> hotRankInfoV2;

        //视频标签，如vlog、随拍、备份收藏等，用逗号隔开
        public String videoTag;
        public long timestamp;
        //分话聚合
        public Aggregation aggregation;
        //用于sdk首屏闪现场景
        public double videoCoverAspectRatio;

        //主页预览模块元数据信息
        public List<Play> playList;

        public LocationDetail locationDetail;

        public int isCommented;
        public int isAppealed;

        public HorizontalScreenVideo horizontalScreenVideo;
    }

    @Keep
    public static class HorizontalScreenVideo {

        //横屏视频定位代码 1: mLocationRelative显示的是真实坐标
        //2:mLocationRelative 显示的是0-1的比例数值
        @SerializedName("locationCode")
        private int mLocationCode;

        //如果是横屏视频，locationCode为1时，为播放器的真实坐标；locationCode为2时为播放区域的宽高比例 ，
        //  范围在0-1.0，比如16：9为0.5625（9/16）,16：8为0.5（8/16）
        @SerializedName("locationAspectRatio")
        private float mLocationAspectRatio;

        //播放器控件定位信息
        @SerializedName("locationRelative")
        private LocationRelative mLocationRelative;

        //播放器控件定位信息，与locationRelative自选其一
        @SerializedName("locationAbsolute")
        private LocationAbsolute mLocationAbsolute;

        /**
         * A non-static inner class, so each instance is tied to an enclosing
         * HorizontalScreenVideo.
         */
        @Keep
        public class LocationAbsolute{
            //真实坐标x0
            @SerializedName("x0")
            private int mX0;

            //真实坐标y0
            @SerializedName("y0")
            private int mY0;

            //真实坐标x1
            @SerializedName("x1")
            private int mX1;

            //真实坐标y1
            @SerializedName("y1")
            private int mY1;
        }

        @Keep
        public class LocationRelative{
            //比例坐标x0
            @SerializedName("x0")
            private float mX0;

            //比例坐标y0
            @SerializedName("y0")
            private float mY0;

            //比例坐标x1
            @SerializedName("x1")
            private float mX1;

            //比例坐标y1
            @SerializedName("y1")
            private float mY1;

        }

        //隐藏播放器 视频开始播放隐藏播放器
        public static final int PLAYER_VIEW_UNIDENTIFY = 0x1;

        //保留播放器 视频开始播放后，播放器保留
        public static final int PLAYER_VIEW_IDENTIFY = 0x2;

    }

    @Keep
    public static class OcrPosition{

//        使用协议：最小坐标值为（0，0），第四象限。
//        leftMost文字距离左侧最远的点
//        rightMost文字距离右侧最远的点
//        topMost文字距离顶部最远的点
//        downMost文字距离底部最远的点。
        @Keep
        public class TextMostPosition {
            public float x;
            public float y;
        }

        public TextMostPosition leftMost;

        public TextMostPosition rightMost;

        public TextMostPosition topMost;

        public TextMostPosition downMost;
    }

    @Keep
    public class Cover {
        public String id;
        public String ext;
        public int width;
        public int height;
        public String url;
        public String imgScore;
    }

    @Keep
    public static class Play {
        public String md5;
        public double size;
        public float bitrate;
        public List<String> urls;
        public String definition;
        public String codecType;
        public long timeout;
        public int needRedirect;
        public String vtype;
        public String videoDetailId;
        public String urlType;
        public MusicPlayInfo musicPlayInfo;
        public List<PlayerParams> playerParams;

        /**
         * 视频高
         */
        public int height;

        /**
         * 视频宽
         */
        public int width;
    }

    @Keep
    public class MusicPlayInfo {
        public String id;
        public int size;
        public int duration;
        public int auditionBegin;
        public String audioUrl;
    }

    @Keep
    public static class PlayerParams {
        //达到该毫秒数视频请求进行播放器预加载
        public int timeout;

        // 视频是否改写为pcdn的本地视频，为true代表使用
        public boolean ifUsePCdn;

        public int nt;
    }

    @Keep
    public static class User {
        public String userId;
        public String nickname;
        public String source;
        public List<UserIcons> userIcons;

        //个人主页
        public String userHome;

        @Keep
        public static class UserIcons {
            public int height;
            public int width;
            public String url;
        }
    }

    @Keep
    public static class Basic {
        public long playCount;
        public int commentCount;
        public int likedCount;
        public int sharedCount;
        public long publishTime;
        public String source;
        public String videoId;
        public String title;
        public String originUrl;
        public int status;
        public int duration;
        public String maxVolume;
        public String meanVolume;
        public int volumeType;
        public int followedCount;
        public String clickUrl;

        /**
         *  视频所属端，visible：横屏投放推荐流 invisible：横屏常规推荐流
         */
        public String hostSource;

        /**
         * When non-empty, it is used as the cpid as is.
         */
        public String sourceType;

        //后端默认值是1，除了私密就都是1
        public int privacyStatus;

        public String contentSource;

        public String traceId;
        private String tag;
    }

    @Keep
    public static class Ext {

        @SerializedName("alg_id")
        public String algId;

        /**
         * Comma-separated keywords; each one becomes a "do not want to see" feedback entry.
         */
        @SerializedName("cover_tags")
        public String nlpKeyword;

        @SerializedName("cover_quality_score")
        public String coverQualityScore;

        @SerializedName("heatscore159")
        public String heatscore;

        public long createTime;

        @SerializedName("source")
        public String videoSource;

        @SerializedName("ditingCategoryLevel3")
        public String videoType;

        public long postTime;

        @SerializedName("related_tag2")
        public String secondTag;

        public String authorChecks;
        @SerializedName("rec_reason")
        public String recommendReason;

        @SerializedName("user_id")
        public String userId;

        public String styleCategoryList;

        public String videoMoov;

        public String figure;

        public String directors;

        public String actors;

        public String ditingtimeliness;

        @SerializedName("TV_name")
        public String tvName;

        //以下字段用于埋点
        @SerializedName("avg_play_time")
        public float avgPlayTime;
        @SerializedName("play_cnt")
        public long playCnt;

        public String reqId;

        public String userNickName;

        public String codeInfo;

        public String smallVideoRecheckResult;

        @SerializedName("content_id")
        public String contentId;

        @SerializedName("object")
        public String contentObject;

        @SerializedName("enable_focus")
        public String enableFocus;
    }

    @Keep
    public static class CountExt {
        public int sharedCount;
        public int likedCount;
    }

    @Keep
    public static class ExtData {
        public CountExt countExt;
    }

    @Keep
    public static class SearchRelateWord {
        /**
         * 搜索词
         */
        public String word;

        /**
         * 词来源
         */
        public String source;
    }

    @Keep
    public static class QuickComment {
        /**
         * 评论句子所属的分类
         */
        public String topCategory;

        /**
         * 评论句子所属的子分类
         */
        public String subCategory;

        /**
         * 所有评论句子，json串
         */
        public String emojis;
    }

    @Keep
    public static class UserAvatar {
        public static final int NORMAL = 1;
        public static final int BIGGER = 2;
        public static final int TINY = 0;

        public String avatar;
        public String biggerAvatar;
        public String tinyAvatar;
        public String avatarFrame;
    }
    
    @Keep
    public class Comment extends BaseVideo {
        public class CommentType {

            /**
             * 评论
             */
            public static final int COMMENT_FIRST_TYPE = 1;

            /**
             * 回复一级评论的二级评论
             */
            public static final int COMMENT_SECOND_TYPE = 2;

            /**
             * 回复二级评论的三级评论
             */
            public static final int COMMENT_THIRD_TYPE = 3;
        }

        // 请求参数错误
        public static final int ERROR_CODE_CHECK = 1;

        // 访问受限
        public static final int ERROR_CODE_FORBID = 2;

        // 匿名用户
        public static final int USER_TYPE_ANONYMOUS = 1;

        //评论uuid
        public String commentId;

        //replyId==commentId 是一级评论
        public String replyId;

        public String appId;
        public String openid;

        @Keep
        public class UserInfo extends UserAvatar {

            @SerializedName("nickName")
            public String mNickName;

            @SerializedName("partnerUserId")
            public String mPartnerUserId;

            public String username;

            @SerializedName("source")
            public String mSource;

        }

        public int userType;
        public String ipAddress;
        public String location;
        public String videoId;

        public String content;

        public long commentTime;

        public int userLiked;

        public long likedCount;

        public boolean hot;

        public int showStatus;

        public boolean isShowVideoTitle;

        public boolean isTop;

        public UserInfo userInfo;
        public long repliedCount;
        public ToReply toReply;

        public String partnerUserId;
        //评论类型 一级评论 = 1 二级评论 = 2
        public int commentType;
        public int firstCommentPos;
        //是不是默认昵称
        public boolean defaultNickname;
        /**
         * -1 marks a status that has not been set.
         */
        public int status = -1;

        // 作者点赞
        public boolean authorLiked;

        public String hashCode;

        public long replyTime;
        //二级评论
        public List<Comment> replyList = new ArrayList<>();

        public int replyType = 1;
        public boolean autoScroll;

        public boolean showGradientBg;

        //用于记录评论区接口翻页
        public transient long pcursor;

        /**
         * Transient fields are skipped by Gson in both directions, so nested comments and the
         * parent link exist only in memory.
         */
        public transient List<Comment> mInnerComments = new ArrayList<>();

        public boolean mIsCanShow = false;

        public int sendStatus;

        public transient Comment superComment;

        @Keep
        public class ToReply {

            public String toOpenid;

            //评论的内容
            public String toReplyContent;

            public String toReplyId;

            //user info
            public UserInfo toUserInfo;
        }
    }

    @Keep
    public static class Topics {
        public String topicId;
        public String topicName;

        private int intensifyEntrance = 0;
    }

    @Keep
    public static class HotRankInfo {

        private Long id;

        public String rankId;

        public String channelId;

        public String rankTitle;

        public long hotVal;

        public String cover;

        public int videoNum;

        public int type;

        public int subscript;

        public String updateTime;

        public String listType;

        public int videoSeq;

        //排名
        public int rankSeq;

        //用于记录当前时间与榜单结束时间的先后关系，true：当前时间超过结束时间，false：当前时间未超过结束时间
        public boolean overTime;

        private final int MESSAGE_MAX_LENGTH = 10;

        public long hotRankVersion;
    }

    //位置信息
    @Keep
    public static class LocationDetail {
        //地理名称
        public String name;
        //收藏状态 1 已收藏 0 未收藏
        public int isStore;
        //与当前距离
        public String distance;
        public long playCount;
        //点位的唯一表示
        public String poiId;
        //位置是否同城 -1:无法获取 0：非同城 1：同城
        public int sameCity;
        //位置所在城市
        public String cityName;
    }

    @Keep
    public static class Similarity{
        @SerializedName("similarTag")
        public String mSimilarTag;

        @SerializedName("similarNum")
        public int mSimilarNum;

    }

    @Keep
    public static class BaseVideo extends UserAvatar {
        long attachedTime = 0;
        long startReportTime = 0;
        long showTime = 0;
        boolean isCanReport = false;
        boolean isReported = false;
        String objectTag;
        int itemType = -1;
        int from = -1;
        int position = -1;
        int retryExposeCnt = 0;
    }

    @Keep
    public static class BindActivityInfo {

        public String id;

        public String activityName;

        public String typeName;

        public String deeplink;

        public String coverUrl;

        public String dynamicJson;
        private String buttonDesc;
        private String anchorElement;

        // 氛围锚点 自动展开 延时时间
        private int anchorExpandDelaySecond;

        // 氛围锚点 自动填充 延时时间
        private int anchorFillingDelaySecond;

        // 是否遮挡视频画面 0：不遮挡 1：遮挡部分
        public int shieldWindow = 0;
    }

    @Keep
    public static class Aggregation extends BaseVideo {

        public final static int SOURCE_HISTORY = 1;
        public final static int SOURCE_RECOMMEND = 2;

        public String aggregationId;
        public String aggregationName;
        public String description;

        public int count;
        public int updateNum;
        public Cover aggregationCover;
        public String nextVideoId;
        public int currentNum;
        public int nextNum;
        public long time;
        public int isStore;
        public long playCount;
        public int source;
        public String videoId;

        //0-追播 1-完结
        public int status;

        public int cursor;

        // 合集最新更新的集数
        public int latestUpdateNum;

        // 当前分话合集下可观看的集数列表
        public List<Integer> episodes;

        public User user;
    }

    @Keep
    public static class VideoResolution {
        //原始视频宽高
        int height;
        int width;
    }

}
