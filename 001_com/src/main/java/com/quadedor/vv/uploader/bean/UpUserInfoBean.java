/*
 * Models one uploader's profile: avatar images, name, description, id, video, play and follower
 * counts, two publish timestamps and the profile tabs, each exposed both as a public field and
 * through a getter and setter. The nested UserIcons and TabBean types are Parcelable, and each
 * writes its fields in a fixed order that its Parcel constructor reads back in the same order.
 * Only a tab's type and name cross a Parcel; its cursor and uploader id do not.
 */
package com.quadedor.vv.uploader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

@Keep
@SuppressFBWarnings(
        value = {"URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD",
                "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD",
                "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD"}
)
public class UpUserInfoBean {
    public List<UserIcons> userIcons;
    public String name;

    @SuppressFBWarnings(
            value = {"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"}
    )
    public String desc;
    public String uploaderId;
    public long videoCount;
    public long playCount;
    public long followerCount;
    // lastPublishTime and localLastPublishTime are independent fields; nothing in this class
    // derives one from the other.
    public long lastPublishTime;
    public long localLastPublishTime;
    public List<TabBean> tabs;

    // Returns the same userIcons list as getUserIcons, so it yields icon entries with width,
    // height and url rather than a single url string.
    public List<UpUserInfoBean.UserIcons> getAvatarUrl() {
        return userIcons;
    }

    public String getDesc() {
        return desc;
    }

    public long getFollowerCount() {
        return followerCount;
    }

    public long getLastPublishTime() {
        return lastPublishTime;
    }

    public long getLocalLastPublishTime() {
        return localLastPublishTime;
    }

    public String getName() {
        return name;
    }

    public long getPlayCount() {
        return playCount;
    }

    public List<TabBean> getTabs() {
        return tabs;
    }

    public String getUploaderId() {
        return uploaderId;
    }

    public List<UserIcons> getUserIcons() {
        return userIcons;
    }

    public long getVideoCount() {
        return videoCount;
    }

    // Writes the same userIcons field that getUserIcons and getAvatarUrl read; there is no
    // separate avatar field.
    public void setAvatarUrl(List<UserIcons> userIcons) {
        this.userIcons = userIcons;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFollowerCount(long followerCount) {
        this.followerCount = followerCount;
    }

    public void setLastPublishTime(long lastPublishTime) {
        this.lastPublishTime = lastPublishTime;
    }

    public void setLocalLastPublishTime(long localLastPublishTime) {
        this.localLastPublishTime = localLastPublishTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setTabs(List<TabBean> tabs) {
        this.tabs = tabs;
    }

    public void setUploaderId(String uploaderId) {
        this.uploaderId = uploaderId;
    }

    public void setVideoCount(long videoCount) {
        this.videoCount = videoCount;
    }

    // One avatar image as width, height and url; the public no-argument constructor allows plain
    // construction, and the Parcel constructor restores an instance written by writeToParcel.
    @Keep
    @SuppressFBWarnings(
            value = {"URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD",
                    "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD",
                    "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD"}
    )
    public static class UserIcons implements Parcelable {

        /**
         * 图片的宽
         */
        public int width;

        /**
         * 图片的高
         */
        public int height;

        /**
         * url
         */
        public String url;

        public UserIcons() {

        }

        // Must read width, height and url in exactly the order writeToParcel writes them, because
        // Parcel values are positional; reading the string before the ints would misread the whole
        // record.
        protected UserIcons(Parcel in) {
            width = in.readInt();
            height = in.readInt();
            url = in.readString();
        }

        // The Parcelable contract looks up this public static CREATOR field to rebuild UserIcons
        // objects and arrays from a Parcel.
        public static final Creator<UserIcons> CREATOR = new Creator<UserIcons>() {
            @Override
            public UserIcons createFromParcel(Parcel in) {
                return new UserIcons(in);
            }

            @Override
            public UserIcons[] newArray(int size) {
                return new UserIcons[size];
            }
        };

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        @Override
        public int describeContents() {
            // Zero means the parcel holds no file descriptors; only two ints and a string are
            // written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeString(url);
        }
    }

    // One profile tab with the server-given type and name, plus a paging cursor and uploader id
    // kept only in memory. Its only constructor takes a Parcel, so code outside this package and
    // its subclasses gets instances through CREATOR.
    @Keep
    @SuppressFBWarnings(
            value = {"URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD",
                    "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD"}
    )
    public static class TabBean implements Parcelable {

        /**
         * 后台返回的type
         */
        public int tabType;

        /**
         * 后台返回的tabName
         */
        public String tabName;

        // transient keeps this field out of Java serialization, and writeToParcel does not write
        // it either, so a parceled tab comes back with a null cursor.
        @SerializedName("pcursor")
        private transient String mPcursor;

        @SerializedName("uploaderId")
        private transient String mUploaderId;

        // Reads tabType then tabName, the order writeToParcel uses; mPcursor and mUploaderId stay
        // null here.
        protected TabBean(Parcel in) {
            tabType = in.readInt();
            tabName = in.readString();
        }

        public String getPcursor() {
            return mPcursor;
        }

        public String getTabName() {
            return tabName;
        }

        public int getTabType() {
            return tabType;
        }

        public String getUploaderId() {
            return mUploaderId;
        }

        public static final Creator<TabBean> CREATOR = new Creator<TabBean>() {
            @Override
            public TabBean createFromParcel(Parcel in) {
                return new TabBean(in);
            }

            @Override
            public TabBean[] newArray(int size) {
                return new TabBean[size];
            }
        };

        public void setPcursor(String pcursor) {
            mPcursor = pcursor;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public void setTabType(int tabType) {
            this.tabType = tabType;
        }

        public void setUploaderId(String uploaderId) {
            mUploaderId = uploaderId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only these two values are written, so a tab rebuilt through CREATOR needs setPcursor
            // and setUploaderId called again if its cursor or uploader id are used.
            dest.writeInt(tabType);
            dest.writeString(tabName);
        }
    }
}
