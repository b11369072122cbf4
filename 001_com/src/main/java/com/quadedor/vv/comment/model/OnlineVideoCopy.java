/*
 * Holds an online video's metadata and passes it between Android components as a Parcelable. Two
 * constructors fill it: the short one sets the core fields, and the long one calls it first and
 * then adds playback and display fields. writeToParcel and the Parcel constructor must stay in the
 * same order. Fields outside that shared list, such as topics, height, orientation, extraInfo and
 * the like, collect and follow flags, come back at their declared defaults after a round trip.
 * Topics is a nested Parcelable and Cloneable value for the topics list.
 */
package com.quadedor.vv.comment.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;

/**
 * 在线视频数据模型
 */
public class OnlineVideoCopy implements Parcelable {
    public OnlineVideoCopy() {
    }

    /**
     * Short constructor. The rptInfo argument is stored in extraInfo, and fields not named here
     * stay at their defaults, with isVisible true.
     */
    public OnlineVideoCopy(String photoId, int uploadType, int playCount, int likeCount,
                           String coverUrl, String title, int status, String authorId, String authorName, int fileSize,
                           String rptInfo) {
        this.photoId = photoId;
        this.uploadType = uploadType;
        this.playCount = playCount;
        this.likeCount = likeCount;
        this.coverUrl = coverUrl;
        this.title = title;
        this.status = status;
        this.authorId = authorId;
        this.authorName = authorName;
        this.fileSize = fileSize;
        this.extraInfo = rptInfo;
    }

    public OnlineVideoCopy(String photoId, int uploadType, int playCount, int likeCount,
                           String coverUrl, String title, int status, String authorId, String authorName, int fileSize,
                           String playUrl, int bitrate, String downloadUrl, int frameRate, String previewUrl,
                           String previewWebPUrl, String posterUrl, String resourceUrl, int orientation, String encodeFormat,
                           String audioFormat, boolean isOffline, String extraInfo, int height, Object mAdChannel, String sourceName, boolean isHidden,
                           String coverTitle, String originalTitle, boolean isMuted) {
        // Delegates first so the eleven shared fields are set by the short constructor; extraInfo
        // is then assigned again with the same value.
        this(photoId, uploadType, playCount, likeCount, coverUrl, title, status, authorId, authorName, fileSize,
                extraInfo);
        this.height = height;
        this.playUrl = playUrl;
        this.bitrate = bitrate;
        this.downloadUrl = downloadUrl;
        this.frameRate = frameRate;
        // The preview arguments land under other names: previewUrl goes to previewImageUrl, and
        // previewWebPUrl goes to previewUrl.
        this.previewImageUrl = previewUrl;
        this.previewUrl = previewWebPUrl;
        this.posterUrl = posterUrl;
        this.resourceUrl = resourceUrl;
        this.orientation = orientation;
        this.encodeFormat = encodeFormat;
        this.audioFormat = audioFormat;
        this.isOffline = isOffline;
        this.extraInfo = extraInfo;
        // The mAdChannel argument is kept as the untyped extraObject, which is not written to the
        // Parcel.
        this.extraObject = mAdChannel;
        this.sourceName = sourceName;
        this.isHidden = isHidden;
        this.coverTitle = coverTitle;
        this.originalTitle = originalTitle;
        this.isMuted = isMuted;
    }

    public String photoId;

    /** 上传类型 */
    public int uploadType;

    /** 播放次数 */
    public int playCount;

    /** 点赞次数 */
    public int likeCount;

    /** 封面地址 */
    public String coverUrl;

    /** 标题 */
    public String title;

    /** 视频状态 */
    public int status;

    /** 作者ID */
    public String authorId;

    /** 作者昵称 */
    public String authorName;

    /** 文件大小 */
   public int fileSize;

    /** video desription */
    public String description;

   /** 评论次数 */
    public int commentCount;

    /**
     * isLiked, isCollected and isFollowed are not parcelled, so they are false after a round trip.
     */
    public boolean isLiked;

    public boolean isCollected;

    public boolean isFollowed;

    /** video length */
    public int duration;

    /** width */
    public int width;

    /** tags */
    public String tagName;

    /** cates */
    public String categoryName;

    /** 上传时间 */
    public String publishTime;

    /** topics */
    public List<Topics> topics;

    /**
     * Of the fields from here down to videoType, only playUrl, downloadUrl, previewImageUrl,
     * posterUrl and resourceUrl are parcelled. previewUrl, extraInfo, isHidden, isMuted and the
     * rest are lost in a round trip.
     */
    public boolean isRecommended;

    public boolean isCollectionDetailVideo;

    public boolean isVip;

    public boolean isEditable;

    public boolean isTop;

    public boolean isOffline;

    public String shareUrl;

    public String pageUrl;

    public String subtitle;

    /**
     * The only field with a non-default initializer, so it is true after every constructor,
     * including the Parcel one, since isVisible is not parcelled.
     */
    public boolean isVisible=true;

    /** 播放链接 */
    public String playUrl;

    /** 下载链接 */
    public String downloadUrl;

    public String previewImageUrl;

    public String previewUrl;

