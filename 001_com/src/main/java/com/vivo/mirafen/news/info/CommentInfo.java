/*
 * Models one comment or reply message as the server sends it, with Gson filling fields by name,
 * and nests three helper types: CommentVo for a reply, ArticleRsp for an article summary, and
 * Article for the article the message belongs to. The no-argument constructor presets every delete
 * and review status to normal and the IP location to a localized "unknown" text, so those values
 * stand when the input lacks them. toJson flattens the message and its Article into one JSON
 * string. Each type is Parcelable with its own fixed write and read order. CommentInfo itself
 * parcels only five fields, while each nested type parcels all of its own.
 */
package com.vivo.mirafen.news.info;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.util.GsonUtils;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述: 评论和回复消息。
 */
@Keep
public class CommentInfo implements Parcelable {

    /**
     * Log tag; the only use is the error log inside toJson.
     */
    private static final String TAG = "CommentInfo";
    /**
     * Values for messageType. The constructor starts every instance as TYPE_COMMENT, so a reply
     * has to be marked explicitly through setMessageType.
     */
    public static final int TYPE_COMMENT = 0; //评论
    public static final int TYPE_REPLY = 1; //回复
    /**
     * Which kind of message this is, one of the TYPE_* values. It is written to the parcel first
     * and is one of the two fields toString prints.
     */
    private int messageType;
    /**
     * These view-type values reuse 0 and 1, the same numbers as TYPE_COMMENT and TYPE_REPLY, so
     * the two sets cannot be told apart by value alone and must not be mixed.
     */
    public static final int VIEW_TYPE_MESSAGE = 0; //未读消息
    public static final int VIEW_TYPE_MESSAGE_READ = 1; //已读消息


    /**
     * Delete-state values used for delStatus and for the four boxed *DelStatus fields; the
     * constructor sets all of them to COMMENT_STATE_NORMAL.
     */
    public static final int COMMENT_STATE_NORMAL = 0; //正常评论
    public static final int COMMENT_STATE_DEL = 1; //删除评论
    /**
     * Review states start at 1, not 0. The constructor presets every review field to
     * COMMENT_DETECT_STATE_NORMAL, so a 0 would only appear if the input supplies it.
     */
    public static final int COMMENT_DETECT_STATE_NORMAL = 1; //无审核
    public static final int COMMENT_DETECT_STATE_PASS = 2; //审核通过
    public static final int COMMENT_DETECT_STATE_SUSPICION = 3; //审核疑似


    /**
     * Gson fills this from either the "approveStatus" key or the "approval" key, so both server
     * field names reach the same flag.
     */
    @SerializedName(value = "approveStatus", alternate = {"approval"}) //接口返回approval字段时同样映射到该字段
    private boolean approveStatus; //点赞状态
    private String content;
    private String title;
    private int source; //消息来源
    private int type; //类型：0评论1回复
    private int fakeComment;
    private String userId; //消息用户openid
    /**
     * Identity of the message. getId returns it, and equals and hashCode compare only this value.
     * It defaults to 0, so two instances that never received an id count as equal.
     */
    private long commentId; //原始评论id
    private String refUserId; //被回复用户的openid
    private String refContent; //被回复内容
    private String refUserName;
    private String refUserAvatar;

    /**
     * The article the message belongs to. It is written into and read back from the parcel, and
     * toJson takes most of its output keys from it.
     */
    private Article article; //回复消息所属的文章
    /**
     * Reply payload. Gson and the setter can fill it, but CommentInfo's parcel form does not carry
     * it, so it is null after a parcel round trip.
     */
    private CommentInfo.CommentVo commentVo;

    private int approvalCounts; //点赞数
    private int commentSource; //评论来源

    private String docId; //文章id
    private String userNickName; //用户昵称
    private String userAvatar; //用户头像
    private String replyUserId; //提供回复消息的用户的openid
    private String replyUserNickName; //提供回复消息的用户的昵称
    private String replyUserAvatar; //提供回复消息的用户的头像
    private String replyContent; //回复消息的内容
    /**
     * Boxed so that a missing count stays null instead of 0; a caller must check for null before
     * unboxing the value from getReplyCounts.
     */
    private Integer replyCounts; //回复数
    private long commentTime; //评论创建时间
    /**
     * replyId and replyTime are boxed Longs and can be null when the message has no reply data,
     * unlike commentId and commentTime, which default to 0.
     */
    private Long replyId; //回复ID
    private Long replyTime; //回复创建时间
    private int delStatus; //删除状态（0：未删除 1：已删除）
    private int detectStatus; //审核状态（1：无审核 2：审核通过 3：审核疑似）
    private String richContent;
    private Boolean showOrnament;

