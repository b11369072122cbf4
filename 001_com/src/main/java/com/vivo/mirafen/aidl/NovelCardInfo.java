/*
 * Parcelable card payload holding two lists of NovelInfo, one for history and one for
 * recommendations, plus a home URL, a history URL and a request state. The lists start empty and
 * can be replaced through setters. The parcel form writes the two strings, the two typed lists and
 * the state in that order, and the parcel constructor reads them back the same way.
 */
package com.vivo.mirafen.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.mirafen.model.config.NovelInfo;

import java.util.ArrayList;

public class NovelCardInfo implements Parcelable {
    /**
     * Both lists start empty, so a new card reports sizes of 0 in toString; toString calls size()
     * on each list, so both must be non-null when it runs.
     */
    private ArrayList<NovelInfo> historyItems = new ArrayList<NovelInfo>();
    private ArrayList<NovelInfo> recommendItems = new ArrayList<NovelInfo>();
    private String homeUrl;
    private String historyUrl;
    private int resultState; // 请求状态

    public NovelCardInfo() {
    }

    public ArrayList<NovelInfo> getHistoryItems() {
        return historyItems;
    }

    public String getHistoryUrl() {
        return historyUrl;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public ArrayList<NovelInfo> getRecommendItems() {
        return recommendItems;
    }

    public int getResultState() {
        return resultState;
    }

    public void setHistoryItems(ArrayList<NovelInfo> historyItems) {
        this.historyItems = historyItems;
    }

    public void setHistoryUrl(String historyUrl) {
        this.historyUrl = historyUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public void setRecommendItems(ArrayList<NovelInfo> recommendItems) {
        this.recommendItems = recommendItems;
    }

    public void setResultState(int resultState) {
        this.resultState = resultState;
    }

    protected NovelCardInfo(Parcel in) {
        homeUrl = in.readString();
        historyUrl = in.readString();
        // createTypedArrayList makes a fresh list through NovelInfo.CREATOR, replacing the initial
        // empty one; a list written as null reads back as null.
        historyItems = in.createTypedArrayList(NovelInfo.CREATOR);
        recommendItems = in.createTypedArrayList(NovelInfo.CREATOR);
        resultState = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(homeUrl);
        dest.writeString(historyUrl);
        // writeTypedList writes the element count, then each NovelInfo through its own
        // writeToParcel.
        dest.writeTypedList(historyItems);
        dest.writeTypedList(recommendItems);
        dest.writeInt(resultState);
    }

    @Override
    public String toString() {
        return "NovelCardInfo{"
                + "historyItems.size=" + historyItems.size()
                + ", recommendItems.size=" + recommendItems.size()
                + ", homeUrl='" + homeUrl + '\''
                + ", historyUrl='" + historyUrl + '\''
                + ", resultState=" + resultState
                + '}';
    }


    public static final Creator<NovelCardInfo> CREATOR = new Creator<NovelCardInfo>() {
        @Override
        public NovelCardInfo createFromParcel(Parcel in) {
            return new NovelCardInfo(in);
        }

        @Override
        public NovelCardInfo[] newArray(int size) {
            return new NovelCardInfo[size];
        }
    };
}
