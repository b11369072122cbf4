/*
 * Holds one saved favorite (title, link, source app, timestamps, preview and cache details) as a
 * mutable record that can pass between Android components as a Parcelable. writeToParcel and the
 * private Parcel constructor form a pair: they write and read the same fields in the same order,
 * and CREATOR hands each parcel to that constructor. equals and hashCode use only the creation and
 * update times, so other fields can change without altering how an item compares or hashes. An
 * instance built with the no-argument constructor takes its creation time from the FavoriteManager
 * singleton.
 */
package com.vivo.hiboard.card.staticcard.customcard.favorite.favoritelist;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.hiboard.card.staticcard.customcard.favorite.FavoriteManager;

import java.util.Objects;

public class FavoriteEntity implements Parcelable {
    /**
     * Boxed so it can be null. The parcel format puts a presence byte before it, so a null comes
     * back from a round trip as null rather than 0.
     */
    Long createTime;
    String title;
    String url;
    String label;
    int type;
    String packageLabel;
    String packageName;
    long packageVersionCode;
    String packageVersionName;
    String activityName;
    long createTimeDesc;
    String imageUri;
    /**
     * These defaults apply only to instances from the no-argument constructor; the parcel
     * constructor overwrites both with the values it reads.
     */
    int deleted = 0;
    int dirty = 1;
    String summary;
    int readFlag;
    long readTimeDesc;
    int analyzable;
    long updateTime;
    /**
     * Like every field except createTime and updateTime, this is left out of equals and hashCode.
     */
    boolean isAlreadyExist;
    int previewType;
    int cacheState;
    String cachedPath;
    int classification;
    private String md5;
    private boolean isSelected;
    private long readTimeNew;
    private String deeplink;
    private String mimeType;
    private int titleIsUrl;

    private long nailId;

    private String extras;

    private int titleFrom;

