/*
 * Title/content pair for one popup row, made parcelable so it can travel in a Bundle or Intent.
 */
package com.quadedor.news.ad.sixelements;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class KNAdPopItemBean implements Parcelable {
    public String mTitle;
    public String mContent;

    public KNAdPopItemBean(String title, String content){
        this.mTitle = title;
        this.mContent = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Title is written first, then content. The Parcel constructor reads them in the same
        // order, and the two orders must stay in step.
        dest.writeString(mTitle);
        dest.writeString(mContent);
    }

    protected KNAdPopItemBean(Parcel in) {
        this.mTitle = in.readString();
        this.mContent = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
     */
    public static final Creator<KNAdPopItemBean> CREATOR = new Creator<KNAdPopItemBean>() {
        @Override
        public KNAdPopItemBean createFromParcel(Parcel source) {
            return new KNAdPopItemBean(source);
        }

        @Override
        public KNAdPopItemBean[] newArray(int size) {
            return new KNAdPopItemBean[size];
        }
    };
}
