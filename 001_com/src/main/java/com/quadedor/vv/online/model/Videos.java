/*
 * Holds one feed video as parsed from server JSON, with @SerializedName mapping keys that differ
 * from field names, and a tree of nested beans for stats, author, streams, partner extensions,
 * operation slots and short-drama links. Play.convert and Play.convertList turn server stream
 * entries into the player's PlayInfo objects. Several nested beans implement Parcelable, and each
 * keeps one field order shared by its Parcel constructor and writeToParcel. The outer class also
 * implements InvalidDataProvider, so it supplies the bean, input object and delete endpoint used
 * when a video is reported as invalid.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.KxkAdBurialPointDTO;
import com.quadedor.vv.baselibrary.config.PlayletBean;
import com.quadedor.vv.baselibrary.invalid.InvalidInput;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.invalid.bean.InvalidVideoBean;
import com.quadedor.vv.online.invalid.bean.InvalidVideoInput;
import com.quadedor.vv.online.net.AccusationUrls;
import com.quadedor.vv.online.net.QuestionnaireV2;
import com.quadedor.vv.online.search.SearchHotWordOutput;
import com.quadedor.vv.online.storage.OcrPosition;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.share.base.model.dislike.FeedbackInfo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import invalid.InvalidDataProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressFBWarnings({"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"})
@Keep
public class Videos extends BaseVideo implements InvalidDataProvider {
    // Core stats and state; getStatus, getPrivacyStatus and setPrivacyStatus all check this for
    // null before reading or writing it.
    public Basic basic;
    public Ext ext;
    public ExtraData extData;
    // Author block; getUserId returns null when it is absent, but getInvalidBean reads user.userId
    // without a check.
    public User user;
    public String videoId;
    public String partnerVideoId;
    public int partnerId;
    public String operationTag;
    public List<Topics> topics;
    public long publishTime;
    public long timestamp;
    public String shareUrl;
    public Play play;
    // Alternative streams for the same video; Play.convertList turns the whole list into player
    // infos in the same order.
    public List<Play> playList;
    public List<Cover> cover;
    public List<Cover> dynamicCover;
    public List<Cover> firstFrameCover;
    public HorizontalScreenVideo horizontalScreenVideo;
    public QuickComment quickComment;
    public BestView bestView;
    public String ipAddress;
    public String previewGuide;

    // These int flags use initializers, and they survive only when the JSON omits the key, because
    // Gson, building through the implicit no-arg constructor, overwrites just the fields it finds.
    public int userLiked = 0;   // 用户是否已赞     1: 已给 0: 取消赞
    public int userCollected = 0; // 用户是否已收藏
    public int userTopped = 0;  // 用户是否已踩
    // Defaults to 1 rather than 0, so a payload without canCollect leaves collecting allowed.
    public int canCollect = 1; // 用户是否可收藏
    // Plain int with no initializer, so it reads 0 when the key is absent.
    public int followed;
    public int canFollow; // 是否可以点击关注，0是不能点击，1是可以点击

    public int isAppealed;
    public Comment comment;
    /**
     * 是否有第一条视频的评论
     */
    public boolean hasTopComment;
    public Aggregation aggregation;
    public List<Aggregation> similarAggregation;
    public List<HotRankInfo> hotRankInfoList;

    public boolean recommendTags;

    public List<String> topCategory;//顶级类目ID
    public List<String> subCategory;//二级类目ID
    /**
     * 图片集的Ocr信息
     */
    public OcrPosition videoOcrPosition;
    // The JSON key has no m prefix, so without this annotation Gson would look for a key named
    // mMusicExtractVO and leave the field null.
    @SerializedName("musicExtractVO")
    public MusicExtractVO mMusicExtractVO;

    public Operation operation;

    @SerializedName("musicElement")
    public MusicElement mMusicElement;
    @SerializedName("violationInfo")
    public ViolationInfo mViolationInfo;
    public HotRankInfo hotRankInfo;
    public LocationDetail locationDetail;
    public FollowRecordInfo aggregateFollowDetail;
    public LiveAuditoriumVo liveAuditoriumVo;

    // Double, so fractional scores from the server keep their precision.
    public double basicRankScore;

    public HotTopicInfo hotTopicInfo;

    public SearchHotWordOutput hotWord;

    public TopicMoreVideoInfo topicMoreVideoInfo;

    public PhotoDetail photoDetail;

    public BindActivityInfo bindActivityInfo;

    @SerializedName("videoSubScriptionDto")
    public VideoSubScriptionDto mVideoSubScriptionDto;
    public TempCount tempCount;
    public List<Cover> thumbnailCover;

    public AuthorStatementDTO authorStatementDTO;

    public int forbidComment;

    public String commentCopy;

    public int liveStatus;

    public NoteBO noteBO;

    public int isCommented;

    public MovieLiveVO movieLiveVO;
    // Keyed by Integer; Gson converts the JSON object's string keys into Integer keys for this
    // map.
    public Map<Integer, HotRankInfo> hotRankInfoV2;
    public CateResult cateResult;
    // Declared as Object, so Gson fills it with generic structures (maps, lists, strings, doubles)
    // instead of a typed bean, and readers must cast.
    public Object longVideoDTO;
    // Separate from dynamicCover, which is a List of Cover; this one uses the DynamicCover type.
    public List<DynamicCover> dynamicCover2;

    // The JSON key is singular imageInfo although the field holds a list.
    @SerializedName("imageInfo")
    public List<ImageInfo> imageInfos;

    public String videoExt;

    @SerializedName("videoTag")
    public String videoTag;

    @SerializedName("searchRelateWord")
    public SearchRelateWord searchRelateWord;

    @SerializedName("playletDetail")
    public PlayletBean playletDetail;

    // Ad payload reused from the ad module's AdsItem type.
    public AdsItem videoAdInfo;

    public GameAdsItem gameAd;
    public Webisode webisode;
    public int forbidHomePage;
    public int forbidLike;
    public double videoCoverAspectRatio;
    @SerializedName("followGuide")
    public FollowGuide followGuide;
    // 视频的动态标签分
    public int videoDynamicScore;
    public String relatedTag;
    public QuestionnaireV2 questionnairev2;
    public KxkAdBurialPointDTO adBurialPointDTO;

    /**
     * 热剪同款音频
     */
    @SerializedName("musicInfo")
    public String hotJumpCutSameMusicInfo;

    // 低分视频种类
    public int type;

    // Independent of Ext.videoType (a string under a different key) and of
    // LongVideoInfo.videoType.
    public int videoType;

    // 无限流video列表type 0 为常规视频 1：陪你追剧
    public int listType;

    public LongVideoInfo longVideoInfo;

    public int aggregtionTipType;

    // The JSON key is rshortVideoDramaBO, so renaming the field is safe only while this annotation
    // stays.
    @SerializedName("rshortVideoDramaBO")
    public ShortToLongVideo shortToLongVideo;

    // Has no @SerializedName and no initializer, so it is false unless the payload carries
    // isPreload.
    public boolean isPreload;

    public VideoResolution videoResolution;

    public VideoSnapshotDTO videoSnapshotDTO;

    // Returns -1 when basic is missing, a value outside the 0 to 5 codes listed on Basic.status,
    // so callers can tell "no data" from any real state.
    public int getStatus() {
        return basic != null ? basic.status : -1;
    }

    // Falls back to 0, the same value Basic.privacyStatus starts with, so an absent basic and an
    // unset privacy flag read the same.
    public int getPrivacyStatus() {
        return basic != null ? basic.privacyStatus : 0;
    }

    // The write is dropped when basic is null; a later getPrivacyStatus then still returns 0, not
    // the value passed in.
    public void setPrivacyStatus(int privacyStatus) {
        if (basic != null) {
            basic.privacyStatus = privacyStatus;
        }
    }

    // Null-safe author id; it is null both when user is missing and when user.userId is unset.
    public String getUserId() {
        return user != null ? user.userId : null;
    }

    // Main stats and metadata of the video; Videos.getStatus and the privacy accessors read status
    // and privacyStatus from here.
    @Keep
    public static class Basic {
        //内容id
        public String videoId;
        public long playCount;
        public long publishTime;
        //标题
        public String title;
        //上来源的contsou
        public String contentSource;
        //内部的来源
        public String source;
        //宿主的来源
        public String hostSource;
        //点赞数
        public int likedCount;
        public int status; // 新闻状态字段，0:待审核，1:成功，2:失败，3:强制失败，4:准入；5:未提交审核
        //视频时长
        public int duration;
        //下载量
        public int downloadedCount;
        /**
         * The counters here are int, while playCount above is long, so large play totals do not
         * overflow.
         */
        public int commentCount;
        public int collectCount;
        public int sharedCount;
        public int favoriteCount;//私藏数
        public String tag;// 临时的小屏没有tag时添加视频标签
        public String clickUrl;
        public String meanVolume;
        public String maxVolume;
        public int followedCount;
        //视频品质评分
        public String fcTimeliness;

        /**
         * The JSON key is dislike; the field name differs, so the annotation is required for Gson
         * to fill it.
         */
        @SerializedName("dislike")
        public FeedbackInfo feedbackInfo;

        public String musicName;
        public boolean fw;
        public String traceId;
        public String partnerVideoId;
        public String backlogConfig;
        /**
         * Kept as a string, so any comparison against the marker value must be a string
         * comparison.
         */
        public String videoMarkStr; // 视频标记，视频：16
        public int volumeType;

        public String metaId;
        /**
         * The explicit 0 matters only when Gson builds Basic without the key;
         * Videos.getPrivacyStatus returns this value.
         */
        public int privacyStatus = 0;

        /**
         * Holds Dislike objects, which are non-static inner classes of Videos, so each instance is
         * tied to an enclosing Videos object.
         */
        public List<Dislike> negativeList;
    }

    /**
     * 额外的字段，主要用来记录用户的请求基本状态信息
     */
    @Keep
    public static class TempCount {
        /**
         * Boxed Integer, so null can mean the count was not sent, unlike 0, which means a real
         * zero.
         */
        public Integer playCount;
        public Integer likedCount;
        public Integer shareCount;
        public Integer commentCount;
    }

    // Author of the video; Videos.getUserId and getInvalidBean both read userId from here.
    @Keep
    public static class User {
        public String userId;
        public String username;
        public String nickname;
        public String avatar;
        public String description;
        /**
         * 1: 自有视频， 0：其他视频
         * 当前用户是否关注了视频作者
         */
        public int followType;
        /**
         * Separate from the int followType above; the two carry different JSON keys and types.
         */
        public String follType;
        public String homePage;
        public String source;
        /**
         * Int follower count, read as 0 when missing.
         */
        public int followers;
        public String desc;
        public String roomId;
        public String anchorId;
        //用户列表中末位标签字段 1-认证红v,2-认证黄v，3-认证蓝v 4-主播+上线直播 5-主播+离线直播 6-直播 7-作者状态 8-视频标签
        public int userTag;
        // userTag=7时 代表作者状态：0-根据时间判断上下线 1-上线 -1-下线

        public int userStatus;
        // userTag=4时 0-未开播 1-开播
        public int liveStatus;
        /**
         * 传入userTag==7时对应时间信息（获取当前用户id，由服务端判断当前用户是否关注，
         * 若已关，userStatus直接返回为-1【下线】,）
         * 若未关，返回时间判断上下线的状态）
         */
        public int authorCode;

        public String uploaderId;
        public String userCode;
        public String userHome;
        public String userIcon;

        public String avatarFrame;

        public String authentication;

        /**
         * Parcelable and Serializable, so it can travel in Intents or Bundles either way.
         */
        public AuthorIdentity authorIdentity;

        //头像昵称样式列表
        public List<UserIcons> userIcons;

        /**
         * Author identity, where identityType is compared against the two constants below; the
         * parcel layout is an int followed by a string.
         */
        @Keep
        public static class AuthorIdentity implements Parcelable, Serializable {

            /**
             * 官微
             */
            public static final int AUTHOR_IDENTITY_OFFICIAL = 1;

            /**
             * 个人
             */
            public static final int AUTHOR_IDENTITY_PERSONAL = 2;

            //身份类型
            public int identityType;
            //身份内容
            public String identityValue;

            /**
             * Reads fields in exactly the order writeToParcel writes them, an int then a string;
             * swapping either side would misread the data.
             */
            protected AuthorIdentity(Parcel in) {
                identityType = in.readInt();
                identityValue = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(identityType);
                dest.writeString(identityValue);
            }

            /**
             * Returns 0 because the bean holds no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android rebuilds parcelled objects through this static CREATOR; without it,
             * unparcelling would fail at runtime.
             */
            public static final Creator<AuthorIdentity> CREATOR = new Creator<AuthorIdentity>() {
                @Override
                public AuthorIdentity createFromParcel(Parcel in) {
                    // Delegates to the protected Parcel constructor, so field order is defined in
                    // one place.
                    return new AuthorIdentity(in);
                }

                @Override
                public AuthorIdentity[] newArray(int size) {
                    return new AuthorIdentity[size];
                }
            };
        }

        /**
         * Parcel layout is width, height, then url; the public no-arg constructor lets it be built
         * empty and filled through the setters.
         */
        @Keep
        public static class UserIcons  implements Parcelable {
            public int width;
            public int height;
            public String url;

            /**
             * Needed because the only other constructor takes a Parcel; Gson and plain callers use
             * this one.
             */
            public UserIcons() {
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.width);
                dest.writeInt(this.height);
                dest.writeString(this.url);
            }

            /**
             * Reads width, height, url in the same order writeToParcel writes them.
             */
            protected UserIcons(Parcel in) {
                this.width = in.readInt();
                this.height = in.readInt();
                this.url = in.readString();
            }

            /**
             * Entry point Android uses to recreate UserIcons from a parcel.
             */
            public static final Creator<Videos.User.UserIcons> CREATOR = new Parcelable.Creator<Videos.User.UserIcons>() {
                @Override
                public Videos.User.UserIcons createFromParcel(Parcel source) {
                    return new Videos.User.UserIcons(source);
                }

                @Override
                public Videos.User.UserIcons[] newArray(int size) {
                    return new Videos.User.UserIcons[size];
                }
            };
        }
    }

    // One playable stream of the video as the server sends it; convert maps it onto the player
    // module's PlayInfo.
    @Keep
    public static class Play {
        public String videoDetailId;
        public long timeout;
        public String definition;
        public String videoFormat;
        /**
         * Handed to PlayInfo.playUrls by reference in convert, so later changes to this list show
         * through the converted info.
         */
        public List<String> urls;
        /**
         * Double in megabytes as stated; convert passes it on as a double.
         */
        public double size; //视频文件大小。单位：MB
        public int height;
        public int width;
        public float bitrate;   // 比特率 码流
        public long preloadSize;
        public String codecType;
        public String urlType;
        public int needRedirect;
        public String vtype;
        public String md5;
        /**
         * Zero, one or two entries are handled by convert; other sizes are ignored there.
         */
        public List<PlayerParams> playerParams;
        @SerializedName("musicPlayInfo")
        public MusicPlayInfo musicPlayInfo;
        /**
         * 字段作用是：少量视频中，服务端提供了拿到播放URL的api地址， 客户端需要通过该url
         * 发送网络请求拿到真正的播放url后方可播放
         */
        public String seedFileUrl;
        // 多码流需要
        public List<VideoUrls> videoUrls;

        /**
         * Returns null, not an empty list, for a null or empty input, so callers must null-check
         * the result; otherwise the output has one PlayInfo per Play in the same order.
         */
        public static List<PlayerBean.PlayInfo> convertList(List<Play> playList) {
            if (playList == null || playList.size() == 0) {
                return null;
            }

            // Sized to the input so the loop never has to grow the list.
            final List<PlayerBean.PlayInfo> infos = new ArrayList<>(playList.size());
            for (Play play : playList) {
                // A null element in playList would throw a NullPointerException here, since
                // convert is called on each entry.
                infos.add(play.convert());
            }
            return infos;
        }

        /**
         * Builds a fresh PlayInfo on each call, copying scalar fields and assigning the urls list,
         * then spreads playerParams over two slots chosen by each entry's nt value.
         */
        public PlayerBean.PlayInfo convert() {
            PlayerBean.PlayInfo playInfo = new PlayerBean.PlayInfo();
            playInfo.uniqueKey = videoDetailId;
            playInfo.width = width;
            playInfo.height = height;
            playInfo.durationSeconds = timeout;
            playInfo.playUrls = urls;
            playInfo.fileSize = needRedirect;
            playInfo.frameRate = size;
            playInfo.extraH = vtype;
            playInfo.extraI = md5;
            playInfo.bitrate = bitrate;
            playInfo.codecType = codecType;
            playInfo.urlType = urlType;
            // preloadSize becomes the player's target cache size.
            playInfo.targetCacheSize = preloadSize;

            // A null list leaves all six slot fields at the defaults PlayInfo gives them.
            if (playerParams != null) {
                // With two entries, nt == 1 fills the O/Q/S slot and any other nt fills P/R/T; for
                // example cacheRate 0.5 with nt 1 and 0.8 with nt 0 gives scoreO 0.5 and scoreP
                // 0.8; if both entries have nt 1, the second overwrites the first and P/R/T stay
                // unset.
                if (playerParams.size() == 2) {
                    for (PlayerParams param : playerParams) {
                        if (param.nt == 1) {
                            playInfo.scoreO = param.cacheRate;
                            playInfo.scoreQ = param.bufferRate;
                            playInfo.indexS = param.cacheCount;
                        } else {
                            playInfo.scoreP = param.cacheRate;
                            playInfo.scoreR = param.bufferRate;
                            playInfo.indexT = param.cacheCount;
                        }
                    }
                } else if (playerParams.size() == 1) {
                    PlayerParams param = playerParams.get(0);
                    if (param.nt == 1) {
                        playInfo.scoreO = param.cacheRate;
                        playInfo.scoreQ = param.bufferRate;
                        playInfo.indexS = param.cacheCount;
                    } else {
                        playInfo.scoreP = param.cacheRate;
                        playInfo.scoreR = param.bufferRate;
                        playInfo.indexT = param.cacheCount;
                    }
                }
            }
            return playInfo;
        }
    }

    // Per-entry tuning read by Play.convert, which takes nt, cacheRate, bufferRate and cacheCount.
    @Keep
    @SuppressFBWarnings(value = {"UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD", "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"})
    public static class PlayerParams {
        public int nt;
        public float bufferRate;
        public float cacheRate;
        public int cacheCount;
        public int timeout;
        public boolean ifUsePCdn;
    }

    // Extra tracking and classification fields; its Parcel constructor and writeToParcel share one
    // field order that differs from the declaration order here (reqId, algoName, codeInfo and
    // contentId come before userId).
    @Keep
    public static class Ext implements Parcelable {
        // personal 为关注页视频，""为普通推荐流程视频
        public String operate;
        public String partner;
        public String videoMoov;
        //视频上传用户的id
        @SerializedName("user_id")
        public String userId;
        public String userNickName;
        public String reqId;
        public String algoName;
        public String codeInfo;
        @SerializedName("content_id")
        public String contentId;
        @SerializedName("play_rate")
        public String playRate;
        //刺激分
        @SerializedName("valid_play")
        public String validPlay;
        @SerializedName("source")
        public String videoSource;//部分渠道为原文id

        @SerializedName("ditingCategoryLevel3")
        public String videoType;//三级类目标签

        /**
         * Long, so large daily play totals do not overflow an int.
         */
        @SerializedName("play_cnt")
        public long playCnt;//前一天累积播放次数
        @SerializedName("avg_play_time")
        public float avgPlayTime;//播放平均时长
        public long postTime;
        public long createTime;
        public String ditingtimeliness;//视频质量时效性评分
        public String figure;
        @SerializedName("object")
        public String contentObject; /*夸克标签描述*/
        @SerializedName("TV_name")
        public String tvName;//短剧名字
        public String actors;//短剧主演
        public String directors;//短剧导演
        @SerializedName("alg_id")
        public String algId;//算法的标识id，一阶段：短剧实验携带

        @SerializedName("enable_focus")
        public String enableFocus;  //xauFlag=1 视频是否支持回来划到关注tab
        public String smallVideoRecheckResult; // 小视频审核结果
        public String styleCategoryList;//算法词维标签
        public String authorChecks;// 1 博主认证红V
        @SerializedName("heatscore159")
        public String heatscore;   //视频热度打分（视频需求统一为159）
        @SerializedName("related_tag2")
        public String secondTag; //视频小屏二级标签

        @SerializedName("rec_reason")
        public String recommendReason; //视频首页推荐理由

        /**
         * Reads strings, longs and a float in the same sequence writeToParcel writes them; a new
         * field must go at the same position in both methods or every later field shifts.
         */
        protected Ext(Parcel in) {
            this.operate = in.readString();
            this.partner = in.readString();
            this.videoMoov = in.readString();
            this.reqId = in.readString();
            this.algoName = in.readString();
            this.codeInfo = in.readString();
            this.contentId = in.readString();
            this.userId = in.readString();
            this.userNickName = in.readString();
            this.videoSource = in.readString();
            this.videoType = in.readString();
            this.playCnt = in.readLong();
            this.avgPlayTime = in.readFloat();
            this.postTime = in.readLong();
            this.createTime = in.readLong();
            this.ditingtimeliness = in.readString();
            this.figure = in.readString();
            this.contentObject = in.readString();
            this.tvName = in.readString();
            this.actors = in.readString();
            this.directors = in.readString();
            this.algId = in.readString();
            this.enableFocus = in.readString();
            this.smallVideoRecheckResult = in.readString();
            this.styleCategoryList = in.readString();
            this.authorChecks = in.readString();
            this.heatscore = in.readString();
            this.secondTag = in.readString();
            this.recommendReason = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the Parcel constructor, since a parcel stores values without
         * names.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.operate);
            dest.writeString(this.partner);
            dest.writeString(this.videoMoov);
            dest.writeString(this.reqId);
            dest.writeString(this.algoName);
            dest.writeString(this.codeInfo);
            dest.writeString(this.contentId);
            dest.writeString(this.userId);
            dest.writeString(this.userNickName);
            dest.writeString(this.videoSource);
            dest.writeString(this.videoType);
            dest.writeLong(this.playCnt);
            dest.writeFloat(this.avgPlayTime);
            dest.writeLong(this.postTime);
            dest.writeLong(this.createTime);
            dest.writeString(this.ditingtimeliness);
            dest.writeString(this.figure);
            dest.writeString(this.contentObject);
            dest.writeString(this.tvName);
            dest.writeString(this.actors);
            dest.writeString(this.directors);
            dest.writeString(this.algId);
            dest.writeString(this.enableFocus);
            dest.writeString(this.smallVideoRecheckResult);
            dest.writeString(this.styleCategoryList);
            dest.writeString(this.authorChecks);
            dest.writeString(this.heatscore);
            dest.writeString(this.secondTag);
            dest.writeString(this.recommendReason);
        }

        /**
         * Recreates Ext from a parcel through the protected constructor, the only constructor Ext
         * declares.
         */
        public static final Parcelable.Creator<Videos.Ext> CREATOR = new Parcelable.Creator<Videos.Ext>() {
            @Override
            public Videos.Ext createFromParcel(Parcel source) {
                return new Videos.Ext(source);
            }

            @Override
            public Videos.Ext[] newArray(int size) {
                return new Videos.Ext[size];
            }
        };
    }

    // One slot per partner integration; each is an independent nullable object, and which ones are
    // set depends on the payload.
    @Keep
    @SuppressFBWarnings(value = {"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD"})
    public static class ExtraData {
        public KsExtBean ksExt;
        public VivoVideoExtBO vivoVideoExt;
        public DouyinOxygenExtBO oxygenTouTiaoExt;
        public MirafenToutiaoExt mirafenToutiaoExt;
        public CountExt countExt;
        public BrowserYiDianExtBO browserYiDianExt;
        public BrowserToutiaoExtBO browserToutiaoExt;

        @Keep
        public static class VivoVideoExtBO {
            public String partner;
            public String partnerReqId;
            public String partnerCategory;
            public String commentUrl;
        }

        @Keep
        @SuppressFBWarnings(value = {"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"})
        public static class KsExtBean {
            public String expTag;
            @SerializedName("requestId")
            public String ksReqId;
        }

        @Keep
        @SuppressFBWarnings(value = {"UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD"})
        public static class MirafenToutiaoExt {
            public String commentUrl;
            public String itemId;
        }

        @Keep
        public static class DouyinOxygenExtBO {
            public String itemId;
            public String commentUrl;
        }

        @Keep
        public static class CountExt {
            public int likedCount;
            public int sharedCount;
        }

        @Keep
        public static class BrowserYiDianExtBO {
            public String articleUrl;
            public String backup;
            public String vivoVideoHideUrl;
            public String videoBuriedPointUrl;
            /**
             * Boxed Integer, so a missing key stays null instead of becoming 0.
             */
            public Integer newsType; // 1:长视频， 2:短视频
            public DislikeDto dislike;
            public DislikeDto newDislike;
        }

        @Keep
        public static class BrowserToutiaoExtBO {
            /**
             * Long, unlike the string itemId in the other partner blocks, so Gson expects a JSON
             * number here.
             */
            public long itemId;
            public Integer newsType; // 1:长视频， 2:短视频
            public String filterWords; // 过滤词
            public String commentUrl; // 评论链接地址
            public String articleUrl; // 原文链接地址
            public String vivoVideoHideUrl; // 不感兴趣的上报地址
            public String videoBuriedPointUrl; // 视频曝光、点击、播放上报地址
            public DislikeDto dislike; // 不喜欢配置
            public DislikeDto newDislike; // 不喜欢配置
        }
    }

    // Dislike setup where dislikeType picks which list is shown: 0 uses dislikeReasons and 1 uses
    // dislikeReasonCategories.
    @Keep
    @SuppressFBWarnings(value = "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD")
    public static class DislikeDto{

        /**
         * DislikeInfoDTO转json字符串字段
         */
        public int dislikeType; // 0旧反馈系统展示，1新反馈系统展示

        public String dislikeReasonsStr;

        /**
         * The typed form of the callback parameters, next to the string field below.
         */
        public DislikeCallbackParamsVO dislikeCallbackParams;

        public String dislikeCallbackParamsStr;

        public String dislikeReasonCategoriesStr;

        /**
         * 非DislikeInfoDTO非原有字段
         */
        // dislikeType=0时需要展示的反馈入口数据
        public List<DislikeReason> dislikeReasons;

        // dislikeType=1时需要展示的反馈入口数据
        public List<DislikeReasonCategory> dislikeReasonCategories;
    }

    // Callback parameters typed as two strings and one int.
    @Keep
    public static class DislikeCallbackParamsVO{
        public String toutiaoItemId;
        public String kubaibaoSeqNo;
        public int kubaibaoAlgVersion;
    }

    /**
     * 动态标签新样式中审核原因category bean
     */
    @Keep
    public static class DislikeReasonCategory {
        public String id;//ID
        public String type;//大类ID
        public String keyword;//大类名称
        public String description;//大类描述
        public String icon;//大类icon URL
        /**
         * Each category carries its own nested reason list, so reasons come either flat in
         * DislikeDto or grouped here.
         */
        public List<DislikeReason> dislikeReasons;
    }

    /**
     * 动态标签新样式中审核原因bean
     */
    @Keep
    public static class DislikeReason {
        public String keyword;//反馈原因描述
        public String id;//反馈ID
    }

    @Keep
    @SuppressFBWarnings({"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"})
    public static class SearchRelateWord {
        public String source;
        public String word;
        public String darkGrainedWord;
        public String strategyId;
    }

    @Keep
    public static class CateResult {
        public List<CateResultCategory> subCategory;
        public List<CateResultCategory> topCategory;
    }

    // Topic tag that can be serialized or cloned; the clone is shallow, so both copies share the
    // same String objects.
    @Keep
    public static class Topics implements Serializable, Cloneable {
        //话题ID
        public String topicId;
        //话题名称
        public String topicName;
        public int intensifyEntrance;

        @NonNull
        @Override
        public Object clone() {
            // super.clone throws CloneNotSupportedException only for classes without Cloneable,
            // which Topics has, so the null result cannot occur here.
            Topics cloneObj = null;
            try {
                cloneObj = (Topics) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return cloneObj;
        }

        /**
         * Reads only topicId and topicName in that order; intensifyEntrance stays 0 on objects
         * built this way.
         */
        protected Topics(Parcel in) {
            this.topicId = in.readString();
            this.topicName = in.readString();
        }

        /**
         * Builds Topics from a parcel through the protected constructor above.
         */
        public static final Parcelable.Creator<Topics> CREATOR = new Parcelable.Creator<Topics>() {
            @Override
            public Topics createFromParcel(Parcel source) {
                return new Topics(source);
            }

            @Override
            public Topics[] newArray(int size) {
                return new Topics[size];
            }
        };
    }

    // Declared non-static, so creating an instance needs an enclosing Videos object; it is the
    // element type of Basic.negativeList.
    @Keep
    public class Dislike {
        public String word;
        public String extra;
    }

    // Operation slot; the boxed Integer fields stay null when the payload omits them, so callers
    // must unbox with care.
    @Keep
    public static class Operation {
        public String operateTag;
        public String title;
        public String deeplink;
        public String h5Url;
        @SuppressFBWarnings(value = {"UWF_FIELD_NOT_INITIALIZED_IN_CONSTRUCTOR"})
        public Integer operationType;
        /**
         * 第N条位置
         */
        public Integer position;

        /**
         * 配运营view样式区分 - 视频区域1
         */
        public int type;
        public String logoUrl;
        public Integer contentType;
        /**
         * 运营配置的时长，单位：秒
         */
        public Integer operateVideoDuration;
        /**
         * 运营配置的播放次数
         */
        public Integer operateVideoPlayCount;
        /**
         * 人工干预结果
         */
        public Integer manualIntervention;
        /**
         * 运营配置视频的URL
         */
        public String videoUrl;
        /**
         * 运营配置视频封面图的URl
         */
        public String picUrl;
        /**
         * 运营配置在哪个位置展示，之前接入的都为1
         */
        public String posId;
    }

    // Point whose JSON keys are x0 and y0 but whose fields are x and y.
    @Keep
    public static class Position {
        @SerializedName("x0")
        public float x;
        @SerializedName("y0")
        public float y;
    }

    @Keep
    public static class VideoSubScriptionDto {
        public String anchorId;//主播id
        public String roomId;//房间id
        public String pullUrl;//拉流地址
        public int status;//0未直播，1未开始，2直播中
        public long liveTime;//开播时间
        public boolean subscriptionStatus;//预约状态 true预约，false未预约
        /**
         * Uses Position, so it reads JSON keys x0 and y0.
         */
        public Position coordinate;
    }

    // The JSON keys begin with digits, which Java identifiers cannot, so @SerializedName is the
    // only way to bind them.
    @Keep
    public static class NotePictureMap {

        @SerializedName("1080p")
        public List<Cover> cover10800p;

        @SerializedName("720p")
        public List<Cover> cover720p;

        @SerializedName("540p")
        public List<Cover> cover540p;
    }

    // Note content whose images come in three resolution lists inside notePictureMap.
    @Keep
    public static class NoteBO {

        public String noteContent;
        public String noteTitle;
        public NotePictureMap notePictureMap;
    }

    // Pixel dimensions as ints, read as 0 when missing.
    @Keep
    public static class VideoResolution {
        //图片宽度
        public int width;
        //图片高度
        public int height;
    }

    // Parcelable recommendation block; its parcel order puts iconUrl before videoUrl, unlike the
    // declaration order, and both parcel methods follow it.
    @Keep
    public static class BestView implements Parcelable {
        //新穎推薦ID
        public String bestViewId;
        //新穎推薦首幀圖片 URL
        public String picUrl;
        //新穎推薦詳情跳轉URL
        public String h5Url;
        //新穎推薦播放視頻URL
        public String videoUrl;
        //推薦平台 ICON
        public String iconUrl;
        //推薦平台
        public String name;
        //投稿渠道
        public String channelName;
        public String channelId;
        //新穎推薦類目
        public String category;
        //新穎推薦評分
        public String score;
        //新穎推薦影片描述
        public String description;
        //新穎推薦影劇名稱
        public String sketch;
        //新穎推薦導演名稱
        public String director;
        //短剧id
        public String dramaId;
        //集id
        public String episodeId;
        //第三方
        public String partner;
        //短剧封面
        public String dramaCoverUrl;
        //起始时间
        public long startTime;
        //结束时间
        public long endTime;

        public String getPartner() {
            return partner;
        }

        public String getDramaId() {
            return dramaId;
        }

        public String getEpisodeId() {
            return episodeId;
        }

        /**
         * Writes 17 strings, then startTime and endTime as longs; the constructor must read them
         * back in this exact order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.bestViewId);
            dest.writeString(this.picUrl);
            dest.writeString(this.h5Url);
            dest.writeString(this.iconUrl);
            dest.writeString(this.videoUrl);
            dest.writeString(this.name);
            dest.writeString(this.channelName);
            dest.writeString(this.channelId);
            dest.writeString(this.category);
            dest.writeString(this.score);
            dest.writeString(this.description);
            dest.writeString(this.sketch);
            dest.writeString(this.director);
            dest.writeString(this.dramaId);
            dest.writeString(this.episodeId);
            dest.writeString(this.partner);
            dest.writeString(this.dramaCoverUrl);
            dest.writeLong(this.startTime);
            dest.writeLong(this.endTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirrors writeToParcel field by field, including iconUrl before videoUrl.
         */
        protected BestView(Parcel in) {
            this.bestViewId = in.readString();
            this.picUrl = in.readString();
            this.h5Url = in.readString();
            this.iconUrl = in.readString();
            this.videoUrl = in.readString();
            this.name = in.readString();
            this.channelName = in.readString();
            this.channelId = in.readString();
            this.category = in.readString();
            this.score = in.readString();
            this.description = in.readString();
            this.sketch = in.readString();
            this.director = in.readString();
            this.dramaId = in.readString();
            this.episodeId = in.readString();
            this.partner = in.readString();
            this.dramaCoverUrl = in.readString();
            this.startTime = in.readLong();
            this.endTime = in.readLong();
        }

        /**
         * Android rebuilds BestView through this CREATOR.
         */
        public static final Creator<BestView> CREATOR = new Creator<BestView>() {
            @Override
            public BestView createFromParcel(Parcel source) {
                return new BestView(source);
            }

            @Override
            public BestView[] newArray(int size) {
                return new BestView[size];
            }
        };
    }

    // Non-static inner class, so each instance keeps a reference to an enclosing Videos object.
    @Keep
    public class LocationDetail {
        public String poiId;
        public String name; //热点地址
        public String cityName; //城市
        public String distance;
        public int sameCity; //是否同城 0-同城 1-不同城
        public int isStore; //是否有优惠
        public long playCount;
    }

    // Non-static inner class used as the element type of Play.videoUrls.
    @Keep
    public class VideoUrls {
        public String videoUrlType;
        public String videoFormat;
        public String url;
    }

    @Keep
    public static class ViolationInfo {
        public int suspectType;
    }

    // Parcelable drama link; the layout is two ints (type, videoType) followed by four strings.
    @Keep
    public static class LongVideoInfo implements Parcelable {
        public int type;
        public int videoType;
        public String dramaId;
        public String partnerDramaId;
        public String channelId;
        public String partner;

        /**
         * Reads type, videoType, dramaId, partnerDramaId, channelId, partner, the same order
         * writeToParcel uses.
         */
        protected LongVideoInfo(Parcel in) {
            this.type = in.readInt();
            this.videoType = in.readInt();
            this.dramaId = in.readString();
            this.partnerDramaId = in.readString();
            this.channelId = in.readString();
            this.partner = in.readString();
        }

        public static final Creator<LongVideoInfo> CREATOR = new Creator<LongVideoInfo>() {
            @Override
            public LongVideoInfo createFromParcel(Parcel source) {
                return new LongVideoInfo(source);
            }

            @Override
            public LongVideoInfo[] newArray(int size) {
                return new LongVideoInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeInt(this.videoType);
            dest.writeString(this.dramaId);
            dest.writeString(this.partnerDramaId);
            dest.writeString(this.channelId);
            dest.writeString(this.partner);
        }
    }

    // Snapshot carrying two strings; its parcel layout is partnerCategory, then partnerReqId.
    @Keep
    public static class VideoSnapshotDTO implements Parcelable {
        public String partnerReqId;
        public String partnerCategory;

        /**
         * Sets only the category; partnerReqId stays null until assigned.
         */
        public VideoSnapshotDTO(String partnerCategory) {
            this.partnerCategory = partnerCategory;
        }

        /**
         * Refills an existing instance in place, reading the same order writeToParcel writes:
         * category, then request id.
         */
        public void readFromParcel(Parcel source) {
            partnerCategory = source.readString();
            partnerReqId = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(partnerCategory);
            dest.writeString(partnerReqId);
        }
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Same read order as readFromParcel, but builds a new object.
         */
        protected VideoSnapshotDTO(Parcel in) {
            this.partnerCategory = in.readString();
            this.partnerReqId = in.readString();
        }

        public static final Creator<VideoSnapshotDTO> CREATOR = new Creator<VideoSnapshotDTO>() {
            @Override
            public VideoSnapshotDTO createFromParcel(Parcel source) {
                return new VideoSnapshotDTO(source);
            }

            @Override
            public VideoSnapshotDTO[] newArray(int size) {
                return new VideoSnapshotDTO[size];
            }
        };
    }

    // Builds a new bean from user.userId, basic.source, type and videoId on each call, so it
    // expects user and basic to be set; either being null throws a NullPointerException.
    @Override
    public Object getInvalidBean() {
        return new InvalidVideoBean(user.userId, basic.source, type, videoId);
    }

    // Returns a new empty input on each call; nothing from this video is copied into it.
    @Override
    public InvalidInput getInvalidInput() {
        return new InvalidVideoInput();
    }

    // The same AccusationUrls constant for every video, so the delete endpoint never depends on
    // this instance.
    @Override
    public UrlConfig getInvalidDeleteUrl() {
        return AccusationUrls.INVALID_VIDEO_DELETE;
    }
}
