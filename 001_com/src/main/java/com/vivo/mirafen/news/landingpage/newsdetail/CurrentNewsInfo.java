/*
 * Holds the state of the news detail page being shown: the news item, a web view picture mode, two
 * source strings and several flags. It carries this state across Parcel boundaries. writeToParcel
 * and the Parcel constructor must use the same field order and types: the news item as a nested
 * parcelable, then an int, two flag bytes, two strings and four more flag bytes. Changing the
 * order or type in only one of the two methods makes every later field read wrong.
 */
package com.vivo.mirafen.news.landingpage.newsdetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.mirafen.news.info.NewsInfo;

public class CurrentNewsInfo implements Parcelable {
    /**
     * May be null; writeParcelable writes a null marker and readParcelable returns null for it.
     */
    private NewsInfo mCurrentNewsInfo;
    private int mCurrentWebViewPictureMode;
    private boolean mCurrentShowNewsTitle;
    private boolean mCurrentCardStatus;
    private String mCurrentFromPkg;
    private String mCurrentFromMorningPos;
    private boolean mCurrentIsFromRecommand;
    private boolean mCurrentIsFromOtherAPP;
    private boolean mCurrentIsFromCollectionPages;
    private boolean exitStatus;

    public CurrentNewsInfo() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Any nonzero byte becomes
     * true, so a written 1 reads back as true and a written 0 as false.
     */
    protected CurrentNewsInfo(Parcel in) {
        // The NewsInfo class loader is passed so the nested parcelable's class can be found while
        // it is rebuilt.
        mCurrentNewsInfo = in.readParcelable(NewsInfo.class.getClassLoader());
        mCurrentWebViewPictureMode = in.readInt();
        mCurrentShowNewsTitle = in.readByte() != 0;
        mCurrentCardStatus = in.readByte() != 0;
        mCurrentFromPkg = in.readString();
        mCurrentFromMorningPos = in.readString();
        mCurrentIsFromRecommand = in.readByte() != 0;
        mCurrentIsFromOtherAPP = in.readByte() != 0;
        mCurrentIsFromCollectionPages = in.readByte() != 0;
        exitStatus = in.readByte() != 0;
    }

    /**
     * Used by the Parcelable framework to rebuild instances, and arrays whose slots all start
     * null.
     */
    public static final Creator<CurrentNewsInfo> CREATOR = new Creator<CurrentNewsInfo>() {
        @Override
        public CurrentNewsInfo createFromParcel(Parcel in) {
            return new CurrentNewsInfo(in);
        }

        @Override
        public CurrentNewsInfo[] newArray(int size) {
            return new CurrentNewsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getmCurrentFromMorningPos() {
        return mCurrentFromMorningPos;
    }

    public String getmCurrentFromPkg() {
        return mCurrentFromPkg;
    }

    public NewsInfo getmCurrentNewsInfo() {
        return mCurrentNewsInfo;
    }

    public int getmCurrentWebViewPictureMode() {
        return mCurrentWebViewPictureMode;
    }

    public boolean isExitStatus() {
        return exitStatus;
    }

    public boolean ismCurrentCardStatus() {
        return mCurrentCardStatus;
    }

    public boolean ismCurrentIsFromCollectionPages() {
        return mCurrentIsFromCollectionPages;
    }

    public boolean ismCurrentIsFromOtherAPP() {
        return mCurrentIsFromOtherAPP;
    }

    public boolean ismCurrentIsFromRecommand() {
        return mCurrentIsFromRecommand;
    }

    public boolean ismCurrentShowNewsTitle() {
        return mCurrentShowNewsTitle;
    }

    public void setExitStatus(boolean exitStatus) {
        this.exitStatus = exitStatus;
    }

    public void setmCurrentCardStatus(boolean mCurrentCardStatus) {
        this.mCurrentCardStatus = mCurrentCardStatus;
    }

    public void setmCurrentFromMorningPos(String mCurrentFromMorningPos) {
        this.mCurrentFromMorningPos = mCurrentFromMorningPos;
    }

    public void setmCurrentFromPkg(String mCurrentFromPkg) {
        this.mCurrentFromPkg = mCurrentFromPkg;
    }

    public void setmCurrentIsFromCollectionPages(boolean mCurrentIsFromCollectionPages) {
        this.mCurrentIsFromCollectionPages = mCurrentIsFromCollectionPages;
    }

    public void setmCurrentIsFromOtherAPP(boolean mCurrentIsFromOtherAPP) {
        this.mCurrentIsFromOtherAPP = mCurrentIsFromOtherAPP;
    }

    public void setmCurrentIsFromRecommand(boolean mCurrentIsFromRecommand) {
        this.mCurrentIsFromRecommand = mCurrentIsFromRecommand;
    }

    public void setmCurrentNewsInfo(NewsInfo mCurrentNewsInfo) {
        this.mCurrentNewsInfo = mCurrentNewsInfo;
    }

    public void setmCurrentShowNewsTitle(boolean mCurrentShowNewsTitle) {
        this.mCurrentShowNewsTitle = mCurrentShowNewsTitle;
    }

    public void setmCurrentWebViewPictureMode(int mCurrentWebViewPictureMode) {
        this.mCurrentWebViewPictureMode = mCurrentWebViewPictureMode;
    }


    /**
     * Includes the nested NewsInfo's own toString and wraps the two strings in single quotes; null
     * values print as null.
     */
    @Override
    public String toString() {
        return "CurrentNewsInfo{" +
                "mCurrentNewsInfo=" + mCurrentNewsInfo +
                ", mCurrentWebViewPictureMode=" + mCurrentWebViewPictureMode +
                ", mCurrentShowNewsTitle=" + mCurrentShowNewsTitle +
                ", mCurrentCardStatus=" + mCurrentCardStatus +
                ", mCurrentFromPkg='" + mCurrentFromPkg + '\'' +
                ", mCurrentFromMorningPos='" + mCurrentFromMorningPos + '\'' +
                ", mCurrentIsFromRecommand=" + mCurrentIsFromRecommand +
                ", mCurrentIsFromOtherAPP=" + mCurrentIsFromOtherAPP +
                ", mCurrentIsFromCollectionPages=" + mCurrentIsFromCollectionPages +
                ", exitStatus=" + exitStatus +
                '}';
    }

    /**
     * The flags are passed on to the nested NewsInfo so it is written with the same write flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mCurrentNewsInfo, flags);
        dest.writeInt(mCurrentWebViewPictureMode);
        // Each boolean takes one byte, 1 for true and 0 for false, which the constructor turns
        // back with a nonzero test.
        dest.writeByte((byte) (mCurrentShowNewsTitle ? 1 : 0));
        dest.writeByte((byte) (mCurrentCardStatus ? 1 : 0));
        // These strings may be null; writeString and readString keep null as null.
        dest.writeString(mCurrentFromPkg);
        dest.writeString(mCurrentFromMorningPos);
        dest.writeByte((byte) (mCurrentIsFromRecommand ? 1 : 0));
        dest.writeByte((byte) (mCurrentIsFromOtherAPP ? 1 : 0));
        dest.writeByte((byte) (mCurrentIsFromCollectionPages ? 1 : 0));
        dest.writeByte((byte) (exitStatus ? 1 : 0));
    }
}