    private String requestId;
    private String relateOpenId;
    private String relateNickName;
    private String relateAvatar;
    /**
     * Preset by the constructor to the localized unknown-location text; setIpLocation or Gson
     * input replaces it.
     */
    private String ipLocation; //IP归属地
    private Integer likeType; //点赞类型
    private String commentIdStr;
    /**
     * The six boxed status fields below all get non-null defaults from the constructor (delete 0,
     * review 1). They stay non-null unless the input or a setter supplies null.
     */
    private Integer commentDelStatus;//评论删除状态，0:正常;1:删除
    private Integer commentDetectStatus;//1:无需审核 2:审核通过
    private Integer replyDelStatus;//回复删除状态
    private Integer replyDetectStatus;//回复审核状态
    private Integer refReplyDelStatus;//0 正常可用
    private Integer refReplyDetectStatus;//1无需审核状态
    private Integer holder;

    /**
     * Whether the message is shielded; a plain boolean, so it defaults to false.
     */
    private boolean shield; //是否被屏蔽

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Returns the same value as getCommentId. equals and hashCode call it, so it defines identity.
     */
    public long getId() {
        return commentId;
    }

    public void setShowOrnament(Boolean showOrnament) {
        this.showOrnament = showOrnament;
    }

    public Boolean getShowOrnament() {
        return showOrnament;
    }

    public void setRichContent(String richContent) {
        this.richContent = richContent;
    }

