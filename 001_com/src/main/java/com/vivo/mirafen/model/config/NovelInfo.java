/*
 * Holds one novel's display and reading data and carries it across Android Parcels. writeToParcel
 * writes the seven strings and then historyTime, and the Parcel constructor reads them back in
 * exactly that order. CREATOR is the hook Android uses to rebuild single instances and arrays. The
 * public no-arg constructor leaves every field null or zero for the setters to fill.
 */
package com.vivo.mirafen.model.config;

import android.os.Parcel;
import android.os.Parcelable;

public class NovelInfo implements Parcelable {

    private String imgUrl;
    private String name;
    private String mark;
    private String fanaticism;
    private String readUrl;
    private String continueAnchor;
    private String bookId;
    private long historyTime;

    public NovelInfo() {

    }

    /**
     * Reads must match writeToParcel field for field and in order. A field added in one place but
     * not at the same position in the other shifts every later value into the wrong field.
     */
    protected NovelInfo(Parcel in) {
        imgUrl = in.readString();
        name = in.readString();
        mark = in.readString();
        fanaticism = in.readString();
        readUrl = in.readString();
        continueAnchor = in.readString();
        bookId = in.readString();
        // Read last as a long, matching the final writeLong; reading it at any other point would
        // misread the stream.
        historyTime=in.readLong();
    }

    /**
     * Android looks up this public static field by name to unparcel the class; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<NovelInfo> CREATOR = new Creator<NovelInfo>() {
        @Override
        public NovelInfo createFromParcel(Parcel in) {
            return new NovelInfo(in);
        }

        @Override
        public NovelInfo[] newArray(int size) {
            return new NovelInfo[size];
        }
    };

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public long getHistoryTime() {
        return historyTime;
    }

    public void setHistoryTime(long historyTime) {
        this.historyTime = historyTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getFanaticism() {
        return fanaticism;
    }

    public void setFanaticism(String fanaticism) {
        this.fanaticism = fanaticism;
    }

    public String getReadUrl() {
        return readUrl;
    }

    public void setReadUrl(String readUrl) {
        this.readUrl = readUrl;
    }

    public String getContinueAnchor() {
        return continueAnchor;
    }

    public void setContinueAnchor(String continueAnchor) {
        this.continueAnchor = continueAnchor;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written contains a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns null for it, so unset strings survive
        // the round trip as null.
        dest.writeString(imgUrl);
        dest.writeString(name);
        dest.writeString(mark);
        dest.writeString(fanaticism);
        dest.writeString(readUrl);
        dest.writeString(continueAnchor);
        dest.writeString(bookId);
        dest.writeLong(historyTime);
    }
}
