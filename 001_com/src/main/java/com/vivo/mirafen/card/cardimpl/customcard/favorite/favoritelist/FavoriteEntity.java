/*
 * Holds one favorite record as a plain data carrier that can travel through an Android Parcel.
 * Most fields are package-private and read directly by code in this package, while the private
 * ones go through setters and getters. writeToParcel and the private Parcel constructor write and
 * read the same fields in the same order, and CREATOR connects them so the platform can rebuild an
 * instance. FavoriteItemView reads these values to choose the row icon, the image and the title
 * and info text.
 */
package com.vivo.mirafen.card.cardimpl.customcard.favorite.favoritelist;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.mirafen.card.cardimpl.customcard.favorite.IdGenerator;

import java.util.Objects;

public class FavoriteEntity implements Parcelable{
    int type;

    //可以显示格式化的时间戳
    long createTimeDesc;

    /**
     * Remote or local image for the row picture; when empty, the row view falls back to a built-in
     * icon.
     */
    String imageUri;

    /**
     * JSON text; for music entries the row view takes a String "smallImage" value from it when
     * imageUri is empty.
     */
    private String extras;

    /**
     * New entities start with deleted 0 and dirty 1; the Parcel constructor overwrites both with
     * the values that were sent.
     */
    int deleted = 0;

    int dirty = 1;

    String summary;

    String title;

    /**
     * In the old classification code 4, a value of 1 selects the link icon and any other value
     * selects the text icon.
     */
    private int titleIsUrl;

    /**
     * When null, the row view looks up the app name for packageName through PackageManager
     * instead.
     */
    String packageLabel;

    long readTimeDesc;

    int readFlag;

    int analyzable;

    long updateTime;

    boolean isAlreadyExist;

    String label;

    /**
     * Boxed so it can be null, which is why it is parcelled with a presence byte; the no-argument
     * constructor fills it from IdGenerator rather than from the clock.
     */
    Long createTime;

    int previewType;

    int cacheState;

    String cachedPath;

    /**
     * The same number is read against two code tables in FavoriteItemView, chosen by whether the
     * new favorite version is active.
     */
    int classification;

    /**
     * Compared against fixed MIME strings to pick the file icon; unknown or null types get the
     * text icon.
     */
    private String mimeType;

    private long readTimeNew;

    private String md5;

    private boolean isSelected;

    private String deeplink;

    private int titleFrom;

    String packageName;

    long packageVersionCode;

    String packageVersionName;

    String url;

    String activityName;

    private String subtitle;