    public String getRichContent() {
        return richContent;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public boolean isApproveStatus() {
        return approveStatus;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    /**
     * Runs for every instance, including those built by the parcel constructor, which calls this()
     * first. Each construction therefore looks up a string resource through the application
     * context from AppContextProvider.
     */
    public CommentInfo() {
        // Instances start as comment messages with id 0 until a setter, Gson or the parcel
        // constructor overwrites them.
        messageType = TYPE_COMMENT; //默认值为评论消息
        commentId = 0; //默认评论ID
        // Both int and boxed status fields are preset so that readers of the getters see "not
        // deleted, not reviewed" rather than 0 or null when the source gave no value.
        delStatus = COMMENT_STATE_NORMAL; //未删除
        detectStatus = COMMENT_DETECT_STATE_NORMAL; //无审核
        commentDelStatus = COMMENT_STATE_NORMAL; //默认原评论未删除
        commentDetectStatus = COMMENT_DETECT_STATE_NORMAL; //默认原评论无审核
        replyDelStatus = COMMENT_STATE_NORMAL; //默认回复消息未删除
        replyDetectStatus = COMMENT_DETECT_STATE_NORMAL; //默认回复消息无审核
        refReplyDelStatus = COMMENT_STATE_NORMAL; //默认被引用的回复未删除
        refReplyDetectStatus = COMMENT_DETECT_STATE_NORMAL; //默认被引用的回复无审核
        // The unknown-location text comes from a string resource, so it follows the device
        // language.
        ipLocation = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.ip_location_unknow);
    }

    public Integer getLikeType() {
        return likeType;
    }

    public void setLikeType(Integer likeType) {
        this.likeType = likeType;
    }

    public void setCommentVo(CommentVo commentVo) {
        this.commentVo = commentVo;
    }

    public CommentVo getCommentVo() {
        return commentVo;
    }

    public String getCommentIdStr() {
        return commentIdStr;
    }

    public void setCommentIdStr(String commentIdStr) {
        this.commentIdStr = commentIdStr;
    }

    /**
     * Returns the nickname, the same value as getUserNickName; there is no separate user-name
     * field.
     */
    public String getUserName() {
        return userNickName;
    }

    public String getIpLocation() {
        return ipLocation;
    }

    public void setIpLocation(String ipLocation) {
        this.ipLocation = ipLocation;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * 用户ID
     *
     * @param userId 用户ID
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(Long replyTime) {
        this.replyTime = replyTime;
    }


    public String getRefUserId() {
        return refUserId;
    }

    public void setRefUserId(String refUserId) {
        this.refUserId = refUserId;
    }

    public String getRefContent() {
        return refContent;
    }

    public void setRefContent(String refContent) {
        this.refContent = refContent;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public int getFakeComment() {
        return fakeComment;
    }

    public void setFakeComment(int fakeComment) {
        this.fakeComment = fakeComment;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getReplyUserNickName() {
        return replyUserNickName;
    }

    public void setReplyUserNickName(String replyUserNickName) {
        this.replyUserNickName = replyUserNickName;
    }

    public String getReplyUserAvatar() {
        return replyUserAvatar;
    }

    public void setReplyUserAvatar(String replyUserAvatar) {
        this.replyUserAvatar = replyUserAvatar;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public Integer getReplyCounts() {
        return replyCounts;
    }

    public void setReplyCounts(Integer replyCounts) {
        this.replyCounts = replyCounts;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public String getRefUserAvatar() {
        return refUserAvatar;
    }

    public void setRefUserAvatar(String refUserAvatar) {
        this.refUserAvatar = refUserAvatar;
    }

    public String getRefUserName() {
        return refUserName;
    }

    public void setRefUserName(String refUserName) {
        this.refUserName = refUserName;
    }

    public void setApproveStatus(boolean approveStatus) {
        this.approveStatus = approveStatus;
    }

    public Long getReplyId() {
        return replyId;
    }

    public void setReplyId(Long replyId) {
        this.replyId = replyId;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public int getApprovalCounts() {
        return approvalCounts;
    }

    public void setApprovalCounts(int approvalCounts) {
        this.approvalCounts = approvalCounts;
    }

    public int getCommentSource() {
        return commentSource;
    }

    public void setCommentSource(int commentSource) {
        this.commentSource = commentSource;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public int getDetectStatus() {
        return detectStatus;
    }

    public void setDetectStatus(int detectStatus) {
        this.detectStatus = detectStatus;
    }

    public Integer getCommentDelStatus() {
        return commentDelStatus;
    }

    public void setCommentDelStatus(Integer commentDelStatus) {
        this.commentDelStatus = commentDelStatus;
    }

    public Integer getCommentDetectStatus() {
        return commentDetectStatus;
    }

    public void setCommentDetectStatus(Integer commentDetectStatus) {
        this.commentDetectStatus = commentDetectStatus;
    }

    public Integer getReplyDelStatus() {
        return replyDelStatus;
    }

    public void setReplyDelStatus(Integer replyDelStatus) {
        this.replyDelStatus = replyDelStatus;
    }

    public Integer getReplyDetectStatus() {
        return replyDetectStatus;
    }

    public void setReplyDetectStatus(Integer replyDetectStatus) {
        this.replyDetectStatus = replyDetectStatus;
    }

    public Integer getRefReplyDelStatus() {
        return refReplyDelStatus;
    }

    public void setRefReplyDelStatus(Integer refReplyDelStatus) {
        this.refReplyDelStatus = refReplyDelStatus;
    }

    public Integer getRefReplyDetectStatus() {
        return refReplyDetectStatus;
    }

    public void setRefReplyDetectStatus(Integer refReplyDetectStatus) {
        this.refReplyDetectStatus = refReplyDetectStatus;
    }

    public Integer getHolder() {
        return holder;
    }

    public void setHolder(Integer holder) {
        this.holder = holder;
    }

    public String getRelateOpenId() {
        return relateOpenId;
    }

    public void setRelateOpenId(String relateOpenId) {
        this.relateOpenId = relateOpenId;
    }

    public String getRelateNickName() {
        return relateNickName;
    }

    public void setRelateNickName(String relateNickName) {
        this.relateNickName = relateNickName;
    }

    public String getRelateAvatar() {
        return relateAvatar;
    }

    public void setRelateAvatar(String relateAvatar) {
        this.relateAvatar = relateAvatar;
    }

    public boolean isShield() {
        return shield;
    }

    public void setShield(boolean shield) {
        this.shield = shield;
    }

    /**
     * Prints only messageType and requestId, so two different messages with the same values print
     * alike.
     */
    @Override
    public String toString() {
        return "CommentInfo{"
                + "messageType=" + messageType
                + ", requestId=" + requestId
                + '}';
    }

    /**
     * Equality ignores content, type and reply data. For example, two instances with commentId 42
     * but different replyId values are equal, which matters when instances are used as set or map
     * keys.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {//同一对象
            return true;
        }
        // Uses instanceof, so any subclass instance with the same id also counts as equal.
        if (!(obj instanceof CommentInfo)) {//类型判断
            return false;
        }
        CommentInfo comment = (CommentInfo) obj;//强制转换

        // getId returns a primitive long, so == compares the values directly.
        return this.getId() == comment.getId();
    }

    @Override
    public int hashCode() {
        // Hashes the same single value that equals compares, which keeps the two methods
        // consistent.
        return Objects.hash(getId());
    }

    /**
     * Builds a flat JSON object from the message's own requestId, userId and source plus fields of
     * article, then returns it as text. On Android, JSONObject.put with a null value removes the
     * key, so null fields such as a missing requestId are simply absent from the output.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // requestId and openId come from this message. The keys after this read article
            // directly, so article has to be set before calling toJson.
            json.put("requestId", getRequestId());
            json.put("openId", userId);
            // The article's docId goes out as "articleNo", and its recSource goes out under both
            // "from" and "recSource".
            json.put("articleNo", article.docId);
            json.put("from", article.recSource);
            json.put("title", article.title);
            // Two keys, "originalUrl" and the video-url key two lines below, both receive the same
            // getUrl() value.
            json.put("originalUrl", article.getUrl());
            // The output's "video" flag is the article's newsOrVideo boolean.
            json.put("video", article.isNewsOrVideo());
            json.put("vivoVideoHideUrl", article.getUrl());
            // "commentNum" and "thumbsup" carry the article's comment and like counts, not the
            // counts of this message.
            json.put("commentNum", article.commentCounts);
            json.put("source", this.getSource());
            json.put("thumbsup", article.approvalCounts);

            json.put("firstIconUrl", article.image);
            json.put("recSource", article.recSource);
            json.put("videoId", article.videoId);
            // "authorInfo" is written here from upInfo and again below from mainTextDetail. When
            // both are non-null, the later put replaces the earlier one, so the image-text detail
            // wins.
            if (article.upInfo != null) {//小视频作者信息
                json.put("authorInfo", GsonUtils.toJson(article.upInfo));
            }
            // Only the first VideoDetail is serialized, and only when the list exists and is
            // non-empty.
            if (article.videoDetailList != null && article.videoDetailList.size() > 0) { //小视频
                json.put("videoDetail", GsonUtils.toJson(article.videoDetailList.get(0)));
            }
            if (article.mainTextDetail != null) { //图文
                json.put("authorInfo", GsonUtils.toJson(article.mainTextDetail));
            }
            // Either "stvideo" or an empty string; see Article.getContentFrom for the rule.
            json.put("contentFrom", article.getContentFrom());

            // "images" is a one-element array that holds the article's single image value.
            json.put("images", new JSONArray().put(article.image));
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "toJson: ", e);
        }
        return json.toString();
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Refills messageType, type and requestId from a parcel. CREATOR does not use this method; it
     * builds instances through the protected Parcel constructor.
     */
    public void readFromParcel(Parcel in) {
        messageType = in.readInt();
        type = in.readInt();
        requestId = in.readString();
    }

    /**
     * Write order is messageType, commentId, type, requestId, article, and the Parcel constructor
     * reads in exactly that order. After a round trip, every other field holds its constructor
     * default or null/0.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageType);
        dest.writeLong(commentId);
        dest.writeInt(type);
        dest.writeString(requestId);
        // The article is written with its own class name, so the reader must pass a class loader
        // that can resolve Article.
        dest.writeParcelable(article, flags);
    }

    /**
     * Calls this() first so that statuses and ipLocation get their defaults before the five
     * parceled fields are read over them.
     */
    protected CommentInfo(Parcel in) {
        this();
        messageType = in.readInt();
        commentId = in.readLong();
        type = in.readInt();
        requestId = in.readString();
        // Uses Article's class loader to find Article.CREATOR. The result is null if a null
        // article was written.
        article = in.readParcelable(Article.class.getClassLoader());
    }

    /**
     * Platform entry point that rebuilds CommentInfo from a parcel and sizes arrays for
     * typed-array reads.
     */
    public static final Parcelable.Creator<CommentInfo> CREATOR = new Parcelable.Creator<CommentInfo>() {
        public CommentInfo createFromParcel(Parcel source) {
            return new CommentInfo(source);
        }

        @Override
        public CommentInfo[] newArray(int size) {
            return new CommentInfo[size];
        }
    };

    /**
     * Reply data attached to a message. The non-null defaults on its strings and statuses remain
     * whenever Gson input or a setter does not replace them.
     */
    public static class CommentVo implements Parcelable {

        /**
         * Ids, times and counts are primitive longs, so missing values read as 0, never null.
         */
        private long id; //回复消息id
        private String text; //回复消息内容
        private long createTime; //回复创建时间
        private long likeNum; //点赞数
        private boolean myLike; //是否点赞过
        private long replyNum; //回复数
        /**
         * userName, avatar, openId and ipLocation start as empty strings, but setters or a parcel
         * read can still make them null.
         */
        private String userName = ""; //提供回复消息的用户昵称
        private String avatar = ""; //提供回复消息的用户头像
        private String openId = ""; //提供回复消息的用户的openid
        /**
         * The default delete value 0 and review value 1 match COMMENT_STATE_NORMAL and
         * COMMENT_DETECT_STATE_NORMAL in the outer class.
         */
        private int delStatus = 0; //回复消息删除状态（0：未删除 1：已删除）
        private boolean shield = false; //回复消息是否被屏蔽
        private int detectStatus = 1; //回复消息审核状态（1：无审核 2：审核通过 3：审核疑似）
        private String ipLocation = ""; //IP归属地

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(long likeNum) {
            this.likeNum = likeNum;
        }

        public long getReplyNum() {
            return replyNum;
        }

        public void setReplyNum(long replyNum) {
            this.replyNum = replyNum;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public boolean isMyLike() {
            return myLike;
        }

        public void setMyLike(boolean myLike) {
            this.myLike = myLike;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public int getDelStatus() {
            return delStatus;
        }

        public void setDelStatus(int delStatus) {
            this.delStatus = delStatus;
        }

        public boolean isShield() {
            return shield;
        }

        public void setShield(boolean shield) {
            this.shield = shield;
        }

        public int getDetectStatus() {
            return detectStatus;
        }

        public void setDetectStatus(int detectStatus) {
            this.detectStatus = detectStatus;
        }

        public String getIpLocation() {
            return ipLocation;
        }

        public void setIpLocation(String ipLocation) {
            this.ipLocation = ipLocation;
        }

        /**
         * Empty constructor kept next to the Parcel constructor so that code can create an
         * instance and fill it through setters.
         */
        public CommentVo() {
        }

        /**
         * Prints every field, including text and openId, so the output carries the reply text and
         * user identifiers.
         */
        @Override
        public String toString() {
            return "CommentVo{"
                    + "id=" + id
                    + ", text='" + text + '\''
                    + ", createTime=" + createTime
                    + ", likeNum=" + likeNum
                    + ", myLike=" + myLike
                    + ", replyNum=" + replyNum
                    + ", userName='" + userName + '\''
                    + ", avatar='" + avatar + '\''
                    + ", openId='" + openId + '\''
                    + ", delStatus=" + delStatus
                    + ", shield=" + shield
                    + ", detectStatus=" + detectStatus
                    + ", ipLocation=" + ipLocation
                    + '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads the same 13 values in the same order as writeToParcel, overwriting the current
         * instance in place.
         */
        public void readFromParcel(Parcel in) {
            id = in.readLong();
            text = in.readString();
            createTime = in.readLong();
            likeNum = in.readLong();
            // Booleans travel as bytes: 1 for true, 0 for false. Reading treats any non-zero byte
            // as true.
            myLike = in.readByte() != 0;
            replyNum = in.readLong();
            userName = in.readString();
            avatar = in.readString();
            openId = in.readString();
            delStatus = in.readInt();
            shield = in.readByte() != 0;
            detectStatus = in.readInt();
            ipLocation = in.readString();
        }

        /**
         * The write order here (id, text, createTime, likeNum, myLike, replyNum, userName, avatar,
         * openId, delStatus, shield, detectStatus, ipLocation) must stay in step with
         * readFromParcel and the Parcel constructor. Inserting a field in one place only would
         * shift every later read.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeLong(id);
            parcel.writeString(text);
            parcel.writeLong(createTime);
            parcel.writeLong(likeNum);
            parcel.writeByte(myLike ? (byte) 1 : (byte) 0);
            parcel.writeLong(replyNum);
            parcel.writeString(userName);
            parcel.writeString(avatar);
            parcel.writeString(openId);
            parcel.writeInt(delStatus);
            parcel.writeByte(shield ? (byte) 1 : (byte) 0);
            parcel.writeInt(detectStatus);
            parcel.writeString(ipLocation);
        }

        /**
         * Same 13 reads in the same order as readFromParcel. Field initializers still run first,
         * but every initialized field is then overwritten from the parcel.
         */
        protected CommentVo(Parcel in) {
            id = in.readLong();
            text = in.readString();
            createTime = in.readLong();
            likeNum = in.readLong();
            myLike = in.readByte() != 0;
            replyNum = in.readLong();
            userName = in.readString();
            avatar = in.readString();
            openId = in.readString();
            delStatus = in.readInt();
            shield = in.readByte() != 0;
            detectStatus = in.readInt();
            ipLocation = in.readString();
        }

        /**
         * Platform entry point that rebuilds a CommentVo from a parcel through the protected
         * constructor.
         */
        public static final Parcelable.Creator<CommentVo> CREATOR = new Parcelable.Creator<CommentVo>() {
            @Override
            public CommentVo createFromParcel(Parcel in) {
                return new CommentVo(in);
            }

            @Override
            public CommentVo[] newArray(int size) {
                return new CommentVo[size];
            }
        };
    }

    /**
     * Article summary with a title, image, url, video flag and duration, an id, a like count and a
     * second url field. All eight fields are parceled.
     */
    public static class ArticleRsp implements Parcelable {

        private String title; //文章标题
        private String image; //文章图片
        private String originalUrl; //文章url
        private boolean video; //是否是视频类文章
        private int videoDuration; //视频时长
        private String articleNo; //文章ID

        /**
         * Boxed, so a missing like count is null in memory. The parcel form cannot hold null,
         * which is why writeToParcel substitutes 0.
         */
        private Long thumbsup; //点赞数
        private String vivoVideoHideUrl;

        public Long getThumbsup() {
            return thumbsup;
        }

        public void setThumbsup(Long thumbsup) {
            this.thumbsup = thumbsup;
        }

        public String getVivoVideoHideUrl() {
            return vivoVideoHideUrl;
        }

        public void setVivoVideoHideUrl(String vivoVideoHideUrl) {
            this.vivoVideoHideUrl = vivoVideoHideUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getOriginalUrl() {
            return originalUrl;
        }

        public void setOriginalUrl(String originalUrl) {
            this.originalUrl = originalUrl;
        }

        public boolean isVideo() {
            return video;
        }

        public void setVideo(boolean video) {
            this.video = video;
        }

        public int getVideoDuration() {
            return videoDuration;
        }

        public void setVideoDuration(int videoDuration) {
            this.videoDuration = videoDuration;
        }

        public String getArticleNo() {
            return articleNo;
        }

        public void setArticleNo(String articleNo) {
            this.articleNo = articleNo;
        }

        public ArticleRsp() {
        }

        @Override
        public String toString() {
            // Prints six of the eight fields; thumbsup and the second url field are left out.
            return "ArticleRsp{"
                    + "title='" + title + '\''
                    + ", image='" + image + '\''
                    + ", originalUrl='" + originalUrl + '\''
                    + ", video=" + video
                    + ", videoDuration=" + videoDuration
                    + ", articleNo=" + articleNo
                    + '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads in the same order as writeToParcel. The final readLong is autoboxed, so thumbsup
         * is never null after this call.
         */
        public void readFromParcel(Parcel in) {
            title = in.readString();
            image = in.readString();
            originalUrl = in.readString();
            video = in.readByte() != 0;
            videoDuration = in.readInt();
            articleNo = in.readString();
            vivoVideoHideUrl = in.readString();
            thumbsup = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(title);
            parcel.writeString(image);
            parcel.writeString(originalUrl);
            // The video flag travels as byte 1 or 0.
            parcel.writeByte(video ? (byte) 1 : (byte) 0);
            parcel.writeInt(videoDuration);
            parcel.writeString(articleNo);
            parcel.writeString(vivoVideoHideUrl);
            // A null like count is written as 0L. For example, null becomes 0 after a round trip,
            // so "unknown" and "zero likes" cannot be told apart afterwards.
            parcel.writeLong(thumbsup == null ? 0L : thumbsup);
        }

        /**
         * Mirrors readFromParcel field for field; thumbsup comes back as a non-null Long.
         */
        protected ArticleRsp(Parcel in) {
            title = in.readString();
            image = in.readString();
            originalUrl = in.readString();
            video = in.readByte() != 0;
            videoDuration = in.readInt();
            articleNo = in.readString();
            vivoVideoHideUrl = in.readString();
            thumbsup = in.readLong();
        }

        /**
         * Platform entry point that rebuilds an ArticleRsp from a parcel.
         */
        public static final Parcelable.Creator<ArticleRsp> CREATOR = new Parcelable.Creator<ArticleRsp>() {
            public ArticleRsp createFromParcel(Parcel source) {
                return new ArticleRsp(source);
            }

            @Override
            public ArticleRsp[] newArray(int size) {
                return new ArticleRsp[size];
            }
        };
    }

    /**
     * 文章信息
     */
    public static class Article implements Parcelable {
        /**
         * Article fields. Of these, toJson reads docId, recSource, title, url, newsOrVideo,
         * commentCounts, approvalCounts, image, videoId, upInfo, videoDetailList and
         * mainTextDetail.
         */
        private String docId; //文章id
        private String title; //文章标题
        private String image; //文章图片
        private String url; //文章url
        /**
         * Gson reads and writes this field under the JSON name "from". toJson also emits it under
         * both "from" and "recSource".
         */
        @SerializedName("from")
        private int recSource = 99; //文章推荐来源
        private int approvalCounts; //文章点赞数
        private int shareCounts; //文章分享数
        private int commentCounts; //文章评论数
        private boolean approveStatus; //文章是否被当前用户点赞
        private int type;
        /**
         * 来源用户id
         */
        private String userId;
        private String publishedId; //发布者id
        private String publishedAvatar; //作者用户头像
        private String publishedNickName; //作者用户昵称
        private String shareUrl; //分享地址
        private boolean newsOrVideo; //是新闻还是视频
        private String homePage; //文章来源主页的地址
        /**
         * getContentFrom checks this field for the value 2 (video).
         */
        private int newsType; //是视频还是资讯（1：资讯 2：视频）
        private long publishTime; //发布时间
        private String commentUrl; //评论地址

        /**
         * upInfo, videoDetailList and mainTextDetail are parceled last, as nested parcelables and
         * a typed list, and any of them may be null.
         */
        private AuthorInfo upInfo; //小视频的作者信息
        private ArrayList<VideoDetail> videoDetailList; //小视频的视频信息
        private MainTextDetailBean mainTextDetail; //图文信息
        private String videoId; //视频id
        private int dislikeType; //不喜欢类型

        /**
         * Reads the 25 fields in exactly the order writeToParcel writes them. Note that commentUrl
         * comes before newsType and publishTime, not where it is declared, so any new field must
         * be added at the same position in both methods.
         */
        protected Article(Parcel in) {
            docId = in.readString();
            title = in.readString();
            image = in.readString();
            url = in.readString();
            recSource = in.readInt();
            approvalCounts = in.readInt();
            shareCounts = in.readInt();
            commentCounts = in.readInt();
            approveStatus = in.readByte() != 0;
            type = in.readInt();
            userId = in.readString();
            publishedId = in.readString();
            publishedAvatar = in.readString();
            publishedNickName = in.readString();
            shareUrl = in.readString();
            newsOrVideo = in.readByte() != 0;
            homePage = in.readString();
            commentUrl = in.readString();
            newsType = in.readInt();
            publishTime = in.readLong();
            dislikeType = in.readInt();
            videoId = in.readString();
            // Both parcelable reads use their own class's loader so the platform can find the
            // right CREATOR for each.
            upInfo = in.readParcelable(AuthorInfo.class.getClassLoader());
            // On Android, a list written as null comes back as null here, and an empty list comes
            // back as an empty ArrayList.
            videoDetailList = in.createTypedArrayList(VideoDetail.CREATOR);
            mainTextDetail = in.readParcelable(MainTextDetailBean.class.getClassLoader());

        }

        public int getApprovalCounts() {
            return approvalCounts;
        }

        public int getCommentCounts() {
            return commentCounts;
        }

        /**
         * 从链接中得到评论策略
         */
        public String getCommentStrategy() {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            // The catch turns parse failures into "", such as a url that is not hierarchical,
            // where getQueryParameter throws.
            try {
                Uri uri = Uri.parse(url);
                String comStrategy = uri.getQueryParameter("comStg");
                if (TextUtils.isEmpty(comStrategy)) {
                    return "";
                }
                return comStrategy;
            } catch (Exception e) {
                return "";
            }
        }

        public String getCommentUrl() {
            return commentUrl;
        }

        /**
         * 根据文章类型判断为视频来源
         *
         * @return 来源标识
         */
        public String getContentFrom() {
            //文章推荐来源
            boolean isNewsOrVideo = recSource == 1 || recSource == 22;
            //新闻类型是视频
            boolean isNewsTypeVideo = newsType == 2;
            // The result is "stvideo" only when recSource is 1 or 22 and newsType is 2. For
            // example, recSource 22 with newsType 2 gives "stvideo", while recSource 22 with
            // newsType 1 or recSource 5 with newsType 2 both give "".
            return isNewsOrVideo && isNewsTypeVideo ? "stvideo" : "";
        }

        public String getDocId() {
            return docId;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getRecSource() {
            return recSource;
        }

        public void setRecSource(int recSource) {
            this.recSource = recSource;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPublishedId() {
            return publishedId;
        }

        public void setPublishedId(String publishedId) {
            this.publishedId = publishedId;
        }

        public String getPublishedNickName() {
            return publishedNickName;
        }

        public void setPublishedNickName(String publishedNickName) {
            this.publishedNickName = publishedNickName;
        }

        public boolean isApproveStatus() {
            return approveStatus;
        }

        public void setApproveStatus(boolean approveStatus) {
            this.approveStatus = approveStatus;
        }

        public int getShareCounts() {
            return shareCounts;
        }

        public void setShareCounts(int shareCounts) {
            this.shareCounts = shareCounts;
        }

        public String getPublishedAvatar() {
            return publishedAvatar;
        }

        public void setPublishedAvatar(String publishedAvatar) {
            this.publishedAvatar = publishedAvatar;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        /**
         * toJson emits this flag under the key "video".
         */
        public boolean isNewsOrVideo() {
            return newsOrVideo;
        }

        public void setNewsOrVideo(boolean newsOrVideo) {
            this.newsOrVideo = newsOrVideo;
        }

        public String getHomePage() {
            return homePage;
        }

        public void setHomePage(String homePage) {
            this.homePage = homePage;
        }

        public int getNewsType() {
            return newsType;
        }

        public void setNewsType(int newsType) {
            this.newsType = newsType;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(long publishTime) {
            this.publishTime = publishTime;
        }

        public AuthorInfo getUpInfo() {
            return upInfo;
        }

        public ArrayList<VideoDetail> getVideoDetailList() {
            return videoDetailList;
        }

        public MainTextDetailBean getMainTextDetail() {
            return mainTextDetail;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public int getDislikeType() {
            return dislikeType;
        }

        public void setDislikeType(int dislikeType) {
            this.dislikeType = dislikeType;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setApprovalCounts(int approvalCounts) {
            this.approvalCounts = approvalCounts;
        }

        public void setCommentCounts(int commentCounts) {
            this.commentCounts = commentCounts;
        }

        public void setCommentUrl(String commentUrl) {
            this.commentUrl = commentUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(docId); //文章id
            dest.writeString(title); //文章标题
            dest.writeString(image); //文章图片
            dest.writeString(url); //文章url
            dest.writeInt(recSource); //文章推荐来源
            dest.writeInt(approvalCounts); //文章点赞数
            dest.writeInt(shareCounts); //文章被分享数
            dest.writeInt(commentCounts); //文章评论数
            dest.writeByte((byte) (approveStatus ? 1 : 0)); //文章是否被点赞过
            dest.writeInt(type);
            dest.writeString(userId); //来源用户id
            dest.writeString(publishedId);
            dest.writeString(publishedAvatar);
            dest.writeString(publishedNickName); //作者用户昵称
            dest.writeString(shareUrl);
            dest.writeByte((byte) (newsOrVideo ? 1 : 0)); //是视频还是新闻
            dest.writeString(homePage); //文章来源主页
            // commentUrl is written here, before newsType and publishTime; the Parcel constructor
            // reads it at the same position.
            dest.writeString(commentUrl);
            dest.writeInt(newsType); //新闻类型（1：资讯 2：视频）
            dest.writeLong(publishTime); //发布时间
            dest.writeInt(dislikeType); //不喜欢类型
            dest.writeString(videoId);
            // Nested parcelables record their class name, and the reader resolves them with the
            // matching class loader.
            dest.writeParcelable(upInfo, flags); // 小视频作者信息
            dest.writeTypedList(videoDetailList); // 小视频的视频详情
            dest.writeParcelable(mainTextDetail, flags); //图文信息
        }

        /**
         * Platform entry point used by readParcelable in CommentInfo's Parcel constructor to
         * rebuild the article.
         */
        public static final Parcelable.Creator<CommentInfo.Article> CREATOR = new Parcelable.Creator<CommentInfo.Article>() {
            @Override
            public CommentInfo.Article createFromParcel(Parcel in) {
                return new CommentInfo.Article(in);
            }

            @Override
            public CommentInfo.Article[] newArray(int size) {
                return new CommentInfo.Article[size];
            }
        };
    }
}