    /**
     * updateTime is not set here, so a new instance has updateTime 0 until setUpdateTime is
     * called.
     */
    public FavoriteEntity() {
        createTime = FavoriteManager.getInstance().generateCreateTime();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a read here without the matching write shifts every later value into the wrong
     * field.
     */
    private FavoriteEntity(Parcel in) {
        // A zero marker byte means writeToParcel saw a null createTime and wrote no long after it,
        // so none is read.
        if (in.readByte() == 0) {
            createTime = null;
        } else {
            createTime = in.readLong();
        }
        title = in.readString();
        url = in.readString();
        label = in.readString();
        type = in.readInt();
        packageLabel = in.readString();
        packageName = in.readString();
        packageVersionCode = in.readLong();
        packageVersionName = in.readString();
        activityName = in.readString();
        createTimeDesc = in.readLong();
        imageUri = in.readString();
        deleted = in.readInt();
        dirty = in.readInt();
        summary = in.readString();
        readFlag = in.readInt();
        readTimeDesc = in.readLong();
        analyzable = in.readInt();
        updateTime = in.readLong();
        // Booleans travel as single bytes, and any non-zero byte reads as true.
        isAlreadyExist = in.readByte() != 0;
        previewType = in.readInt();
        cacheState = in.readInt();
        cachedPath = in.readString();
        classification = in.readInt();
        md5 = in.readString();
        readTimeNew = in.readLong();
        deeplink = in.readString();
        mimeType = in.readString();
        titleIsUrl = in.readInt();
        nailId = in.readLong();
        isSelected = in.readByte() != 0;
        extras = in.readString();
        titleFrom = in.readInt();
    }

    /**
     * Required by Parcelable: Android calls createFromParcel to rebuild an entity and newArray to
     * size arrays of them.
     */
    public static final Creator<FavoriteEntity> CREATOR = new Creator<FavoriteEntity>() {
        @Override
        public FavoriteEntity createFromParcel(Parcel in) {
            return new FavoriteEntity(in);
        }

        @Override
        public FavoriteEntity[] newArray(int size) {
            return new FavoriteEntity[size];
        }
    };

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPackageLabel() {
        return packageLabel;
    }

    public void setPackageLabel(String packageLabel) {
        this.packageLabel = packageLabel;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getCreateTimeDesc() {
        return createTimeDesc;
    }

    public void setCreateTimeDesc(long createTimeDesc) {
        this.createTimeDesc = createTimeDesc;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getClassification() {
        return classification;
    }

    public void setClassification(int classification) {
        this.classification = classification;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public int getTitleIsUrl() {
        return titleIsUrl;
    }

    public void setTitleIsUrl(int titleIsUrl) {
        this.titleIsUrl = titleIsUrl;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    @Override
    public int describeContents() {
        // Returns zero because the parcel holds only primitives and strings, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 1 and then the long, or only 0. This matches the presence byte that the Parcel
        // constructor checks first.
        if (createTime == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(createTime);
        }
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(label);
        dest.writeInt(type);
        dest.writeString(packageLabel);
        dest.writeString(packageName);
        dest.writeLong(packageVersionCode);
        dest.writeString(packageVersionName);
        dest.writeString(activityName);
        dest.writeLong(createTimeDesc);
        dest.writeString(imageUri);
        dest.writeInt(deleted);
        dest.writeInt(dirty);
        dest.writeString(summary);
        dest.writeInt(readFlag);
        dest.writeLong(readTimeDesc);
        dest.writeInt(analyzable);
        dest.writeLong(updateTime);
        dest.writeByte((byte) (isAlreadyExist ? 1 : 0));
        dest.writeInt(previewType);
        dest.writeInt(cacheState);
        dest.writeString(cachedPath);
        dest.writeInt(classification);
        dest.writeString(md5);
        dest.writeLong(readTimeNew);
        dest.writeString(deeplink);
        dest.writeString(mimeType);
        dest.writeInt(titleIsUrl);
        dest.writeLong(nailId);
        // isSelected is declared before nailId but written after it; the reader follows this write
        // order, not the declaration order.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(extras);
        dest.writeInt(titleFrom);
    }

    /**
     * Two entities are equal when their createTime values are both null or equal and their
     * updateTime values match, whatever their other fields hold. For example, two items with
     * createTime 100 and updateTime 5 are equal even if their titles differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FavoriteEntity)) {
            return false;
        }
        FavoriteEntity that = (FavoriteEntity) o;
        return Objects.equals(createTime, that.createTime)
                && Objects.equals(updateTime, that.updateTime);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal entities always get equal hash
        // codes, as hash-based collections require.
        return Objects.hash(createTime, updateTime);
    }

    @Override
    public String toString() {
        // Lists every field, private ones included, as one readable string.
        return "FavoriteEntity{"
                + "createTime=" + createTime
                + ", title='" + title + '\''
                + ", url='" + url + '\''
                + ", label='" + label + '\''
                + ", type=" + type
                + ", packageLabel='" + packageLabel + '\''
                + ", packageName='" + packageName + '\''
                + ", packageVersionCode=" + packageVersionCode
                + ", packageVersionName='" + packageVersionName + '\''
                + ", activityName='" + activityName + '\''
                + ", createTimeDes=" + createTimeDesc
                + ", imageUri='" + imageUri + '\''
                + ", deleted=" + deleted
                + ", dirty=" + dirty
                + ", summary='" + summary + '\''
                + ", readFlag=" + readFlag
                + ", readTimeDesc=" + readTimeDesc
                + ", analyzable=" + analyzable
                + ", updateTime=" + updateTime
                + ", isAlreadyExist=" + isAlreadyExist
                + ", previewType=" + previewType
                + ", cacheState=" + cacheState
                + ", cachedPath='" + cachedPath + '\''
                + ", classification=" + classification
                + ", md5='" + md5 + '\''
                + ", isSelected=" + isSelected
                + ", readTimeNew=" + readTimeNew
                + ", deeplink='" + deeplink + '\''
                + ", mimeType='" + mimeType + '\''
                + ", titleIsUrl=" + titleIsUrl
                + ", nailId=" + nailId
                + ", extras='" + extras + '\''
                + ", titleFrom=" + titleFrom
                + '}';
    }
}
