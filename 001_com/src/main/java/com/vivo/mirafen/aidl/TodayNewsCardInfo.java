/*
 * Parcelable news card holding a list of NewsInfo and an int state that starts at 0.
 */
package com.vivo.mirafen.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.mirafen.news.info.NewsInfo;

import java.util.ArrayList;

public class TodayNewsCardInfo implements Parcelable {
    /**
     * Has no setter; callers fill the list returned by getNewsList in place.
     */
    private ArrayList<NewsInfo> newsList = new ArrayList<NewsInfo>();
    private int newsState;

    public TodayNewsCardInfo() {
        this.newsState = 0;
    }

    public ArrayList<NewsInfo> getNewsList() {
        return newsList;
    }

    public void setNewsState(int newsState) {
        this.newsState = newsState;
    }

    /**
     * State is read before the list, matching writeToParcel; createTypedArrayList builds a new
     * list through NewsInfo.CREATOR.
     */
    protected TodayNewsCardInfo(Parcel in) {
        newsState = in.readInt();
        newsList = in.createTypedArrayList(NewsInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(newsState);
        // Writes the element count and then each NewsInfo, which createTypedArrayList reads back.
        dest.writeTypedList(newsList);
    }

    public static final Creator<TodayNewsCardInfo> CREATOR = new Creator<TodayNewsCardInfo>() {
        @Override
        public TodayNewsCardInfo createFromParcel(Parcel in) {
            return new TodayNewsCardInfo(in);
        }

        @Override
        public TodayNewsCardInfo[] newArray(int size) {
            return new TodayNewsCardInfo[size];
        }
    };
}
