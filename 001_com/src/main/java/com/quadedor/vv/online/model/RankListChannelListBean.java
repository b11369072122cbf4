/*
 * Describes one channel entry of a ranking list: a partition name, a sub-partition name, a channel
 * id and a selected flag. Gson fills it from JSON, and it is Parcelable so it can pass between
 * Android components. writeToParcel and the Parcel constructor must handle the four fields in the
 * same order. CREATOR is the field the platform looks up to rebuild instances.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RankListChannelListBean implements Parcelable {

    /**
     * 分区
     */
    @SerializedName("partnerDirectoryName")
    private String mPartnerDirectoryName;

    /**
     * 子分区
     */
    @SerializedName("directoryName")
    private String mDirectoryName;

    @SerializedName("directoryChannelId")
    private int mDirectoryChannelId;

    /**
     * Defaults to false, because the no-argument constructor runs this initializer. An item is
     * therefore unselected unless the JSON or setSelected says otherwise.
     */
    @SerializedName("isSelected")
    private boolean mIsSelected = false;

    public RankListChannelListBean() {
    }

    public int getDirectoryChannelId() {
        return mDirectoryChannelId;
    }

    public String getDirectoryName() {
        return mDirectoryName;
    }

    public String getPartnerDirectoryName() {
        return mPartnerDirectoryName;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setDirectoryChannelId(int directoryChannelId) {
        mDirectoryChannelId = directoryChannelId;
    }

    public void setDirectoryName(String directoryName) {
        mDirectoryName = directoryName;
    }

    public void setPartnerDirectoryName(String partnerDirectoryName) {
        mPartnerDirectoryName = partnerDirectoryName;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the partner directory name, the directory name, the channel id and then the flag. The
     * Parcel constructor below reads them back in exactly this order, so a field added here must
     * be added there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mPartnerDirectoryName);
        dest.writeString(this.mDirectoryName);
        dest.writeInt(this.mDirectoryChannelId);
        // The flag travels as one byte: 1 for true and 0 for false.
        dest.writeByte(this.mIsSelected ? (byte) 1 : (byte) 0);
    }

    protected RankListChannelListBean(Parcel in) {
        this.mPartnerDirectoryName = in.readString();
        this.mDirectoryName = in.readString();
        this.mDirectoryChannelId = in.readInt();
        // Any non-zero byte reads back as true, so a written 1 restores selected and a 0 restores
        // unselected.
        this.mIsSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RankListChannelListBean> CREATOR = new Parcelable.Creator<RankListChannelListBean>() {
        @Override
        public RankListChannelListBean createFromParcel(Parcel source) {
            return new RankListChannelListBean(source);
        }

        @Override
        public RankListChannelListBean[] newArray(int size) {
            return new RankListChannelListBean[size];
        }
    };
}
