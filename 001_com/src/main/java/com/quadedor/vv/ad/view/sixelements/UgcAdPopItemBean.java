/*
 * A Parcelable holder for one title and content pair in the pop-up list. writeToParcel writes the
 * title and then the content, and the Parcel constructor used by CREATOR reads them back in that
 * order, so the two must change together.
 */
package com.quadedor.vv.ad.view.sixelements;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class UgcAdPopItemBean implements Parcelable {

    public String mTitle;
    public String mContent;

    public UgcAdPopItemBean(String title, String content) {
        this.mTitle = title;
        this.mContent = content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UgcAdPopItemBean> CREATOR = new Creator<UgcAdPopItemBean>() {
        @Override
        public UgcAdPopItemBean createFromParcel(Parcel source) {
            return new UgcAdPopItemBean(source);
        }

        @Override
        public UgcAdPopItemBean[] newArray(int size) {
            return new UgcAdPopItemBean[size];
        }
    };

    protected UgcAdPopItemBean(Parcel in) {
        this.mTitle = in.readString();
        this.mContent = in.readString();
    }

}