    private long nailId;


    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPackageLabel(String packageLabel) {
        this.packageLabel = packageLabel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleIsUrl(int titleIsUrl) {
        this.titleIsUrl = titleIsUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getClassification() {
        return classification;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public long getCreateTimeDesc() {
        return this.createTimeDesc;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FavoriteEntity)) {
            return false;
        }
        FavoriteEntity that = (FavoriteEntity) obj;
        // Equality looks only at createTime and updateTime, so two entities with different content
        // but the same pair of times compare equal. hashCode uses the same two fields.
        return Objects.equals(createTime, that.createTime) && Long.valueOf(updateTime).equals(that.updateTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(createTime, updateTime);
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getExtras() {
        return extras;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPackageLabel() {
        return packageLabel;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleIsUrl() {
        return titleIsUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setClassification(int i) {
        classification = i;
    }

    public String toString() {
        return "FavoriteEntity{createTime=" + this.createTime + ", title='" + this.title + "', url='" + this.url + "', label='" + this.label + "', type=" + this.type + ", packageLabel='" + this.packageLabel + "', packageName='" + this.packageName + "', packageVersionCode=" + this.packageVersionCode + ", packageVersionName='" + this.packageVersionName + "', activityName='" + this.activityName + "', createTimeDes=" + this.createTimeDesc + ", imageUri='" + this.imageUri + "', deleted=" + this.deleted + ", dirty=" + this.dirty + ", summary='" + this.summary + "', readFlag=" + this.readFlag + ", readTimeDesc=" + this.readTimeDesc + ", analyzable=" + this.analyzable + ", updateTime=" + this.updateTime + ", isAlreadyExist=" + this.isAlreadyExist + ", previewType=" + this.previewType + ", cacheState=" + this.cacheState + ", cachedPath='" + this.cachedPath + "', classification=" + this.classification + ", md5='" + this.md5 + "', isSelected=" + this.isSelected + ", readTimeNew=" + this.readTimeNew + ", deeplink='" + this.deeplink + "', mimeType='" + this.mimeType + "', titleIsUrl=" + this.titleIsUrl + ", nailId=" + this.nailId + ", extras='" + this.extras + "', titleFrom=" + this.titleFrom + "}";
    }

    /**
     * Returns 0 because nothing written by writeToParcel is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public void setCreateTime(Long l) {
        createTime = l;
    }

    public void setCreateTimeDesc(long j) {
        createTimeDesc = j;
    }

    public void setDeeplink(String str) {
        deeplink = str;
    }

    /**
     * Field order here must match the private Parcel constructor exactly, so a new field has to be
     * added at the same position in both; the flags argument is ignored.
     */
    public void writeToParcel(Parcel parcel, int i) {
        // A presence byte makes the nullable Long round-trip: null writes only 0, otherwise 1 is
        // followed by the long, and the reader skips readLong when it sees 0.
        if (this.createTime == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.createTime.longValue());
        }
        parcel.writeString(this.title);
        parcel.writeString(this.url);
        parcel.writeString(this.label);
        parcel.writeInt(this.type);
        parcel.writeString(this.packageLabel);
        parcel.writeString(this.packageName);
        parcel.writeLong(this.packageVersionCode);
        parcel.writeString(this.packageVersionName);
        parcel.writeString(this.activityName);
        parcel.writeLong(this.createTimeDesc);
        parcel.writeString(this.imageUri);
        parcel.writeInt(this.deleted);
        parcel.writeInt(this.dirty);
        parcel.writeString(this.summary);
        parcel.writeInt(this.readFlag);
        parcel.writeLong(this.readTimeDesc);
        parcel.writeInt(this.analyzable);
        parcel.writeLong(this.updateTime);
        // Booleans go out as bytes 1 or 0 and are read back as "not equal to 0".
        parcel.writeByte((byte) (this.isAlreadyExist ? 1 : 0));
        parcel.writeInt(this.previewType);
        parcel.writeInt(this.cacheState);
        parcel.writeString(this.cachedPath);
        parcel.writeInt(this.classification);
        parcel.writeString(this.md5);
        parcel.writeLong(this.readTimeNew);
        parcel.writeString(this.deeplink);
        parcel.writeString(this.mimeType);
        parcel.writeInt(this.titleIsUrl);
        parcel.writeLong(this.nailId);
        parcel.writeByte((byte) (this.isSelected ? 1 : 0));
        parcel.writeString(this.extras);
        parcel.writeInt(this.titleFrom);
        parcel.writeString(this.subtitle);
    }

    public void setExtras(String str) {
        extras = str;
    }

    public void setImageUri(String str) {
        imageUri = str;
    }

    public void setLabel(String str) {
        label = str;
    }
    /**
     * createTime takes the next value from the IdGenerator singleton; createTimeDesc stays 0 until
     * set.
     */
    public FavoriteEntity() {
        createTime = IdGenerator.getInstance().nextId();
    }
    /**
     * Reads fields in the order writeToParcel wrote them; a mismatch would shift every later value
     * into the wrong field.
     */
    private FavoriteEntity(Parcel in) {
        if (in.readByte() == 0) {
            this.createTime = null;
        } else {
            this.createTime = in.readLong();
        }
        this.title = in.readString();
        this.url = in.readString();
        this.label = in.readString();
        this.type = in.readInt();
        this.packageLabel = in.readString();
        this.packageName = in.readString();
        this.packageVersionCode = in.readLong();
        this.packageVersionName = in.readString();
        this.activityName = in.readString();
        this.createTimeDesc = in.readLong();
        this.imageUri = in.readString();
        this.deleted = in.readInt();
        this.dirty = in.readInt();
        this.summary = in.readString();
        this.readFlag = in.readInt();
        this.readTimeDesc = in.readLong();
        this.analyzable = in.readInt();
        this.updateTime = in.readLong();
        this.isAlreadyExist = in.readByte() != 0;
        this.previewType = in.readInt();
        this.cacheState = in.readInt();
        this.cachedPath = in.readString();
        this.classification = in.readInt();
        this.md5 = in.readString();
        this.readTimeNew = in.readLong();
        this.deeplink = in.readString();
        this.mimeType = in.readString();
        this.titleIsUrl = in.readInt();
        this.nailId = in.readLong();
        this.isSelected = in.readByte() != 0;
        this.extras = in.readString();
        this.titleFrom = in.readInt();
        this.subtitle = in.readString();
    }

    /**
     * Lets the platform rebuild entities and typed arrays from a Parcel.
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
}
