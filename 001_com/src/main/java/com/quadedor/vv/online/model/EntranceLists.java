/*
 * Wrapper around the list mapped from the entranceList JSON key. Each EntranceListBean keeps its
 * title, cover, H5 link, content type and deep link in private fields and can be passed through a
 * Parcel. The read and write order of those fields must stay in step.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 短剧子频道入口数据集合
 */
@Keep
public class EntranceLists {
    /**
     * 列表
     */
    @SerializedName("entranceList")
    private List<EntranceListBean> mEntranceList;

    /**
     * Returns the stored list itself, not a copy, so callers change the shared list; it is null
     * until it is set or filled from JSON.
     */
    public List<EntranceListBean> getEntranceList() {
        return mEntranceList;
    }

    /**
     * Stores the given reference without copying it, and null is accepted.
     */
    public void setEntranceList(List<EntranceListBean> entranceList) {
        mEntranceList = entranceList;
    }

    /**
     * 单个列表数据
     */
    @Keep
    public static class EntranceListBean implements Parcelable {
        /**
         * 标题
         */
        @SerializedName("title")
        private String mTitle;

        /**
         * 封面
         */
        @SerializedName("coverUrl")
        private String mCoverUrl;

        /**
         * h5url
         */
        @SerializedName("h5Url")
        private String mH5Url;

        /**
         * 类型
         */
        @SerializedName("contentType")
        private int mContentType;

        /**
         * deepLinkUrl
         */
        @SerializedName("deepLinkUrl")
        private String mDeepLinkUrl;

        /**
         * Reads title, cover, H5 link, content type and deep link in the order writeToParcel
         * writes them.
         */
        protected EntranceListBean(Parcel in) {
            mTitle = in.readString();
            mCoverUrl = in.readString();
            mH5Url = in.readString();
            mContentType = in.readInt();
            mDeepLinkUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mTitle);
            dest.writeString(mCoverUrl);
            dest.writeString(mH5Url);
            dest.writeInt(mContentType);
            dest.writeString(mDeepLinkUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this to rebuild beans and arrays from a Parcel.
         */
        public static final Creator<EntranceListBean> CREATOR = new Creator<EntranceListBean>() {
            @Override
            public EntranceListBean createFromParcel(Parcel in) {
                return new EntranceListBean(in);
            }

            @Override
            public EntranceListBean[] newArray(int size) {
                return new EntranceListBean[size];
            }
        };
    }
}