    public String posterUrl;

    public String resourceUrl;

    public String extraInfo;

    public Object extraObject;

    public boolean isHidden;

    public String coverTitle;

    public String originalTitle;

    public String lastUpdateTime;

    public boolean isMuted;

    public int adStatus;

    public String sourceName;

    public String authorChannel;

    public String referId;

    public String content;

    public String summary;

    public String language;

    public int videoType;

    @Keep
    public static class Topics implements Parcelable, Cloneable {
        public String topicId;

        public String topicName;

        public Topics() {
        }

        @Override
        @NonNull
        public Object clone() {
            // Topics implements Cloneable, so super.clone returns a field-by-field copy that
            // shares the two strings; the catch branch would leave null only if cloning were
            // refused.
            Topics o = null;
            try {
                o = (Topics) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return o;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes topicId then topicName; the Parcel constructor below reads them in the same
            // order.
            dest.writeString(this.topicId);
            dest.writeString(this.topicName);
        }

        protected Topics(Parcel in) {
            this.topicId = in.readString();
            this.topicName = in.readString();
        }

        public static final Creator<Topics> CREATOR = new Creator<Topics>() {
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

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 32 values. The Parcel constructor must read them in the same sequence with
        // matching types, with writeByte pairing with readByte != 0 for booleans.
        dest.writeString(this.photoId);
        dest.writeInt(this.uploadType);
        dest.writeInt(this.playCount);
        dest.writeInt(this.likeCount);
        dest.writeString(this.coverUrl);
        dest.writeString(this.title);
        dest.writeInt(this.status);
        dest.writeString(this.authorId);
        dest.writeString(this.authorName);
        dest.writeInt(this.fileSize);
        dest.writeString(this.description);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.duration);
        dest.writeInt(this.width);
        dest.writeString(this.tagName);
        dest.writeString(this.categoryName);
        dest.writeString(this.publishTime);
        dest.writeString(this.playUrl);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.previewImageUrl);
        dest.writeString(this.posterUrl);
        dest.writeString(this.resourceUrl);
        // bitrate, frameRate and the fields after them must stay in the order of the reads in
        // the Parcel constructor.
        dest.writeInt(this.bitrate);
        dest.writeInt(this.frameRate);
        dest.writeInt(this.dataVersion);
        dest.writeString(this.coverUrlLarge);
        dest.writeString(this.coverUrlSmall);
        dest.writeByte(this.isDownloadable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPrivate ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rank);
        dest.writeString(this.region);
        dest.writeInt(this.playerType);
    }

    /**
     * Mirrors writeToParcel field by field. Field initializers run first, so fields that are not
     * parcelled get their declared defaults.
     */
    protected OnlineVideoCopy(Parcel in) {
        this.photoId = in.readString();
        this.uploadType = in.readInt();
        this.playCount = in.readInt();
        this.likeCount = in.readInt();
        this.coverUrl = in.readString();
        this.title = in.readString();
        this.status = in.readInt();
        this.authorId = in.readString();
        this.authorName = in.readString();
        this.fileSize = in.readInt();
        this.description = in.readString();
        this.commentCount = in.readInt();
        this.duration = in.readInt();
        this.width = in.readInt();
        this.tagName = in.readString();
        this.categoryName = in.readString();
        this.publishTime = in.readString();
        this.playUrl = in.readString();
        this.downloadUrl = in.readString();
        this.previewImageUrl = in.readString();
        this.posterUrl = in.readString();
        this.resourceUrl = in.readString();
        // bitrate and frameRate are parcelled, while orientation and height, which the long
        // constructor sets beside them, are not.
        this.bitrate = in.readInt();
        this.frameRate = in.readInt();
        this.dataVersion = in.readInt();
        this.coverUrlLarge = in.readString();
        this.coverUrlSmall = in.readString();
        this.isDownloadable = in.readByte() != 0;
        this.isPrivate = in.readByte() != 0;
        this.rank = in.readInt();
        this.region = in.readString();
        this.playerType = in.readInt();
    }

    /**
     * Set by the long constructor but not parcelled, like orientation, encodeFormat and
     * audioFormat.
     */
    public int height;

    /** 视频码率 */
    public int bitrate;

    /** 视频帧率 */
    public int frameRate;

    public int orientation;

    /** 编码格式:H.264等 */
    public String encodeFormat;
    /**
     * These trailing fields have no constructor parameter and are filled through the Parcel or by
     * direct assignment.
     */
    public int dataVersion;
    public String coverUrlLarge;
    public String coverUrlSmall;
    public boolean isDownloadable;
    public boolean isPrivate;
    public int rank;
    public String region;
    public int playerType;

    /** 音频格式:aac等 */
    public String audioFormat;

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray just allocates the
     * typed array.
     */
    public static final Creator<OnlineVideoCopy> CREATOR = new Creator<OnlineVideoCopy>() {
        @Override
        public OnlineVideoCopy createFromParcel(Parcel source) {
            return new OnlineVideoCopy(source);
        }

        @Override
        public OnlineVideoCopy[] newArray(int size) {
            return new OnlineVideoCopy[size];
        }
    };
}
