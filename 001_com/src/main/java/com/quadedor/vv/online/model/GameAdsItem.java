/*
 * Parcelable ad entry carrying ids, a link, type codes and optional Video, Materials and AppInfo
 * objects plus a list of dislike reasons. writeToParcel writes the fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in exactly that order. Each
 * nested class repeats this pairing with its own CREATOR. Nested objects go through
 * writeParcelable and readParcelable, and the dislike list goes through writeTypedList and
 * createTypedArrayList. Adding, removing or moving a field means changing both sides the same way,
 * or every later field is read from the wrong position.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GameAdsItem implements Parcelable {
    public int subcode;
    public String adUuid;
    public int adType;
    public int adStyle;
    public int fileFlag;
    public String tag;//广告标签
    public String linkUrl;//跳转链接
    public int webviewType;//外链类型
    public int dldtype;//广告类型
    public Video video;
    public List<Dislikes> disLikes;
    public Materials materials;
    public AppInfo appInfo;
    public String dislikeUrl;

    /**
     * The read order mirrors writeToParcel rather than the declaration order. materials sits
     * between fileFlag and tag on both sides, and disLikes is second to last. If one side is
     * reordered and the other is not, the later strings and ints are read with the wrong types or
     * values.
     */
    protected GameAdsItem(Parcel in) {
        subcode = in.readInt();
        adUuid = in.readString();
        adType = in.readInt();
        adStyle = in.readInt();
        fileFlag = in.readInt();
        // readParcelable needs a class loader to create the nested type. Passing the nested
        // class's own loader lets it be found, and a null written by writeParcelable comes back as
        // null.
        materials = in.readParcelable(Materials.class.getClassLoader());
        tag = in.readString();
        linkUrl = in.readString();
        webviewType = in.readInt();
        dldtype = in.readInt();
        video = in.readParcelable(Video.class.getClassLoader());
        appInfo = in.readParcelable(AppInfo.class.getClassLoader());
        // Pairs with writeTypedList on the write side. A null list written that way comes back as
        // null rather than as an empty list.
        disLikes = in.createTypedArrayList(Dislikes.CREATOR);
        dislikeUrl = in.readString();
    }

    /**
     * The Parcelable framework looks up this public static CREATOR field by name to rebuild
     * instances. newArray only allocates a typed array of the requested size.
     */
    public static final Creator<GameAdsItem> CREATOR = new Creator<GameAdsItem>() {
        @Override
        public GameAdsItem createFromParcel(Parcel in) {
            return new GameAdsItem(in);
        }

        @Override
        public GameAdsItem[] newArray(int size) {
            return new GameAdsItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are part of the flattened contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subcode);
        dest.writeString(adUuid);
        dest.writeInt(adType);
        dest.writeInt(adStyle);
        dest.writeInt(fileFlag);
        dest.writeParcelable(materials, flags);
        dest.writeString(tag);
        dest.writeString(linkUrl);
        dest.writeInt(webviewType);
        dest.writeInt(dldtype);
        dest.writeParcelable(video, flags);
        dest.writeParcelable(appInfo, flags);
        dest.writeTypedList(disLikes);
        dest.writeString(dislikeUrl);
    }

    /**
     * Parcelable video description. Its read and write methods use the same field order, and size
     * is a long, so its readLong and writeLong calls must stay paired.
     */
    @Keep
    public static class Video implements Parcelable {
        public String videoId;//视频id
        public int duration;//时长
        public String type;//视频类型
        public int bitrate;//比特率
        public int width;// 视频宽
        public int height; //视频高
        public long size;//视频大小
        public String videoUrl;//视频地址
        public String title; //标题
        public String previewImgUrl; //视频封面图片地址

        public static final Creator<Video> CREATOR = new Creator<Video>() {
            @Override
            public Video createFromParcel(Parcel in) {
                return new Video(in);
            }

            @Override
            public Video[] newArray(int size) {
                return new Video[size];
            }
        };

        /**
         * Public no-arg constructor for building a Video in code; the protected constructor is
         * only for Parcel reads.
         */
        public Video() {}

        /**
         * Reads back fields in writeToParcel's order: videoId, duration, type, bitrate, width,
         * height, size, then the three strings.
         */
        protected Video(Parcel in) {
            videoId = in.readString();
            duration = in.readInt();
            type = in.readString();
            bitrate = in.readInt();
            width = in.readInt();
            height = in.readInt();
            size = in.readLong();
            videoUrl = in.readString();
            title = in.readString();
            previewImgUrl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(videoId);
            dest.writeInt(duration);
            dest.writeString(type);
            dest.writeInt(bitrate);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeLong(size);
            dest.writeString(videoUrl);
            dest.writeString(title);
            dest.writeString(previewImgUrl);
        }
    }

    /**
     * Parcelable app description. installedShow is a boxed Integer, so it can be null and needs a
     * presence marker in the parcel.
     */
    @Keep
    public static class AppInfo implements Parcelable {
        public long id;//应用id
        public String name;//app名字
        public String appPackage;//包名
        public String iconUrl;//icon
        public String downloadUrl;//下载地址
        public long size;//app大小
        public long versionCode;//版本号
        public Integer installedShow;
        public String channelTicket;//渠道信息
        public String gameps;//游戏信息

        public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
            @Override
            public AppInfo createFromParcel(Parcel in) {
                return new AppInfo(in);
            }

            @Override
            public AppInfo[] newArray(int size) {
                return new AppInfo[size];
            }
        };

        /**
         * Public no-arg constructor for building an AppInfo in code.
         */
        public AppInfo() {}

        protected AppInfo(Parcel in) {
            id = in.readLong();
            name = in.readString();
            appPackage = in.readString();
            iconUrl = in.readString();
            downloadUrl = in.readString();
            size = in.readLong();
            versionCode = in.readLong();
            // A marker byte says whether an int follows. For example, installedShow = 3 is written
            // as byte 1 followed by int 3, and null is written as byte 0 alone. That is why the
            // int is read only when the byte is non-zero.
            if (in.readByte() == 0) {
                installedShow = null;
            } else {
                installedShow = in.readInt();
            }
            channelTicket = in.readString();
            gameps = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeString(appPackage);
            dest.writeString(iconUrl);
            dest.writeString(downloadUrl);
            dest.writeLong(size);
            dest.writeLong(versionCode);
            // Mirror of the read side. Writing an int for null, or skipping the marker byte, would
            // shift channelTicket and gameps on read.
            if (installedShow == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(installedShow);
            }
            dest.writeString(channelTicket);
            dest.writeString(gameps);
        }
    }

    @Keep
    public static class Dislikes implements Parcelable {
        public String id;
        public String name;
        public int type;

        public static final Creator<Dislikes> CREATOR = new Creator<Dislikes>() {
            @Override
            public Dislikes createFromParcel(Parcel in) {
                return new Dislikes(in);
            }

            @Override
            public Dislikes[] newArray(int size) {
                return new Dislikes[size];
            }
        };

        public Dislikes() {}

        protected Dislikes(Parcel in) {
            id = in.readString();
            name = in.readString();
            type = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeInt(type);
        }
    }

    /**
     * Parcelable material with uuid, title and fileUrl. CREATOR is declared after writeToParcel,
     * but field position in the class does not affect parceling.
     */
    @Keep
    public static class Materials implements Parcelable {
        public String uuid;
        public String title;
        public String fileUrl;

        public Materials() {}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uuid);
            dest.writeString(title);
            dest.writeString(fileUrl);
        }

        public static final Creator<Materials> CREATOR = new Creator<Materials>() {
            @Override
            public Materials createFromParcel(Parcel in) {
                return new Materials(in);
            }

            @Override
            public Materials[] newArray(int size) {
                return new Materials[size];
            }
        };

        /**
         * Reads uuid, title and fileUrl in the same order writeToParcel writes them.
         */
        protected Materials(Parcel in) {
            uuid = in.readString();
            title = in.readString();
            fileUrl = in.readString();
        }
    }
}
