/*
 * Holds one message record, keyed by source package and type id, with a JSON content string, a
 * timestamp, an enabled flag, a priority, extra info and an attached VCoreNtVTO, and moves it
 * between processes as a Parcelable. The Parcel constructor and writeToParcel handle the fields in
 * the same order, and CREATOR rebuilds instances through that constructor. Equality and hashing
 * look only at packageName and id, so records that differ just in businessKey, content or
 * timestamp collide in sets and maps.
 */
package com.vivo.assistant.baseapp.superx.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.assistant.vcorentsdk.entity.VCoreNtVTO;

import java.util.Objects;

public class SuperX implements Parcelable {
    /**
     * 类型id，每个业务自己定义
     */
    private String id;
    /**
     * 消息唯一标识，如果同包名和类型，此字段必须区分
     */
    private String businessKey;
    /**
     * 内容数据json，每个业务自己定义
     */
    private String content;
    /**
     * 超x来源包名
     */
    private String packageName;
    /**
     * 入库时间戳
     */
    private long timestamp;

    private boolean enabled = true;
    /**
     * 优先级，预留字段
     */
    private int priority;

    /**
     * 社区 VO 传递的扩展字段
     */
    private String extraInfo;

    //单独传递
    private transient VCoreNtVTO vcoreData;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
     * position in both methods, or every field after it is misread.
     */
    protected SuperX(Parcel in) {
        id = in.readString();
        businessKey = in.readString();
        content = in.readString();
        timestamp = in.readLong();
        // enabled travels as a single byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        enabled = in.readByte() != 0;
        priority = in.readInt();
        packageName = in.readString();
        extraInfo = in.readString();
        vcoreData = in.readParcelable(VCoreNtVTO.class.getClassLoader());
    }

    public SuperX() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SuperX superX = (SuperX) o;
        // TextUtils.equals treats two nulls as equal, so two records with null id and the same
        // packageName are equal.
        return (TextUtils.equals(id, superX.id)) && (TextUtils.equals(packageName, superX.packageName));
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects always get equal hash
        // codes.
        return Objects.hash(packageName, id);
    }

    @Override
    public String toString() {
        return "SuperX{" +
                "packageName='" + packageName + '\'' +
                ", id='" + id + '\'' +
                ", businessKey='" + businessKey + '\'' +
                ", priority='" + priority +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(businessKey);
        dest.writeString(content);
        dest.writeLong(timestamp);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(priority);
        dest.writeString(packageName);
        dest.writeString(extraInfo);
        dest.writeParcelable(vcoreData, flags);
    }

    public static final Creator<SuperX> CREATOR = new Creator<SuperX>() {
        @Override
        public SuperX createFromParcel(Parcel in) {
            return new SuperX(in);
        }

        @Override
        public SuperX[] newArray(int size) {
            return new SuperX[size];
        }
    };
}
