/*
 * Holds one collection entry with its music, cover, author, count, location and video fields, and
 * lets it travel between Android components as a Parcelable. writeToParcel and the protected
 * Parcel constructor move thirteen fields in one fixed order. authorName, cursor, aggregateType,
 * onlineVideo, isSelectMusic and isExposed are not written, so after a round trip they hold their
 * defaults of null, 0 or false. getVideoId reads through the attached video rather than a field of
 * its own.
 */
package com.quadedor.vv.uploader.minecollections.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.online.storage.OnlineVideo;

import invalid.InvalidDataProvider;

@Keep
public class CollectionBean extends BaseVideo implements Parcelable, InvalidDataProvider {

    public String musicId;

    public String desc;

    public String imgCover;

    public String authorName;

    public long playCount;

    public String collectionId;

    public String title;

    public int collectionType;

    public int status;

    public int updateNum;

    public String distance;

    public String cityName;

    public int cursor;

    public int aggregateType;

    public int materialNum;

    /**
     * Source of getVideoId. It is not parcelled, so a bean rebuilt from a Parcel has no video and
     * its id reads as an empty string.
     */
    public OnlineVideo onlineVideo;

    public int musicSource;

    public boolean isSelectMusic;

    /**
     * Starts false on every new or unparcelled bean, since it is left out of the Parcel.
     */
    public boolean isExposed = false;

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    /**
     * Returns the attached video's id, or an empty string when onlineVideo is null, so the call
     * does not throw when no video is attached.
     */
    public String getVideoId() {
        if(onlineVideo!=null){
            return onlineVideo.getVideoId();
        }
        return "";
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgCover() {
        return imgCover;
    }

    public void setImgCover(String imgCover) {
        this.imgCover = imgCover;
    }

    public String getAuthorName() {
        return authorName;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(int collectionType) {
        this.collectionType = collectionType;
    }

    public String getDesc() {
        return desc;
    }

    public int getStatus() {
        return status;
    }

    public void setUpdateNum(int updateNum) {
        this.updateNum = updateNum;
    }

    public int getUpdateNum() {
        return updateNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public int getAggregateType() {
        return aggregateType;
    }

    public void setAggregateType(int aggregateType) {
        this.aggregateType = aggregateType;
    }

    public int getMaterialNum() {
        return materialNum;
    }

    public void setMaterialNum(int materialNum) {
        this.materialNum = materialNum;
    }

    public OnlineVideo getOnlineVideo() {
        return onlineVideo;
    }

    public void setOnlineVideo(OnlineVideo onlineVideo) {
        this.onlineVideo = onlineVideo;
    }

    public int getMusicSource() {
        return musicSource;
    }

    public void setMusicSource(int musicSource) {
        this.musicSource = musicSource;
    }

    public boolean isSelectMusic() {
        return isSelectMusic;
    }

    public void setSelectMusic(boolean selectMusic) {
        isSelectMusic = selectMusic;
    }

    /**
     * Lets Android rebuild beans from a Parcel through the protected constructor and size typed
     * arrays when a list of beans is parcelled.
     */
    public static final Creator<CollectionBean> CREATOR = new Creator<CollectionBean>() {
        @Override
        public CollectionBean createFromParcel(Parcel source) {
            return new CollectionBean(source);
        }

        @Override
        public CollectionBean[] newArray(int size) {
            return new CollectionBean[size];
        }
    };

    /**
     * Zero, because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract with the Parcel constructor, and each readX there must
     * mirror the writeX here at the same step. If materialNum were written before musicSource but
     * still read after it, the two ints would arrive swapped. A new field must be added at the
     * same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.collectionId);
        dest.writeInt(this.collectionType);
        dest.writeString(this.title);
        dest.writeString(this.imgCover);
        dest.writeString(this.desc);
        // playCount is a long and must be read back with readLong, or every field after it shifts.
        dest.writeLong(this.playCount);
        dest.writeInt(this.status);
        dest.writeInt(this.updateNum);
        dest.writeString(this.distance);
        dest.writeString(this.cityName);
        dest.writeString(this.musicId);
        dest.writeInt(this.musicSource);
        dest.writeInt(this.materialNum);
    }

    /**
     * Leaves every field at its Java default, with isExposed false.
     */
    public CollectionBean() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote, so only the thirteen written fields are
     * restored.
     */
    protected CollectionBean(Parcel in) {
        this.collectionId = in.readString();
        this.collectionType = in.readInt();
        this.title = in.readString();
        this.imgCover = in.readString();
        this.desc = in.readString();
        this.playCount = in.readLong();
        this.status = in.readInt();
        this.updateNum = in.readInt();
        this.distance = in.readString();
        this.cityName = in.readString();
        this.musicId = in.readString();
        this.musicSource = in.readInt();
        this.materialNum = in.readInt();
    }

}
