/*
 * Carries a removed item's token, article number and list position across Android Parcel
 * boundaries. writeToParcel writes the three fields, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package com.vivo.mirafen.news.info;

import android.os.Parcel;
import android.os.Parcelable;

public class RemovedNewsinfo implements Parcelable {
    private String token;
    private String newsArticleNo;
    private int position;

    public RemovedNewsinfo(String token, String newsArticleNo, int position) {
        this.token = token;
        this.newsArticleNo = newsArticleNo;
        this.position = position;
    }

    public String getNewsArticleNo() {
        return newsArticleNo;
    }

    public int getPosition() {
        return position;
    }

    public String getToken() {
        return token;
    }

    public void setNewsArticleNo(String newsArticleNo) {
        this.newsArticleNo = newsArticleNo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them (string, string, int);
     * reordering either side shifts every later value.
     */
    protected RemovedNewsinfo(Parcel in) {
        token = in.readString();
        newsArticleNo = in.readString();
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(newsArticleNo);
        dest.writeInt(position);

    }

    /**
     * CREATOR is the static field the Parcelable mechanism looks up to rebuild instances; newArray
     * only allocates an empty typed array.
     */
    public static final Parcelable.Creator<RemovedNewsinfo> CREATOR = new Creator<RemovedNewsinfo>() {

        @Override
        public RemovedNewsinfo createFromParcel(Parcel source) {
            return new RemovedNewsinfo(source);
        }

        @Override
        public RemovedNewsinfo[] newArray(int size) {
            return new RemovedNewsinfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
